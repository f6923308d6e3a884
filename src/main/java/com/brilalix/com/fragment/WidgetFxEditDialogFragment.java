/*
 * Shows a tabbed dialog for editing a foreign-exchange widget: each of two tabs hosts a
 * currency-picking child fragment, and the user's choice is read back as name/value pairs.
 * newInstance packs the starting tab, two currency codes and a title into the argument bundle.
 * initViews later reads them into fields and then calls setupViews, which builds the TabHost,
 * attaches the child fragments in one transaction and wires the arrow buttons. The fields
 * currentTab, minTab and maxTab are shared by the arrow handlers, the tab-change listener,
 * createTabFragment and getSelectedValues. getSelectedValues combines the preset pair for the
 * current tab with that tab fragment's selections.
 */
package com.brilalix.com.fragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.brilalix.com.R;
import com.brilalix.com.util.Utils;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * The dialog fragment that handles editing the FX widget.
 */
public class WidgetFxEditDialogFragment extends AlertDialogFragment {

	/**
	 * Index of the selected tab, starting at 0. initViews replaces it only with an in-range
	 * argument, the tab-change listener copies it from the TabHost, and getSelectedValues uses it
	 * to index both tabFragments and presets.
	 */
	private int currentTab = 0;

	/**
	 * The tab strip whose child indicator views updateTabSelection marks as selected; assigned in
	 * setupViews.
	 */
	private TabWidget tabWidget;
	/**
	 * Hosts the tabs; setupViews must call setup() on it before addTab adds any tab spec.
	 */
	private TabHost tabHost;

	/**
	 * Arrow buttons that step one tab back or forward; updateArrows disables each one at its end
	 * of the range.
	 */
	private ImageView leftArrow;
	private ImageView rightArrow;

	/**
	 * Inclusive bounds of valid tab indexes, set in the constructor to 0 and 1, matching the two
	 * entries of tabFragments.
	 */
	int maxTab;
	int minTab;

	/**
	 * Argument values copied in initViews and forwarded by createTabFragment into the tab
	 * fragments' arguments; each is null when its key is absent from the bundle.
	 */
	String currencyCode;
	String secondCurrency;
	String widgetTitle;

	/**
	 * The tab fragments that constitute the tab content.
	 */
	WidgetFxEditCurrencyFragment[] tabFragments;

	/**
	 * One preset pair per tab.
	 */
	static BasicNameValuePair[] presets;

	static {
		// Builds the three presets at class load, each key and value assembled from a char array
		// with XOR arithmetic. Index i is the preset for tab i, which getSelectedValues places
		// first in its result, and newInstance matches pair values to choose the starting tab.
		final BasicNameValuePair[] presetPairs = new BasicNameValuePair[3];

		final char[] firstKeyChars = new char[3];
		firstKeyChars[2] = (char) (0xffffa1cb ^ 0xffffa18f);
		firstKeyChars[1] = (char) (firstKeyChars[2] ^ 0xf);
		firstKeyChars[0] = (char) (firstKeyChars[2] ^ 0xc);
		final String firstKey = new String(firstKeyChars).intern();
		final char[] firstValueChars = { (char) (0xffffe4d5 ^ 0xffffe4e5) };
		final String firstValue = new String(firstValueChars).intern();
		// newInstance compares only the values, so if two values were equal the lower index would
		// win.
		presetPairs[0] = new BasicNameValuePair(firstKey, firstValue);

		final char[] secondKeyChars = new char[3];
		secondKeyChars[0] = (char) (0xffffa6a7 ^ 0xffffa6f2);
		secondKeyChars[2] = (char) (secondKeyChars[0] ^ 0x11);
		secondKeyChars[1] = (char) (secondKeyChars[2] ^ 0x17);
		final String secondKey = new String(secondKeyChars).intern();
		final char[] secondValueChars = { (char) (0x792e ^ 0x791c) };
		final String secondValue = new String(secondValueChars).intern();
		presetPairs[1] = new BasicNameValuePair(secondKey, secondValue);

		final char[] thirdKeyChars = new char[5];
		thirdKeyChars[4] = (char) (0xffffd45e ^ 0xffffd412);
		thirdKeyChars[1] = (char) (thirdKeyChars[4] ^ 9);
		thirdKeyChars[3] = (char) (thirdKeyChars[1] ^ 4);
		thirdKeyChars[0] = (char) (thirdKeyChars[1] ^ 8);
		thirdKeyChars[2] = (char) (thirdKeyChars[0] ^ 0x19);
		final String thirdKey = new String(thirdKeyChars).intern();
		final char[] thirdValueChars = new char[2];
		thirdValueChars[0] = (char) (0xfffff0bc ^ 0xfffff085);
		thirdValueChars[1] = (char) (thirdValueChars[0] ^ 0);
		final String thirdValue = new String(thirdValueChars).intern();
		// Index 2 lies above maxTab (presets.length - 2), so initViews never selects this preset
		// as the starting tab.
		presetPairs[2] = new BasicNameValuePair(thirdKey, thirdValue);

		// Assigned only after all three slots are filled.
		presets = presetPairs;
	}

