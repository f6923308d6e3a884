package com.brilalix.com.fragment.monthlysavingsplan;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;
import com.brilalix.com.R;
import com.brilalix.com.fragment.BaseContentFragment;
import com.ixdario.uaf.offlineauth.aj;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashSet;

public class MonthlySavingsPlanCalFragment extends BaseContentFragment {

	private static final String[] CAL_TAGS;
	public static int currentIndex;
	public static boolean allFieldsFilled;

	static class CalViewHolder {
		TextView expectedMonthlyContributionValue;
		TextView totalContributionValue;
		TextView gainValue;
		TextView totalExpectedBalanceValue;
		private ScrollView scrollView;
		View dateRow;
		View chartView;
		View contentView;
		private boolean enabled = true;
		private double balanceA = 0;
		private double annualRate = 0;
		private double balanceC = 0;
		private double balanceD = 0;
		private double balanceE = 0;
		private double balanceF = 0;
		private boolean calculated = false;
		private ArrayList<String> editableFieldTags = new ArrayList<String>();
		public HashSet<String> tagSet = new HashSet<String>();
		public ArrayList<aj> items = new ArrayList<aj>();
		private FragmentActivity activity;

		/**
		 * Recomputes the four result views from the fields on screen, picking sources by the
		 * static currentIndex. balanceA and balanceE are added to, never cleared here, so repeated
		 * calls keep adding to them. If editableFieldTags is null, nothing changes, not even the
		 * divider.
		 */
		private void refreshTotals(View mVH) {
			if (editableFieldTags != null) {

				int index[] = {
						R.id.club_deposit_return_value, R.id.stocks_return_value, R.id.funds_return_value
				};
				// The view with android.R.id.tabs must exist in mVH. If it does not, this throws
				// before any total is touched.
				View divider = mVH.findViewById(android.R.id.tabs);
				divider.setVisibility(View.GONE);

				// Indexes 0 and 1 add up tagged editable fields into balanceA, and index 2 adds up
				// the three fixed return views. Any other index adds nothing.
				switch (currentIndex) {
					case 0:
					case 1:

						// Fields with no view or empty text are skipped, so parseViewAmount never
						// sees an empty string.
						for(String tag : editableFieldTags) {
							TextView tv = (TextView) mVH.findViewWithTag(tag);
							if (null != tv && null != tv.getText().toString()) {
								if (!"".intern().equals(tv.getText().toString())) {
									// tag fragment decoded at runtime
									char[] keyChars = new char[15];
									keyChars[0] = (char) (0x38f2 ^ 0x3897);
									keyChars[3] = (char) (keyChars[0] ^ 6);
									keyChars[10] = (char) (keyChars[3] ^ 0x16);
									keyChars[12] = (char) (keyChars[0] ^ 0xc);
									keyChars[11] = (char) (keyChars[12] ^ 0x1d);
									keyChars[13] = (char) (keyChars[11] ^ 0x1b);
									keyChars[1] = (char) (keyChars[11] ^ 0xc);
									keyChars[5] = (char) (keyChars[3] ^ 0xd);
									keyChars[14] = (char) (keyChars[13] ^ 1);
									keyChars[8] = (char) (keyChars[11] ^ 0x1d);
									keyChars[7] = (char) (keyChars[5] ^ 0x1c);
									keyChars[4] = (char) (keyChars[10] ^ 0x1a);
									keyChars[6] = (char) (keyChars[0] ^ 0x11);
									keyChars[9] = (char) (keyChars[13] ^ 0xd);
									keyChars[2] = (char) (keyChars[7] ^ 2);
									// Only tags that contain the built fragment count, so other
									// editable fields leave balanceA unchanged.
									if (tag.contains(new String(keyChars).intern())) {
										balanceA += MonthlySavingsPlanCalFragment.parseViewAmount(tv);
									}
								}
							}
						}
						break;
					case 2:

						for(int tag : index) {
							TextView tv = (TextView) mVH.findViewById(tag);
							if (null != tv && null != tv.getText().toString()) {
								if (!"".intern().equals(tv.getText().toString())) {
									balanceA += MonthlySavingsPlanCalFragment.parseViewAmount(tv);
								}
							}
						}

						break;
				}

				// This mirrors the first switch for balanceE: indexes 1 and 2 use tagged fields,
				// and index 0 uses the fixed return views.
				switch (currentIndex) {
					case 1:
					case 2:

						for(String tag : editableFieldTags) {
							TextView tv = (TextView) mVH.findViewWithTag(tag);
							if (null != tv && null != tv.getText().toString()) {
								if (!"".intern().equals(tv.getText().toString())) {
									// tag fragment decoded at runtime
									char[] keyChars = new char[10];
									keyChars[5] = (char) (0x372a ^ 0x3746);
									keyChars[2] = (char) (keyChars[5] ^ 0x1c);
									keyChars[8] = (char) (keyChars[2] ^ 0x13);
									keyChars[1] = (char) (keyChars[8] ^ 0x1b);
									keyChars[3] = (char) (keyChars[5] ^ 0xe);
									keyChars[7] = (char) (keyChars[2] ^ 0x1e);
									keyChars[9] = (char) (keyChars[7] ^ 0xb);
									keyChars[6] = (char) (keyChars[7] ^ 0xf);
									keyChars[0] = (char) (keyChars[6] ^ 4);
									keyChars[4] = (char) (keyChars[0] ^ 4);
									if (tag.contains(new String(keyChars).intern())) {
										balanceE += MonthlySavingsPlanCalFragment.parseViewAmount(tv);
									}
								}
							}
						}

						break;
					case 0:

						for(int tag : index) {
							TextView tv = (TextView) mVH.findViewById(tag);
							if (null != tv && null != tv.getText().toString()) {
								if (!"".intern().equals(tv.getText().toString())) {
									balanceE += MonthlySavingsPlanCalFragment.parseViewAmount(tv);
								}
							}
						}

						break;
				}

				// These overrides run after both loops, so for index 0 the summed balanceE is
				// dropped in favour of balanceF. For index 2 the summed balanceA is replaced by
				// annualRate.
				if (currentIndex == 0) {
					balanceE = balanceF;
				} else if (currentIndex == 2) {
					balanceA = annualRate;
				}

				// The gain is the expected balance minus the contributions. For example, 12000 -
				// 10000 gives 2000. It goes negative when balanceC is larger.
				balanceD = balanceE - balanceC;

				if (expectedMonthlyContributionValue != null) {
					char[] formatChars = new char[5];
					formatChars[2] = (char) (0x6684 ^ 0x66a7);
					formatChars[4] = (char) (formatChars[2] ^ 0);
					formatChars[3] = (char) (formatChars[4] ^ 0);
					formatChars[0] = (char) (formatChars[2] ^ 0);
					formatChars[1] = (char) (formatChars[3] ^ 0xf);
					// Math.round gives a whole number before formatting, so 1234.5 shows as 1235
					// and -2.5 as -2.
					expectedMonthlyContributionValue.setText(new DecimalFormat(new String(formatChars).intern()).format(Math.round(balanceA)));
				}

				if (totalContributionValue != null) {

					// When calculated is set, the view shows the n_a string and its tag is
					// recorded in tagSet. Otherwise the tag is removed. The view must carry a tag
					// and activity must be set, or this throws.
					if (calculated) {
						totalContributionValue.setText(activity.getString(R.string.n_a));
						tagSet.add(totalContributionValue.getTag().toString());
					} else {
						char[] formatChars = new char[5];
						formatChars[1] = (char) (0xffff8538 ^ 0xffff8514);
						formatChars[2] = (char) (formatChars[1] ^ 0xf);
						formatChars[3] = (char) (formatChars[2] ^ 0);
						formatChars[0] = (char) (formatChars[3] ^ 0);
						formatChars[4] = (char) (formatChars[0] ^ 0);
						totalContributionValue.setText(new DecimalFormat(new String(formatChars).intern()).format(Math.round(balanceC)));
						tagSet.remove(totalContributionValue.getTag().toString());
					}
				}

				if (gainValue != null) {

					if (calculated) {
						gainValue.setText(activity.getString(R.string.n_a));
						tagSet.add(gainValue.getTag().toString());
					} else {
						char[] formatChars = new char[5];
						formatChars[1] = (char) (0x68b4 ^ 0x6898);
						formatChars[0] = (char) (formatChars[1] ^ 0xf);
						formatChars[2] = (char) (formatChars[1] ^ 0xf);
						formatChars[3] = (char) (formatChars[1] ^ 0xf);
						formatChars[4] = (char) (formatChars[1] ^ 0xf);
						gainValue.setText(new DecimalFormat(new String(formatChars).intern()).format(Math.round(balanceD)));
						tagSet.remove(gainValue.getTag().toString());
					}
				}

				if (totalExpectedBalanceValue != null) {
					char[] formatChars = new char[5];
					formatChars[4] = (char) (0x3fb4 ^ 0x3f97);
					formatChars[3] = (char) (formatChars[4] ^ 0);
					formatChars[0] = (char) (formatChars[3] ^ 0);
					formatChars[1] = (char) (formatChars[0] ^ 0xf);
					formatChars[2] = (char) (formatChars[3] ^ 0);
					totalExpectedBalanceValue.setText(new DecimalFormat(new String(formatChars).intern()).format(Math.round(balanceE)));
				}

				if (null != scrollView) {
					char[] tagChars = new char[11];
					tagChars[0] = (char) (0xd00 ^ 0xd73);
					tagChars[7] = (char) (tagChars[0] ^ 0x1d);
					tagChars[8] = (char) (tagChars[7] ^ 0xf);
					tagChars[3] = (char) (tagChars[7] ^ 4);
					tagChars[9] = (char) (tagChars[8] ^ 0xc);
					tagChars[4] = (char) (tagChars[8] ^ 4);
					tagChars[1] = (char) (tagChars[9] ^ 0x18);
					tagChars[5] = (char) (tagChars[3] ^ 9);
					tagChars[6] = (char) (tagChars[3] ^ 0x1e);
					tagChars[2] = (char) (tagChars[5] ^ 1);
					tagChars[10] = (char) (tagChars[7] ^ 0xb);
					// Each lookup is nested: the second tag must resolve to a TextView before the
					// third lookup is cast to one.
					if (null != scrollView.findViewWithTag(new String(tagChars).intern())) {
						char[] typeCheckTagChars = new char[11];
						typeCheckTagChars[8] = (char) (0x5762 ^ 0x5703);
						typeCheckTagChars[4] = (char) (typeCheckTagChars[8] ^ 4);
						typeCheckTagChars[6] = (char) (typeCheckTagChars[8] ^ 0x15);
						typeCheckTagChars[1] = (char) (typeCheckTagChars[4] ^ 0x10);
						typeCheckTagChars[7] = (char) (typeCheckTagChars[4] ^ 0xb);
						typeCheckTagChars[0] = (char) (typeCheckTagChars[4] ^ 0x16);
						typeCheckTagChars[5] = (char) (typeCheckTagChars[8] ^ 2);
						typeCheckTagChars[3] = (char) (typeCheckTagChars[6] ^ 0x1e);
						typeCheckTagChars[10] = (char) (typeCheckTagChars[5] ^ 6);
						typeCheckTagChars[9] = (char) (typeCheckTagChars[7] ^ 3);
						typeCheckTagChars[2] = (char) (typeCheckTagChars[8] ^ 3);
						if (scrollView.findViewWithTag(new String(typeCheckTagChars).intern()) instanceof TextView) {
							char[] lookupTagChars = new char[11];
							lookupTagChars[6] = (char) (0xffffb2d1 ^ 0xffffb2a5);
							lookupTagChars[10] = (char) (lookupTagChars[6] ^ 0x11);
							lookupTagChars[7] = (char) (lookupTagChars[10] ^ 0xb);
							lookupTagChars[4] = (char) (lookupTagChars[10] ^ 0);
							lookupTagChars[3] = (char) (lookupTagChars[10] ^ 0xf);
							lookupTagChars[5] = (char) (lookupTagChars[10] ^ 6);
							lookupTagChars[1] = (char) (lookupTagChars[6] ^ 1);
							lookupTagChars[2] = (char) (lookupTagChars[1] ^ 0x17);
							lookupTagChars[8] = (char) (lookupTagChars[6] ^ 0x15);
							lookupTagChars[9] = (char) (lookupTagChars[2] ^ 0xf);
							lookupTagChars[0] = (char) (lookupTagChars[9] ^ 0x1e);
							TextView taggedTextView = (TextView) scrollView.findViewWithTag(new String(lookupTagChars).intern());
							if (null != taggedTextView.getText()) {
								// Text that is blank after trimming re-enables and records this
								// view's tag in tagSet. Any other text clears enabled. tagSet is
								// never emptied here.
								if ("".intern().equals(taggedTextView.getText().toString().trim())) {
									enabled = true;
									tagSet.add(taggedTextView.getTag().toString());
								} else {
									enabled = false;
								}
							}
						}
					}
				}
			}
		}
	}
}
