/*
 * Converts amounts between the base currency held in baseCurrency and the foreign currencies of
 * two rate tabs, TT and banknote, using rate lists fetched through DataManager. refresh() binds
 * views and listeners, then picks a tab, and each tab selection calls fetchRates, which applies
 * any cached rates at once and starts a RateLoadTask whose result is cached, passed to applyRates
 * and shown by refreshLabels. refreshLabels calls updateUnits to settle which side holds the base
 * currency, writes the sell and buy labels and the rate into rateEdit, then has the Numpad
 * recompute the sum. Numpad enum constants are process-wide singletons whose targets, digit
 * limits, units and multiply or divide mode are rewritten by setupNumpad, updateUnits and
 * selectCurrencies. The static fields savedTab, clauseVisible and instance carry state across
 * fragment instances.
 */
package com.brilalix.com.fragment.marketinformation.phone;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.brilalix.com.ManagedAsyncTask;
import com.brilalix.com.R;
import com.brilalix.com.data.AppConfigData;
import com.brilalix.com.data.FXCalculatorBOCFxList;
import com.brilalix.com.data.FxData;
import com.brilalix.com.fragment.AlertDialogFragment;
import com.brilalix.com.fragment.BaseFragment;
import com.brilalix.com.fragment.LoadingMask;
import com.brilalix.com.manager.DataManager;
import com.brilalix.com.util.Logger2;
import com.brilalix.com.util.Utils;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CurrencyCalculatorFragment extends BaseFragment {
	/**
	 * Read by setCalculateMethod, updateUnits and refreshLabels to decide which side of a pair is
	 * the base currency, so changing it changes the rate direction and unit scaling for every
	 * instance at once.
	 */
	public static String baseCurrency = "HKD"; /* this is not an invariant. */
	/**
	 * Codes that make setCalculateMethod swap its from and to currencies, and their units, before
	 * looking up a pair.
	 */
	public static List<String> reversedCodes;

	static {
		// Builds one three-character code and wraps it in a new ArrayList, which unlike the
		// fixed-size list from Arrays.asList accepts add and remove.
		String[] ss = new String[1];
		char[] cs = new char[3];
		cs[1] = (char) (0xffffb71b ^ 0xffffb755);
		cs[2] = (char) (cs[1] ^ 6);
		cs[0] = (char) (cs[2] ^ 0xb);
		ss[0] = new String(cs).intern();
		reversedCodes = new ArrayList<>(Arrays.asList(ss));
	}

	// The label of the forex. TT or Banknotes.
	TextView ttTab; // tab_tt
	TextView banknoteTab; // tab_banknote
	/**
	 * Static, so the last chosen tab survives re-creation of the fragment; refresh() prefers it
	 * over the tab argument once it is no longer -1.
	 */
	public static int savedTab = -1; // 0 for tt, 1 for banknote.

	// The labels
	TextView rateLabel; // label_rate
	TextView buyLabel; // label_buy
	TextView sellLabel; // label_sell
	TextView clauseLabel; // label_clause
	TextView lastUpdateLabel; // label_last_update
	/**
	 * Static flag that refresh() reads to reopen or keep closed the clause panel; showClauseLayout
	 * and hideClauseLayout keep it in step.
	 */
	public static boolean clauseVisible = false;
	/**
	 * Filled by loadClauseText from the app config; keeps its previous value when no config key
	 * matches.
	 */
	String clauseText = "";

	// The refresh button
	ImageView refreshButton; // button_refresh

	// The swap button
	ImageView swapButton; // button_swap

	// The edit text for rate in numerical text;
	EditText rateEdit; // edit_rate

	// The edit text for the amount to convert
	EditText calcEdit; // edit_calc

	// The calculated result in numerical text
	TextView sumView; // edit_sum

	/**
	 * Rebuilt by applyRates from forexList or fxNoteList for the selected tab; buyIndex and
	 * sellIndex are positions in this list.
	 */
	List<FxData.Fx> currencyList = new ArrayList<FxData.Fx>(); // the currencies of the selected tab
	/**
	 * Raw lists and timestamps from the last applied FXCalculatorBOCFxList; refreshLabels picks a
	 * list and timestamp by tab type.
	 */
	List<FxData.Fx> forexList = new ArrayList<FxData.Fx>();
	String forexTimestamp = null;
	List<FxData.Fx> fxNoteList = new ArrayList<FxData.Fx>();
	String fxNoteTimestamp = null;
	/**
	 * Unit counts parsed from Fx.getUnit for the foreign side, or baseUnit for the base side; they
	 * are pushed into every Numpad and drive its unit ratio.
	 */
	long sellUnit = 1;
	long buyUnit = 1;
	long baseUnit = 1;
	String sellName;
	String buyName;
	/**
	 * Last currency picker shown by the buy or sell label; dismissed as soon as an item is chosen.
	 */
	AlertDialog currencyDialog;

	/**
	 * Both patterns are set in the constructor; formatUpdateTime parses timestamps with
	 * datePattern and reprints them with displayDatePattern.
	 */
	String datePattern;
	String displayDatePattern;
	/**
	 * The most recent RateLoadTask; onStop cancels it while it is still running.
	 */
	ManagedAsyncTask<String, Void, FXCalculatorBOCFxList> loadTask;

	/**
	 * Code of the buy-side currency; null until selectCurrencies or updateUnits sets it, and
	 * updateUnits then defaults it to baseCurrency.
	 */
	String baseCode;

	/**
	 * Code of the sell-side currency; updateUnits defaults it to the first entry of currencyList
	 * when null.
	 */
	String foreignCode;

	/**
	 * Set in refresh() only when saved indices are in the arguments, and cleared again in the same
	 * call after the saved calc and sum texts are restored.
	 */
	boolean restoreAmounts = false;

	/**
	 * Order matters: installToEditText receives the array index, treating 0 to 9 as those digits,
	 * 10 as the dot key and 11 as delete.
	 */
	Numpad[] numpads = { Numpad.Num0, Numpad.Num1, Numpad.Num2, Numpad.Num3, Numpad.Num4, Numpad.Num5, Numpad.Num6,
			Numpad.Num7, Numpad.Num8, Numpad.Num9, Numpad.NumDot, Numpad.NumDel };

	/**
	 * The field the numpad currently writes into; its background is reset to white when
	 * setupNumpad moves the numpad elsewhere.
	 */
	EditText focusedEdit;

	/**
	 * Last fragment that ran refresh(); the static clause helpers act on it.
	 */
	static CurrencyCalculatorFragment instance = null;

	/**
	 * Gathers the note and forex rate sets into one FXCalculatorBOCFxList in fetchRates's
	 * background step, then hands it to onRatesLoaded for caching and display.
	 */
	class RateLoadTask extends ManagedAsyncTask<String, Void, FXCalculatorBOCFxList> {
		public RateLoadTask(Context context) {
			super(context, DataManager.TASK_MODE);
		}

		@Override
		protected FXCalculatorBOCFxList fetchInBackground(String... params) throws java.io.IOException {
			// Starts empty; each half is filled only if its FxData came back, so a missing set
			// leaves those fields at whatever the class defaults to.
			FXCalculatorBOCFxList res = new FXCalculatorBOCFxList();

			char[] cs = new char[6];
			cs[2] = (char) (0x60a4 ^ 0x60ea);
			cs[5] = (char) (cs[2] ^ 0x2b);
			cs[3] = (char) (cs[2] ^ 0x21);
			cs[1] = (char) (cs[5] ^ 0x1d);
			cs[0] = (char) (cs[3] ^ 9);
			cs[4] = (char) (cs[0] ^ 0x12);
			// FxData for the code assembled in cs; its list and timestamp fill the note side of
			// res.
			FxData fxNoteData = DataManager.getInstance().getFxData(new String(cs).intern());
			char[] cs1 = new char[5];
			cs1[1] = (char) (0x1b43 ^ 0x1b2c);
			cs1[2] = (char) (cs1[1] ^ 0x1d);
			cs1[3] = (char) (cs1[1] ^ 0xa);
			cs1[4] = (char) (cs1[3] ^ 0x1d);
			cs1[0] = (char) (cs1[3] ^ 3);
			// FxData for the code assembled in cs1; its list and timestamp fill the forex side of
			// res.
			FxData forexData = DataManager.getInstance().getFxData(new String(cs1).intern());

			if (fxNoteData != null) {
				res.setFxNote(fxNoteData.getFxList());
				res.setFxNoteTmStmp(fxNoteData.getTmStmp());
			}

			if (forexData != null) {
				res.setForex(forexData.getFxList());
				res.setForexTmStmp(forexData.getTmStmp());
			}

			// If either data set is missing, a retry dialog is shown from the main thread and the
			// partly filled result is still returned. Retry refetches for the current tab, and the
			// other button only closes the loading mask.
			if (fxNoteData == null || forexData == null)
				if (CurrencyCalculatorFragment.this.getActivity() != null) {
					// Fail dialog with the localized title, an empty message and the retry label
					// as its positive button.
					AlertDialogFragment alertDialog = AlertDialogFragment.createWithTitleMessage(
							CurrencyCalculatorFragment.this.getActivity().getString(R.string.label_loading_fail), "",
							CurrencyCalculatorFragment.this.getString(R.string.app_retry_prompt_positive));
					alertDialog.setNegativeListener(new AlertDialogFragment.ButtonClickListener() {
						@Override
						public void onClick() {
							// Dismissing without retry clears the loading mask's entries and
							// redraws its top.
							LoadingMask.getInstance().clearEntries().refreshTop();
						}
					});
					alertDialog.setPositiveListener(new AlertDialogFragment.ButtonClickListener() {
						@Override
						public void onClick() {
							// Retry starts a new load with the current TT selection, which also
							// reapplies the cache first.
							fetchRates(ttTab.isSelected());
						}
					});
					// Tag string the dialog is shown under in the fragment manager.
					char[] cs3 = new char[6];
					cs3[5] = (char) (0xffff8520 ^ 0xffff8547);
					cs3[1] = (char) (cs3[5] ^ 0xe);
					cs3[4] = (char) (cs3[1] ^ 6);
					cs3[0] = (char) (cs3[1] ^ 0xd);
					cs3[2] = (char) (cs3[5] ^ 6);
					cs3[3] = (char) (cs3[0] ^ 8);
					// Showing a dialog touches the fragment manager, so it is posted to the UI
					// thread instead of run here.
					CurrencyCalculatorFragment.this.getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// Checked again because the fragment can detach between posting the
							// Runnable and running it.
							if (CurrencyCalculatorFragment.this.getActivity() != null)
								alertDialog.show(CurrencyCalculatorFragment.this.getActivity().getSupportFragmentManager(),
										new String(cs3).intern());
						}
					});
				}
			// A partial result is still returned; onRatesLoaded decides whether to cache it.
			return res;
		}

		@Override
		protected void onRatesLoaded(FXCalculatorBOCFxList result) {
			// Caches only when both lists are present, so a partial load never replaces a complete
			// cached set.
			if (result != null && result.getForex() != null && result.getFxNote() != null) {
				cacheRates(result);
			}

			// applyRates and refreshLabels touch views and resources, so they run only while the
			// fragment is attached.
			if (CurrencyCalculatorFragment.this.isAdded()) {
				applyRates(result);
				refreshLabels();
			}
		}
	}

	/**
	 * Each constant is one on-screen key; apart from digitString, keyResID and prevCharsToDelete,
	 * its fields are mutable settings that setupNumpad and the currency selection overwrite on all
	 * twelve keys together.
	 */
	enum Numpad {

		Num0("0", R.id.numkey0), Num1("1", R.id.numkey1), Num2("2", R.id.numkey2), Num3("3", R.id.numkey3), Num4("4",
				R.id.numkey4), Num5("5", R.id.numkey5), Num6("6", R.id.numkey6), Num7("7", R.id.numkey7), Num8("8",
				R.id.numkey8), Num9("9", R.id.numkey9), NumDot(".", R.id.numkeyDot), NumDel("", R.id.numkeyDel, 1); // last 1 is how many chars to delete

		/**
		 * Digit and dot keys append digitString and delete nothing.
		 */
		Numpad(String str, int id) {
			digitString = str;
			keyResID = id;
			prevCharsToDelete = 0;
		}

		/**
		 * Delete key: appends an empty string, then drops del characters from the end.
		 */
		Numpad(String str, int id, int del) {
			digitString = str;
			keyResID = id;
			prevCharsToDelete = del;
		}

		/**
		 * Removed and put back by stringAfterEditing when hasPrefix is set; both setupNumpad calls
		 * turn hasPrefix off.
		 */
		public String digitPrefix = "$";
		public String sumDigitPrefix = "¥";
		public String decimalPoint = ".";
		public boolean hasPrefix = true;
		public boolean allowsZeroDot = true;

		/**
		 * Overwritten by setupNumpad: 9 and 3 for the amount field, 4 and 5 for the rate field.
		 */
		public int maxDigitsInteger = 9;
		public int maxDigitsDecimal = 3;

		public long sellUnit = 1;
		public long buyUnit = 1;
		/**
		 * Unit ratio set by setCalculateMethod and multiplied into the result in refreshSum; 1
		 * means no scaling.
		 */
		public double unit = 1;

		/**
		 * refreshSum divides when isDivide is set, else multiplies when isMultiply is set, else
		 * divides.
		 */
		public boolean isMultiply = true;
		public boolean isDivide = false;

		public String digitString;
		public int keyResID;

		public int prevCharsToDelete; // 1 for delete, 0 for others

		/**
		 * Looks the key up by id under the given root, so the root must contain the numpad layout.
		 */
		public View getView(View v) {
			return v.findViewById(keyResID);
		}

		/**
		 * Plain editing: applies stringAfterEditing to the target and recomputes the sum, with
		 * none of the first-press replacement of installToEditText.
		 */
		public void installToTextView(View v, final TextView target) {
			View numView = getView(v);
			numView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					String before = target.getText().toString();
					String after = stringAfterEditing(before);
					target.setText(after);
					refreshSum();
				}
			});
		}

		/**
		 * When true, the next press on any key replaces the field instead of editing it.
		 */
		public boolean shouldclear = true;

		/**
		 * calc is the field the key last edited; rate, realCalc and sum are the views refreshSum
		 * reads.
		 */
		EditText calc;
		EditText rate;
		EditText realCalc;
		TextView sum;

		/**
		 * Each call with isMainKey re-arms shouldclear on all twelve keys, so the first press
		 * after switching fields starts the value over.
		 */
		public void installToEditText(View v, final EditText edit, final TextView tv, boolean isMainKey, final int i) {
			View numView = getView(v);
			calc = edit;
			if (isMainKey) {
				shouldclear = true;
				Num0.shouldclear = true;
				Num1.shouldclear = true;
				Num2.shouldclear = true;
				Num3.shouldclear = true;
				Num4.shouldclear = true;
				Num5.shouldclear = true;
				Num6.shouldclear = true;
				Num7.shouldclear = true;
				Num8.shouldclear = true;
				Num9.shouldclear = true;
				NumDel.shouldclear = true;
				NumDot.shouldclear = true;
			}
			numView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The edited text is written first and may be overwritten below by the
					// first-press reset.
					String before = edit.getText().toString();
					String after = stringAfterEditing(before);
					edit.setText(after);
					// Only the rate field allows a leading zero point, so editing the rate clears
					// tv, which setupNumpad passes as lastUpdateLabel.
					if (allowsZeroDot)
						tv.setText("");
					// First press after arming: a digit key i writes just i, e.g. pressing 7 on
					// "1,234" gives "7"; the dot key writes a one-character string in rate mode or
					// blanks the field otherwise; delete keeps its edited text.
					if (shouldclear) {
						if (i < 10)
							edit.setText(String.valueOf(i));
						if (i == 10) {
							if (allowsZeroDot) {
								char[] cs = { (char) (0xffffd6e2 ^ 0xffffd6cc) };
								edit.setText(new String(cs).intern());
							} else
								edit.setText("");
						}
						// Disarms this key and then all the others, so only one press per field
						// switch resets the value.
						shouldclear = !shouldclear;
						Num0.shouldclear = false;
						Num1.shouldclear = false;
						Num2.shouldclear = false;
						Num3.shouldclear = false;
						Num4.shouldclear = false;
						Num5.shouldclear = false;
						Num6.shouldclear = false;
						Num7.shouldclear = false;
						Num8.shouldclear = false;
						Num9.shouldclear = false;
						NumDel.shouldclear = false;
						NumDot.shouldclear = false;
					}
					// Every key press recomputes the sum from the current rate and amount.
					refreshSum();
				}
			});
		}

		// preserving some chars, appending digits and delete some chars, limit
		// integer and decimal part and add prefix
		String stringAfterEditing(String before) {
			// Strips grouping commas, then the prefix if any, before editing, so "1,234" plus
			// digit 5 becomes "12345".
			before = before.replaceAll("\\,", "");
			// Drops the first character whatever it is, so the text must begin with the prefix
			// when hasPrefix is set.
			if (hasPrefix)
				before = before.substring(1);

			String tmp = digitPrefix;

			before += digitString;
			// Delete drops the last character, e.g. "1234" becomes "123"; for other keys the
			// appended text stays, since zero characters are removed.
			if (before.length() > 0)
				before = before.substring(0, before.length() - prevCharsToDelete); // 1 for del,0 for appending

			// Deleting the last character leaves "0" rather than an empty field.
			if (before.length() <= 0)
				before = "0";

			// Removes leading zeros unless a point follows, e.g. "007" becomes "7" while "0.5" is
			// kept.
			while (before.length() > 1 && before.startsWith("0") && !before.startsWith("0.")) {
				before = before.substring(1);
			}

			// In amount mode a value starting "0." collapses to "0", e.g. "0" plus the dot key
			// gives "0.", which becomes "0".
			if (!allowsZeroDot)
				while (before.length() > 1 && before.startsWith("0") && before.startsWith("0.")) {
					before = before.substring(0, 1);
				}

			// Only the first point survives: "1.2.3" becomes "1@@@2.3" and then "1@@@23".
			before = before.replaceFirst("\\" + decimalPoint, "@@@");
			before = before.replaceAll("\\" + decimalPoint, "");
			boolean isDecimal = before.contains("@@@");

			// Trailing empty pieces are dropped by split, so "12@@@" yields one piece and takes
			// the else branch, which puts the point back as "12.".
			String[] sp = before.split("@@@");
			// With limits 9 and 3, "12@@@3456" becomes "12.345", since each part is cut to its
			// limit from the left.
			if (sp.length > 1) {
				String integralPart = sp[0];
				String decimalPart = sp[1];

				if (integralPart != null && integralPart.length() > maxDigitsInteger) {
					integralPart = integralPart.substring(0, maxDigitsInteger);
				}

				if (decimalPart != null && decimalPart.length() > maxDigitsDecimal) {
					decimalPart = decimalPart.substring(0, maxDigitsDecimal);
				}

				before = integralPart + decimalPoint + decimalPart;
			} else {
				// A lone point gives "@@@", which splits into no pieces; sp[0] then throws, result
				// stays "0", and isDecimal turns it into "0.".
				String result = "0";
				try {
					result = sp[0];
				} catch (Exception e) {
				}
				if (result != null && result.length() > maxDigitsInteger) {
					result = result.substring(0, maxDigitsInteger);
				}

				before = result;
				if (isDecimal)
					before += decimalPoint;
			}

			// Prefix is restored only after all trimming, so it never counts toward the digit
			// limits.
			if (hasPrefix)
				before = tmp + before;
			return before;
		}

		/**
		 * Drops the first character before parsing; a non-number throws, which refreshSum catches
		 * and shows as N/A.
		 */
		double doubleFromString(String str) {
			str = str.substring(1);
			return Double.parseDouble(str);
		}

		/**
		 * Must run before refreshSum does anything, since it returns early while any of these
		 * views is null.
		 */
		public void installRateAndCalcToSum(EditText rate, EditText realCalc, TextView sum) {
			this.rate = rate;
			this.realCalc = realCalc;
			this.sum = sum;
		}

		/**
		 * Scans fxList for a pair written "from/to" (multiply) or "to/from" (divide) and sets unit
		 * from the two unit counts. Example: from X, to baseCurrency, fromUnit 100, toUnit 1 and
		 * an entry "X/" plus baseCurrency give multiply with unit 100/1 = 100.
		 */
		void setCalculateMethod(List<FxData.Fx> fxList, String from, String to, long fromUnit, long toUnit) {
			// A null list leaves the mode and unit from before; callers set isDivide and
			// isMultiply themselves first.
			if (fxList == null)
				return;

			// For codes in reversedCodes the pair is looked up with the sides, and their units,
			// exchanged.
			if (reversedCodes.contains(from) || reversedCodes.contains(to)) {
				// swap
				String tmp = to;
				to = from;
				from = tmp;

				long tmp2 = fromUnit;
				fromUnit = toUnit;
				toUnit = tmp2;
			}
			// No break, so the last matching entry decides; with no match the caller's mode and
			// the previous unit remain.
			for (FxData.Fx fx : fxList) {
				String intent = from + "/" + to;
				if (fx.getExCd().equals(intent)) {
					isMultiply = true;
					isDivide = false;
					if (to.equals(baseCurrency))
						unit = ((double) fromUnit) / ((double) toUnit);
					else
						unit = ((double) toUnit) / ((double) fromUnit);
				} else {
					intent = to + "/" + from;
					if (fx.getExCd().equals(intent)) {
						isMultiply = false;
						isDivide = true;
						if (from.equals(baseCurrency))
							unit = ((double) fromUnit) / ((double) toUnit);
						else
							unit = ((double) toUnit) / ((double) fromUnit);
					}
				}

			}
		}

		/**
		 * Computes amount times or divided by rate, scaled by unit, shows it with two decimals,
		 * then regroups the amount text and sizes both views. Example: amount 1000, rate 7.8,
		 * multiply, unit 1 gives "7,800.00"; dividing instead gives "128.21".
		 */
		void refreshSum() {
			if (realCalc == null || rate == null || sum == null)
				return;

			try {
				// An empty amount or rate blanks the sum instead of computing it.
				if (realCalc.getText().toString().equals("") || rate.getText().toString().equals("")) {
					sum.setText("");
					return;
				}

				String calcText = realCalc.getText().toString().replaceAll("\\,", "");
				double realCalcValue;
				if (hasPrefix)
					realCalcValue = doubleFromString(realCalc.getText().toString());
				else
					realCalcValue = Double.parseDouble(calcText);
				// A rate of just "." parses as 0, so a division then gives Infinity, which becomes
				// N/A below.
				double rateValue = Double
						.parseDouble(rate.getText().toString().equals(".") ? "0." : rate.getText().toString());

				double res;
				if (isDivide)
					res = realCalcValue / rateValue;
				else if (isMultiply)
					res = realCalcValue * rateValue;
				else
					res = realCalcValue / rateValue;

				// Scaling comes after the operation, e.g. 1000 times 0.05 with unit 100 gives
				// 5000.
				res *= unit;

				// Grouping separators, at least one integer digit and exactly two decimals, e.g.
				// 1234.5 shows as "1,234.50".
				DecimalFormat formatter = new DecimalFormat("#,###,###,##0.00");
				sum.setText(formatter.format(res));

				// Phones use 18 or 24 and larger tablets 30 or 36, the smaller size once the text
				// exceeds 13 characters; small tablets keep their size.
				if (!Utils.isTablet(sum.getContext())) {
					if (String.valueOf(formatter.format(res)).length() > 13)
						sum.setTextSize(18);
					else
						sum.setTextSize(24);
				} else if (!Utils.isSmallTablet(sum.getContext())) {
					if (String.valueOf(formatter.format(res)).length() > 13)
						sum.setTextSize(30);
					else
						sum.setTextSize(36);
				}
				// Whole numbers are regrouped, e.g. "12345" becomes "12,345".
				if (!String.valueOf(realCalc.getText().toString().replaceAll("\\,", "")).contains(".")) {

					DecimalFormat fmt = new DecimalFormat("#,###,###,###");
					String string = fmt.format(realCalcValue);
					realCalc.setText(string);
				} else if (!String.valueOf(realCalc.getText().toString().replaceAll("\\,", "")).endsWith(".")) {
					// A trailing zero after the point would be lost by formatting, so the integer
					// part is grouped and the typed decimals are kept as they are, e.g. "1234.50"
					// becomes "1,234.50".
					if (String.valueOf(realCalc.getText().toString().replaceAll("\\,", "")).endsWith("0")) {
						DecimalFormat fmt2 = new DecimalFormat("#,###,###,###");
						Logger2.debug("String#", "String#"
								+ String.valueOf(realCalc.getText().toString().replaceAll("\\,", "")).split("\\.")[0]);
						realCalc.setText((fmt2.format(Double
								.parseDouble(realCalc.getText().toString().replaceAll("\\,", "").split("\\.")[0]))
								+ "."
								+ String.valueOf(realCalc.getText().toString().replaceAll("\\,", "")).split("\\.")[1]));
					} else {
						// Other decimals are formatted with at most three places, e.g. "1234.5"
						// becomes "1,234.5".
						DecimalFormat fmt = new DecimalFormat("#,###,###,###.###");
						String string = fmt.format(realCalcValue);
						realCalc.setText(string);
					}
				} else {
					// A trailing point is kept so typing can continue, e.g. "1234." becomes
					// "1,234.".
					DecimalFormat fmt2 = new DecimalFormat("#,###,###,###");
					realCalc.setText(fmt2.format(realCalcValue) + ".");
				}

				// Sized from calcText, the comma-free text from before regrouping, using 11
				// characters as the limit.
				if (!Utils.isTablet(sum.getContext())) {
					if (calcText.length() > 11)
						realCalc.setTextSize(18);
					else
						realCalc.setTextSize(24);
				} else if (!Utils.isSmallTablet(sum.getContext())) {
					if (calcText.length() > 11)
						realCalc.setTextSize(30);
					else
						realCalc.setTextSize(36);
				}

				// Division by a zero rate gives Infinity, shown as N/A.
				if (Double.isInfinite(res))
					sum.setText("N/A");

				// Amounts below 1, zero included, blank the sum.
				if (realCalcValue < 1)
					sum.setText("");

			} catch (Exception e) {
				// Any parse or format failure shows N/A instead of a stale sum.
				sum.setText("N/A");
			}
		}
	}

	/**
	 * Fills datePattern and displayDatePattern from the char arrays below, so both are set before
	 * formatUpdateTime can run.
	 */
	public CurrencyCalculatorFragment() {
		super();
		char[] cs1 = new char[19];
		cs1[15] = (char) (0x4360 ^ 0x430d);
		cs1[0] = (char) (cs1[15] ^ 0x14);
		cs1[17] = (char) (cs1[15] ^ 0x1e);
		cs1[13] = (char) (cs1[17] ^ 0x49);
		cs1[1] = (char) (cs1[15] ^ 0x14);
		cs1[8] = (char) (cs1[13] ^ 0x5e);
		cs1[3] = (char) (cs1[8] ^ 0x1d);
		cs1[6] = (char) (cs1[17] ^ 0x3e);
		cs1[5] = (char) (cs1[1] ^ 0x34);
		cs1[4] = (char) (cs1[17] ^ 0x5c);
		cs1[7] = (char) (cs1[15] ^ 0x42);
		cs1[12] = (char) (cs1[7] ^ 0x67);
		cs1[2] = (char) (cs1[4] ^ 0x56);
		cs1[16] = (char) (cs1[15] ^ 0x57);
		cs1[10] = (char) (cs1[12] ^ 0x68);
		cs1[14] = (char) (cs1[0] ^ 0x14);
		cs1[9] = (char) (cs1[14] ^ 9);
		cs1[11] = (char) (cs1[7] ^ 0x67);
		cs1[18] = (char) (cs1[4] ^ 0x5c);
		datePattern = new String(cs1).intern();
		char[] cs2 = new char[16];
		cs2[1] = (char) (0x5a72 ^ 0x5a0b);
		cs2[14] = (char) (cs2[1] ^ 0x14);
		cs2[0] = (char) (cs2[14] ^ 0x14);
		cs2[11] = (char) (cs2[1] ^ 0x31);
		cs2[9] = (char) (cs2[0] ^ 0x1d);
		cs2[3] = (char) (cs2[14] ^ 0x14);
		cs2[4] = (char) (cs2[14] ^ 0x42);
		cs2[12] = (char) (cs2[1] ^ 0x31);
		cs2[10] = (char) (cs2[12] ^ 0x68);
		cs2[13] = (char) (cs2[14] ^ 0x57);
		cs2[8] = (char) (cs2[11] ^ 0x2c);
		cs2[6] = (char) (cs2[10] ^ 0x6d);
		cs2[7] = (char) (cs2[9] ^ 0x4b);
		cs2[5] = (char) (cs2[7] ^ 0x62);
		cs2[2] = (char) (cs2[13] ^ 0x43);
		cs2[15] = (char) (cs2[12] ^ 0x25);
		displayDatePattern = new String(cs2).intern();
	}

	/**
	 * Returns one of three codes: one per selected tab and a third when neither tab is selected;
	 * refreshLabels and getFxListForCode compare against these.
	 */
	String getTabType() {
		if (ttTab.isSelected()) {
			char[] cs = new char[5];
			cs[0] = (char) (0xffff9358 ^ 0xffff933e);
			cs[4] = (char) (cs[0] ^ 0x1e);
			cs[2] = (char) (cs[0] ^ 0x14);
			cs[1] = (char) (cs[0] ^ 9);
			cs[3] = (char) (cs[0] ^ 3);
			return new String(cs).intern();
		} else if (banknoteTab.isSelected()) {
			char[] cs = new char[6];
			cs[0] = (char) (0x511b ^ 0x517d);
			cs[4] = (char) (cs[0] ^ 0x12);
			cs[2] = (char) (cs[0] ^ 0x28);
			cs[3] = (char) (cs[2] ^ 0x21);
			cs[1] = (char) (cs[0] ^ 0x1e);
			cs[5] = (char) (cs[3] ^ 0xa);
			return new String(cs).intern();
		} else {
			char[] cs = new char[5];
			cs[3] = (char) (0x6270 ^ 0x6215);
			cs[4] = (char) (cs[3] ^ 0x1d);
			cs[1] = (char) (cs[4] ^ 0x17);
			cs[2] = (char) (cs[3] ^ 0x17);
			cs[0] = (char) (cs[3] ^ 3);
			return new String(cs).intern();
		}
	}

	/**
	 * Selection is set before fetchRates, because applyRates reads ttTab.isSelected() to choose
	 * the list; savedTab records the choice for later refreshes.
	 */
	void selectTtTab() {
		ttTab.setSelected(true);
		banknoteTab.setSelected(false);
		savedTab = 0;
		fetchRates(true);
	}

	/**
	 * Mirror of selectTtTab for the banknote tab, saving 1.
	 */
	void selectBanknoteTab() {
		ttTab.setSelected(false);
		banknoteTab.setSelected(true);
		savedTab = 1;
		fetchRates(false);
	}

	/**
	 * Binds all views and listeners, sets the numpad to the amount field, selects a tab, restores
	 * the clause panel, and finally restores saved indices and amounts from the arguments.
	 */
	@Override
	public void refresh() {
		if (getArguments() != null) {
			Bundle args = this.getArguments();
			// The title is set only when the arguments carry this key.
			if (args.containsKey(new String(titleKeyChars(1438645450 - 774860360 + 13)).intern())) {
				getHomeActivity().setActionBarTitle(getString(R.string.title_fxcal));
			}
		}
		// Registered first so the static clause helpers reach this fragment even during the rest
		// of the setup.
		instance = this;

		restoreAmounts = false;

		ttTab = (TextView) getView().findViewById(R.id.tab_tt);
		banknoteTab = (TextView) getView().findViewById(R.id.tab_banknote);
		ttTab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				selectTtTab();
			}
		});
		banknoteTab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				selectBanknoteTab();
			}
		});
		String[] tab_names = getResources().getStringArray(R.array.fx_exchange_hkd_currency_titles);
		ttTab.setText(tab_names[0]);
		banknoteTab.setText(tab_names[1]);

		rateLabel = (TextView) getView().findViewById(R.id.label_rate);
		buyLabel = (TextView) getView().findViewById(R.id.label_buy);
		sellLabel = (TextView) getView().findViewById(R.id.label_sell);
		clauseLabel = (TextView) getView().findViewById(R.id.label_clause);
		lastUpdateLabel = (TextView) getView().findViewById(R.id.label_last_update);

		refreshButton = (ImageView) getView().findViewById(R.id.button_refresh);
		refreshButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				fetchRates(ttTab.isSelected());
			}
		});

		swapButton = (ImageView) getView().findViewById(R.id.button_swap);
		swapButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Passing the sell index as buy and the buy index as sell exchanges the sides;
				// e.g. buyIndex -1 and sellIndex 3 give selectCurrencies(3, -1), making entry 3
				// the buy side and the base currency the sell side.
				selectCurrencies(sellIndex, buyIndex); // swap
			}
		});

		rateEdit = (EditText) getView().findViewById(R.id.edit_rate);
		calcEdit = (EditText) getView().findViewById(R.id.edit_calc);
		sumView = (TextView) getView().findViewById(R.id.edit_sum);
		// Keeps the fields from taking focus, so their text changes only through the numpad keys.
		rateEdit.setFocusable(false);
		calcEdit.setFocusable(false);
		sumView.setFocusable(false);

		// setup the numpad.
		setupNumpad(calcEdit, rateEdit, calcEdit, sumView, 9, 3, false, false);

		calcEdit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the amount field moves the numpad back to it with the amount limits.
				setupNumpad(calcEdit, rateEdit, calcEdit, sumView, 9, 3, false, false);
			}
		});

		rateEdit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Rate mode: up to 4 integer and 5 decimal digits, and a leading zero point is
				// kept.
				setupNumpad(rateEdit, rateEdit, calcEdit, sumView, 4, 5, false, true);
			}
		});

		Bundle args = this.getArguments();
		// The tab argument is used only while savedTab is unset; otherwise savedTab decides, and
		// with neither the TT tab is chosen. An argument matching neither value selects no tab and
		// starts no fetch.
		if (savedTab == -1 && args != null
				&& args.getString(new String(tabKeyChars(67 - 1154359714 ^ 0xabffe025)).intern()) != null) {
			if (args.getString(new String(ttTabKeyChars(231151156 + 431273593 + 52)).intern())
					.equals(new String(ttTabValueChars(387465269 + 1493215240 - 11)).intern())) {
				selectTtTab();
			} else if (args.getString(new String(banknoteTabKeyChars(-109 - 1732033585 ^ 0xc621dafd)).intern())
					.equals(new String(banknoteTabValueChars(299238135 + 13347280 - 106)).intern())) {
				selectBanknoteTab();
			}
		} else {
			if (savedTab != -1) {
				if (savedTab == 0) {
					selectTtTab();
				} else if (savedTab == 1) {
					selectBanknoteTab();
				}
			} else {
				selectTtTab();
			}
		}

		// Restores the clause panel as last left, since clauseVisible is static.
		if (clauseVisible) {
			showClauseLayout();
		} else {
			hideClauseLayout();
		}

		// Picker of the names in currencyList with buyIndex checked; -1 checks nothing. Choosing
		// sets the sell side to -1, which makes it the base currency.
		buyLabel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				List<String> lista = new ArrayList<>();
				for (int i = 0; i < currencyList.size(); i++) {
					lista.add(currencyList.get(i).getNameFx());
				}
				String[] namesArray = lista.toArray(new String[lista.size()]);
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				builder.setSingleChoiceItems(namesArray, buyIndex, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

						buyIndex = which;
						sellIndex = -1;

						selectCurrencies(buyIndex, sellIndex);

						if (currencyDialog != null)
							currencyDialog.dismiss();
					}
				});
				currencyDialog = builder.show();
			}
		});

		// Same picker for the sell side; choosing sets buyIndex to -1 so the buy side becomes the
		// base currency.
		sellLabel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				List<String> lista = new ArrayList<>();
				for (int i = 0; i < currencyList.size(); i++) {
					lista.add(currencyList.get(i).getNameFx());
				}
				String[] namesArray = lista.toArray(new String[lista.size()]);
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				builder.setSingleChoiceItems(namesArray, sellIndex, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						sellIndex = which;
						buyIndex = -1;

						selectCurrencies(buyIndex, sellIndex);

						if (currencyDialog != null)
							currencyDialog.dismiss();
					}
				});
				currencyDialog = builder.show();
			}
		});

		// Saved indices are restored only when both keys exist, falling back to the current
		// indices for each missing int.
		if (getArguments() != null) {
			if (getArguments().containsKey(new String(restoreSelectionKeyChars(1408715181 - -200928068 - 77)).intern())) {
				if (getArguments().containsKey(new String(restoreIndicesKeyChars(1649583798 - 35851095 + 104)).intern())) {
					Logger2.debug(new String(restoreLogTagChars(396292721 + 1002148662 + 34)).intern(),
							new String(restoreLogPrefixChars(-75 - 427527170 ^ 0x8ebab68d)).intern()
									+ getArguments().getInt(
											new String(loggedBuyIndexKeyChars(174248435 + 1044725494 + 75)).intern())
									+ new String(restoreLogSeparatorChars(81 - 2000555809 ^ 0xaddc87dd)).intern()
									+ getArguments().getInt(
											new String(loggedSellIndexKeyChars((0x5c91fed6 ^ 0x5aad0d5) - 92)).intern()));
					// Marks that the saved calc and sum texts should be restored below, after
					// selectCurrencies has redrawn the labels and sum.
					restoreAmounts = true;
					selectCurrencies(
							getArguments().getInt(new String(buyIndexKeyChars((0x58ad19a9 ^ 0x5bce0ddf) - 126)).intern(),
									buyIndex),
							getArguments().getInt(new String(sellIndexKeyChars((0x7fe21a8 ^ 0x3f2851aa) - 52)).intern(),
									sellIndex));
				}
			}

			// Restored texts overwrite what selectCurrencies and refreshSum just wrote; both keys
			// must be present.
			if (restoreAmounts) {
				restoreAmounts = false;
				if (getArguments().containsKey(new String(restoreCalcKeyChars(591987417 + 1384886411 + 67)).intern())
						&& getArguments().containsKey(new String(restoreSumKeyChars(1089145238 - 446470812 - 124)).intern())) {
					calcEdit.setText(getArguments().getString(
							new String(calcTextKeyChars(1667896155 + 225113536 - 100)).intern(),
							new String(calcTextDefaultChars(403916262 + 1449377947 - 23)).intern()));
					sumView.setText(getArguments().getString(
							new String(sumTextKeyChars(57 - 1468365295 ^ 0xa82f7e89)).intern(),
							new String(sumTextDefaultChars((0x328239e1 ^ 0x364a4836) - 88)).intern()));

				}
			}
		}
	}

	/**
	 * Positions in currencyList; -1 marks the side that holds the base currency. updateUnits
	 * replaces the starting 0 and 1 once rates exist.
	 */
	int buyIndex = 0;
	int sellIndex = 1;

	public String getSellName() {
		return sellName;
	}

	public String getBuyName() {
		return buyName;
	}

	/**
	 * Reads the views directly, so refresh() must have bound them first.
	 */
	public String getCalcText() {
		return calcEdit.getText().toString();
	}

	public String getSumText() {
		return sumView.getText().toString();
	}

	public int getSellIndex() {
		return sellIndex;
	}

	public int getBuyIndex() {
		return buyIndex;
	}

	/**
	 * Points all twelve keys at edit, copies the limits, flags and units into them, highlights the
	 * active field, then recomputes the sum.
	 */
	void setupNumpad(EditText edit, EditText rate, EditText realcalc, TextView sumview, int maxDigitsInteger,
			int maxDigitsDecimal, boolean hasPrefix, boolean allowsZeroDot) {

		for (int i = 0; i < numpads.length; i++) {
			Numpad e = numpads[i];
			// lastUpdateLabel is passed as the view that rate edits clear.
			e.installToEditText(getView(), edit, lastUpdateLabel, true, i);
			e.installRateAndCalcToSum(rate, realcalc, sumview);
			e.maxDigitsInteger = maxDigitsInteger;
			e.maxDigitsDecimal = maxDigitsDecimal;
			e.hasPrefix = hasPrefix;
			e.allowsZeroDot = allowsZeroDot;
			e.sellUnit = sellUnit;
			e.buyUnit = buyUnit;
		}

		// The previous field is reset to white before the selectors below are applied.
		if (focusedEdit != null)
			focusedEdit.setBackgroundColor(Color.rgb(255, 255, 255));
		edit.setBackgroundResource(R.drawable.fx_cal_redselector);

		// In rate mode the amount field gets the normal selector, otherwise the rate field does,
		// while edit gets the red one.
		if (allowsZeroDot)
			realcalc.setBackgroundResource(R.drawable.fx_cal_selector);
		else
			rate.setBackgroundResource(R.drawable.fx_cal_selector);
		focusedEdit = edit;
		numpads[0].refreshSum();
	}

	/**
	 * Restores the title when the fragment is shown again.
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			getHomeActivity().setTitle(R.string.title_fxcal);
		}
	}

	// accessing cache and data

	private void fetchRates(boolean tt) {
		// Cached rates are applied first so the screen has data while the new load runs.
		FXCalculatorBOCFxList cached = loadCachedRates();
		if (cached != null) {
			applyRates(cached);
		}

		// A new task is started on each call; an earlier one is not cancelled here.
		loadTask = new RateLoadTask(getHomeActivity());
		loadTask.executeParallel(new String[0]);

	}

	/**
	 * Replaces the stored lists and timestamps, rebuilds currencyList for the selected tab, then
	 * reloads the clause text and labels. A null list leaves currencyList empty, and updateUnits
	 * then returns early.
	 */
	void applyRates(FXCalculatorBOCFxList res) {
		forexList = res.getForex();
		fxNoteList = res.getFxNote();
		forexTimestamp = res.getForexTmStmp();
		fxNoteTimestamp = res.getFxNoteTmStmp();
		currencyList.clear();
		if (ttTab.isSelected()) {
			char[] cs = new char[3];
			cs[2] = (char) (0xb3d ^ 0xb1e);
			cs[1] = (char) (cs[2] ^ 0x7b);
			cs[0] = (char) (cs[1] ^ 0x1e);
			char[] cs1 = new char[5];
			cs1[4] = (char) (0xffffff72 ^ 0xffffff26);
			cs1[0] = (char) (cs1[4] ^ 0x12);
			cs1[1] = (char) (cs1[0] ^ 0x1e);
			cs1[3] = (char) (cs1[1] ^ 0xc);
			cs1[2] = (char) (cs1[1] ^ 0x7b);
			// Debug log with tag and message from the char arrays above.
			Logger2.debug(new String(cs).intern(), new String(cs1).intern());

			if (forexList != null)
				currencyList.addAll(forexList);
		} else {
			char[] cs = new char[3];
			cs[1] = (char) (0x715e ^ 0x7106);
			cs[2] = (char) (cs[1] ^ 0x7b);
			cs[0] = (char) (cs[2] ^ 0x65);
			char[] cs1 = new char[7];
			cs1[5] = (char) (0xffffe4a1 ^ 0xffffe4ef);
			cs1[3] = (char) (cs1[5] ^ 0xc);
			cs1[2] = (char) (cs1[5] ^ 0x6d);
			cs1[0] = (char) (cs1[3] ^ 4);
			cs1[4] = (char) (cs1[3] ^ 3);
			cs1[1] = (char) (cs1[4] ^ 0x19);
			cs1[6] = (char) (cs1[4] ^ 0xa);
			Logger2.debug(new String(cs).intern(), new String(cs1).intern());

			if (fxNoteList != null)
				currencyList.addAll(fxNoteList);
		}

		// The clause text depends on the tab, so it is reloaded on every apply.
		loadClauseText(ttTab.isSelected());

		refreshLabels();
	}

	// Picks the clause text matching the current language and tab.
	public void loadClauseText(Boolean isTT) {
		List<AppConfigData> appConfigList = DataManager.getInstance().getAppConfigList();
		String clauseKey;
		char[] cs = new char[5];
		cs[0] = (char) (0xffffb349 ^ 0xffffb32c);
		cs[1] = (char) (cs[0] ^ 0xb);
		cs[4] = (char) (cs[0] ^ 0x36);
		cs[3] = (char) (cs[1] ^ 0x3b);
		cs[2] = (char) (cs[0] ^ 0x3a);
		// First language: picks between the two keys assembled below by tab.
		if (Utils.getLanguage().equals(new String(cs).intern())) {
			if (isTT) {
				char[] cs1 = new char[13];
				cs1[4] = (char) (0xfffff209 ^ 0xfffff248);
				cs1[8] = (char) (cs1[4] ^ 0xf);
				cs1[11] = (char) (cs1[4] ^ 4);
				cs1[3] = (char) (cs1[8] ^ 0xd);
				cs1[12] = (char) (cs1[8] ^ 0);
				cs1[9] = (char) (cs1[12] ^ 0xd);
				cs1[2] = (char) (cs1[8] ^ 0x11);
				cs1[0] = (char) (cs1[8] ^ 8);
				cs1[1] = (char) (cs1[9] ^ 0x1b);
				cs1[10] = (char) (cs1[9] ^ 0x1c);
				cs1[5] = (char) (cs1[0] ^ 0xa);
				cs1[7] = (char) (cs1[2] ^ 0xb);
				cs1[6] = (char) (cs1[8] ^ 0x11);
				clauseKey = new String(cs1).intern();
			} else {
				char[] cs1 = new char[22];
				cs1[11] = (char) (0xffffa9fc ^ 0xffffa9b2);
				cs1[3] = (char) (cs1[11] ^ 0xd);
				cs1[18] = (char) (cs1[11] ^ 0xd);
				cs1[8] = (char) (cs1[11] ^ 0xf);
				cs1[6] = (char) (cs1[3] ^ 0x1c);
				cs1[12] = (char) (cs1[6] ^ 0x10);
				cs1[16] = (char) (cs1[6] ^ 0xb);
				cs1[14] = (char) (cs1[6] ^ 0x1a);
				cs1[5] = (char) (cs1[3] ^ 0xf);
				cs1[17] = (char) (cs1[11] ^ 0);
				cs1[0] = (char) (cs1[16] ^ 0x12);
				cs1[1] = (char) (cs1[6] ^ 7);
				cs1[9] = (char) (cs1[18] ^ 0xd);
				cs1[15] = (char) (cs1[9] ^ 0x11);
				cs1[20] = (char) (cs1[17] ^ 0xb);
				cs1[21] = (char) (cs1[17] ^ 0);
				cs1[19] = (char) (cs1[3] ^ 0x1c);
				cs1[10] = (char) (cs1[0] ^ 0xd);
				cs1[2] = (char) (cs1[20] ^ 0x1a);
				cs1[7] = (char) (cs1[12] ^ 0xd);
				cs1[4] = (char) (cs1[21] ^ 0xf);
				cs1[13] = (char) (cs1[20] ^ 0x11);
				clauseKey = new String(cs1).intern();
			}
		} else {
			char[] cs1 = new char[5];
			cs1[1] = (char) (0xfffffd1f ^ 0xfffffd77);
			cs1[3] = (char) (cs1[1] ^ 0x2b);
			cs1[2] = (char) (cs1[3] ^ 0x1c);
			cs1[4] = (char) (cs1[1] ^ 0x26);
			cs1[0] = (char) (cs1[4] ^ 0x34);
			// Second language, same tab choice with its own keys.
			if (Utils.getLanguage().equals(new String(cs1).intern())) {
				if (isTT) {
					char[] cs2 = new char[13];
					cs2[1] = (char) (0xffff918a ^ 0xffff91d2);
					cs2[0] = (char) (cs2[1] ^ 0x1e);
					cs2[9] = (char) (cs2[1] ^ 0x1b);
					cs2[10] = (char) (cs2[9] ^ 0x1c);
					cs2[2] = (char) (cs2[1] ^ 7);
					cs2[3] = (char) (cs2[0] ^ 5);
					cs2[12] = (char) (cs2[1] ^ 0x1b);
					cs2[7] = (char) (cs2[12] ^ 0x17);
					cs2[8] = (char) (cs2[1] ^ 0x16);
					cs2[11] = (char) (cs2[3] ^ 0x10);
					cs2[4] = (char) (cs2[12] ^ 2);
					cs2[6] = (char) (cs2[0] ^ 0x19);
					cs2[5] = (char) (cs2[2] ^ 0x13);
					clauseKey = new String(cs2).intern();
				} else {
					char[] cs2 = new char[22];
					cs2[18] = (char) (0x449c ^ 0x44df);
					cs2[15] = (char) (cs2[18] ^ 0x1c);
					cs2[7] = (char) (cs2[15] ^ 0x1d);
					cs2[0] = (char) (cs2[18] ^ 5);
					cs2[5] = (char) (cs2[0] ^ 0xa);
					cs2[6] = (char) (cs2[18] ^ 0x1c);
					cs2[12] = (char) (cs2[0] ^ 9);
					cs2[21] = (char) (cs2[5] ^ 0xf);
					cs2[20] = (char) (cs2[5] ^ 0x1f);
					cs2[13] = (char) (cs2[18] ^ 0x17);
					cs2[17] = (char) (cs2[12] ^ 1);
					cs2[3] = (char) (cs2[15] ^ 0x1c);
					cs2[2] = (char) (cs2[13] ^ 0xb);
					cs2[4] = (char) (cs2[2] ^ 0x1e);
					cs2[11] = (char) (cs2[0] ^ 8);
					cs2[16] = (char) (cs2[2] ^ 0xb);
					cs2[10] = (char) (cs2[16] ^ 0x1f);
					cs2[19] = (char) (cs2[10] ^ 0x14);
					cs2[1] = (char) (cs2[21] ^ 0x1b);
					cs2[14] = (char) (cs2[10] ^ 0xe);
					cs2[8] = (char) (cs2[1] ^ 0x19);
					cs2[9] = (char) (cs2[2] ^ 0x11);
					clauseKey = new String(cs2).intern();
				}
			} else {
				char[] cs2 = new char[5];
				cs2[0] = (char) (0x1df1 ^ 0x1d8b);
				cs2[2] = (char) (cs2[0] ^ 0x25);
				cs2[3] = (char) (cs2[2] ^ 0x17);
				cs2[4] = (char) (cs2[3] ^ 3);
				cs2[1] = (char) (cs2[4] ^ 0x23);
				// Third language; any other language leaves clauseKey null.
				if (Utils.getLanguage().equals(new String(cs2).intern())) {
					if (isTT) {
						char[] cs3 = new char[13];
						cs3[7] = (char) (0x2da7 ^ 0x2df3);
						cs3[8] = (char) (cs3[7] ^ 0x1a);
						cs3[6] = (char) (cs3[8] ^ 0x11);
						cs3[12] = (char) (cs3[6] ^ 0x1c);
						cs3[9] = (char) (cs3[6] ^ 0x1c);
						cs3[1] = (char) (cs3[8] ^ 0x16);
						cs3[5] = (char) (cs3[12] ^ 0xf);
						cs3[11] = (char) (cs3[1] ^ 0xc);
						cs3[2] = (char) (cs3[7] ^ 0xb);
						cs3[3] = (char) (cs3[12] ^ 0);
						cs3[10] = (char) (cs3[6] ^ 0);
						cs3[4] = (char) (cs3[9] ^ 2);
						cs3[0] = (char) (cs3[8] ^ 8);
						clauseKey = new String(cs3).intern();
					} else {
						char[] cs3 = new char[22];
						cs3[7] = (char) (0xffff9110 ^ 0xffff9152);
						cs3[16] = (char) (cs3[7] ^ 0x16);
						cs3[6] = (char) (cs3[7] ^ 0x1d);
						cs3[3] = (char) (cs3[7] ^ 1);
						cs3[0] = (char) (cs3[3] ^ 5);
						cs3[1] = (char) (cs3[6] ^ 7);
						cs3[18] = (char) (cs3[1] ^ 0x1b);
						cs3[12] = (char) (cs3[7] ^ 0xd);
						cs3[21] = (char) (cs3[12] ^ 0xc);
						cs3[14] = (char) (cs3[6] ^ 0x1a);
						cs3[2] = (char) (cs3[21] ^ 0x1c);
						cs3[17] = (char) (cs3[2] ^ 0x11);
						cs3[4] = (char) (cs3[3] ^ 2);
						cs3[13] = (char) (cs3[12] ^ 0x1b);
						cs3[20] = (char) (cs3[3] ^ 0x17);
						cs3[9] = (char) (cs3[6] ^ 0x11);
						cs3[10] = (char) (cs3[14] ^ 0xe);
						cs3[8] = (char) (cs3[13] ^ 0x15);
						cs3[19] = (char) (cs3[3] ^ 0x1c);
						cs3[5] = (char) (cs3[19] ^ 0x13);
						cs3[15] = (char) (cs3[3] ^ 0x1c);
						cs3[11] = (char) (cs3[9] ^ 0);
						clauseKey = new String(cs3).intern();
					}
				} else {
					clauseKey = null;
				}
			}
		}
		// A null key matches no entry, so clauseText keeps its previous value.
		for (AppConfigData model : appConfigList) {
			if (model.getKey().equals(clauseKey)) {
				clauseText = model.getValue();
				break;
			}
		}
	}

	/**
	 * Returns forexList for one code and fxNoteList for any other, including the code getTabType
	 * gives when no tab is selected.
	 */
	private List<FxData.Fx> getFxListForCode(String code) {
		char[] cs = new char[5];
		cs[3] = (char) (0xffff96a8 ^ 0xffff96cd);
		cs[4] = (char) (cs[3] ^ 0x1d);
		cs[0] = (char) (cs[3] ^ 3);
		cs[1] = (char) (cs[3] ^ 0xa);
		cs[2] = (char) (cs[1] ^ 0x1d);
		if (code.equals(new String(cs).intern())) {
			return forexList;
		} else {
			return fxNoteList;
		}
	}

	@Override
	public void onStop() {
		super.onStop();

		// Only a running task is cancelled; a finished or pending one is left alone.
		if (loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING) {
			loadTask.cancelTask();
		}
	}

	/**
	 * Settles which side holds the base currency and fills names, units and indices to match, then
	 * reconfigures the numpad. Any exception, such as a unit that is not a number, ends it quietly
	 * with whatever was set so far.
	 */
	void updateUnits() {
		try {
			// With no currencies nothing can be selected, and names stay unset, so refreshLabels
			// stops early.
			if (currencyList == null || currencyList.size() == 0)
				return;

			// Defaults: buy side is the base currency, sell side is the first listed currency.
			if (baseCode == null)
				baseCode = baseCurrency;
			if (foreignCode == null) {
				foreignCode = getCurrencyCode(currencyList.get(0).getExCd());
				sellIndex = 0;
			}

			// Base on the buy side: buy is the local name with baseUnit and index -1, and
			// foreignCode picks the sell entry.
			if (baseCode.equals(baseCurrency)) {
				buyName = getResources().getString(R.string.name_hkd);
				buyUnit = baseUnit;
				buyIndex = -1;
				int i = indexOfCurrency(foreignCode);
				// A code no longer in the list, e.g. after switching tabs, falls back to entry 0.
				if (i < 0) {
					foreignCode = getCurrencyCode(currencyList.get(0).getExCd());
					i = 0;
				}
				sellName = currencyList.get(i).getNameFx();
				// Units are counts such as "100", so foreign amounts are priced per that many
				// units.
				sellUnit = Long.parseLong(currencyList.get(i).getUnit());
				sellIndex = i;
			} else {
				sellName = getResources().getString(R.string.name_hkd);
				sellUnit = baseUnit;
				sellIndex = -1;
				int i = indexOfCurrency(baseCode);
				if (i < 0) {
					baseCode = getCurrencyCode(currencyList.get(0).getExCd());
					i = 0;
				}
				buyName = currencyList.get(i).getNameFx();
				buyUnit = Long.parseLong(currencyList.get(i).getUnit());
				buyIndex = i;
			}

			for (int i = 0; i < numpads.length; ++i) {
				Numpad e = numpads[i];
				e.sellUnit = sellUnit;
				e.buyUnit = buyUnit;
				// Divide is set as the default before setCalculateMethod, which keeps it when no
				// pair matches.
				e.isDivide = true;
				e.isMultiply = false;
				e.setCalculateMethod(getFxListForCode(getTabType()), foreignCode, baseCode, buyUnit, sellUnit);
			}

		} catch (Exception e) {

			return;
		}

	}

	/**
	 * The side passed as -1 becomes the base currency; the other index picks the foreign entry,
	 * and both indices are stored first. With neither -1 only refreshLabels runs, and its
	 * updateUnits settles the sides.
	 */
	void selectCurrencies(int buy, int sell) {

		buyIndex = buy;
		sellIndex = sell;

		if (currencyList != null && currencyList.size() > 0) {
			// Buy side foreign: baseCode is the entry's code and foreignCode the fixed code from
			// sellCodeChars, so the numpad starts in divide mode.
			if (sellIndex == -1) {
				FxData.Fx fxItem = currencyList.get(buyIndex);
				baseCode = getCurrencyCode(fxItem.getExCd());
				foreignCode = new String(sellCodeChars(947646948 - 366058994 + 41)).intern();
				buyName = fxItem.getNameFx();
				sellName = getResources().getString(R.string.name_hkd);
				buyUnit = Long.parseLong(fxItem.getUnit());
				sellUnit = baseUnit;

				for (int i = 0; i < numpads.length; ++i) {
					Numpad e = numpads[i];
					e.sellUnit = sellUnit;
					e.buyUnit = buyUnit;
					e.isDivide = true;
					e.isMultiply = false;
					e.setCalculateMethod(getFxListForCode(getTabType()), foreignCode, baseCode, buyUnit, sellUnit);
				}
			} else if (buyIndex == -1) {
				FxData.Fx fxItem = currencyList.get(sellIndex);
				baseCode = new String(buyCodeChars(-76 - 1181776519 ^ 0xa5e0e58c)).intern();
				foreignCode = getCurrencyCode(fxItem.getExCd());
				buyName = getResources().getString(R.string.name_hkd);
				sellName = fxItem.getNameFx();
				buyUnit = baseUnit;
				sellUnit = Long.parseLong(fxItem.getUnit());

				for (int i = 0; i < numpads.length; ++i) {
					Numpad e = numpads[i];
					e.sellUnit = sellUnit;
					e.buyUnit = buyUnit;
					e.isDivide = false;
					e.isMultiply = true;
					e.setCalculateMethod(getFxListForCode(getTabType()), foreignCode, baseCode, buyUnit, sellUnit);
				}
				refreshLabels();
			}

		}
		// refreshLabels also runs updateUnits, which can change names, units and indices again
		// from baseCode and foreignCode.
		refreshLabels();
	}

	/**
	 * Linear scan comparing the code extracted by getCurrencyCode; the first match wins and -1
	 * means absent.
	 */
	int indexOfCurrency(String forCode) {
		int i = 0;
		for (FxData.Fx fx : currencyList) {
			String currentCode = getCurrencyCode(fx.getExCd());
			if (currentCode.equals(forCode)) {
				return i;
			}
			i++;
		}
		return -1; // not found
	}

	/**
	 * Redraws clause, sell and buy labels, last-update time and rate, then recomputes the sum;
	 * updateUnits runs before any label so names and codes are current.
	 */
	void refreshLabels() {
		refreshClauseText();

		clauseLabel.setText(clauseText); // label_clause.
		updateUnits();
		// Names stay null while no currencies are loaded, so the labels and rate keep their old
		// text.
		if (sellName == null || buyName == null)
			return;

		rateLabel.setText(getResources().getString(R.string.label_rate));

		char[] cs = new char[5];
		cs[2] = (char) (0x1a19 ^ 0x1a29);
		cs[1] = (char) (cs[2] ^ 0x15);
		cs[0] = (char) (cs[1] ^ 6);
		cs[4] = (char) (cs[2] ^ 0x68);
		cs[3] = (char) (cs[0] ^ 0x15);
		// Masking with 0xFFFFFF keeps only the red, green and blue bits, e.g. 0xFF00AA00 becomes
		// 0x00AA00, before it is formatted into the markup.
		String green = String.format(new String(cs).intern(),
				(0xFFFFFF & getResources().getColor(R.color.green)));
		char[] cs1 = new char[5];
		cs1[2] = (char) (0xffffc1a6 ^ 0xffffc196);
		cs1[1] = (char) (cs1[2] ^ 0x15);
		cs1[0] = (char) (cs1[2] ^ 0x13);
		cs1[3] = (char) (cs1[1] ^ 0x13);
		cs1[4] = (char) (cs1[1] ^ 0x7d);
		String red = String.format(new String(cs1).intern(),
				(0xFFFFFF & getResources().getColor(R.color.red)));

		char[] cs2 = new char[13];
		cs2[2] = (char) (0xffff97aa ^ 0xffff97c5);
		cs2[11] = (char) (cs2[2] ^ 0x52);
		cs2[7] = (char) (cs2[11] ^ 0x52);
		cs2[0] = (char) (cs2[7] ^ 0x53);
		cs2[5] = (char) (cs2[0] ^ 0x1c);
		cs2[9] = (char) (cs2[2] ^ 0);
		cs2[1] = (char) (cs2[5] ^ 0x46);
		cs2[4] = (char) (cs2[9] ^ 0x1b);
		cs2[3] = (char) (cs2[1] ^ 8);
		cs2[8] = (char) (cs2[3] ^ 2);
		cs2[6] = (char) (cs2[2] ^ 0xc);
		cs2[12] = (char) (cs2[1] ^ 0x41);
		cs2[10] = (char) (cs2[8] ^ 0x1e);
		char[] cs3 = new char[2];
		cs3[0] = (char) (0xffff8704 ^ 0xffff8723);
		cs3[1] = (char) (cs3[0] ^ 0x19);
		char[] cs4 = new char[8];
		cs4[1] = (char) (0x63bd ^ 0x6392);
		cs4[5] = (char) (cs4[1] ^ 0x5b);
		cs4[7] = (char) (cs4[5] ^ 0x7e);
		cs4[4] = (char) (cs4[7] ^ 0x64);
		cs4[6] = (char) (cs4[7] ^ 0x34);
		cs4[0] = (char) (cs4[6] ^ 2);
		cs4[3] = (char) (cs4[1] ^ 0x40);
		cs4[2] = (char) (cs4[4] ^ 8);
		// Markup of a prefix, the red color, the localized sell word, a separator and the sell
		// currency name, rendered by Utils.fromHtml.
		sellLabel.setText(Utils.fromHtml(new String(cs2).intern() + red + new String(cs3).intern()
				+ getResources().getString(R.string.label_sell) + new String(cs4).intern() + sellName));

		char[] cs5 = new char[13];
		cs5[5] = (char) (0x3d62 ^ 0x3d42);
		cs5[11] = (char) (cs5[5] ^ 0x1d);
		cs5[0] = (char) (cs5[5] ^ 0x1c);
		cs5[10] = (char) (cs5[5] ^ 0x52);
		cs5[7] = (char) (cs5[10] ^ 0x1d);
		cs5[4] = (char) (cs5[5] ^ 0x54);
		cs5[8] = (char) (cs5[10] ^ 0x1e);
		cs5[1] = (char) (cs5[5] ^ 0x46);
		cs5[9] = (char) (cs5[0] ^ 0x53);
		cs5[6] = (char) (cs5[7] ^ 0xc);
		cs5[3] = (char) (cs5[10] ^ 0x1c);
		cs5[2] = (char) (cs5[0] ^ 0x53);
		cs5[12] = (char) (cs5[10] ^ 0x55);
		char[] cs6 = new char[2];
		cs6[0] = (char) (0xffff8509 ^ 0xffff852e);
		cs6[1] = (char) (cs6[0] ^ 0x19);
		char[] cs7 = new char[8];
		cs7[6] = (char) (0xffff85f3 ^ 0xffff85cd);
		cs7[5] = (char) (cs7[6] ^ 0x4a);
		cs7[0] = (char) (cs7[6] ^ 2);
		cs7[3] = (char) (cs7[5] ^ 0x1b);
		cs7[4] = (char) (cs7[3] ^ 1);
		cs7[7] = (char) (cs7[6] ^ 0x34);
		cs7[1] = (char) (cs7[0] ^ 0x13);
		cs7[2] = (char) (cs7[3] ^ 9);
		// Same layout for the buy label, in green.
		buyLabel.setText(Utils.fromHtml(new String(cs5).intern() + green + new String(cs6).intern()
				+ getResources().getString(R.string.label_buy) + new String(cs7).intern() + buyName));

		List<FxData.Fx> fxList;
		char[] cs8 = new char[5];
		cs8[3] = (char) (0xffffb76a ^ 0xffffb70f);
		cs8[1] = (char) (cs8[3] ^ 0xa);
		cs8[4] = (char) (cs8[3] ^ 0x1d);
		cs8[2] = (char) (cs8[3] ^ 0x17);
		cs8[0] = (char) (cs8[1] ^ 9);
		// Chooses the list and timestamp by tab type; the no-tab type falls back to forex.
		if (getTabType().equals(new String(cs8).intern())) {
			fxList = forexList;
			lastUpdateLabel.setText(formatUpdateTime(forexTimestamp));
		} else {
			char[] cs9 = new char[6];
			cs9[5] = (char) (0xffff98fb ^ 0xffff989e);
			cs9[2] = (char) (cs9[5] ^ 0x2b);
			cs9[1] = (char) (cs9[2] ^ 0x36);
			cs9[4] = (char) (cs9[1] ^ 0xc);
			cs9[0] = (char) (cs9[2] ^ 0x28);
			cs9[3] = (char) (cs9[4] ^ 0x1b);
			if (getTabType().equals(new String(cs9).intern())) {
				fxList = fxNoteList;
				lastUpdateLabel.setText(formatUpdateTime(fxNoteTimestamp));
			} else {
				fxList = forexList;
				lastUpdateLabel.setText(formatUpdateTime(forexTimestamp));
			}
		}

		// Shown when no pair matches or fxList is null.
		String selectedRate = new String(defaultRateChars((0x7b62de77 ^ 0x22ef614d) + 124)).intern();
		if (fxList == null)
			return;

		// Accepts the pair in either order; uses the sell rate when baseCode is baseCurrency and
		// the buy rate otherwise, and the last match wins.
		for (FxData.Fx fx : fxList) {
			char[] separator = { (char) (0xffffd3b2 ^ 0xffffd39d) };
			if (fx.getExCd().equals(this.baseCode + new String(separator).intern() + this.foreignCode)) {
				if (this.baseCode.equals(baseCurrency))
					selectedRate = fx.getSell();
				else
					selectedRate = fx.getBuy();
			} else {
				char[] reverseSeparator = { (char) (0x7f4b ^ 0x7f64) };
				if (fx.getExCd().equals(this.foreignCode + new String(reverseSeparator).intern() + this.baseCode)) {
					if (this.baseCode.equals(baseCurrency))
						selectedRate = fx.getSell();
					else
						selectedRate = fx.getBuy();
				}
			}
		}

		// Any rate that fails isNumeric is replaced with the two-character string in cs10.
		if (!isNumeric(selectedRate)) {
			char[] cs10 = new char[2];
			cs10[0] = (char) (0xffff882b ^ 0xffff8806);
			cs10[1] = (char) (cs10[0] ^ 0);
			selectedRate = new String(cs10).intern();
		}

		rateEdit.setText(selectedRate);

		char[] cs11 = new char[2];
		cs11[0] = (char) (0xffffcd89 ^ 0xffffcda4);
		cs11[1] = (char) (cs11[0] ^ 0);
		// When the rate equals the string in cs11, the rate field is clicked so the numpad moves
		// to it for manual entry.
		if (selectedRate.equals(new String(cs11).intern()))
			rateEdit.performClick();

		// Any of the twelve keys would do, since they all share the same sum views.
		numpads[0].refreshSum();
	}

	/**
	 * Matches the whole string against the pattern assembled in cs; a null str would throw.
	 */
	private static boolean isNumeric(String str) {
		char[] cs = new char[13];
		cs[6] = (char) (0xffff82b9 ^ 0xffff82e5);
		cs[3] = (char) (cs[6] ^ 0x38);
		cs[9] = (char) (cs[3] ^ 0);
		cs[1] = (char) (cs[6] ^ 0x63);
		cs[10] = (char) (cs[9] ^ 0x4f);
		cs[4] = (char) (cs[9] ^ 0x4f);
		cs[12] = (char) (cs[4] ^ 0x14);
		cs[8] = (char) (cs[9] ^ 0x38);
		cs[11] = (char) (cs[4] ^ 2);
		cs[5] = (char) (cs[1] ^ 0x17);
		cs[7] = (char) (cs[6] ^ 0x72);
		cs[2] = (char) (cs[11] ^ 0x75);
		cs[0] = (char) (cs[12] ^ 0x12);
		return str.matches(new String(cs).intern());
	}

	/**
	 * Returns "" for null; otherwise fills the label pattern with the raw string and then, if it
	 * parses with datePattern, with the reformatted date instead.
	 */
	private String formatUpdateTime(String datestring) {
		if (datestring == null)
			return "";
		else {
			String resultLabelPattern = getResources().getString(R.string.label_fx_remark_update_time);
			String result = String.format(resultLabelPattern, datestring);
			// Both formats use Locale.CHINA, so parsing and printing do not follow the device
			// locale.
			SimpleDateFormat sourceFormat = new SimpleDateFormat(datePattern, Locale.CHINA);
			SimpleDateFormat targetFormat = new SimpleDateFormat(displayDatePattern, Locale.CHINA);
			Date date;
			try {
				date = sourceFormat.parse(datestring);
				result = String.format(resultLabelPattern, targetFormat.format(date));
			} catch (ParseException e) {

			}
			return result;
		}
	}

	/**
	 * Takes the first three characters of a pair such as "ABC/XYZ"; when they equal the code in
	 * cs, characters 4 to 6 are returned instead, e.g. "XYZ". Input needs at least 3 characters,
	 * and 7 in that case.
	 */
	public String getCurrencyCode(String fxCode) {
		String tmp = fxCode.substring(0, 3);
		char[] cs = new char[3];
		cs[0] = (char) (0x6ccd ^ 0x6c85);
		cs[2] = (char) (cs[0] ^ 0xc);
		cs[1] = (char) (cs[0] ^ 3);
		if (tmp.equals(new String(cs).intern())) {
			return fxCode.substring(4, 7);
		} else
			return tmp;
	}

	/**
	 * When false, cacheRates does nothing and loadCachedRates returns null.
	 */
	boolean cacheEnabled = true;

	/**
	 * Saves under a key string plus the current language, so each language keeps its own cached
	 * rates.
	 */
	void cacheRates(FXCalculatorBOCFxList codeRates) {
		if (cacheEnabled) {
			char[] cs = new char[30];
			cs[22] = (char) (0x63b8 ^ 0x63f7);
			cs[14] = (char) (cs[22] ^ 0x2c);
			cs[10] = (char) (cs[14] ^ 0x3b);
			cs[20] = (char) (cs[14] ^ 0x11);
			cs[28] = (char) (cs[10] ^ 0x2b);
			cs[9] = (char) (cs[10] ^ 0x1e);
			cs[7] = (char) (cs[22] ^ 0x37);
			cs[23] = (char) (cs[28] ^ 0x30);
			cs[12] = (char) (cs[20] ^ 0x13);
			cs[24] = (char) (cs[23] ^ 5);
			cs[3] = (char) (cs[14] ^ 0x21);
			cs[26] = (char) (cs[24] ^ 0xa);
			cs[6] = (char) (cs[24] ^ 0);
			cs[5] = (char) (cs[22] ^ 0x2c);
			cs[8] = (char) (cs[9] ^ 0x19);
			cs[4] = (char) (cs[8] ^ 0x30);
			cs[27] = (char) (cs[28] ^ 0x1a);
			cs[16] = (char) (cs[27] ^ 5);
			cs[29] = (char) (cs[20] ^ 6);
			cs[18] = (char) (cs[6] ^ 0x32);
			cs[1] = (char) (cs[7] ^ 0x1d);
			cs[0] = (char) (cs[14] ^ 4);
			cs[19] = (char) (cs[7] ^ 0x17);
			cs[21] = (char) (cs[1] ^ 0x27);
			cs[15] = (char) (cs[27] ^ 0x1c);
			cs[13] = (char) (cs[0] ^ 0xb);
			cs[2] = (char) (cs[3] ^ 0x36);
			cs[17] = (char) (cs[12] ^ 0);
			cs[11] = (char) (cs[20] ^ 0x31);
			cs[25] = (char) (cs[24] ^ 0x3e);
			Utils.saveObject(codeRates, new String(cs).intern() + Utils.getLanguage());
		}
	}

	/**
	 * Reads the stored object under its key string plus the current language; returns null when
	 * the cache is disabled.
	 */
	FXCalculatorBOCFxList loadCachedRates() {
		if (cacheEnabled) {
			char[] cs = new char[30];
			cs[7] = (char) (0x43d5 ^ 0x43ad);
			cs[28] = (char) (cs[7] ^ 0xb);
			cs[15] = (char) (cs[7] ^ 0xd);
			cs[6] = (char) (cs[28] ^ 0x35);
			cs[0] = (char) (cs[6] ^ 0x21);
			cs[27] = (char) (cs[28] ^ 0x1a);
			cs[9] = (char) (cs[28] ^ 0x35);
			cs[24] = (char) (cs[6] ^ 0);
			cs[4] = (char) (cs[0] ^ 8);
			cs[10] = (char) (cs[4] ^ 0x37);
			cs[22] = (char) (cs[27] ^ 0x26);
			cs[14] = (char) (cs[27] ^ 0xa);
			cs[2] = (char) (cs[4] ^ 0x1b);
			cs[16] = (char) (cs[15] ^ 0x19);
			cs[13] = (char) (cs[0] ^ 0xb);
			cs[18] = (char) (cs[10] ^ 0x2c);
			cs[12] = (char) (cs[13] ^ 0xd);
			cs[21] = (char) (cs[27] ^ 0x2b);
			cs[17] = (char) (cs[7] ^ 0x19);
			cs[25] = (char) (cs[28] ^ 0xb);
			cs[3] = (char) (cs[15] ^ 0x37);
			cs[20] = (char) (cs[10] ^ 0x2a);
			cs[1] = (char) (cs[21] ^ 0x27);
			cs[11] = (char) (cs[10] ^ 0x1b);
			cs[8] = (char) (cs[6] ^ 0x19);
			cs[19] = (char) (cs[9] ^ 0x29);
			cs[26] = (char) (cs[7] ^ 0x34);
			cs[29] = (char) (cs[12] ^ 0x15);
			cs[23] = (char) (cs[28] ^ 0x30);
			cs[5] = (char) (cs[15] ^ 0x16);
			return (FXCalculatorBOCFxList) Utils.loadObject(new String(cs).intern() + Utils.getLanguage(),
					FXCalculatorBOCFxList.class);
		} else
			return null;
	}

	/**
	 * Reloads rates and resets the tab texts; ttTab must already be bound by refresh().
	 */
	@Override
	public void refresh2() {
		fetchRates(ttTab.isSelected());
		initTabs();
	}

	private void initTabs() {
		TextView t = (TextView) getView().findViewById(R.id.copyright);
		t.setText(getActivity().getString(R.string.copyright));

		ttTab = (TextView) getView().findViewById(R.id.tab_tt);
		banknoteTab = (TextView) getView().findViewById(R.id.tab_banknote);

		String[] tab_names = getResources().getStringArray(R.array.fx_exchange_hkd_currency_titles);
		ttTab.setText(tab_names[0]);
		banknoteTab.setText(tab_names[1]);

	}

	/**
	 * Returns true only when it closed the panel, after hiding it and leaving the sub page.
	 */
	boolean hideClauseIfShown() {
		View clauseLayout = getView().findViewById(R.id.tablet_clause_layout);
		int visibility = clauseLayout.getVisibility();
		if (visibility == View.VISIBLE) {
			hideClauseLayout();
			getHomeActivity().exitSubPage();
			return true;
		} else
			return false;
	}

	/**
	 * On tablets the title row is shown and tapping it closes the panel; on phones the title row
	 * is hidden and the activity enters its sub page.
	 */
	void showClauseLayout() {
		View clauseLayout = getView().findViewById(R.id.tablet_clause_layout);

		View titleLayout = clauseLayout.findViewById(R.id.list_clause_title_layout);

		TextView clauseTitle = (TextView) clauseLayout.findViewById(R.id.list_clause_title);
		View titleSeparatorLayout = clauseLayout.findViewById(R.id.list_clause_title_separator_layout);
		if (Utils.isTablet(getActivity())) {
			titleLayout.setVisibility(View.VISIBLE);
			titleSeparatorLayout.setVisibility(View.VISIBLE);

			titleLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					hideClauseLayout();

				}
			});

		} else {
			titleLayout.setVisibility(View.GONE);
			titleSeparatorLayout.setVisibility(View.GONE);
			getHomeActivity().enterSubPage();
		}
		clauseLayout.setVisibility(View.VISIBLE);
		refreshClauseText();
		clauseVisible = true;
	}

	/**
	 * Renders clauseText as HTML in the panel's content view.
	 */
	void refreshClauseText() {
		View clauseLayout = getView().findViewById(R.id.tablet_clause_layout);
		TextView clauseContent = (TextView) clauseLayout.findViewById(R.id.clause_content_view);
		clauseContent.setText(Utils.fromHtml(clauseText));
	}

	/**
	 * Leaves the sub-page state unchanged; hideClauseIfShown exits it.
	 */
	void hideClauseLayout() {
		getView().findViewById(R.id.tablet_clause_layout).setVisibility(View.GONE);
		clauseVisible = false;
	}

	/**
	 * Phones only: syncs the activity's sub-page state with clauseVisible.
	 */
	void applyClauseLayout() {
		if (!Utils.isTablet(getActivity())) {
			if (clauseVisible)
				getHomeActivity().enterSubPage();
			else
				getHomeActivity().exitSubPage();
		}
	}

	/**
	 * Works on the last refreshed instance; any exception from it is ignored.
	 */
	public static void refreshClauseLayout() {
		if (instance != null) {
			try {
				instance.applyClauseLayout();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Returns false when no fragment has run refresh() yet.
	 */
	public static boolean closeClauseIfOpen() {
		if (instance != null)
			return instance.hideClauseIfShown();
		else
			return false;

	}

	@Override
	public int getLayoutResID() {
		return R.layout.fragment_fx_currency_calculator;
	}

	/**
	 * Builds the character array for the restore key from i; the key depends on the exact value of
	 * the caller's expression, so that expression must stay as it is.
	 */
	private static char[] restoreSumKeyChars(int i) {
		char[] cs = new char[9];
		cs[8] = (char) (0x6e0a ^ i);
		cs[7] = (char) (cs[8] ^ 0x1d);
		cs[4] = (char) (cs[7] ^ 0x10);
		cs[6] = (char) (cs[7] ^ 7);
		cs[2] = (char) (cs[4] ^ 0x1b);
		cs[1] = (char) (cs[2] ^ 0x1a);
		cs[3] = (char) (cs[6] ^ 0x1b);
		cs[5] = (char) (cs[6] ^ 0x1b);
		cs[0] = (char) (cs[3] ^ 0x13);
		return cs;
	}

	private static char[] restoreIndicesKeyChars(int i) {
		char[] cs = new char[11];
		cs[4] = (char) (0xffff9bab ^ i);
		cs[8] = (char) (cs[4] ^ 5);
		cs[3] = (char) (cs[4] ^ 9);
		cs[7] = (char) (cs[8] ^ 1);
		cs[0] = (char) (cs[7] ^ 0xe);
		cs[9] = (char) (cs[0] ^ 5);
		cs[1] = (char) (cs[9] ^ 0x1b);
		cs[6] = (char) (cs[0] ^ 0x11);
		cs[2] = (char) (cs[3] ^ 0x16);
		cs[5] = (char) (cs[1] ^ 0x14);
		cs[10] = (char) (cs[8] ^ 1);
		return cs;
	}

	/**
	 * Result depends on the exact i passed; callers compute it from a fixed arithmetic expression.
	 */
	private static char[] buyIndexKeyChars(int i) {
		char[] cs = new char[10];
		cs[5] = (char) (0x138f ^ i);
		cs[7] = (char) (cs[5] ^ 0x1e);
		cs[6] = (char) (cs[5] ^ 0x1f);
		cs[0] = (char) (cs[5] ^ 0x11);
		cs[3] = (char) (cs[7] ^ 0x1c);
		cs[4] = (char) (cs[6] ^ 0x11);
		cs[2] = (char) (cs[6] ^ 0xa);
		cs[8] = (char) (cs[0] ^ 5);
		cs[9] = (char) (cs[8] ^ 0xb);
		cs[1] = (char) (cs[0] ^ 0x1e);
		return cs;
	}

	private static char[] restoreLogTagChars(int i) {
		char[] cs = new char[13];
		cs[8] = (char) (0xffff85ae ^ i);
		cs[10] = (char) (cs[8] ^ 2);
		cs[2] = (char) (cs[10] ^ 0x46);
		cs[5] = (char) (cs[10] ^ 0x11);
		cs[4] = (char) (cs[5] ^ 0x11);
		cs[9] = (char) (cs[10] ^ 8);
		cs[7] = (char) (cs[5] ^ 6);
		cs[11] = (char) (cs[7] ^ 0x1c);
		cs[3] = (char) (cs[10] ^ 2);
		cs[0] = (char) (cs[10] ^ 0x11);
		cs[12] = (char) (cs[10] ^ 0x11);
		cs[6] = (char) (cs[3] ^ 0x26);
		cs[1] = (char) (cs[2] ^ 0x57);
		return cs;
	}

	private static char[] banknoteTabValueChars(int i) {
		char[] cs = new char[6];
		cs[0] = (char) (0xffffac3b ^ i);
		cs[1] = (char) (cs[0] ^ 0x1e);
		cs[5] = (char) (cs[0] ^ 3);
		cs[3] = (char) (cs[0] ^ 9);
		cs[2] = (char) (cs[3] ^ 0x21);
		cs[4] = (char) (cs[3] ^ 0x1b);
		return cs;
	}

	private static char[] calcTextKeyChars(int i) {
		char[] cs = new char[10];
		cs[7] = (char) (0x8d9 ^ i);
		cs[6] = (char) (cs[7] ^ 0x1b);
		cs[5] = (char) (cs[7] ^ 2);
		cs[1] = (char) (cs[7] ^ 0x16);
		cs[8] = (char) (cs[1] ^ 0x11);
		cs[3] = (char) (cs[5] ^ 9);
		cs[4] = (char) (cs[3] ^ 9);
		cs[9] = (char) (cs[3] ^ 0x11);
		cs[2] = (char) (cs[5] ^ 0x1f);
		cs[0] = (char) (cs[7] ^ 8);
		return cs;
	}

	/**
	 * One-character array from i XOR a constant.
	 */
	private static char[] sumTextDefaultChars(int i) {
		return new char[] { (char) (0x714f ^ i) };
	}

	private static char[] sellIndexKeyChars(int i) {
		char[] cs = new char[11];
		cs[7] = (char) (0x6fa6 ^ i);
		cs[9] = (char) (cs[7] ^ 0xb);
		cs[6] = (char) (cs[7] ^ 0x1f);
		cs[4] = (char) (cs[7] ^ 4);
		cs[0] = (char) (cs[6] ^ 0x11);
		cs[2] = (char) (cs[4] ^ 0x1f);
		cs[5] = (char) (cs[9] ^ 0xf);
		cs[3] = (char) (cs[6] ^ 0x12);
		cs[8] = (char) (cs[0] ^ 0xf);
		cs[1] = (char) (cs[0] ^ 0x1e);
		cs[10] = (char) (cs[5] ^ 4);
		return cs;
	}

	private static char[] restoreLogPrefixChars(int i) {
		char[] cs = new char[11];
		cs[9] = (char) (0xffffc503 ^ i);
		cs[6] = (char) (cs[9] ^ 0x5e);
		cs[3] = (char) (cs[6] ^ 0x34);
		cs[1] = (char) (cs[3] ^ 0x22);
		cs[2] = (char) (cs[6] ^ 0x1a);
		cs[8] = (char) (cs[9] ^ 0x1d);
		cs[5] = (char) (cs[2] ^ 0x10);
		cs[7] = (char) (cs[1] ^ 0x1d);
		cs[0] = (char) (cs[7] ^ 0xa);
		cs[10] = (char) (cs[6] ^ 0x43);
		cs[4] = (char) (cs[6] ^ 0xb);
		return cs;
	}

	private static char[] loggedSellIndexKeyChars(int i) {
		char[] cs = new char[11];
		cs[3] = (char) (0x2dc2 ^ i);
		cs[6] = (char) (cs[3] ^ 0x12);
		cs[8] = (char) (cs[6] ^ 0x1e);
		cs[2] = (char) (cs[8] ^ 0x1a);
		cs[1] = (char) (cs[8] ^ 0x11);
		cs[0] = (char) (cs[2] ^ 0x15);
		cs[4] = (char) (cs[1] ^ 0x14);
		cs[9] = (char) (cs[1] ^ 0x1b);
		cs[7] = (char) (cs[1] ^ 0x10);
		cs[10] = (char) (cs[4] ^ 4);
		cs[5] = (char) (cs[10] ^ 4);
		return cs;
	}

	/**
	 * Three characters derived from one seed; the other two differ from it by fixed XOR values.
	 */
	private static char[] tabKeyChars(int i) {
		char[] cs = new char[3];
		cs[2] = (char) (0x3ed6 ^ i);
		cs[0] = (char) (cs[2] ^ 0x34);
		cs[1] = (char) (cs[2] ^ 0x2a);
		return cs;
	}

	private static char[] ttTabKeyChars(int i) {
		char[] cs = new char[3];
		cs[1] = (char) (0xffffcc99 ^ i);
		cs[2] = (char) (cs[1] ^ 0x2a);
		cs[0] = (char) (cs[1] ^ 0x1e);
		return cs;
	}

	private static char[] ttTabValueChars(int i) {
		char[] cs = new char[5];
		cs[4] = (char) (0xffffe84a ^ i);
		cs[3] = (char) (cs[4] ^ 0x1d);
		cs[1] = (char) (cs[3] ^ 0xa);
		cs[2] = (char) (cs[4] ^ 0xa);
		cs[0] = (char) (cs[1] ^ 9);
		return cs;
	}

	private static char[] loggedBuyIndexKeyChars(int i) {
		char[] cs = new char[10];
		cs[7] = (char) (0x115d ^ i);
		cs[1] = (char) (cs[7] ^ 0x11);
		cs[3] = (char) (cs[1] ^ 0xd);
		cs[6] = (char) (cs[1] ^ 0x10);
		cs[5] = (char) (cs[3] ^ 2);
		cs[8] = (char) (cs[5] ^ 0x14);
		cs[2] = (char) (cs[3] ^ 0x17);
		cs[4] = (char) (cs[7] ^ 0x10);
		cs[9] = (char) (cs[6] ^ 0);
		cs[0] = (char) (cs[8] ^ 5);
		return cs;
	}

	/**
	 * Three-character code derived from i; selectCurrencies uses it as baseCode when the sell side
	 * is foreign.
	 */
	private static char[] buyCodeChars(int i) {
		char[] cs = new char[3];
		cs[0] = (char) (0x60e9 ^ i);
		cs[1] = (char) (cs[0] ^ 3);
		cs[2] = (char) (cs[1] ^ 0xf);
		return cs;
	}

	private static char[] restoreCalcKeyChars(int i) {
		char[] cs = new char[10];
		cs[1] = (char) (0xffffb3df ^ i);
		cs[9] = (char) (cs[1] ^ 0xc);
		cs[7] = (char) (cs[9] ^ 0x1a);
		cs[4] = (char) (cs[7] ^ 2);
		cs[2] = (char) (cs[7] ^ 0x1d);
		cs[5] = (char) (cs[2] ^ 0x1f);
		cs[0] = (char) (cs[4] ^ 0xa);
		cs[3] = (char) (cs[0] ^ 3);
		cs[6] = (char) (cs[1] ^ 0xd);
		cs[8] = (char) (cs[2] ^ 0x1a);
		return cs;
	}

	private static char[] restoreLogSeparatorChars(int i) {
		char[] cs = new char[14];
		cs[3] = (char) (0x7688 ^ i);
		cs[8] = (char) (cs[3] ^ 0xc);
		cs[6] = (char) (cs[3] ^ 0x32);
		cs[5] = (char) (cs[6] ^ 0x3b);
		cs[10] = (char) (cs[3] ^ 0xd);
		cs[2] = (char) (cs[6] ^ 0x24);
		cs[12] = (char) (cs[8] ^ 0x54);
		cs[9] = (char) (cs[5] ^ 0xf);
		cs[13] = (char) (cs[5] ^ 0x4c);
		cs[4] = (char) (cs[2] ^ 0x1f);
		cs[1] = (char) (cs[9] ^ 0x43);
		cs[11] = (char) (cs[13] ^ 0);
		cs[7] = (char) (cs[8] ^ 1);
		cs[0] = (char) (cs[8] ^ 0x52);
		return cs;
	}

	private static char[] banknoteTabKeyChars(int i) {
		char[] cs = new char[3];
		cs[2] = (char) (0xffff99cd ^ i);
		cs[0] = (char) (cs[2] ^ 0x34);
		cs[1] = (char) (cs[2] ^ 0x2a);
		return cs;
	}

	/**
	 * Three-character code derived from i; selectCurrencies uses it as foreignCode when the buy
	 * side is foreign.
	 */
	private static char[] sellCodeChars(int i) {
		char[] cs = new char[3];
		cs[2] = (char) (0x545f ^ i);
		cs[1] = (char) (cs[2] ^ 0xf);
		cs[0] = (char) (cs[1] ^ 3);
		return cs;
	}

	private static char[] restoreSelectionKeyChars(int i) {
		char[] cs = new char[10];
		cs[7] = (char) (0x34cd ^ i);
		cs[9] = (char) (cs[7] ^ 1);
		cs[5] = (char) (cs[9] ^ 0x1f);
		cs[3] = (char) (cs[9] ^ 0x1d);
		cs[8] = (char) (cs[7] ^ 0xa);
		cs[6] = (char) (cs[8] ^ 0xb);
		cs[1] = (char) (cs[6] ^ 0x10);
		cs[4] = (char) (cs[3] ^ 0xc);
		cs[2] = (char) (cs[8] ^ 1);
		cs[0] = (char) (cs[9] ^ 0xe);
		return cs;
	}

	private static char[] sumTextKeyChars(int i) {
		char[] cs = new char[9];
		cs[2] = (char) (0xfffff8a1 ^ i);
		cs[7] = (char) (cs[2] ^ 0xb);
		cs[4] = (char) (cs[2] ^ 0x1b);
		cs[0] = (char) (cs[4] ^ 0x1f);
		cs[5] = (char) (cs[0] ^ 0x13);
		cs[8] = (char) (cs[7] ^ 0x1d);
		cs[3] = (char) (cs[2] ^ 0x17);
		cs[6] = (char) (cs[0] ^ 8);
		cs[1] = (char) (cs[4] ^ 1);
		return cs;
	}

	private static char[] calcTextDefaultChars(int i) {
		return new char[] { (char) (0x65a ^ i) };
	}

	/**
	 * Twenty characters derived from one seed; refresh() checks the arguments for this key before
	 * setting the title.
	 */
	private static char[] titleKeyChars(int i) {
		char[] cs = new char[20];
		cs[4] = (char) (0xffff8ec1 ^ i);
		cs[5] = (char) (cs[4] ^ 1);
		cs[17] = (char) (cs[4] ^ 7);
		cs[2] = (char) (cs[5] ^ 1);
		cs[12] = (char) (cs[4] ^ 0xb);
		cs[11] = (char) (cs[4] ^ 0x1d);
		cs[6] = (char) (cs[4] ^ 0x1a);
		cs[0] = (char) (cs[17] ^ 0xb);
		cs[19] = (char) (cs[17] ^ 7);
		cs[16] = (char) (cs[4] ^ 0x1a);
		cs[1] = (char) (cs[5] ^ 0xe);
		cs[9] = (char) (cs[17] ^ 0x1b);
		cs[7] = (char) (cs[19] ^ 0xb);
		cs[10] = (char) (cs[16] ^ 0x11);
		cs[18] = (char) (cs[16] ^ 0x1b);
		cs[15] = (char) (cs[11] ^ 0x12);
		cs[14] = (char) (cs[19] ^ 0x18);
		cs[3] = (char) (cs[2] ^ 5);
		cs[13] = (char) (cs[19] ^ 0x1c);
		cs[8] = (char) (cs[2] ^ 0x1d);
		return cs;
	}

	/**
	 * Four characters derived from i; refreshLabels starts with this as the rate before searching
	 * the list.
	 */
	private char[] defaultRateChars(int i) {
		char[] cs = new char[4];
		cs[1] = (char) (0xffffbf98 ^ i);
		cs[2] = (char) (cs[1] ^ 0x1e);
		cs[0] = (char) (cs[2] ^ 0);
		cs[3] = (char) (cs[0] ^ 0);
		return cs;
	}

}
