package com.brilalix.com.fragment.monthlysavingsplan;

import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import com.brilalix.com.fragment.AlertOkFragment;
import com.brilalix.com.fragment.BaseContentFragment;
import com.brilalix.com.util.Logger2;
import com.ixdario.uaf.offlineauth.aj;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashSet;

public class MonthlySavingsPlanCalFragment extends BaseContentFragment {
	private static View contentView;
	private static ViewPager viewPager;
	private static RecordAdapter recordAdapter;
	private static View focusedView;
	private static final String[] CAL_TAGS;
	/**
	 * Only the value 1 turns on the contribution-versus-balance check in validateInput.
	 */
	public static int currentIndex;
	public static int calcCount;
	public static boolean allFieldsFilled;
	public static boolean focusPending;

	/**
	 * Holds a plan form's views. The per-plan contribution and balance values are static, so every
	 * holder shares them.
	 */
	static class CalViewHolder {
		// Last entered contribution and balance per plan; a balance of -1 means none entered yet
		private static double baseValueA;
		/**
		 * The -1 sentinels let the contribution-versus-balance check skip plans whose balance has
		 * not been entered. annualReturn holds the stocks balance, not a rate.
		 */
		private static double clubBalance = -1;
		private static double savedTotal;
		private static double annualReturn = -1;
		private static double baseValueB;
		private static double expectedBalance = -1;

		private FragmentActivity activity;

		View contentView;
		View bottomDetailLayout;

		Button clearInputButton;
		TextView titleText;
		FrameLayout emptyPanel;

		View aboveSummaryDivider;
		TextView depositLabel;
		TextView stocksLabel;
		TextView fundsLabel;
		ImageView clubDepositAddImage;
		ImageView fundsAddImage;

		View amountRow;
		View dateRow;
		TextView balanceLabel;
		TextView summaryText;

		private ScrollView scrollView;

		private double balanceA = 0;
		private double annualRate = 0;
		private double balanceC = 0;
		private double balanceE = 0;

		public ArrayList<aj> items = new ArrayList<aj>();

		TextView fundsReturnValue;
		FrameLayout clubDepositFillingBox;
		TextView expectedMonthlyContributionTitle;
		View bottomDivider;
		View dividerTwo;
		View chartView;
		View deleteButton;
		View beforeCalButtonView;
		ImageView icon2;
		ImageView arrowIcon;
		ImageView arrowIcon1;
		Button clearResultButton;

		private ArrayList<String> tagList = new ArrayList<String>();

		private ArrayList<String> editableFieldTags = new ArrayList<String>();

		public HashSet<String> tagSet = new HashSet<String>();

