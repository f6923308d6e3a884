package com.brilalix.com.fragment.monthlysavingsplan;

import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import com.brilalix.com.R;
import com.brilalix.com.customizedviews.MonthlySavingsPlanCalIconPageIndicator;
import com.brilalix.com.fragment.BaseContentFragment;
import com.brilalix.com.fragment.BaseFragment;
import com.ixdario.uaf.offlineauth.AuthInfo;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

// Shared state of the calculator screen and the CalViewHolder class, which shows and
// fills the calculator's views for a record.
public class MonthlySavingsPlanCalFragment extends BaseContentFragment {

	/**
	 * These fields are static, so every instance of the fragment shares them.
	 */
	private static ViewPager viewPager;
	private static View contentView;
	private static RecordAdapter recordAdapter;

	public static BaseFragment activeFragment;

	private static ArrayList<AuthInfo> records;
	private static AuthInfo selectedRecord;

	private static final String[] CAL_TAGS;

	public static int currentIndex;
	public static int calcCount;
	public static int contributionAmount;

	public static boolean allFieldsFilled;
	public static boolean focusPending;

	private static View focusedView;
	private static String locale;

	private static MonthlySavingsPlanCalIconPageIndicator pageIndicator;

	private static boolean awaitingFocus;
	/**
	 * Holds the calculator views for one page. bindRecord reads scrollView and tagList, so both
	 * must be set before a record is bound.
	 */
	static class CalViewHolder {

		/**
		 * bindRecord walks this list in order, and each tag sets at most one view. When a tag
		 * appears twice, the same view is written twice.
		 */
		private ArrayList<String> tagList = new ArrayList<String>();

		private ScrollView scrollView;

		TextView extraValue;
		TextView totalExpectedBalanceValue;
		TextView expectedMonthlyContributionValue;
		TextView totalContributionValue;
		TextView titleText;
		EditText amountInput;
		TextView fundsReturnValue;


		ImageView clubDepositAddImage;
		ImageView arrowIcon1;
		ImageView icon2;
		ImageView arrowIcon;
		ImageView fundsAddImage;
		ImageView arrowIcon2;


		View fundsTitleBar;
		FrameLayout clubDepositFillingBox;
		FrameLayout centerFrame;
		FrameLayout emptyPanel;


		View contentRoot;
		View contentView;
		View chartView;
		View aboveSummaryDivider;
		View amountRow;
		View dateRow;
		View bottomDivider;
		View bottomDetailLayout;
		View bottomSeparator;
		View deleteButton;

		View beforeCalButtonView;
		View afterCalButtonView;

		View dividerTwo;
		View dividerFour;

		TextView balanceHintLabel;
		TextView summaryText;
		TextView amountText;
		TextView valueText;
		TextView summaryText2;
		public HashSet<String> tagSet = new HashSet<String>();
		public ArrayList<AuthInfo> items = new ArrayList<AuthInfo>();