	/**
	 * Each dialog instance gets its own pair of tab fragments, created here before any arguments
	 * are set on them.
	 */
	public WidgetFxEditDialogFragment() {

		minTab = 0;
		// Order matters: createTabFragment gives index 0 to every container other than tab_usd and
		// index 1 to tab_usd. Because attachTabFragments adds the tab_hkd tab before the tab_usd
		// tab, index i lines up with tab i and with presets[i].
		tabFragments = new WidgetFxEditCurrencyFragment[] { WidgetFxEditGroupFragment.newInstance5(), WidgetFxEditCurrencyFragment.newInstance() };
		// With three presets this is 3 - 2 = 1, the last index of the two-tab range.
		maxTab = presets.length - 2;
	}

	/**
	 * Stores the arguments that initViews later reads. fxCode picks the starting tab by matching
	 * preset values, while baseCurrency, currency and widgetTitle are stored unchanged.
	 */
	public static WidgetFxEditDialogFragment newInstance(final String fxCode, String baseCurrency, String currency, String widgetTitle) {

		// Counts presets until one's value equals fxCode. For example, a match on presets[1] stops
		// the loop with tabIndex 1. No match, including a null fxCode, leaves tabIndex at
		// presets.length, 3; initViews rejects that as above maxTab, as it does 2, so the dialog
		// opens on tab 0.
		int tabIndex = 0;
		for (final BasicNameValuePair preset : presets) {

			if(preset.getValue().equals(fxCode)){
				break;
			}
			tabIndex += 1;
		}

		final WidgetFxEditDialogFragment dialog = new WidgetFxEditDialogFragment();

		final Bundle args = new Bundle();

		// Key for the starting tab index; it must produce the same string as the key read in
		// initViews, otherwise getInt there returns 0.
		final char[] tabKeyChars = new char[13];
		tabKeyChars[7] = (char) (0xffffe068 ^ 0xffffe00c);
		tabKeyChars[4] = (char) (tabKeyChars[7] ^ 7);
		tabKeyChars[10] = (char) (tabKeyChars[7] ^ 6);
		tabKeyChars[5] = (char) (tabKeyChars[10] ^ 0x16);
		tabKeyChars[12] = (char) (tabKeyChars[7] ^ 0);
		tabKeyChars[11] = (char) (tabKeyChars[12] ^ 0x2d);
		tabKeyChars[1] = (char) (tabKeyChars[12] ^ 1);
		tabKeyChars[8] = (char) (tabKeyChars[10] ^ 0x36);
		tabKeyChars[0] = (char) (tabKeyChars[7] ^ 0x17);
		tabKeyChars[6] = (char) (tabKeyChars[4] ^ 6);
		tabKeyChars[2] = (char) (tabKeyChars[8] ^ 0x38);
		tabKeyChars[9] = (char) (tabKeyChars[0] ^ 0x12);
		tabKeyChars[3] = (char) (tabKeyChars[4] ^ 6);
		args.putInt(new String(tabKeyChars).intern(), tabIndex);

		// Key for baseCurrency, paired with the one initViews reads into currencyCode.
		final char[] baseCurrencyKeyChars = new char[9];
		baseCurrencyKeyChars[6] = (char) (0xffffac6c ^ 0xffffac03);
		baseCurrencyKeyChars[4] = (char) (baseCurrencyKeyChars[6] ^ 0x1b);
		baseCurrencyKeyChars[8] = (char) (baseCurrencyKeyChars[4] ^ 0x11);
		baseCurrencyKeyChars[3] = (char) (baseCurrencyKeyChars[6] ^ 0x1c);
		baseCurrencyKeyChars[0] = (char) (baseCurrencyKeyChars[6] ^ 9);
		baseCurrencyKeyChars[7] = (char) (baseCurrencyKeyChars[6] ^ 0xb);
		baseCurrencyKeyChars[1] = (char) (baseCurrencyKeyChars[7] ^ 0xd);
		baseCurrencyKeyChars[2] = (char) (baseCurrencyKeyChars[4] ^ 6);
		baseCurrencyKeyChars[5] = (char) (baseCurrencyKeyChars[2] ^ 0x31);
		args.putString(new String(baseCurrencyKeyChars).intern(), baseCurrency);

		// Key for currency, paired with the one initViews reads into secondCurrency.
		final char[] currencyKeyChars = new char[10];
		currencyKeyChars[5] = (char) (0xffffe169 ^ 0xffffe10d);
		currencyKeyChars[4] = (char) (currencyKeyChars[5] ^ 0xa);
		currencyKeyChars[2] = (char) (currencyKeyChars[4] ^ 0xd);
		currencyKeyChars[9] = (char) (currencyKeyChars[4] ^ 0xb);
		currencyKeyChars[0] = (char) (currencyKeyChars[4] ^ 0x1d);
		currencyKeyChars[3] = (char) (currencyKeyChars[0] ^ 0x1c);
		currencyKeyChars[7] = (char) (currencyKeyChars[5] ^ 0xb);
		currencyKeyChars[8] = (char) (currencyKeyChars[0] ^ 0x17);
		currencyKeyChars[1] = (char) (currencyKeyChars[7] ^ 0xa);
		currencyKeyChars[6] = (char) (currencyKeyChars[0] ^ 0x30);
		args.putString(new String(currencyKeyChars).intern(), currency);

		// Key for widgetTitle, paired with the one initViews reads into the widgetTitle field.
		final char[] widgetTitleKeyChars = new char[4];
		widgetTitleKeyChars[0] = (char) (0x73b9 ^ 0x73ff);
		widgetTitleKeyChars[2] = (char) (widgetTitleKeyChars[0] ^ 0x19);
		widgetTitleKeyChars[3] = (char) (widgetTitleKeyChars[0] ^ 0x14);
		widgetTitleKeyChars[1] = (char) (widgetTitleKeyChars[2] ^ 7);
		args.putString(new String(widgetTitleKeyChars).intern(), widgetTitle);

		// Arguments are attached to the fresh instance before it is shown, so the framework keeps
		// them if the fragment is re-created.
		dialog.setArguments(args);

		return dialog;
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		if(Utils.isTabletDevice(getActivity())) {
			// setStyle has to run before the dialog is created, which is why it is called in
			// onCreate; both device types get an untitled Holo light dialog theme.
			setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog);
		}else {
			setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog);
		}

	}

	@Override
	protected void initViews(final View v) {

		if(Utils.isTabletDevice(getActivity())) {
			final DisplayMetrics metrics = new DisplayMetrics();
			getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
			final int width = metrics.widthPixels;
			final int height = metrics.heightPixels;

			getView().findViewById(android.R.id.tabhost);

		}
		final TextView textView = (TextView)v.findViewById(R.id.action_bar_tilte);
		textView.setText(getString(R.string.dashboard_widget_fx_edit_title));

		// Must produce the same key as the tab key written in newInstance.
		final char[] tabKeyChars = new char[13];
		tabKeyChars[3] = (char) (0xdda ^ 0xdbf);
		tabKeyChars[11] = (char) (tabKeyChars[3] ^ 0x2c);
		tabKeyChars[7] = (char) (tabKeyChars[11] ^ 0x2d);
		tabKeyChars[2] = (char) (tabKeyChars[3] ^ 9);
		tabKeyChars[6] = (char) (tabKeyChars[3] ^ 0);
		tabKeyChars[0] = (char) (tabKeyChars[7] ^ 0x17);
		tabKeyChars[10] = (char) (tabKeyChars[11] ^ 0x2b);
		tabKeyChars[12] = (char) (tabKeyChars[11] ^ 0x2d);
		tabKeyChars[5] = (char) (tabKeyChars[6] ^ 0x11);
		tabKeyChars[1] = (char) (tabKeyChars[2] ^ 9);
		tabKeyChars[8] = (char) (tabKeyChars[2] ^ 0x38);
		tabKeyChars[9] = (char) (tabKeyChars[5] ^ 0x15);
		tabKeyChars[4] = (char) (tabKeyChars[12] ^ 7);
		// getInt returns 0 for a missing key, so absent arguments select the first tab.
		final int tabIndex = getArguments().getInt(new String(tabKeyChars).intern());
		// Out-of-range indexes are ignored and currentTab keeps 0; one example is the value 3 that
		// newInstance stores when fxCode matches no preset.
		if (tabIndex >= minTab && tabIndex <= maxTab) {
			currentTab = tabIndex;
		}

		final char[] baseCurrencyKeyChars = new char[9];
		baseCurrencyKeyChars[7] = (char) (0x213c ^ 0x2158);
		baseCurrencyKeyChars[2] = (char) (baseCurrencyKeyChars[7] ^ 0x16);
		baseCurrencyKeyChars[1] = (char) (baseCurrencyKeyChars[7] ^ 0xd);
		baseCurrencyKeyChars[8] = (char) (baseCurrencyKeyChars[2] ^ 0x17);
		baseCurrencyKeyChars[6] = (char) (baseCurrencyKeyChars[7] ^ 0xb);
		baseCurrencyKeyChars[5] = (char) (baseCurrencyKeyChars[1] ^ 0x2a);
		baseCurrencyKeyChars[4] = (char) (baseCurrencyKeyChars[1] ^ 0x1d);
		baseCurrencyKeyChars[3] = (char) (baseCurrencyKeyChars[4] ^ 7);
		baseCurrencyKeyChars[0] = (char) (baseCurrencyKeyChars[3] ^ 0x15);
		// The base-currency argument becomes currencyCode.
		currencyCode = getArguments().getString(new String(baseCurrencyKeyChars).intern());

		final char[] currencyKeyChars = new char[10];
		currencyKeyChars[3] = (char) (0xffff861b ^ 0xffff8674);
		currencyKeyChars[5] = (char) (currencyKeyChars[3] ^ 0xb);
		currencyKeyChars[9] = (char) (currencyKeyChars[3] ^ 0xa);
		currencyKeyChars[8] = (char) (currencyKeyChars[3] ^ 0xb);
		currencyKeyChars[7] = (char) (currencyKeyChars[5] ^ 0xb);
		currencyKeyChars[6] = (char) (currencyKeyChars[9] ^ 0x26);
		currencyKeyChars[1] = (char) (currencyKeyChars[6] ^ 0x26);
		currencyKeyChars[4] = (char) (currencyKeyChars[9] ^ 0xb);
		currencyKeyChars[2] = (char) (currencyKeyChars[5] ^ 7);
		currencyKeyChars[0] = (char) (currencyKeyChars[5] ^ 0x17);
		// The currency argument becomes secondCurrency.
		secondCurrency = getArguments().getString(new String(currencyKeyChars).intern());

		final char[] widgetTitleKeyChars = new char[4];
		widgetTitleKeyChars[3] = (char) (0xffffd645 ^ 0xffffd617);
		widgetTitleKeyChars[2] = (char) (widgetTitleKeyChars[3] ^ 0xd);
		widgetTitleKeyChars[0] = (char) (widgetTitleKeyChars[3] ^ 0x14);
		widgetTitleKeyChars[1] = (char) (widgetTitleKeyChars[0] ^ 0x1e);
		widgetTitle = getArguments().getString(new String(widgetTitleKeyChars).intern());

		// Runs last because createTabFragment copies currencyCode, secondCurrency, widgetTitle and
		// currentTab, all set above, into the tab fragments.
		setupViews(v);
	}

	/**
	 * Builds the tab host, adds both tabs with their child fragments, and installs the tab-change
	 * and arrow listeners. It then shows currentTab with matching selection and arrow state.
	 */
	private void setupViews(final View v) {

		tabWidget = (TabWidget) v.findViewById(android.R.id.tabs);
		// Gives each indicator present in the tab strip at this point a minimum width of 150
		// pixels.
		for (int i = 0; i < tabWidget.getChildCount(); i++) {
			tabWidget.getChildTabViewAt(i).setMinimumWidth(150);
		}
		tabHost = (TabHost) v.findViewById(android.R.id.tabhost);
		// setup() locates the tab strip and content frame for a TabHost found by id; it must
		// precede any addTab call, so it runs before attachTabFragments.
		tabHost.setup();
		attachTabFragments();

		// Fires when the host changes tab, whether from a touch on an indicator or from
		// setCurrentTab in the arrow handlers. It resyncs currentTab from the host and refreshes
		// both indicators and arrows.
		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

			@Override
			public void onTabChanged(final String tabId) {

				currentTab = tabHost.getCurrentTab();
				updateTabSelection();
				updateArrows();
			}
		});
		leftArrow = (ImageView) v.findViewById(R.id.arrow_left);
		leftArrow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View view) {

				// Clicks are skipped while updateArrows has this arrow disabled, which it does
				// when currentTab is at minTab.
				if (view.isEnabled()) {
					// Post-decrement compares the old index: from tab 1 it moves currentTab to 0
					// and switches the host, whose listener then resyncs currentTab.
					if (currentTab-- > minTab) {
						tabHost.setCurrentTab(currentTab);
					}
				}
			}
		});
		rightArrow = (ImageView) v.findViewById(R.id.arrow_right);
		rightArrow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View view) {

				if (view.isEnabled()) {
					// Mirror of the left arrow: post-increment compares the old index, so from tab
					// 0 it moves currentTab to 1 and switches the host.
					if (currentTab++ < maxTab) {
						tabHost.setCurrentTab(currentTab);
					}
				}
			}
		});

		// Selects the starting tab and then refreshes selection and arrows directly. The change
		// listener does not fire when the host is already on that tab, as it is on tab 0 right
		// after the tabs are added.
		tabHost.setCurrentTab(currentTab);
		updateTabSelection();
		updateArrows();
	}

	/**
	 * Adds one tab whose indicator is inflated from layout_fx_tab_title and whose content is an
	 * existing view in the dialog layout, given by tabContentId. labelId is shown as plain text,
	 * not looked up as a resource, and tag identifies the tab.
	 */
	private void addTab(final String labelId, final String tag, final int tabContentId) {

		final View indicatorView = LayoutInflater.from(getActivity()).inflate(
				R.layout.layout_fx_tab_title, null);

		TextView titleView = (TextView) indicatorView.findViewById(android.R.id.title);
		titleView.setText(labelId);
		// Lets long titles wrap onto several lines.
		titleView.setSingleLine(false);
		// A color state list, so the text color follows the indicator's selected and pressed
		// states.
		titleView.setTextColor(getResources().getColorStateList(R.color.tabwidget_button_text_red));

		TabHost.TabSpec spec = tabHost.newTabSpec(tag).setIndicator(indicatorView).setContent(tabContentId);
		tabHost.addTab(spec);

	}

	/**
	 * Marks only the indicator at currentTab as selected, so the color state list set in addTab
	 * shows which tab is active.
	 */
	private void updateTabSelection() {

		for (int i = 0; i < tabWidget.getChildCount(); i++) {

			tabWidget.getChildAt(i).setSelected(currentTab == i);
		}
	}

	/**
	 * Example: on tab 0 the left arrow is disabled and the right one enabled; on tab 1, which is
	 * maxTab, it is the reverse.
	 */
	private void updateArrows() {

		leftArrow.setEnabled(currentTab > minTab);
		rightArrow.setEnabled(currentTab < maxTab);
	}

	/**
	 * Adds one tab per title in the string array and puts a child fragment into each tab's content
	 * container, all in a single transaction.
	 */
	private void attachTabFragments() {

		// The child fragment manager keeps the tab fragments nested inside this dialog fragment.
		final FragmentTransaction transaction = getChildFragmentManager().beginTransaction();

		// Container ids in tab order; the title array must not have more entries than this (two),
		// or the lookup below runs past its end.
		final int[] tabContainerIds = { R.id.tab_hkd, R.id.tab_usd };
		final String[] tabTitles = getResources().getStringArray(R.array.dashboard_widget_fx_button_titles);
		Fragment fragment;

		int tabIndex = 0;
		for (final String tabTitle : tabTitles) {
			final int containerId = tabContainerIds[tabIndex];
			// The title doubles as the tab tag.
			addTab(tabTitle, tabTitle, containerId);

			fragment = createTabFragment(containerId);
			// replace clears whatever fragment the container already holds before adding this one.
			transaction.replace(containerId, fragment);
			tabIndex += 1;
		}
		// commit schedules the transaction rather than running it at once, so the tab fragments
		// are attached after this method returns.
		transaction.commit();
	}

	/**
	 * Returns one of the two fragments made in the constructor with a new argument bundle. The
	 * bundle holds currencyCode, secondCurrency and a fourth string, plus a boolean flag only when
	 * that fragment's tab is currentTab.
	 */
	private Fragment createTabFragment(final int containerId) {

		final WidgetFxEditCurrencyFragment fragment;
		final Bundle args = new Bundle();

		// Every container other than tab_usd, which here means tab_hkd, gets the first fragment.
		if (containerId != R.id.tab_usd) {
			// handle group tabs
			fragment = tabFragments[0];

			final char[] baseCurrencyKeyChars = new char[9];
			baseCurrencyKeyChars[7] = (char) (0xffffb401 ^ 0xffffb465);
			baseCurrencyKeyChars[6] = (char) (baseCurrencyKeyChars[7] ^ 0xb);
			baseCurrencyKeyChars[2] = (char) (baseCurrencyKeyChars[7] ^ 0x16);
			baseCurrencyKeyChars[8] = (char) (baseCurrencyKeyChars[6] ^ 0xa);
			baseCurrencyKeyChars[4] = (char) (baseCurrencyKeyChars[8] ^ 0x11);
			baseCurrencyKeyChars[3] = (char) (baseCurrencyKeyChars[6] ^ 0x1c);
			baseCurrencyKeyChars[5] = (char) (baseCurrencyKeyChars[2] ^ 0x31);
			baseCurrencyKeyChars[0] = (char) (baseCurrencyKeyChars[5] ^ 0x25);
			baseCurrencyKeyChars[1] = (char) (baseCurrencyKeyChars[3] ^ 0x1a);
			args.putString(new String(baseCurrencyKeyChars).intern(), currencyCode);

			final char[] currencyKeyChars = new char[10];
			currencyKeyChars[5] = (char) (0x6e6 ^ 0x682);
			currencyKeyChars[2] = (char) (currencyKeyChars[5] ^ 7);
			currencyKeyChars[4] = (char) (currencyKeyChars[5] ^ 0xa);
			currencyKeyChars[8] = (char) (currencyKeyChars[4] ^ 0xa);
			currencyKeyChars[7] = (char) (currencyKeyChars[4] ^ 1);
			currencyKeyChars[9] = (char) (currencyKeyChars[4] ^ 0xb);
			currencyKeyChars[6] = (char) (currencyKeyChars[4] ^ 0x2d);
			currencyKeyChars[0] = (char) (currencyKeyChars[7] ^ 0x1c);
			currencyKeyChars[1] = (char) (currencyKeyChars[0] ^ 0x16);
			currencyKeyChars[3] = (char) (currencyKeyChars[9] ^ 0xa);
			args.putString(new String(currencyKeyChars).intern(), secondCurrency);

			final char[] widgetTitleKeyChars = new char[4];
			widgetTitleKeyChars[3] = (char) (0x164e ^ 0x161c);
			widgetTitleKeyChars[2] = (char) (widgetTitleKeyChars[3] ^ 0xd);
			widgetTitleKeyChars[1] = (char) (widgetTitleKeyChars[3] ^ 0xa);
			widgetTitleKeyChars[0] = (char) (widgetTitleKeyChars[1] ^ 0x1e);
			// This branch passes the widgetTitle field.
			args.putString(new String(widgetTitleKeyChars).intern(), widgetTitle);

			if (currentTab == 0) {
				// flag set only for the current tab
				final char[] flagKeyChars = new char[20];
				flagKeyChars[4] = (char) (0xffffee44 ^ 0xffffee28);
				flagKeyChars[14] = (char) (flagKeyChars[4] ^ 0xa);
				flagKeyChars[0] = (char) (flagKeyChars[14] ^ 0x15);
				flagKeyChars[18] = (char) (flagKeyChars[0] ^ 7);
				flagKeyChars[12] = (char) (flagKeyChars[18] ^ 0x30);
				flagKeyChars[8] = (char) (flagKeyChars[0] ^ 0x1f);
				flagKeyChars[5] = (char) (flagKeyChars[0] ^ 0x17);
				flagKeyChars[7] = (char) (flagKeyChars[18] ^ 0x11);
				flagKeyChars[19] = (char) (flagKeyChars[14] ^ 0x15);
				flagKeyChars[3] = (char) (flagKeyChars[8] ^ 0x19);
				flagKeyChars[10] = (char) (flagKeyChars[0] ^ 0x10);
				flagKeyChars[2] = (char) (flagKeyChars[18] ^ 0x1b);
				flagKeyChars[17] = (char) (flagKeyChars[18] ^ 0x18);
				flagKeyChars[9] = (char) (flagKeyChars[5] ^ 1);
				flagKeyChars[13] = (char) (flagKeyChars[2] ^ 0xa);
				flagKeyChars[11] = (char) (flagKeyChars[13] ^ 0x11);
				flagKeyChars[16] = (char) (flagKeyChars[3] ^ 0);
				flagKeyChars[6] = (char) (flagKeyChars[17] ^ 0x3f);
				flagKeyChars[1] = (char) (flagKeyChars[18] ^ 0x1c);
				flagKeyChars[15] = (char) (flagKeyChars[11] ^ 0x15);
				args.putBoolean(new String(flagKeyChars).intern(), true);
			}

			// Arguments are set before the transaction is committed; the support library refuses
			// setArguments on a fragment that is already active.
			fragment.setArguments(args);
		}
		else {
			// tab_usd gets the second fragment.
			fragment = tabFragments[1];

			final char[] baseCurrencyKeyChars = new char[9];
			baseCurrencyKeyChars[3] = (char) (0x41ba ^ 0x41c9);
			baseCurrencyKeyChars[6] = (char) (baseCurrencyKeyChars[3] ^ 0x1c);
			baseCurrencyKeyChars[7] = (char) (baseCurrencyKeyChars[6] ^ 0xb);
			baseCurrencyKeyChars[8] = (char) (baseCurrencyKeyChars[3] ^ 0x16);
			baseCurrencyKeyChars[1] = (char) (baseCurrencyKeyChars[3] ^ 0x1a);
			baseCurrencyKeyChars[2] = (char) (baseCurrencyKeyChars[3] ^ 1);
			baseCurrencyKeyChars[5] = (char) (baseCurrencyKeyChars[2] ^ 0x31);
			baseCurrencyKeyChars[4] = (char) (baseCurrencyKeyChars[7] ^ 0x10);
			baseCurrencyKeyChars[0] = (char) (baseCurrencyKeyChars[2] ^ 0x14);
			args.putString(new String(baseCurrencyKeyChars).intern(), currencyCode);

			final char[] currencyKeyChars = new char[10];
			currencyKeyChars[9] = (char) (0xffffa12d ^ 0xffffa148);
			currencyKeyChars[4] = (char) (currencyKeyChars[9] ^ 0xb);
			currencyKeyChars[0] = (char) (currencyKeyChars[4] ^ 0x1d);
			currencyKeyChars[8] = (char) (currencyKeyChars[9] ^ 1);
			currencyKeyChars[7] = (char) (currencyKeyChars[4] ^ 1);
			currencyKeyChars[1] = (char) (currencyKeyChars[4] ^ 0xb);
			currencyKeyChars[6] = (char) (currencyKeyChars[1] ^ 0x26);
			currencyKeyChars[3] = (char) (currencyKeyChars[4] ^ 1);
			currencyKeyChars[2] = (char) (currencyKeyChars[1] ^ 6);
			currencyKeyChars[5] = (char) (currencyKeyChars[4] ^ 0xa);
			args.putString(new String(currencyKeyChars).intern(), secondCurrency);

			// This branch passes a fixed string built here, rather than widgetTitle, as its fourth
			// value.
			final char[] fixedKeyChars = new char[4];
			fixedKeyChars[0] = (char) (0xffffa914 ^ 0xffffa952);
			fixedKeyChars[1] = (char) (fixedKeyChars[0] ^ 0x1e);
			fixedKeyChars[3] = (char) (fixedKeyChars[0] ^ 0x14);
			fixedKeyChars[2] = (char) (fixedKeyChars[3] ^ 0xd);
			final String fixedKey = new String(fixedKeyChars).intern();
			final char[] fixedValueChars = new char[4];
			fixedValueChars[3] = (char) (0xffff9083 ^ 0xffff90ed);
			fixedValueChars[0] = (char) (fixedValueChars[3] ^ 8);
			fixedValueChars[2] = (char) (fixedValueChars[0] ^ 5);
			fixedValueChars[1] = (char) (fixedValueChars[0] ^ 0x1e);
			args.putString(fixedKey, new String(fixedValueChars).intern());

			if (currentTab == 1) {
				// flag set only for the current tab
				final char[] flagKeyChars = new char[20];
				flagKeyChars[18] = (char) (0x519a ^ 0x51ee);
				flagKeyChars[5] = (char) (flagKeyChars[18] ^ 0x10);
				flagKeyChars[6] = (char) (flagKeyChars[5] ^ 0x37);
				flagKeyChars[3] = (char) (flagKeyChars[18] ^ 1);
				flagKeyChars[11] = (char) (flagKeyChars[5] ^ 0x10);
				flagKeyChars[9] = (char) (flagKeyChars[6] ^ 0x36);
				flagKeyChars[13] = (char) (flagKeyChars[3] ^ 0x10);
				flagKeyChars[1] = (char) (flagKeyChars[3] ^ 0x1d);
				flagKeyChars[7] = (char) (flagKeyChars[3] ^ 0x10);
				flagKeyChars[12] = (char) (flagKeyChars[5] ^ 0x20);
				flagKeyChars[14] = (char) (flagKeyChars[11] ^ 0x12);
				flagKeyChars[2] = (char) (flagKeyChars[1] ^ 7);
				flagKeyChars[4] = (char) (flagKeyChars[1] ^ 4);
				flagKeyChars[8] = (char) (flagKeyChars[5] ^ 8);
				flagKeyChars[17] = (char) (flagKeyChars[4] ^ 0);
				flagKeyChars[15] = (char) (flagKeyChars[13] ^ 4);
				flagKeyChars[16] = (char) (flagKeyChars[3] ^ 0);
				flagKeyChars[19] = (char) (flagKeyChars[13] ^ 0x16);
				flagKeyChars[0] = (char) (flagKeyChars[16] ^ 6);
				flagKeyChars[10] = (char) (flagKeyChars[4] ^ 0xf);
				args.putBoolean(new String(flagKeyChars).intern(), true);
			}
			// Set before commit, as in the other branch.
			fragment.setArguments(args);
		}
		return fragment;
	}

	/**
	 * Returns the current tab's result, or null when its fragment reports no selected items, so
	 * callers must handle null. Element 0 is presets[currentTab], element 1 pairs a key built
	 * below with the fragment's currency code, and the selected items follow in list order.
	 * Example: three items on tab 1 give an array of 2 + 3 = 5, with the items at indexes 2 to 4.
	 */
	public NameValuePair[] getSelectedValues() {

		// Only the visible tab's fragment is consulted; selections made in the other tab are not
		// part of the result.
		final List<NameValuePair> selectedItems = this.tabFragments[currentTab].getSelectedItems();

		if (selectedItems == null || selectedItems.isEmpty()) {
			return null;
		} else {
			// Two leading slots hold the preset and the currency code.
			int resultDataSize = 2 + selectedItems.size();
			final NameValuePair[] result = new NameValuePair[resultDataSize];

			// add value from preset
			result[0] = presets[this.currentTab];
			// add currency code
			final String code = this.tabFragments[currentTab].getCurrencyCode();
			final char[] codeKeyChars = new char[4];
			codeKeyChars[0] = (char) (0x7f90 ^ 0x7fd6);
			codeKeyChars[3] = (char) (codeKeyChars[0] ^ 0x14);
			codeKeyChars[1] = (char) (codeKeyChars[3] ^ 0xa);
			codeKeyChars[2] = (char) (codeKeyChars[3] ^ 0xd);
			result[1] = new BasicNameValuePair(new String(codeKeyChars).intern(), code);
			// Copies the selected items after the two leading slots.
			int index = 2;
			for (final NameValuePair nameValuePair : selectedItems) {
				result[index] = nameValuePair;
				index += 1;
			}
			return result;
		}
	}

	@Override
	protected int getLayoutResId() {

		return R.layout.fragment_dialog_fx_edit;
	}

}