		// Checks the edited field against its plan's limits; shows an alert and returns false when out of range
		private static boolean validateInput(FragmentActivity activity,
				View view) {
			// Only the length of this array is used. It makes the outer loop run for i = 0, 1, 2,
			// which the switches treat as club deposit, stocks and funds.
			int[] returnValues = new int[] {
					com.brilalix.com.R.id.club_deposit_return_value,
					com.brilalix.com.R.id.stocks_return_value,
					com.brilalix.com.R.id.funds_return_value };
			// Index j follows the inner switch cases: 0 contribution, 1 annual return, 2 month
			// count, 3 balance. The club deposit branch has no case 2, so its month count is never
			// checked.
			String[] fieldSuffices = new String[] {
					new String(contributionFieldKey((0xfa07154 ^ 0x54dc5beb) - 127)).intern(),
					new String(annualReturnFieldKey(233862525 + 128503238 - 59)).intern(),
					new String(monthCountFieldKey(-73 - 701471292 ^ 0x9319999f)).intern(),
					new String(balanceFieldKey(1514904540 + 286926636 + 35)).intern() };
			String itemName = new String(defaultPlanName(9 - 637284723 ^ 0x800375fd)).intern();
			for (int i = 0; i < returnValues.length; i++) {
				// The default prefix is always replaced for i from 0 to 2. It survives only if
				// returnValues grows past three entries.
				String prefix = new String(defaultPlanKey(614871956 - -1264087622 - 41)).intern();

				switch (i) {
				case 0:
					prefix = new String(clubDepositPlanKey(1452241321 - 771591982 + 24)).intern();
					break;
				case 1:
					prefix = new String(stocksPlanKey(1680905023 - 67477936 - 123)).intern();
					break;
				case 2:
					prefix = new String(fundsPlanKey(717944903 - 139226041 + 94)).intern();
					break;
				}
				for (int j = 0; j < fieldSuffices.length; j++) {
					String suffix = fieldSuffices[j];
					switch (i) {
					case (0):
						// A field matches only when its tag contains both the plan prefix and the
						// field suffix. The view must have a non-null tag, or toString throws a
						// NullPointerException.
						if (view.getTag().toString().contains(prefix)
								&& view.getTag().toString().contains(suffix)) {
							// itemName is not reset for each plan. The comparison alert for plan i
							// therefore names the last matched plan, or the default name when
							// nothing matched.
							itemName = activity
									.getString(com.brilalix.com.R.string.club_deposit);
							switch (j) {
							case 0:
								String amount = activity
										.getString(com.brilalix.com.R.string.exp_monthly_contribution_title);
								// A matched view is cast to EditText, so tagging a view of another
								// type would throw a ClassCastException.
								EditText fieldA = ((EditText) view);
								// The value is stored before the range checks, so a rejected entry
								// remains in the static field until this field is entered again.
								baseValueA = MonthlySavingsPlanCalFragment.parseViewAmount(fieldA);
								// Club deposit allows contributions from 500 to 100000. Stocks and
								// funds require at least 1000, with the same maximum.
								if (baseValueA < 500) {
									AlertOkFragment alertFrag = AlertOkFragment
											.newInstance(String
													.format(activity
															.getString(com.brilalix.com.R.string.monthly_savings_plan_less_than_min),
															itemName, amount,
															new String(clubContributionMinLimit(907851630 + 461855035 - 93)).intern()));

									// Each limit alert is shown under its own fragment tag.
									alertFrag.show(
											activity.getSupportFragmentManager(),
											new String(clubContributionMinDialogTag(-90 - 1076885280 ^ 0xbbc72a7f)).intern());
									// Each failed range check replaces the field text before
									// returning false, so the out-of-range entry does not stay on
									// screen.
									fieldA.setText(new String(clubContributionMinResetText(643960540 - -750238930 - 9)).intern());

									return false;
								}
								if (baseValueA > 100000) {
									AlertOkFragment alertFrag = AlertOkFragment
											.newInstance(String
													.format(activity
															.getString(com.brilalix.com.R.string.monthly_savings_plan_larger_than_max),
															itemName, amount,
															new String(clubContributionMaxLimit((0x40900cca ^ 0x4494f4d0) - 60)).intern()));
									alertFrag.show(
											activity.getSupportFragmentManager(),
											new String(clubContributionMaxDialogTag(-68 - 1259407831 ^ 0xa0b10714)).intern());
									fieldA.setText(new String(clubContributionMaxResetText(1912859935 - 325222218 - 123)).intern());

									return false;
								}
								break;
							case 1:
								String returnFieldReal = activity
										.getString(com.brilalix.com.R.string.exp_annual_return_title);

								EditText fieldB = ((EditText) view);

								// Every limit check parses the field again, and no parsed return
								// value is stored.
								if (MonthlySavingsPlanCalFragment.parseViewAmount(fieldB) < -100) {
									AlertOkFragment popup_screen = AlertOkFragment
											.newInstance(String
													.format(activity
															.getString(com.brilalix.com.R.string.monthly_savings_plan_less_than_min),
															itemName,
															returnFieldReal,
															new String(clubReturnMinLimit(90 - 479793238 ^ 0xfada70cb)).intern()));
									popup_screen.show(
											activity.getSupportFragmentManager(),
											new String(clubReturnMinDialogTag((0x48976c5b ^ 0x275c297d) + 75)).intern());
									fieldB.setText(new String(clubReturnMinResetText(1718622195 - 1286060516 - 66)).intern());
									return false;

								}

								// Annual return is accepted from -100 to 20 for all three plans.
								if (MonthlySavingsPlanCalFragment.parseViewAmount(fieldB) > 20) {
									AlertOkFragment alertFrag = AlertOkFragment
											.newInstance(String
													.format(activity
															.getString(com.brilalix.com.R.string.monthly_savings_plan_larger_than_max),
															itemName,
															returnFieldReal,
															new String(clubReturnMaxLimit(-89 - 1719048941 ^ 0x882a6bc3)).intern()));
									alertFrag.show(
											activity.getSupportFragmentManager(),
											new String(clubReturnMaxDialogTag(1328053751 - 1319158253 - 55)).intern());
									fieldB.setText(new String(clubReturnMaxResetText(215453752 + 816494386 + 30)).intern());
									return false;
								}

								// Only the club deposit return is reformatted after passing its
								// range check. Stocks and funds returns keep the text as entered.
								DecimalFormat df = new DecimalFormat(
										new String(clubReturnFormatPattern((0x4c0a0316 ^ 0x1e6d8c54) - 106)).intern());

								// Rounds to two decimals before formatting. Example: 5.678 × 100 =
								// 567.8, which rounds to 568, and 568 / 100.0 gives 5.68.
								fieldB.setText(df.format(Math
										.round(MonthlySavingsPlanCalFragment.parseSignedViewAmount(
												fieldB, true) * 100.0) / 100.0));

								break;
							case 3:
								String conValueGeneric = activity
										.getString(com.brilalix.com.R.string.exp_balance_title);

								EditText fieldC = ((EditText) view);

								clubBalance = MonthlySavingsPlanCalFragment.parseViewAmount(fieldC);

								// Balance must be from 1000 to 100000000 for every plan that
								// checks it.
								if (clubBalance < 1000) {
									AlertOkFragment alertFrag = AlertOkFragment
											.newInstance(String
													.format(activity
															.getString(com.brilalix.com.R.string.monthly_savings_plan_less_than_min),
															itemName,
															conValueGeneric,
															new String(clubBalanceMinLimit(1503372898 - 341858961 - 127)).intern()));
									alertFrag.show(
											activity.getSupportFragmentManager(),
											new String(clubBalanceMinDialogTag(1154128559 - -273279541 + 37)).intern());
									fieldC.setText(new String(clubBalanceMinResetText(112 - 1505711948 ^ 0xfd34ae77)).intern());
									return false;
								}
								if (clubBalance > 100000000) {
									AlertOkFragment alertFrag = AlertOkFragment
											.newInstance(String
													.format(activity
															.getString(com.brilalix.com.R.string.monthly_savings_plan_larger_than_max),
															itemName,
															conValueGeneric,
															new String(clubBalanceMaxLimit(1475464622 + 593518030 + 74)).intern()));
									alertFrag.show(
											activity.getSupportFragmentManager(),
											new String(clubBalanceMaxDialogTag(1243352792 - 119753766 + 50)).intern());
									fieldC.setText(new String(clubBalanceMaxResetText(50 - 1328324024 ^ 0xcb23c705)).intern());
									return false;
								}
								break;
							}
						}
						break;
					case (1):
						if (view.getTag().toString().contains(prefix)
								&& view.getTag().toString().contains(suffix)) {
							itemName = activity
									.getString(com.brilalix.com.R.string.monthly_stocks);
							switch (j) {
							case 0:
								String amount = activity
										.getString(com.brilalix.com.R.string.exp_monthly_contribution_title);
								EditText fieldA = ((EditText) view);
								savedTotal = MonthlySavingsPlanCalFragment.parseViewAmount(fieldA);
								if (savedTotal < 1000) {
									AlertOkFragment alertFrag = AlertOkFragment
											.newInstance(String
													.format(activity
															.getString(com.brilalix.com.R.string.monthly_savings_plan_less_than_min),
															itemName, amount,
															new String(stocksContributionMinLimit(-98 - 1314785729 ^ 0xde0ba228)).intern()));
									alertFrag.show(
											activity.getSupportFragmentManager(),
											new String(stocksContributionMinDialogTag((0x6283f6d7 ^ 0x35c24455) + 123)).intern());
									fieldA.setText(new String(stocksContributionMinResetText(107 - 2117078985 ^ 0xcd6b075d)).intern());
									return false;
								}
								if (savedTotal > 100000) {
									AlertOkFragment alertFrag = AlertOkFragment
											.newInstance(String
													.format(activity
															.getString(com.brilalix.com.R.string.monthly_savings_plan_larger_than_max),
															itemName, amount,
															new String(stocksContributionMaxLimit(32 - 1835306466 ^ 0xbb69f777)).intern()));
									alertFrag.show(
											activity.getSupportFragmentManager(),
											new String(stocksContributionMaxDialogTag((0xf2792b3 ^ 0x3f9e2abc) + 75)).intern());
									fieldA.setText(new String(stocksContributionMaxResetText(110 - 1308061777 ^ 0xca0e73ed)).intern());
									return false;
								}
								// Stocks contributions must be whole multiples of 500
								if (savedTotal % 500 != 0) {
									AlertOkFragment alertFrag = AlertOkFragment
											.newInstance(String
													.format(activity
															.getString(com.brilalix.com.R.string.monthly_savings_plan_multiple_of),
															itemName, amount,
															new String(stocksContributionStep(-90 - 934443781 ^ 0xcd463326)).intern()));
									alertFrag.show(
											activity.getSupportFragmentManager(),
											new String(stocksContributionStepDialogTag(1412702444 - 523855975 - 97)).intern());
									return false;
								}
								break;
							case 1:
								String returnFieldReal = activity
										.getString(com.brilalix.com.R.string.exp_annual_return_title);

								EditText fieldB = ((EditText) view);

								if (MonthlySavingsPlanCalFragment.parseViewAmount(fieldB) < -100) {
									AlertOkFragment popup_screen = AlertOkFragment
											.newInstance(String
													.format(activity
															.getString(com.brilalix.com.R.string.monthly_savings_plan_less_than_min),
															itemName,
															returnFieldReal,
															new String(stocksReturnMinLimit(-20 - 1335070173 ^ 0xd0e7ba91)).intern()));
									popup_screen.show(
											activity.getSupportFragmentManager(),
											new String(stocksReturnMinDialogTag((0x417afd49 ^ 0x4a8d6d36) - 41)).intern());
									fieldB.setText(new String(stocksReturnMinResetText(550795838 - 258600554 - 123)).intern());
									return false;

								}

								if (MonthlySavingsPlanCalFragment.parseViewAmount(fieldB) > 20) {
									AlertOkFragment alertFrag = AlertOkFragment
											.newInstance(String
													.format(activity
															.getString(com.brilalix.com.R.string.monthly_savings_plan_larger_than_max),
															itemName,
															returnFieldReal,
															new String(stocksReturnMaxLimit(-91 - 639192399 ^ 0xcdb6836b)).intern()));
									alertFrag.show(
											activity.getSupportFragmentManager(),
											new String(stocksReturnMaxDialogTag(978630710 + 509712307 + 69)).intern());
									fieldB.setText(new String(stocksReturnMaxResetText((0x256a6ab2 ^ 0x3ed7d0e2) + 0)).intern());
									return false;
								}

								break;
							case 2:
								String periodReal = activity
										.getString(com.brilalix.com.R.string.exp_num_of_contribution_month_title);
								EditText fieldC = ((EditText) view);
								// Month count must be from 1 to 360 for stocks and funds.
								if (MonthlySavingsPlanCalFragment.parseViewAmount(fieldC) < 1) {
									AlertOkFragment alertFrag = AlertOkFragment
											.newInstance(String
													.format(activity
															.getString(com.brilalix.com.R.string.monthly_savings_plan_less_than_min),
															itemName,
															periodReal,
															new String(stocksMonthCountMinLimit(2121414143 - 993460683 + 28)).intern()));
									alertFrag.show(
											activity.getSupportFragmentManager(),
											new String(stocksMonthCountMinDialogTag((0x354d7789 ^ 0x5dc370e4) + 4)).intern());
									fieldC.setText(new String(stocksMonthCountMinResetText(1702836224 - 1333394438 + 65)).intern());
									return false;
								}
								if (MonthlySavingsPlanCalFragment.parseViewAmount(fieldC) > 360) {
									AlertOkFragment alertFrag = AlertOkFragment
											.newInstance(String
													.format(activity
															.getString(com.brilalix.com.R.string.monthly_savings_plan_larger_than_max),
															itemName,
															periodReal,
															new String(stocksMonthCountMaxLimit((0x202f8746 ^ 0x783560b8) - 68)).intern()));
									alertFrag.show(
											activity.getSupportFragmentManager(),
											new String(stocksMonthCountMaxDialogTag(25 - 1204034294 ^ 0xa903a75e)).intern());
									fieldC.setText(new String(stocksMonthCountMaxResetText(1633750491 - 953189609 - 110)).intern());
									return false;
								}

								break;
							case 3:
								String conValueGeneric = activity
										.getString(com.brilalix.com.R.string.exp_balance_title);

								EditText fieldD = ((EditText) view);

								annualReturn = MonthlySavingsPlanCalFragment.parseViewAmount(fieldD);

								if (annualReturn < 1000) {
									AlertOkFragment alertFrag = AlertOkFragment
											.newInstance(String
													.format(activity
															.getString(com.brilalix.com.R.string.monthly_savings_plan_less_than_min),
															itemName,
															conValueGeneric,
															new String(stocksBalanceMinLimit(-120 - 1475554088 ^ 0xe55b2860)).intern()));
									alertFrag.show(
											activity.getSupportFragmentManager(),
											new String(stocksBalanceMinDialogTag(1861885689 + 97438683 + 114)).intern());
									fieldD.setText(new String(stocksBalanceMinResetText((0x79082fc4 ^ 0x2fe11465) + 37)).intern());
									return false;
								}
								if (annualReturn > 100000000) {
									AlertOkFragment alertFrag = AlertOkFragment
											.newInstance(String
													.format(activity
															.getString(com.brilalix.com.R.string.monthly_savings_plan_larger_than_max),
															itemName,
															conValueGeneric,
															new String(stocksBalanceMaxLimit(1992187790 - -22135404 - 33)).intern()));
									alertFrag.show(
											activity.getSupportFragmentManager(),
											new String(stocksBalanceMaxDialogTag(1763689833 - 1011331287 + 28)).intern());
									fieldD.setText(new String(stocksBalanceMaxResetText(687801231 - 338538752 + 24)).intern());
									return false;
								}

								break;
							}
						}
						break;
					case (2):
						if (view.getTag().toString().contains(prefix)
								&& view.getTag().toString().contains(suffix)) {
							itemName = activity
									.getString(com.brilalix.com.R.string.monthly_funds);
							switch (j) {
							case 0:
								String amount = activity
										.getString(com.brilalix.com.R.string.exp_monthly_contribution_title);
								EditText fieldA = ((EditText) view);
								baseValueB = MonthlySavingsPlanCalFragment.parseViewAmount(fieldA);
								if (baseValueB < 1000) {
									AlertOkFragment alertFrag = AlertOkFragment
											.newInstance(String
													.format(activity
															.getString(com.brilalix.com.R.string.monthly_savings_plan_less_than_min),
															itemName, amount,
															new String(fundsContributionMinLimit(1161672097 + 569905924 + 41)).intern()));

									alertFrag.show(
											activity.getSupportFragmentManager(),
											new String(fundsContributionMinDialogTag(63 - 166082126 ^ 0xb7d593bf)).intern());
									fieldA.setText(new String(fundsContributionMinResetText((0x1e177c21 ^ 0x6dcf075e) - 9)).intern());
									return false;
								}
								if (baseValueB > 100000) {
									AlertOkFragment alertFrag = AlertOkFragment
											.newInstance(String
													.format(activity
															.getString(com.brilalix.com.R.string.monthly_savings_plan_larger_than_max),
															itemName, amount,
															new String(fundsContributionMaxLimit(1970442671 + 77044807 - 31)).intern()));
									alertFrag.show(
											activity.getSupportFragmentManager(),
											new String(fundsContributionMaxDialogTag(1369994603 - 775386635 + 118)).intern());
									fieldA.setText(new String(fundsContributionMaxResetText(906135807 + 326958437 - 97)).intern());
									return false;
								}
								break;
							case 1:
								String returnFieldReal = activity
										.getString(com.brilalix.com.R.string.exp_annual_return_title);

								EditText fieldB = ((EditText) view);

								if (MonthlySavingsPlanCalFragment.parseViewAmount(fieldB) < -100) {
									AlertOkFragment popup_screen = AlertOkFragment
											.newInstance(String
													.format(activity
															.getString(com.brilalix.com.R.string.monthly_savings_plan_less_than_min),
															itemName,
															returnFieldReal,
															new String(fundsReturnMinLimit(866555263 - -749975964 - 103)).intern()));
									popup_screen.show(
											activity.getSupportFragmentManager(),
											new String(fundsReturnMinDialogTag(1950822524 - 876176756 + 66)).intern());
									fieldB.setText(new String(fundsReturnMinResetText(-30 - 1321481766 ^ 0xd47caa93)).intern());
									return false;

								}

								if (MonthlySavingsPlanCalFragment.parseViewAmount(fieldB) > 20) {
									AlertOkFragment alertFrag = AlertOkFragment
											.newInstance(String
													.format(activity
															.getString(com.brilalix.com.R.string.monthly_savings_plan_larger_than_max),
															itemName,
															returnFieldReal,
															new String(fundsReturnMaxLimit(15 - 387569404 ^ 0xcb798fc6)).intern()));
									alertFrag.show(
											activity.getSupportFragmentManager(),
											new String(fundsReturnMaxDialogTag(1672237057 - 1094772754 + 69)).intern());
									fieldB.setText(new String(fundsReturnMaxResetText((0x16feee78 ^ 0x4cbee2ac) - 94)).intern());
									return false;
								}

								break;
							case 2:
								String periodReal = activity
										.getString(com.brilalix.com.R.string.exp_num_of_contribution_month_title);
								EditText fieldC = ((EditText) view);
								if (MonthlySavingsPlanCalFragment.parseViewAmount(fieldC) < 1) {
									AlertOkFragment alertFrag = AlertOkFragment
											.newInstance(String
													.format(activity
															.getString(com.brilalix.com.R.string.monthly_savings_plan_less_than_min),
															itemName,
															periodReal,
															new String(fundsMonthCountMinLimit(564560957 + 1162670239 - 55)).intern()));
									alertFrag.show(
											activity.getSupportFragmentManager(),
											new String(fundsMonthCountMinDialogTag((0x49f961a3 ^ 0x2887d197) - 41)).intern());
									fieldC.setText(new String(fundsMonthCountMinResetText(76 - 1621163201 ^ 0xa46d350d)).intern());
									return false;
								}
								if (MonthlySavingsPlanCalFragment.parseViewAmount(fieldC) > 360) {
									AlertOkFragment alertFrag = AlertOkFragment
											.newInstance(String
													.format(activity
															.getString(com.brilalix.com.R.string.monthly_savings_plan_larger_than_max),
															itemName,
															periodReal,
															new String(fundsMonthCountMaxLimit(290997732 + 434262159 - 122)).intern()));
									alertFrag.show(
											activity.getSupportFragmentManager(),
											new String(fundsMonthCountMaxDialogTag((0x4fa05f41 ^ 0x609251dd) + 89)).intern());
									fieldC.setText(new String(fundsMonthCountMaxResetText((0x25347be5 ^ 0x725c7521) + 4)).intern());
									return false;
								}

								break;
							case 3:
								String conValueGeneric = activity
										.getString(com.brilalix.com.R.string.exp_balance_title);

								EditText fieldD = ((EditText) view);

								expectedBalance = MonthlySavingsPlanCalFragment.parseViewAmount(fieldD);

								if (expectedBalance < 1000) {
									AlertOkFragment alertFrag = AlertOkFragment
											.newInstance(String
													.format(activity
															.getString(com.brilalix.com.R.string.monthly_savings_plan_less_than_min),
															itemName,
															conValueGeneric,
															new String(fundsBalanceMinLimit(12 - 1714204604 ^ 0xe4a6ff40)).intern()));
									alertFrag.show(
											activity.getSupportFragmentManager(),
											new String(fundsBalanceMinDialogTag(843776662 + 91922717 + 85)).intern());
									fieldD.setText(new String(fundsBalanceMinResetText(1567700084 + 385857271 - 122)).intern());
									return false;
								}
								if (expectedBalance > 100000000) {
									AlertOkFragment alertFrag = AlertOkFragment
											.newInstance(String
													.format(activity
															.getString(com.brilalix.com.R.string.monthly_savings_plan_larger_than_max),
															itemName,
															conValueGeneric,
															new String(fundsBalanceMaxLimit((0xbeae759 ^ 0x2ddf0843) - 103)).intern()));
									alertFrag.show(
											activity.getSupportFragmentManager(),
											new String(fundsBalanceMaxDialogTag(-106 - 661074649 ^ 0xaf581d55)).intern());
									fieldD.setText(new String(fundsBalanceMaxResetText(74 - 1610267442 ^ 0xd62dbddb)).intern());
									return false;
								}

								break;
							}
						}
						break;
					}
				}
				// The monthly contribution may not exceed the entered balance
				if (currentIndex == 1) {
					// s starts at -1, so the default branch never passes the s >= 0 test below.
					double p = 0, s = -1;
					switch (i) {
					case 0:
						p = baseValueA;
						s = clubBalance;
						break;
					case 1:
						p = savedTotal;
						// The stocks balance is kept in annualReturn and the stocks contribution
						// in savedTotal, as set by the stocks checks above.
						s = annualReturn;
						break;
					case 2:
						p = baseValueB;
						s = expectedBalance;
						break;
					default:
						p = 0;
						break;
					}
					Logger2.log(new String(contributionLogTag(653455424 - -774621268 + 2)).intern(),
							i + new String(contributionLogLabel((0x49aa40cd ^ 0x6b516d4d) - 61)).intern() + p);
					Logger2.log(new String(balanceLogTag((0x29c49c47 ^ 0x17ec9601) - 120)).intern(),
							i + new String(balanceLogLabel(541469011 + 1578901873 - 107)).intern() + s);
					// Compares only once a balance has been entered, because the balances start at
					// the -1 sentinel. Example: contribution 5000 with balance 3000 fails;
					// contribution 5000 with no balance (-1) is skipped.
					if (p > s && s >= 0) {
						String message = activity
								.getString(com.brilalix.com.R.string.monthly_savings_plan_cannot_larger_than);
						String firstField = activity
								.getString(com.brilalix.com.R.string.exp_monthly_contribution_title);
						String secondField = activity
								.getString(com.brilalix.com.R.string.exp_balance_title);
						EditText et = (EditText) view;
						DecimalFormat df = new DecimalFormat(
								new String(limitFormatPattern((0x1b09cf92 ^ 0x1a0dea18) - 47)).intern());
						// By default the edited field is overwritten with the balance. The tag
						// test below switches the message and writes the contribution instead when
						// a balance field was edited.
						et.setText(String.valueOf(df.format(s)));
						// The balance tag key decides which field was edited. On a balance edit,
						// the field is reset to the stored contribution and the alert is worded
						// the other way round.
						if (view.getTag().toString()
								.contains(new String(balanceTagKey((0x36d342ad ^ 0x1df61430) - 46)).intern())) {
							message = activity
									.getString(com.brilalix.com.R.string.monthly_savings_plan_cannot_smaller_than);
							firstField = activity
									.getString(com.brilalix.com.R.string.exp_balance_title);
							secondField = activity
									.getString(com.brilalix.com.R.string.exp_monthly_contribution_title);
							df = new DecimalFormat(
									new String(contributionFormatPattern((0x36fc32c5 ^ 0x3fe96e4c) + 45)).intern());
							et.setText(String.valueOf(df.format(p)));
						}

						if (p > s && s >= 0) {
							// Lowers the stored contribution to the stored balance, so the next
							// comparison for this plan finds p equal to s.
							switch (i) {
							case 0:
								baseValueA = clubBalance;
								break;
							case 1:
								savedTotal = annualReturn;
								break;
							case 2:
								baseValueB = expectedBalance;
								break;
							default:
								break;
							}
						} else {
							switch (i) {
							case 0:
								clubBalance = baseValueA;
								break;
							case 1:
								annualReturn = savedTotal;
								break;
							case 2:
								expectedBalance = baseValueB;
								break;
							default:
								break;
							}
						}

						AlertOkFragment alertFrag = AlertOkFragment
								.newInstance(String.format(message, itemName,
										firstField, secondField));

						// The alert, and the false result, apply only when itemName is not empty.
						// Otherwise the field text and stored values have already changed and the
						// loop goes on to the next plan.
						if (!itemName.isEmpty()) {
							alertFrag.show(
									activity.getSupportFragmentManager(),
									new String(limitDialogTag((0x7bf1c6a ^ 0x454975a7) - 35)).intern());
							// Stops at the first plan whose contribution exceeds its balance.
							// Later plans are not compared in this call.
							return false;
						}
					}
				}
			}
			// Also reached when the view's tag matches no plan and field, so unknown fields always
			// pass.
			return true;
		}

	}


}
