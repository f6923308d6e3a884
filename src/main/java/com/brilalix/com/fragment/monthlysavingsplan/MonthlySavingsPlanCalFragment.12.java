package com.brilalix.com.fragment.monthlysavingsplan;

import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import com.brilalix.com.R;
import com.brilalix.com.customizedviews.MonthlySavingsPlanCalIconPageIndicator;
import com.brilalix.com.fragment.BaseContentFragment;
import com.ixdario.uaf.offlineauth.aj;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashSet;

public class MonthlySavingsPlanCalFragment extends BaseContentFragment {

    private static MonthlySavingsPlanCalIconPageIndicator pageIndicator;

    private static RecordAdapter recordAdapter;

	public static int currentIndex;

	private static ViewPager viewPager;

	private static aj selectedRecord;

	static class CalViewHolder {

		private static double cachedRate = -1.0;

		private static double cachedAmount = -1.0;

		View bottomDivider;
		View bottomDetailLayout;
		View bottomSeparator;

		private ScrollView scrollView;

		private double annualRate = 0;

        TextView totalExpectedBalanceValue;

		private double balanceC = 0;

		private double balanceF = 0;

		private boolean calculated = false;

		private ArrayList<String> editableFieldTags = new ArrayList<String>();

		public HashSet<String> tagSet  = new HashSet<String>();

        View contentView;
        TextView titleText;
		TextView labelText;
		TextView valueText;

		public ArrayList<aj> items = new ArrayList<aj>();
		private FragmentActivity activity;