		/**
		 * Puts every view into the input state and sets its visibility, so it can follow any
		 * earlier state. The tab bar is made visible only here.
		 */
		public void showDefaultLayout(int pageIndex) {
			//make top tab bar visible
			scrollView.findViewById(android.R.id.tabs).setVisibility(View.VISIBLE);
			scrollView.findViewById(R.id.tab_underline).setVisibility(View.VISIBLE);
			contentRoot.setVisibility(View.GONE);
			contentView.setVisibility(View.VISIBLE);
			chartView.setVisibility(View.VISIBLE);
			fundsTitleBar.setVisibility(View.VISIBLE);
			clubDepositFillingBox.setVisibility(View.GONE);
			centerFrame.setVisibility(View.GONE);
			emptyPanel.setVisibility(View.GONE);
			aboveSummaryDivider.setVisibility(View.GONE);
			beforeCalButtonView.setVisibility(View.VISIBLE);
			dividerTwo.setVisibility(View.GONE);
			afterCalButtonView.setVisibility(View.GONE);
			dividerFour.setVisibility(View.VISIBLE);
			deleteButton.setVisibility(View.VISIBLE);
			titleText.setVisibility(View.VISIBLE);
			amountInput.setVisibility(View.VISIBLE);
			clubDepositAddImage.setVisibility(View.VISIBLE);
			icon2.setVisibility(View.VISIBLE);
			fundsAddImage.setVisibility(View.VISIBLE);
			amountRow.setVisibility(View.VISIBLE);
			dateRow.setVisibility(View.VISIBLE);
			// INVISIBLE, not GONE, so these labels and arrows keep their space and the rows do not
			// shift when the alternate layout shows them.
			balanceHintLabel.setVisibility(View.INVISIBLE);
			summaryText.setVisibility(View.INVISIBLE);
			amountText.setVisibility(View.INVISIBLE);
			valueText.setVisibility(View.VISIBLE);
			summaryText2.setVisibility(View.VISIBLE);
			fundsReturnValue.setVisibility(View.VISIBLE);
			bottomDivider.setVisibility(View.GONE);
			bottomDetailLayout.setVisibility(View.GONE);
			bottomSeparator.setVisibility(View.GONE);
			arrowIcon1.setVisibility(View.INVISIBLE);
			arrowIcon.setVisibility(View.INVISIBLE);
			arrowIcon2.setVisibility(View.INVISIBLE);
			// Runs after all visibility changes, with false. showAlternateLayout makes the same
			// two calls with true.
			selectOption(pageIndex, false);
			setFieldsEnabled(false);
		}
		/**
		 * Changes only the views it names. The tab bar, contentView, chartView, the filling boxes,
		 * deleteButton and the rows keep whatever state they had before. bindRecord with isAltDesc
		 * sets most of them.
		 */
		private void showAlternateLayout(int pageIndex) {
			//hide the tab underline
			scrollView.findViewById(R.id.tab_underline).setVisibility(View.GONE);
			contentRoot.setVisibility(View.VISIBLE);
			//hiding from default
			titleText.setVisibility(View.GONE);
			amountInput.setVisibility(View.GONE);
			clubDepositAddImage.setVisibility(View.GONE);
			icon2.setVisibility(View.GONE);
			fundsAddImage.setVisibility(View.GONE);
			arrowIcon1.setVisibility(View.GONE);
			arrowIcon.setVisibility(View.GONE);
			arrowIcon2.setVisibility(View.GONE);
			beforeCalButtonView.setVisibility(View.GONE);
			dividerTwo.setVisibility(View.VISIBLE);
			afterCalButtonView.setVisibility(View.VISIBLE);
			dividerFour.setVisibility(View.VISIBLE);
			//making new visible
			balanceHintLabel.setVisibility(View.VISIBLE);
			valueText.setVisibility(View.VISIBLE);
			summaryText.setVisibility(View.VISIBLE);
			summaryText2.setVisibility(View.VISIBLE);
			amountText.setVisibility(View.VISIBLE);
			fundsReturnValue.setVisibility(View.VISIBLE);
			bottomDivider.setVisibility(View.VISIBLE);
			bottomDetailLayout.setVisibility(View.VISIBLE);
			bottomSeparator.setVisibility(View.VISIBLE);

			selectOption(pageIndex, true);

			setFieldsEnabled(true);
		}
		/**
		 * Fills the views for the record at pageIndex. A null list, a pageIndex at or past the end
		 * of the list, or a null tagList returns before any view changes. A negative pageIndex
		 * passes the size check and reaches list.get. With isAltDesc the three result sections are
		 * also shown or hidden; without it only the month selector is set.
		 */
		private void bindRecord(ArrayList<AuthInfo> list, int pageIndex, boolean isAltDesc) {
			AuthInfo authInfo;
			if (list != null && pageIndex < list.size()) {
				authInfo = list.get(pageIndex);
			} else {
				authInfo = null;
			}
			if (tagList == null || authInfo == null)
				return;
			// fill each tagged text view with the record value its tag selects
			Iterator<String> it = this.tagList.iterator();
			// A tag with no matching view under scrollView is skipped. The lookup is repeated
			// inside the block to get the view.
			while (it.hasNext()) {
				String temp = it.next();
				if (scrollView.findViewWithTag(temp) != null) {
					TextView txvValue = (TextView) scrollView.findViewWithTag(temp);
					char[] firstGroupTag = new char[11];
					firstGroupTag[5] = (char) (0x1660 ^ 0x1605);
					firstGroupTag[1] = (char) (firstGroupTag[5] ^ 9);
					firstGroupTag[9] = (char) (firstGroupTag[1] ^ 5);
					firstGroupTag[10] = (char) (firstGroupTag[1] ^ 0x18);
					firstGroupTag[2] = (char) (firstGroupTag[1] ^ 0x19);
					firstGroupTag[0] = (char) (firstGroupTag[1] ^ 0xf);
					firstGroupTag[3] = (char) (firstGroupTag[9] ^ 0xb);
					firstGroupTag[8] = (char) (firstGroupTag[0] ^ 0x10);
					firstGroupTag[4] = (char) (firstGroupTag[1] ^ 8);
					firstGroupTag[6] = (char) (firstGroupTag[8] ^ 3);
					firstGroupTag[7] = (char) (firstGroupTag[10] ^ 0x1b);
					// Tags are matched with contains, not equals, so the group checks run in a
					// fixed order and the first group whose marker appears in the tag wins. A tag
					// holding two group markers is handled only by the earlier group, so
					// reordering these blocks changes which record field a view shows.
					if (temp.contains(new String(firstGroupTag).intern())) {
						char[] firstFieldTag = new char[15];
						firstFieldTag[13] = (char) (0xffff919c ^ 0xffff91f3);
						firstFieldTag[12] = (char) (firstFieldTag[13] ^ 6);
						firstFieldTag[4] = (char) (firstFieldTag[12] ^ 6);
						firstFieldTag[5] = (char) (firstFieldTag[12] ^ 7);
						firstFieldTag[10] = (char) (firstFieldTag[5] ^ 0x1b);
						firstFieldTag[14] = (char) (firstFieldTag[13] ^ 1);
						firstFieldTag[0] = (char) (firstFieldTag[4] ^ 0xa);
						firstFieldTag[1] = (char) (firstFieldTag[12] ^ 0x11);
						firstFieldTag[3] = (char) (firstFieldTag[5] ^ 0xd);
						firstFieldTag[8] = (char) (firstFieldTag[4] ^ 6);
						firstFieldTag[7] = (char) (firstFieldTag[4] ^ 0x1d);
						firstFieldTag[9] = (char) (firstFieldTag[3] ^ 1);
						firstFieldTag[6] = (char) (firstFieldTag[10] ^ 1);
						firstFieldTag[11] = (char) (firstFieldTag[0] ^ 0x11);
						firstFieldTag[2] = (char) (firstFieldTag[6] ^ 4);
						// Inside a group the field checks also stop at the first marker found in
						// the tag, through continue. A tag that matches the group but none of its
						// field markers leaves the view's text unchanged.
						if (temp.contains(new String(firstFieldTag).intern())) {
							txvValue.setText(authInfo.getUserName());
							continue;
						}
						char[] secondFieldTag = new char[9];
						secondFieldTag[3] = (char) (0x1316 ^ 0x1364);
						secondFieldTag[7] = (char) (secondFieldTag[3] ^ 0);
						secondFieldTag[8] = (char) (secondFieldTag[3] ^ 0x1c);
						secondFieldTag[5] = (char) (secondFieldTag[7] ^ 6);
						secondFieldTag[0] = (char) (secondFieldTag[5] ^ 0x11);
						secondFieldTag[1] = (char) (secondFieldTag[0] ^ 0x1d);
						secondFieldTag[4] = (char) (secondFieldTag[3] ^ 0x17);
						secondFieldTag[6] = (char) (secondFieldTag[4] ^ 0x10);
						secondFieldTag[2] = (char) (secondFieldTag[1] ^ 8);
						if (temp.contains(new String(secondFieldTag).intern())) {
							txvValue.setText(authInfo.getAppId());
							continue;
						}
						char[] thirdFieldTag = new char[8];
						thirdFieldTag[4] = (char) (0x5088 ^ 0x50e7);
						thirdFieldTag[7] = (char) (thirdFieldTag[4] ^ 7);
						thirdFieldTag[5] = (char) (thirdFieldTag[4] ^ 1);
						thirdFieldTag[1] = (char) (thirdFieldTag[4] ^ 0x17);
						thirdFieldTag[2] = (char) (thirdFieldTag[1] ^ 8);
						thirdFieldTag[6] = (char) (thirdFieldTag[4] ^ 0x1b);
						thirdFieldTag[0] = (char) (thirdFieldTag[4] ^ 0xa);
						thirdFieldTag[3] = (char) (thirdFieldTag[6] ^ 0x19);
						if (temp.contains(new String(thirdFieldTag).intern())) {
							txvValue.setText(authInfo.getAppKey());
							continue;
						}
						char[] fourthFieldTag = new char[10];
						fourthFieldTag[2] = (char) (0xffff97d3 ^ 0xffff97a3);
						fourthFieldTag[7] = (char) (fourthFieldTag[2] ^ 0x1e);
						fourthFieldTag[1] = (char) (fourthFieldTag[2] ^ 8);
						fourthFieldTag[5] = (char) (fourthFieldTag[7] ^ 2);
						fourthFieldTag[9] = (char) (fourthFieldTag[1] ^ 0x1d);
						fourthFieldTag[8] = (char) (fourthFieldTag[2] ^ 0x13);
						fourthFieldTag[6] = (char) (fourthFieldTag[5] ^ 0xd);
						fourthFieldTag[4] = (char) (fourthFieldTag[2] ^ 0x11);
						fourthFieldTag[3] = (char) (fourthFieldTag[9] ^ 7);
						fourthFieldTag[0] = (char) (fourthFieldTag[3] ^ 7);
						if (temp.contains(new String(fourthFieldTag).intern())) {
							txvValue.setText(authInfo.getFacetId());
						}
						// This continue runs whether or not the last field matched, so a
						// first-group tag never falls through to the later group checks.
						continue;
					}
					char[] secondGroupTag = new char[6];
					secondGroupTag[3] = (char) (0xfffff110 ^ 0xfffff173);
					secondGroupTag[1] = (char) (secondGroupTag[3] ^ 0x17);
					secondGroupTag[4] = (char) (secondGroupTag[1] ^ 0x1f);
					secondGroupTag[0] = (char) (secondGroupTag[4] ^ 0x18);
					secondGroupTag[2] = (char) (secondGroupTag[3] ^ 0xc);
					secondGroupTag[5] = (char) (secondGroupTag[0] ^ 0);
					if (temp.contains(new String(secondGroupTag).intern())) {
						char[] firstFieldTag = new char[15];
						firstFieldTag[3] = (char) (0xffff95e0 ^ 0xffff9583);
						firstFieldTag[9] = (char) (firstFieldTag[3] ^ 1);
						firstFieldTag[1] = (char) (firstFieldTag[9] ^ 0x1a);
						firstFieldTag[8] = (char) (firstFieldTag[1] ^ 0x11);
						firstFieldTag[10] = (char) (firstFieldTag[1] ^ 0xd);
						firstFieldTag[2] = (char) (firstFieldTag[8] ^ 0x19);
						firstFieldTag[0] = (char) (firstFieldTag[8] ^ 0xc);
						firstFieldTag[13] = (char) (firstFieldTag[1] ^ 0x17);
						firstFieldTag[4] = (char) (firstFieldTag[13] ^ 0);
						firstFieldTag[6] = (char) (firstFieldTag[13] ^ 0x1b);
						firstFieldTag[11] = (char) (firstFieldTag[0] ^ 0x11);
						firstFieldTag[12] = (char) (firstFieldTag[4] ^ 6);
						firstFieldTag[7] = (char) (firstFieldTag[12] ^ 0x1b);
						firstFieldTag[14] = (char) (firstFieldTag[7] ^ 0x1c);
						firstFieldTag[5] = (char) (firstFieldTag[4] ^ 1);
						if (temp.contains(new String(firstFieldTag).intern())) {
							txvValue.setText(authInfo.getSessionId());
							continue;
						}
						char[] secondFieldTag = new char[9];
						secondFieldTag[8] = (char) (0x6da ^ 0x6b4);
						secondFieldTag[5] = (char) (secondFieldTag[8] ^ 0x1a);
						secondFieldTag[1] = (char) (secondFieldTag[8] ^ 0x16);
						secondFieldTag[0] = (char) (secondFieldTag[5] ^ 0x11);
						secondFieldTag[4] = (char) (secondFieldTag[0] ^ 0);
						secondFieldTag[7] = (char) (secondFieldTag[0] ^ 0x17);
						secondFieldTag[6] = (char) (secondFieldTag[8] ^ 0x1b);
						secondFieldTag[2] = (char) (secondFieldTag[5] ^ 4);
						secondFieldTag[3] = (char) (secondFieldTag[5] ^ 6);
						if (temp.contains(new String(secondFieldTag).intern())) {
							txvValue.setText(authInfo.getTimestamp());
							continue;
						}
						char[] thirdFieldTag = new char[8];
						thirdFieldTag[3] = (char) (0x2a61 ^ 0x2a0c);
						thirdFieldTag[0] = (char) (thirdFieldTag[3] ^ 8);
						thirdFieldTag[4] = (char) (thirdFieldTag[0] ^ 0xa);
						thirdFieldTag[5] = (char) (thirdFieldTag[3] ^ 3);
						thirdFieldTag[7] = (char) (thirdFieldTag[0] ^ 0xd);
						thirdFieldTag[6] = (char) (thirdFieldTag[3] ^ 0x19);
						thirdFieldTag[1] = (char) (thirdFieldTag[6] ^ 0xc);
						thirdFieldTag[2] = (char) (thirdFieldTag[0] ^ 0x15);
						if (temp.contains(new String(thirdFieldTag).intern())) {
							txvValue.setText(authInfo.getNonce());
							continue;
						}
						char[] fourthFieldTag = new char[10];
						fourthFieldTag[7] = (char) (0xffff9fde ^ 0xffff9fb0);
						fourthFieldTag[4] = (char) (fourthFieldTag[7] ^ 0xf);
						fourthFieldTag[6] = (char) (fourthFieldTag[4] ^ 0);
						fourthFieldTag[1] = (char) (fourthFieldTag[7] ^ 0x16);
						fourthFieldTag[8] = (char) (fourthFieldTag[1] ^ 0x1b);
						fourthFieldTag[9] = (char) (fourthFieldTag[6] ^ 4);
						fourthFieldTag[0] = (char) (fourthFieldTag[7] ^ 0xb);
						fourthFieldTag[2] = (char) (fourthFieldTag[4] ^ 0x11);
						fourthFieldTag[3] = (char) (fourthFieldTag[1] ^ 0x1a);
						fourthFieldTag[5] = (char) (fourthFieldTag[6] ^ 0xd);
						if (temp.contains(new String(fourthFieldTag).intern())) {
							txvValue.setText(authInfo.getToken());
						}
						continue;
					}
					char[] thirdGroupTag = new char[5];
					thirdGroupTag[2] = (char) (0xffffc185 ^ 0xffffc1eb);
					thirdGroupTag[1] = (char) (thirdGroupTag[2] ^ 0x1b);
					thirdGroupTag[0] = (char) (thirdGroupTag[1] ^ 0x13);
					thirdGroupTag[4] = (char) (thirdGroupTag[2] ^ 0x1d);
					thirdGroupTag[3] = (char) (thirdGroupTag[2] ^ 0xa);
					if (temp.contains(new String(thirdGroupTag).intern())) {
						char[] firstFieldTag = new char[15];
						firstFieldTag[0] = (char) (0x2b48 ^ 0x2b2d);
						firstFieldTag[9] = (char) (firstFieldTag[0] ^ 7);
						firstFieldTag[2] = (char) (firstFieldTag[9] ^ 0x12);
						firstFieldTag[7] = (char) (firstFieldTag[0] ^ 0x17);
						firstFieldTag[4] = (char) (firstFieldTag[0] ^ 0xa);
						firstFieldTag[6] = (char) (firstFieldTag[2] ^ 4);
						firstFieldTag[8] = (char) (firstFieldTag[0] ^ 0xc);
						firstFieldTag[12] = (char) (firstFieldTag[7] ^ 0x1b);
						firstFieldTag[14] = (char) (firstFieldTag[6] ^ 0x1a);
						firstFieldTag[1] = (char) (firstFieldTag[12] ^ 0x11);
						firstFieldTag[10] = (char) (firstFieldTag[8] ^ 0x1c);
						firstFieldTag[11] = (char) (firstFieldTag[8] ^ 0x1d);
						firstFieldTag[13] = (char) (firstFieldTag[0] ^ 0xa);
						firstFieldTag[5] = (char) (firstFieldTag[10] ^ 0x1b);
						firstFieldTag[3] = (char) (firstFieldTag[13] ^ 0xc);
						if (temp.contains(new String(firstFieldTag).intern())) {
							txvValue.setText(authInfo.getSignature());
							continue;
						}
						char[] secondFieldTag = new char[9];
						secondFieldTag[6] = (char) (0xffff8888 ^ 0xffff88fd);
						secondFieldTag[3] = (char) (secondFieldTag[6] ^ 7);
						secondFieldTag[0] = (char) (secondFieldTag[3] ^ 0x17);
						secondFieldTag[8] = (char) (secondFieldTag[6] ^ 0x1b);
						secondFieldTag[1] = (char) (secondFieldTag[0] ^ 0x1d);
						secondFieldTag[2] = (char) (secondFieldTag[1] ^ 8);
						secondFieldTag[7] = (char) (secondFieldTag[1] ^ 0xa);
						secondFieldTag[4] = (char) (secondFieldTag[6] ^ 0x10);
						secondFieldTag[5] = (char) (secondFieldTag[7] ^ 6);
						if (temp.contains(new String(secondFieldTag).intern())) {
							txvValue.setText(authInfo.getDataBlock());
							continue;
						}
						char[] thirdFieldTag = new char[8];
						thirdFieldTag[3] = (char) (0x37b5 ^ 0x37d8);
						thirdFieldTag[5] = (char) (thirdFieldTag[3] ^ 3);
						thirdFieldTag[0] = (char) (thirdFieldTag[5] ^ 0xb);
						thirdFieldTag[6] = (char) (thirdFieldTag[0] ^ 0x11);
						thirdFieldTag[1] = (char) (thirdFieldTag[6] ^ 0xc);
						thirdFieldTag[7] = (char) (thirdFieldTag[3] ^ 5);
						thirdFieldTag[4] = (char) (thirdFieldTag[7] ^ 7);
						thirdFieldTag[2] = (char) (thirdFieldTag[3] ^ 0x1d);
						if (temp.contains(new String(thirdFieldTag).intern())) {
							txvValue.setText(authInfo.getPublicKey());
							continue;
						}
						char[] fourthFieldTag = new char[10];
						fourthFieldTag[9] = (char) (0xfffffd5a ^ 0xfffffd3f);
						fourthFieldTag[7] = (char) (fourthFieldTag[9] ^ 0xb);
						fourthFieldTag[0] = (char) (fourthFieldTag[7] ^ 0xb);
						fourthFieldTag[6] = (char) (fourthFieldTag[0] ^ 4);
						fourthFieldTag[8] = (char) (fourthFieldTag[0] ^ 6);
						fourthFieldTag[2] = (char) (fourthFieldTag[0] ^ 0x15);
						fourthFieldTag[4] = (char) (fourthFieldTag[0] ^ 4);
						fourthFieldTag[1] = (char) (fourthFieldTag[9] ^ 0x1d);
						fourthFieldTag[3] = (char) (fourthFieldTag[8] ^ 1);
						fourthFieldTag[5] = (char) (fourthFieldTag[3] ^ 0xe);
						if (temp.contains(new String(fourthFieldTag).intern())) {
							txvValue.setText(authInfo.getSerial());
						}
						continue;
					}
					char[] fourthGroupTag = new char[11];
					fourthGroupTag[1] = (char) (0x39d4 ^ 0x39a1);
					fourthGroupTag[2] = (char) (fourthGroupTag[1] ^ 0x17);
					fourthGroupTag[8] = (char) (fourthGroupTag[1] ^ 0x14);
					fourthGroupTag[9] = (char) (fourthGroupTag[2] ^ 0xf);
					fourthGroupTag[4] = (char) (fourthGroupTag[9] ^ 8);
					fourthGroupTag[5] = (char) (fourthGroupTag[4] ^ 6);
					fourthGroupTag[6] = (char) (fourthGroupTag[2] ^ 0x16);
					fourthGroupTag[3] = (char) (fourthGroupTag[9] ^ 7);
					fourthGroupTag[10] = (char) (fourthGroupTag[6] ^ 0x11);
					fourthGroupTag[0] = (char) (fourthGroupTag[5] ^ 0x10);
					fourthGroupTag[7] = (char) (fourthGroupTag[2] ^ 0xc);
					if (temp.contains(new String(fourthGroupTag).intern())) {
						// A device id equal to the na_tag string is not shown as is. The view gets
						// the goal_num format filled with the record's page index instead. Both
						// strings come from activity, so activity must be set before a tag of this
						// group is bound.
						if (activity.getString(R.string.na_tag).equals(
								authInfo.getDeviceId())) {
							txvValue.setText(String.format(activity.getString(R.string.goal_num),
									Integer.valueOf(authInfo.getPageIndex())));
						} else {
							txvValue.setText(authInfo.getDeviceId());
						}
					}
				}
			}
			// The three shown values depend on the record's error code. Each empty value hides its
			// whole section, and a filled value shows the section and its text.
			if (isAltDesc) {
				String[] values = new String[]{
						new String().intern(),
						new String().intern(),
						new String().intern()
				};
				// pick the three values shown for the record's option
				switch (authInfo.getErrorCode()) {
					case 0:
						values = new String[]{authInfo.getFacetId(), authInfo.getToken(), authInfo.getSerial()};
						break;
					case 1:
						values = new String[]{authInfo.getAppKey(), authInfo.getNonce(), authInfo.getPublicKey()};
						break;
					case 2:
						values = new String[]{authInfo.getUserName(), authInfo.getSessionId(), authInfo.getSignature()};
						break;
					// Any error code other than 0, 1 or 2 keeps the three empty strings, so all
					// three result sections below are hidden.
					default:
						break;
				}
				// The check uses equals against an empty string, so a null value counts as filled.
				// Its section is shown and setText receives null.
				if (new String().intern().equals(values[0])) {      //empty
					contentView.setVisibility(View.GONE);
					chartView.setVisibility(View.GONE);
					clubDepositFillingBox.setVisibility(View.GONE);
					bottomDivider.setVisibility(View.GONE);
				} else {
					contentView.setVisibility(View.VISIBLE);
					chartView.setVisibility(View.VISIBLE);
					clubDepositFillingBox.setVisibility(View.VISIBLE);
					valueText.setText(values[0]);
					bottomDivider.setVisibility(View.VISIBLE);
				}
				if (new String().intern().equals(values[1])) {      //empty
					deleteButton.setVisibility(View.GONE);
					amountRow.setVisibility(View.GONE);
					centerFrame.setVisibility(View.GONE);
					bottomDetailLayout.setVisibility(View.GONE);
				} else {
					deleteButton.setVisibility(View.VISIBLE);
					amountRow.setVisibility(View.VISIBLE);
					centerFrame.setVisibility(View.VISIBLE);
					summaryText2.setText(values[1]);
					bottomDetailLayout.setVisibility(View.VISIBLE);
				}
				if (new String().intern().equals(values[2])) {      //empty
					fundsTitleBar.setVisibility(View.GONE);
					dateRow.setVisibility(View.GONE);
					emptyPanel.setVisibility(View.GONE);
					// The divider above the summary is made visible in both branches, so it stays
					// visible whatever the third value is.
					aboveSummaryDivider.setVisibility(View.VISIBLE);
					bottomSeparator.setVisibility(View.GONE);
				} else {
					fundsTitleBar.setVisibility(View.VISIBLE);
					dateRow.setVisibility(View.VISIBLE);
					emptyPanel.setVisibility(View.VISIBLE);
					fundsReturnValue.setText(values[2]);
					aboveSummaryDivider.setVisibility(View.VISIBLE);
					bottomSeparator.setVisibility(View.VISIBLE);
				}
				// These four views are optional and may be null. Each is set only when present,
				// while the views above are used without a check.
				if (expectedMonthlyContributionValue != null) {
					expectedMonthlyContributionValue.setText(authInfo.getVersion());
				}
				if (totalContributionValue != null) {
					totalContributionValue.setText(authInfo.getReserved());
				}
				if (extraValue != null) {
					extraValue.setText(authInfo.getExtra());
				}
				if (totalExpectedBalanceValue != null) {
					totalExpectedBalanceValue.setText(authInfo.getRemark());
				}
			} else {
				// Selects the first entry of the month array that equals the record's app key. If
				// no entry matches, the spinner keeps its current selection.
				Spinner monthSelector = (Spinner) scrollView.findViewById(R.id.month_selector);
				String[] monthSelections = activity.getResources().getStringArray(R.array.expected_num_of_contribution_month_selector);
				for (int i = 0; i < monthSelections.length; i++) {
					if (monthSelections[i].equals(authInfo.getAppKey())) {
						monthSelector.setSelection(i);
						break;
					}
				}
			}
		}
		/**
		 * Used for strings and resources in bindRecord, so it must be assigned before bindRecord
		 * runs.
		 */
		private FragmentActivity activity;
	}
}