		/**
		 * mode 0 computes the expected balance, 1 the period in months and 2 the monthly amount,
		 * for each of three ways in turn. Totals are reset on every call, and every result view
		 * that ends up showing n/a has its tag added to tagSet.
		 */
		private void refreshReturnValues(int mode) {
			if (editableFieldTags != null) {
				tagSet = new HashSet<String>();

				String[] investingWays = new String[3];
				investingWays[0] = new String(firstWayKeyChars(-54 - 1952128187 ^ 0xc4cc184e)).intern();
				investingWays[1] = new String(secondWayKeyChars(50 - 1819631148 ^ 0xb0d24c81)).intern();
				investingWays[2] = new String(thirdWayKeyChars(-58 - 207156859 ^ 0xde092ea1)).intern();

				calculated = false;
				balanceC = 0;
				balanceF = 0;
				annualRate = 0;

				// These are declared outside the loop, so a value read or computed in one pass
				// carries into later passes unless a field of that pass overwrites it.
				double monthSavingsRate = 0;
				double periodMonths = 0;
				double monthlySavingsAmt = 0;
				double targetAmount = 0;

				for (int i = 0; i < investingWays.length; i++) {

					// An empty tag list, or any matching field still holding the ignored text,
					// makes this way not applicable.
					boolean allApplicableWays = editableFieldTags != null && editableFieldTags.size() != 0;

					for (String tag: editableFieldTags) {
						if (tag.contains(investingWays[i])) {
							// Tags containing the skipped marker are left out of the input
							// reading.
							if (!tag.contains(new String(skippedTagChars(107 - 1591711672 ^ 0x9a994081)).intern())) {
								// Every matching tag must name an EditText inside scrollView, or
								// the cast or getText call fails.
								EditText editText = (EditText)scrollView.findViewWithTag(tag);
								if (editText.getText().toString() != null && !new String(ignoredInputChars(817538516 - 165787576 + 3)).intern().equals(editText.getText().toString())) {
									if (tag.contains(new String(monthlyAmountTagChars((0x4cc68e07 ^ 0xc1b488a) - 103)).intern())) {
										monthlySavingsAmt = parseViewAmount(editText);
									}
									else if (tag.contains(new String(rateTagChars((0x585afe80 ^ 0x54ed6f4c) + 96)).intern())){
										try {
											String investingRateFormat = new String(rateFormatChars((0x48e3733d ^ 0x19e9f0d4) - 64)).intern();
											DecimalFormat investingRateDecimalFormat = new DecimalFormat(investingRateFormat);
											// The rate is rounded to two decimals, passed through
											// the rate format and then turned from a percent into
											// a fraction. For example, 3.456 gives 3.46 and then
											// 0.0346.
											monthSavingsRate = Math.round(parseSignedViewAmount(editText, true) * 100.0) / 100.0;
											monthSavingsRate = parseSignedAmount(investingRateDecimalFormat.format(monthSavingsRate), true) / 100.0;
										} catch (NumberFormatException nfe) {
											// an unparsable rate leaves the rate read so far
										}
									}
									else if (tag.contains(new String(periodTagChars(722119328 + 1071713873 + 80)).intern())) {
										periodMonths = parseViewAmount(editText);
									}
									else if (tag.contains(new String(targetAmountTagChars(79 - 693113232 ^ 0x9ecd0120)).intern())){
										targetAmount = parseViewAmount(editText);
									}
								}
								else {
									allApplicableWays = false;
								}
							}
						}
					}

					Double periodResult = 0.0;
					String resultText = new String(defaultResultChars(-51 - 1836267736 ^ 0xe11b6737)).intern();

					// without interest the results are plain products and ratios
					double monthlyResult;
					double monthsResult;
					double balanceResult;
					boolean zeroRate;
					if (monthSavingsRate == 0) {
						// Division by zero here can give NaN (0 / 0), and the cases below show NaN
						// as n/a.
						monthlyResult = targetAmount / periodMonths;
						monthsResult = targetAmount / monthlySavingsAmt;
						balanceResult = periodMonths * monthlySavingsAmt;
						zeroRate = true;
					} else {
						zeroRate = false;
						balanceResult = 0.0;
						monthsResult = 0.0;
						monthlyResult = 0.0;
					}

					switch (i) {
					case 0: {
						TextView expectedPeriodValue = (TextView) scrollView.findViewById(R.id.club_deposit_return_value);

						if (allApplicableWays) {
							// switch use type
							switch(mode) {
							case 0:
								// expected balance
								if (zeroRate) {
									targetAmount = balanceResult;
								} else {
									// Whole years compound yearly, with each year's savings scaled
									// by (13r + 24) / 24, and leftover months add simple interest.
									// For 1000 a month at 12% over 24 months: (1.12^2 - 1) * 12000
									// / 0.12 = 25440, and 25440 * 25.56 / 24 is about 27094.
									double yearlySavings = monthlySavingsAmt * 12.0;
									double growth = monthSavingsRate + 1.0;
									double fullYearsBalance = (Math.pow(growth, Math.floor(periodMonths / 12.0)) - 1.0) * yearlySavings / monthSavingsRate;
									double interestFactor = 13.0 * monthSavingsRate + 24.0;
									double remainingMonths = periodMonths % 12.0;
									targetAmount = fullYearsBalance * interestFactor / 24.0 + monthlySavingsAmt * remainingMonths
											+ (remainingMonths + 1.0) * monthlySavingsAmt * remainingMonths / 2.0 * monthSavingsRate / 12.0
											+ yearlySavings * (growth - 1.0) / monthSavingsRate * interestFactor / 24.0 * monthSavingsRate * remainingMonths / 12.0;
								}

								if (Double.isNaN(targetAmount)) {
									resultText = activity.getString(R.string.n_a);
									this.tagSet.add(expectedPeriodValue.getTag().toString());
								}
								else {
									String format = new String(clubBalanceFormatChars(954386944 - 370061998 - 82)).intern();
									resultText = new DecimalFormat(format).format(Math.round(targetAmount));
								}
								// balanceF sums the expected balances over the applicable ways in
								// mode 0.
								this.balanceF += targetAmount;
								break;
							// This inverts the whole-year formula, where 6.5r + 12 equals 12 *
							// (13r + 24) / 24. The period is rounded to whole months, and NaN
							// becomes -1 so that it falls into the n/a branch.
							case 1:
								// investing period in months
								periodResult = zeroRate ? Double.valueOf(monthsResult)
										: Double.valueOf(Math.log(monthSavingsRate * targetAmount / ((6.5 * monthSavingsRate + 12.0) * monthlySavingsAmt) + 1.0)
										/ Math.log(monthSavingsRate + 1.0) * 12.0);
								if (Double.isNaN(periodResult.doubleValue())) {
									periodMonths = -1.0;
								}
								else {
									periodMonths = Math.round(periodResult.doubleValue());
								}
								if (periodMonths <= 0) {
									resultText = activity.getString(R.string.n_a);
									this.tagSet.add(expectedPeriodValue.getTag().toString());
								}
								else {
									String format2 = new String(clubPeriodFormatChars(50467539 + 971927102 + 28)).intern();
									resultText = new DecimalFormat(format2).format(periodMonths);
								}
								break;
							case 2:
								// get monthly savings amount
								if (zeroRate) {
									monthlySavingsAmt = monthlyResult;
								} else {
									// This uses the same yearly weight as the balance formula,
									// solved for the monthly amount.
									double weightedFactor = 6.5 * monthSavingsRate + 12.0;
									double fullYearsFactor = (Math.pow(monthSavingsRate + 1.0, Math.floor(periodMonths / 12.0)) - 1.0) * weightedFactor / monthSavingsRate;
									double remainingMonths = periodMonths % 12.0;
									monthlySavingsAmt = targetAmount / (fullYearsFactor + remainingMonths + (remainingMonths + 1.0) * remainingMonths / 2.0 * monthSavingsRate / 12.0
											+ remainingMonths * monthSavingsRate * weightedFactor / 12.0);
								}

								if (Double.isNaN(monthlySavingsAmt)) {
									resultText = activity.getString(R.string.n_a);
									this.tagSet.add(expectedPeriodValue.getTag().toString());
								}
								else {
									String format3 = new String(clubMonthlyFormatChars(132951268 + 636022897 - 46)).intern();
									resultText = new DecimalFormat(format3).format(Math.round(monthlySavingsAmt));
								}
								this.annualRate += monthlySavingsAmt;
								break;
							default:
								break;
							}

							// Any pass that ends without a positive period sets calculated, and
							// later passes never clear it.
							if (periodMonths <= 0) {
								this.calculated = true;
							}

							// Mode 1 uses the unrounded period for the principal, while the other
							// modes use periodMonths as it stands after this pass.
							if (mode == 1) {
								this.balanceC += periodResult * monthlySavingsAmt;
							}
							else {
								this.balanceC += monthlySavingsAmt * periodMonths;
							}
							expectedPeriodValue.setText(resultText);
							if (bottomDivider != null) {
								bottomDivider.setVisibility(View.VISIBLE);
							}
							break;
						}

						// A way that is not applicable shows the cleared text and hides its bottom
						// view, and it adds nothing to the totals.
						expectedPeriodValue.setText(new String(clubClearedTextChars((0x6ccd2403 ^ 0x5f1159f6) + 49)).intern());
						if (bottomDivider != null) {
							bottomDivider.setVisibility(View.GONE);
						}
						break;
					}
					case 1: {
						TextView stocksExpectedPeriodValue = (TextView) scrollView.findViewById(R.id.stocks_return_value);

						if (allApplicableWays) {
							// switch use type
							switch(mode) {
							case 0:
								// expected balance
								if (!zeroRate) {
									// Monthly compounding with a deposit at the start of each
									// month gives amount * (g^n - 1) * g / m, where m = r / 12 and
									// g = 1 + m. 1000 a month at 12% over 12 months gives about
									// 12809.
									double monthlyRate = monthSavingsRate / 12.0;
									double growth = monthlyRate + 1.0;
									balanceResult = ((Math.pow(growth, periodMonths) - 1.0) / monthlyRate + Math.pow(growth, periodMonths) - 1.0) * monthlySavingsAmt;
								}
								targetAmount = balanceResult;

								if (Double.isNaN(targetAmount)) {
									resultText = activity.getString(R.string.n_a);
									this.tagSet.add(stocksExpectedPeriodValue.getTag().toString());
								}
								else {
									String stocksFormat = new String(stocksBalanceFormatChars(257238305 - -541221482 + 105)).intern();
									resultText = new DecimalFormat(stocksFormat).format(Math.round(targetAmount));
								}
								this.balanceF += targetAmount;
								break;
							case 1:
								// months investment amount
								if (!zeroRate) {
									double monthlyRate = monthSavingsRate / 12.0;
									double growth = monthlyRate + 1.0;
									// This solves the balance formula for n using g^n = T * m / (A
									// * g) + 1. A target of 12809 at 1000 a month and 12% gives
									// about 12 months.
									monthsResult = Math.log(((targetAmount / monthlySavingsAmt + 1.0) * monthlyRate + 1.0) / growth) / Math.log(growth);
								}
								periodResult = monthsResult;

								if (Double.isNaN(periodResult.doubleValue())) {
									periodMonths = -1.0;
								}
								else {
									periodMonths = Math.round(periodResult.doubleValue());
								}
								if (periodMonths <= 0) {
									resultText = activity.getString(R.string.n_a);
									this.tagSet.add(stocksExpectedPeriodValue.getTag().toString());
								}
								else {
									String format2 = new String(stocksPeriodFormatChars(-127 - 904794938 ^ 0xdb1d6ec3)).intern();
									resultText = new DecimalFormat(format2).format(periodMonths);
								}
								break;
							case 2:
								// get monthly savings amount
								if (zeroRate) {
									monthlySavingsAmt = monthlyResult;
								} else {
									double monthlyRate = monthSavingsRate / 12.0;
									double growth = monthlyRate + 1.0;
									// This is the monthly-compounding balance formula solved for
									// the monthly amount.
									monthlySavingsAmt = targetAmount / ((Math.pow(growth, periodMonths) - 1.0) / monthlyRate + Math.pow(growth, periodMonths) - 1.0);
								}

								if (Double.isNaN(monthlySavingsAmt)) {
									resultText = activity.getString(R.string.n_a);
									this.tagSet.add(stocksExpectedPeriodValue.getTag().toString());
								}
								else {
									String format3 = new String(stocksMonthlyFormatChars(1953279775 - 1268776986 + 58)).intern();
									resultText = new DecimalFormat(format3).format(Math.round(monthlySavingsAmt));
								}
								this.annualRate += monthlySavingsAmt;
								break;
							default:
								break;
							}

							if (periodMonths <= 0) {
								this.calculated = true;
							}

							if (mode == 1) {
								this.balanceC += periodResult * monthlySavingsAmt;
							}
							else {
								this.balanceC += monthlySavingsAmt * periodMonths;
							}
							stocksExpectedPeriodValue.setText(resultText);
							if (bottomDetailLayout != null) {
								bottomDetailLayout.setVisibility(View.VISIBLE);
							}
							break;
						}

						stocksExpectedPeriodValue.setText(new String(stocksClearedTextChars(2011744991 - 420191006 + 96)).intern());
						if (bottomDetailLayout != null) {
							bottomDetailLayout.setVisibility(View.GONE);
						}
						break;
					}
					case 2: {
						TextView fundsExpectedPeriodValue = (TextView) scrollView.findViewById(R.id.funds_return_value);

						if (allApplicableWays) {
							// switch use type
							switch(mode) {
							case 0:
								// expected balance; with no interest the amount read is kept
								if (!zeroRate) {
									if (!zeroRate) {
										double monthlyRate = monthSavingsRate / 12.0;
										double growth = monthlyRate + 1.0;
										balanceResult = ((Math.pow(growth, periodMonths) - 1.0) / monthlyRate + Math.pow(growth, periodMonths) - 1.0) * monthlySavingsAmt;
									}
									targetAmount = balanceResult;
								}

								if (Double.isNaN(targetAmount)) {
									resultText = activity.getString(R.string.n_a);
									this.tagSet.add(fundsExpectedPeriodValue.getTag().toString());
								}
								else {
									String fundsFormat = new String(fundsBalanceFormatChars(1374884062 + 483377904 - 92)).intern();
									resultText = new DecimalFormat(fundsFormat).format(Math.round(targetAmount));
								}
								this.balanceF += targetAmount;
								break;
							case 1:
								// months investment amount
								if (!zeroRate) {
									double monthlyRate = monthSavingsRate / 12.0;
									double growth = monthlyRate + 1.0;
									monthsResult = Math.log(((targetAmount / monthlySavingsAmt + 1.0) * monthlyRate + 1.0) / growth) / Math.log(growth);
								}
								periodResult = monthsResult;

								if (Double.isNaN(periodResult.doubleValue())) {
									periodMonths = -1.0;
								}
								else {
									periodMonths = Math.round(periodResult.doubleValue());
								}
								if (periodMonths <= 0) {
									resultText = activity.getString(R.string.n_a);
									this.tagSet.add(fundsExpectedPeriodValue.getTag().toString());
								}
								else {
									String format2 = new String(fundsPeriodFormatChars(9 - 1827635240 ^ 0xee1de883)).intern();
									resultText = new DecimalFormat(format2).format(periodMonths);
								}
								break;
							case 2:
								// get monthly savings amount
								if (zeroRate) {
									monthlySavingsAmt = monthlyResult;
								} else {
									double monthlyRate = monthSavingsRate / 12.0;
									double growth = monthlyRate + 1.0;
									monthlySavingsAmt = targetAmount / ((Math.pow(growth, periodMonths) - 1.0) / monthlyRate + Math.pow(growth, periodMonths) - 1.0);
								}

								if (Double.isNaN(monthlySavingsAmt)) {
									resultText = activity.getString(R.string.n_a);
									this.tagSet.add(fundsExpectedPeriodValue.getTag().toString());
								}
								else {
									String format3 = new String(fundsMonthlyFormatChars(2083186577 - 450088173 + 71)).intern();
									resultText = new DecimalFormat(format3).format(Math.round(monthlySavingsAmt));
								}
								this.annualRate += monthlySavingsAmt;
								break;
							default:
								break;
							}

							if (periodMonths <= 0) {
								this.calculated = true;
							}

							if (mode == 1) {
								this.balanceC += periodResult * monthlySavingsAmt;
							}
							else {
								this.balanceC += monthlySavingsAmt * periodMonths;
							}
							fundsExpectedPeriodValue.setText(resultText);
							if (bottomSeparator != null) {
								bottomSeparator.setVisibility(View.VISIBLE);
							}
							break;
						}

						fundsExpectedPeriodValue.setText(new String(fundsClearedTextChars(89 - 192607464 ^ 0x8e162f6e)).intern());
						if (bottomSeparator != null) {
							bottomSeparator.setVisibility(View.GONE);
						}
						break;
					}
					default:
						break;
					}
				}
			}
		}
	}
}
