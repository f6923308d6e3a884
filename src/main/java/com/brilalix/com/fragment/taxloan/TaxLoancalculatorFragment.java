/*
 * Implements a loan repayment calculator screen. refresh binds the views, attaches a formatter to
 * the amount field and a reverting filter to the rate field, wires the two buttons, then calls
 * loadTaxLoanData to fill the period spinner, the amount limits and the remark from DataManager.
 * calculate validates amount, rate and period, then derives a monthly rate, an annuity payment, a
 * flat rate, the monthly repayment, the total and the total interest, and shows them only if every
 * check passed. openApplyPage pushes a WebFragment and refreshes its URL when it reports finished.
 * refresh must run first, since every other method reads the view fields it assigns.
 */
package com.brilalix.com.fragment.taxloan;

import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.brilalix.com.R;
import com.brilalix.com.data.JsonResultData;
import com.brilalix.com.data.TaxLoanData;
import com.brilalix.com.fragment.BaseContentFragment;
import com.brilalix.com.fragment.WebFragment;
import com.brilalix.com.manager.DataManager;
import com.brilalix.com.util.Logger2;
import com.brilalix.com.util.Utils;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * The view fields below are only assigned in refresh, so they stay null until it has run.
 */
public class TaxLoancalculatorFragment extends BaseContentFragment {

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_taxloan_calculator;
    }

    EditText loanAmountInput;
    EditText annualRateInput;

    TextView amountLabel;
    TextView periodLabel;
    TextView yearInterestLabel;
    TextView monthlyFlatLabel;
    TextView monthlyRepaymentLabel;
    TextView totalAmountLabel;


    /**
     * Error views are made visible by showErrorMessage and hidden again at the start of calculate
     * and in onVisible.
     */
    TextView loanAmountError;
    TextView annualRateError;
    TextView spinnerError;

    TextView flatRateText;
    TextView monthlyReplyText;
    TextView monthTotalText;
    TextView totalInterestText;
    TextView remarkText;
    TextView remarkLabel;


    Spinner periodSpinner;
    /**
     * Period strings in spinner order, offset by one: spinner position 0 is the placeholder label,
     * so position p reads periodValues.get(p - 1).
     */
    ArrayList<String> periodValues = new ArrayList<String>();

    Button calculateButton;
    Button applyButton;

    /**
     * Boxed so they stay null until loadTaxLoanData parses them; calculate's comparisons then
     * throw on unboxing and are caught as invalid input.
     */
    Double maxAmount, minAmount;
    private TaxLoanData loanData;
    /**
     * Spinner labels, with the placeholder at index 0 followed by the same strings as
     * periodValues; null when loan data was never loaded, which resetLabels checks.
     */
    private List<String> periodLabels;


    private final String placeholderText;
    /**
     * Kept in a field so setFormattedAmount can detach and reattach this exact listener around its
     * own setText.
     */
    TextWatcher amountWatcher;
    int selectedPeriodIndex;

    /**
     * Builds a seven-character string once per instance from XOR'd constants and interns it.
     */
    public TaxLoancalculatorFragment() {
        char[] chars = new char[7];
        chars[6] = (char) (0xffffe4d6 ^ 0xffffe4b8);
        chars[3] = (char) (chars[6] ^ 0x22);
        chars[4] = (char) (chars[6] ^ 1);
        chars[2] = (char) (chars[3] ^ 0x34);
        chars[1] = (char) (chars[6] ^ 0xf);
        chars[5] = (char) (chars[6] ^ 0xf);
        chars[0] = (char) (chars[3] ^ 0x18);
        placeholderText = new String(chars).intern();
    }


    /**
     * Does the one-time screen setup: looks up views, installs watchers and click listeners, then
     * loads configuration and sets the title. The loading comes last because it writes into
     * remarkText and periodSpinner.
     */
    @Override
    public void refresh() {
        this.selectedPeriodIndex = 0;
        loanAmountInput = (EditText) getView().findViewById(R.id.loanamount);

        amountWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reformats the amount after every edit; a null result means "leave the text as
                // typed".
                String formattedText = null;
                try {
                    String text = s.toString();
                    char[] removedChars = {(char) (0xffffc9fb ^ 0xffffc9d7)};
                    // Removes every occurrence of one runtime-built character before parsing, so
                    // text this watcher formatted earlier can be parsed again.
                    String digits = text.replace(new String(removedChars).intern(), new String(new char[0]).intern());
                    char[] formatChars = new char[3];
                    formatChars[2] = (char) (0x1005 ^ 0x1061);
                    formatChars[0] = (char) (formatChars[2] ^ 0x41);
                    formatChars[1] = (char) (formatChars[2] ^ 0x48);
                    // Long.parseLong throws NumberFormatException on an empty string, any
                    // non-digit left over, or a value outside the long range; each of these ends
                    // in the null branch below.
                    formattedText = String.format(new String(formatChars).intern(), Long.valueOf(Long.parseLong(digits)));
                } catch (NumberFormatException ex) {
                    formattedText = null;
                }
                // Called even when formatting failed, so the listener is always detached and
                // reattached in the same way.
                setFormattedAmount(formattedText);
            }


        };

        loanAmountInput.addTextChangedListener(amountWatcher);

        totalInterestText = (TextView) getView().findViewById(R.id.totalinterest);

        annualRateInput = (EditText) getView().findViewById(R.id.annualrates);
        annualRateInput.addTextChangedListener(new TextWatcher() {

            // Compiled once per watcher from the character table built in the initializer below;
            // it decides which rate texts are allowed to stay in the field.
            private final Pattern pattern;
            private CharSequence lastText;

            {
                // Assembles the regex text: one entry is set from a constant and every other entry
                // is XOR'd from an entry set earlier, so the order of these assignments matters.
                char[] chars = new char[63];
                chars[43] = (char) (0x5d0e ^ 0x5d72);
                chars[31] = (char) (chars[43] ^ 0x22);
                chars[24] = (char) (chars[43] ^ 0x4e);
                chars[15] = (char) (chars[24] ^ 0x1c);
                chars[26] = (char) (chars[31] ^ 0x77);
                chars[33] = (char) (chars[31] ^ 0x6e);
                chars[14] = (char) (chars[26] ^ 0x75);
                chars[35] = (char) (chars[26] ^ 0x10);
                chars[50] = (char) (chars[24] ^ 0x69);
                chars[41] = (char) (chars[33] ^ 0x4d);
                chars[59] = (char) (chars[15] ^ 0x53);
                chars[0] = (char) (chars[24] ^ 0x6c);
                chars[10] = (char) (chars[15] ^ 0x53);
                chars[3] = (char) (chars[24] ^ 0x1f);
                chars[6] = (char) (chars[14] ^ 0x27);
                chars[17] = (char) (chars[26] ^ 0x19);
                chars[13] = (char) (chars[50] ^ 0x73);
                chars[4] = (char) (chars[26] ^ 0x10);
                chars[30] = (char) (chars[50] ^ 0x27);
                chars[9] = (char) (chars[30] ^ 0x4e);
                chars[53] = (char) (chars[15] ^ 0x17);
                chars[62] = (char) (chars[43] ^ 0x55);
                chars[60] = (char) (chars[59] ^ 0x54);
                chars[20] = (char) (chars[53] ^ 0x64);
                chars[46] = (char) (chars[53] ^ 0x17);
                chars[18] = (char) (chars[33] ^ 0x1d);
                chars[12] = (char) (chars[43] ^ 0x54);
                chars[8] = (char) (chars[41] ^ 0x51);
                chars[55] = (char) (chars[20] ^ 0x26);
                chars[21] = (char) (chars[9] ^ 0x49);
                chars[16] = (char) (chars[14] ^ 7);
                chars[54] = (char) (chars[50] ^ 6);
                chars[40] = (char) (chars[55] ^ 0x49);
                chars[25] = (char) (chars[35] ^ 0x44);
                chars[42] = (char) (chars[26] ^ 0x55);
                chars[7] = (char) (chars[15] ^ 0x1f);
                chars[37] = (char) (chars[60] ^ 0x52);
                chars[61] = (char) (chars[41] ^ 0x42);
                chars[27] = (char) (chars[31] ^ 0x61);
                chars[47] = (char) (chars[16] ^ 0x70);
                chars[52] = (char) (chars[50] ^ 0x76);
                chars[58] = (char) (chars[46] ^ 0x1c);
                chars[23] = (char) (chars[62] ^ 5);
                chars[56] = (char) (chars[46] ^ 0x1e);
                chars[49] = (char) (chars[40] ^ 0x1a);
                chars[36] = (char) (chars[52] ^ 0x70);
                chars[57] = (char) (chars[0] ^ 0x72);
                chars[32] = (char) (chars[27] ^ 0x64);
                chars[44] = (char) (chars[43] ^ 0x22);
                chars[51] = (char) (chars[35] ^ 9);
                chars[34] = (char) (chars[58] ^ 0x1f);
                chars[29] = (char) (chars[61] ^ 0x43);
                chars[48] = (char) (chars[36] ^ 0x75);
                chars[22] = (char) (chars[9] ^ 2);
                chars[45] = (char) (chars[17] ^ 0x6c);
                chars[38] = (char) (chars[41] ^ 0x4c);
                chars[1] = (char) (chars[50] ^ 0);
                chars[19] = (char) (chars[37] ^ 0x42);
                chars[39] = (char) (chars[8] ^ 0);
                chars[11] = (char) (chars[4] ^ 0x12);
                chars[2] = (char) (chars[45] ^ 0x6c);
                chars[5] = (char) (chars[44] ^ 3);
                chars[28] = (char) (chars[30] ^ 0x55);
                pattern = Pattern.compile(new String(chars).intern());
            }

            private boolean matchesPattern(CharSequence text) {
                return pattern.matcher(text).matches();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Snapshots the text before the edit if it is allowed, otherwise an empty string,
                // so an invalid edit can be rolled back.
                lastText = matchesPattern(s) ? s : new String(new char[0]).intern();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An edit that leaves a non-matching text is undone by restoring the snapshot. The
                // setText here re-enters this watcher, but the restored text matches, so the
                // nested call does not revert again. If the text before the edit was already
                // invalid, the field is cleared instead.
                if (!matchesPattern(s)) {
                    annualRateInput.setText(lastText);
                }
                // Clears the snapshot so a later edit never restores stale text.
                lastText = null;
            }
        });


        this.spinnerError = (TextView) getView().findViewById(R.id.spinner_err);
        this.loanAmountError = (TextView) getView().findViewById(R.id.loanamount_err);
        this.annualRateError = (TextView) getView().findViewById(R.id.annualrates_err);

        this.periodSpinner = (Spinner) getView().findViewById(R.id.loanperiod);


        this.flatRateText = (TextView) getView().findViewById(R.id.flatrate);

        this.monthlyReplyText = (TextView) getView().findViewById(R.id.monthreplyamount);

        this.monthTotalText = (TextView) getView().findViewById(R.id.monthtotal);

        calculateButton = (Button) getView().findViewById(R.id.cal);
        remarkText = (TextView) getView().findViewById(R.id.remarkcontent);

        amountLabel = (TextView) getView().findViewById(R.id.label_amount);
        periodLabel = (TextView) getView().findViewById(R.id.loanperiodlabel);
        yearInterestLabel = (TextView) getView().findViewById(R.id.yearinterestlabel);
        monthlyFlatLabel = (TextView) getView().findViewById(R.id.label_monthlyflat);
        monthlyRepaymentLabel = (TextView) getView().findViewById(R.id.label_monthly_repayment_amount);
        totalAmountLabel = (TextView) getView().findViewById(R.id.label_tax_loan_total_amount);
        remarkLabel = (TextView) getView().findViewById(R.id.label_tlremark);

        calculateButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                calculate();
            }
        });

        applyButton = (Button) getView().findViewById(R.id.apply);
        applyButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                openApplyPage();
            }
        });

        // Loading reads the spinner and remark views, so it has to follow the lookups above.
        loadTaxLoanData();
        showMessage(getString(R.string.taxloancaltitle));

    }

    private void setFormattedAmount(String formattedText) {
        // Without detaching first, setText would fire afterTextChanged again and reformat in an
        // endless loop.
        loanAmountInput.removeTextChangedListener(amountWatcher);
        if (formattedText != null) {
            loanAmountInput.setText(formattedText);
            // setText puts the cursor at the start; moving it to the end lets the user keep typing
            // digits.
            loanAmountInput.setSelection(loanAmountInput.getText().length());
        }
        loanAmountInput.addTextChangedListener(amountWatcher);
    }

    private void showErrorMessage(TextView errTxt, int code) {
        errTxt.setVisibility(View.VISIBLE);
        // Builds a 13-character DecimalFormat pattern, used below to print the min and max limits
        // in the range messages.
        char[] patternChars = new char[13];
        patternChars[10] = (char) (0xffffe9bd ^ 0xffffe99e);
        patternChars[4] = (char) (patternChars[10] ^ 0);
        patternChars[8] = (char) (patternChars[4] ^ 0);
        patternChars[0] = (char) (patternChars[8] ^ 0);
        patternChars[9] = (char) (patternChars[10] ^ 0xf);
        patternChars[6] = (char) (patternChars[10] ^ 0);
        patternChars[1] = (char) (patternChars[8] ^ 0xf);
        patternChars[12] = (char) (patternChars[0] ^ 0);
        patternChars[11] = (char) (patternChars[9] ^ 0xf);
        patternChars[7] = (char) (patternChars[6] ^ 0);
        patternChars[3] = (char) (patternChars[6] ^ 0);
        patternChars[2] = (char) (patternChars[3] ^ 0);
        patternChars[5] = (char) (patternChars[0] ^ 0xf);
        DecimalFormat formatter = new DecimalFormat(new String(patternChars).intern());
        // Codes 1–3 are amount errors, 4–6 and 8 rate errors, and 7 the period error. Any other
        // code makes the view visible with whatever text it already holds.
        switch (code) {
            case 1:
                errTxt.setText(getString(R.string.label_loanamount_err));
                break;
            case 2:
                String leftTxt = getString(R.string.label_loanamount_err_1);
                String rightTxt = formatter.format(minAmount);
                // Non-English locales print the limit followed by the currency label. English
                // prints a single runtime-built character between the message and the limit.
                if (!Utils.isEnglishLocale()) {
                    errTxt.setText(leftTxt + rightTxt + getString(R.string.label_dollar));
                } else {
                    char[] joinChars = {(char) (0xffff84f6 ^ 0xffff84d6)};
                    errTxt.setText(leftTxt + new String(joinChars).intern() + rightTxt);
                }
                break;
            case 3:
                leftTxt = getString(R.string.label_loanamount_err_2);

                rightTxt = formatter.format(maxAmount);
                if (!Utils.isEnglishLocale()) {
                    errTxt.setText(leftTxt + rightTxt + getString(R.string.label_dollar));
                } else {
                    char[] joinChars = {(char) (0xffff9783 ^ 0xffff97a3)};
                    errTxt.setText(leftTxt + new String(joinChars).intern() + rightTxt);
                }
                break;
            case 4:
                errTxt.setText(getString(R.string.label_annualrates_err));
                break;
            case 5:
                errTxt.setText(getString(R.string.label_annualrates_err_1));
                break;
            case 6:
                errTxt.setText(getString(R.string.label_annualrates_err_2));
                break;
            case 7:
                errTxt.setText(getString(R.string.label_spinner_err));
                break;
            case 8:
                errTxt.setText(getString(R.string.label_annualrates_err_3));
                break;

        }

    }

    /**
     * Reset to true at each calculate call; any failed check clears it, and results are shown only
     * if it is still true at the end.
     */
    Boolean inputValid = true;

    private void calculate() {

//Reset Error message
        this.annualRateError.setVisibility(View.GONE);
        // Hides errors left from the previous press so that only this run's failures show.
        this.loanAmountError.setVisibility(View.GONE);
        this.spinnerError.setVisibility(View.GONE);

//Get Amount
        String amount = this.loanAmountInput.getText().toString().replace(new String(amountReplaceChars(-21 - 533321529 ^ 0xcce3a1a9)).intern(), new String(emptyChars(1554176966 - 46538233 + 43)).intern());

//Get Annual Rates
        String annualRates = annualRateInput.getText().toString();

//Get Periods
        double periods = 0;
        // Position 0 is the placeholder, so periods stays 0 there and the spinner check below
        // flags it. Example: position 2 parses periodValues.get(1).
        if (periodSpinner.getSelectedItemPosition() > 0) {
            periods = Double.parseDouble(periodValues.get(periodSpinner.getSelectedItemPosition() - 1));
        }

        this.selectedPeriodIndex = this.periodSpinner.getSelectedItemPosition();
        //verify
        inputValid = true;

        // Compiled on every press from a runtime-built table; it is the first gate for the rate
        // text.
        Pattern pattern = Pattern.compile(new String(ratePatternChars(1388730223 - 813966529 - 80)).intern());


        if (this.periodSpinner.getSelectedItemPosition() == 0) {
            showErrorMessage(spinnerError, 7);
            inputValid = false;
        }

        // Rates that pass the pattern must still parse and fall within 0.01 to 99.99 inclusive.
        // For example, 100 gives code 6 and 0.001 gives code 5.
        if (pattern.matcher(annualRates).matches()) {
            try {
                Double nAnnualRate = Double.parseDouble(annualRates);

                if (nAnnualRate > 99.99) {
                    showErrorMessage(this.annualRateError, 6);
                    inputValid = false;
                } else if (nAnnualRate < 0.01) {
                    showErrorMessage(this.annualRateError, 5);
                    inputValid = false;
                }
            } catch (Exception ex) {
                // Logs a fixed tag and message when a pattern-matching rate still fails to parse.
                Logger2.log(new String(rateErrorTagChars(1411380275 - -209329163 + 60)).intern(), new String(rateErrorLogChars(506994281 - 294536404 - 26)).intern());
                showErrorMessage(this.annualRateError, 4);
                inputValid = false;
            }
        } else {
            // Shows the generic rate error first, then refines it. Each later showErrorMessage
            // overwrites the text, so the last call wins: code 8 if the looser filter also rejects
            // the rate, otherwise the range codes 6 or 5, or 4 again if parsing fails.
            showErrorMessage(this.annualRateError, 4);
            Pattern filter_pattern = Pattern.compile(new String(rateFilterChars((0x4be4e3d6 ^ 0x3a7da9f4) - 36)).intern());
            if (!filter_pattern.matcher(annualRates).matches()) {
                showErrorMessage(this.annualRateError, 8);
            } else {
                try {
                    Double nAnnualRate = Double.parseDouble(annualRates);

                    if (nAnnualRate > 99.99) {
                        showErrorMessage(this.annualRateError, 6);
                    } else if (nAnnualRate < 0.01) {
                        showErrorMessage(this.annualRateError, 5);
                    }
                } catch (Exception ex) {
                    showErrorMessage(this.annualRateError, 4);
                }
            }

            // A rate rejected by the first pattern is always invalid, even if it parses and is in
            // range.
            inputValid = false;
        }
        // Uses the raw field text, so whitespace alone counts as empty and gives code 1.
        if (this.loanAmountInput.getText().toString().trim().length() == 0) {
            showErrorMessage(this.loanAmountError, 1);
            inputValid = false;
        }


        // Logs the rate text and the amount field length under a runtime-built tag and separator.
        Logger2.log(new String(logTagChars(2010881196 - 1629627827 - 80)).intern(), annualRates + new String(logJoinChars((0xd56e2e8 ^ 0x159509a2) - 106)).intern() + this.loanAmountInput.getText().length());


        // Checks the max first, then the min. An empty or unparsable amount, or limits still null,
        // throws; the catch only marks the input invalid, so an empty field keeps its code 1
        // message.
        try {
            if (Double.valueOf(amount) > maxAmount) {
                showErrorMessage(this.loanAmountError, 3);
                inputValid = false;
            } else if (Double.valueOf(amount) < minAmount) {
                showErrorMessage(this.loanAmountError, 2);
                inputValid = false;
            }
        } catch (Exception ex) {
            inputValid = false;
        }


//Calculate the reply
        double irr = 0;
        double presentAmount = 0;
        try {
            // On failure, presentAmount or irr stays 0. The formulas below still run, possibly
            // giving NaN or Infinity, but nothing is displayed because inputValid is false.
            presentAmount = Double.valueOf(amount);
            irr = Double.parseDouble(annualRates) / 100d;
        } catch (Exception ex) {
            inputValid = false;
        }
        double nper = periods;
        double PV = presentAmount;
        double FV = 0;
        double PMT = 0;

        // A constant offset subtracted in the present-value step; it is 0.04 in absolute currency
        // units, not a percentage.
        double fee = -0.04;

        double tmpIrr = irr;
        // Converts the effective annual rate to an equivalent monthly rate by a twelfth root.
        // Example: 12% gives 1.12^(1/12) - 1 ≈ 0.009489.
        irr = Math.pow((1 + tmpIrr), 1 / 12d) - 1;
        // Works out to P·(1+i)^n − 0.04 after the sign flips, with FV fixed at 0.
        PV = (-PV - FV) * Math.pow(1 + irr, nper) - fee;
        // The annuity payment PMT = (P(1+i)^n − 0.04)·i / ((1+i)^n − 1). Example: P = 12000, i ≈
        // 0.009489, n = 12 gives (13440 − 0.04)·0.009489/0.12 ≈ 1062.74.
        PMT = PV / ((Math.pow(1 + irr, nper) - 1) / irr);
        PMT = -PMT;

        double monthReply = presentAmount / nper;
        // Expresses the interest part of each payment as a monthly flat rate on the principal.
        // Example: (1062.74 − 1000)/12000 ≈ 0.005228.
        double flatRates = (PMT - monthReply) / presentAmount;
        // Algebraically this equals PMT again: P/n + P·(PMT − P/n)/P. In the example it is about
        // 1062.74.
        double monthlyDiduct = monthReply + (presentAmount * flatRates);

        // Results are written only when every check passed; otherwise the previous results stay on
        // screen.
        if (inputValid) {
            // Multiplied by 100 so it shows as a percentage, about 0.5228 in the example, using a
            // runtime-built format string.
            this.flatRateText.setText(String.format(new String(flatRateFormatChars(-7 - 226679877 ^ 0xdf8bebe8)).intern(), flatRates * 100));

            DecimalFormat decimalFormat = new DecimalFormat(new String(repaymentPatternChars(1745860374 - -322270117 + 57)).intern());

            this.monthlyReplyText.setText(String.valueOf(decimalFormat.format(monthlyDiduct)));

            decimalFormat = new DecimalFormat(new String(totalPatternChars(487031109 + 528304987 - 42)).intern());


            // The total repaid over all periods, about 12752.9 in the example, formatted with a
            // second runtime-built DecimalFormat pattern.
            this.monthTotalText.setText(String.valueOf(decimalFormat.format(monthlyDiduct * nper)));

            // n·P·flatRate simplifies to n·PMT − P, about 752.9 in the example.
            this.totalInterestText.setText(String.format(new String(interestFormatChars((0x6aa17413 ^ 0x3fc9724b) + 2)).intern(), nper * (presentAmount * flatRates)));
        }
    }

    private void loadTaxLoanData() {
        // Gson needs a TypeToken subclass to keep the generic type JsonResultData<TaxLoanData> for
        // deserialization.
        Type dataType = new TypeToken<JsonResultData<TaxLoanData>>() {
        }.getType();
        DataManager dataManager = DataManager.getInstance();
        char[] keyChars = new char[7];
        keyChars[1] = (char) (0xffffdea5 ^ 0xffffdec4);
        keyChars[4] = (char) (keyChars[1] ^ 0xe);
        keyChars[6] = (char) (keyChars[4] ^ 1);
        keyChars[0] = (char) (keyChars[6] ^ 0x3a);
        keyChars[2] = (char) (keyChars[4] ^ 0x17);
        keyChars[5] = (char) (keyChars[6] ^ 0xf);
        keyChars[3] = (char) (keyChars[4] ^ 0x23);
        // Looks up the data by a runtime-built key and the current default locale string, then
        // casts the result to TaxLoanData.
        loanData = (TaxLoanData) dataManager.getData(dataType, new String(keyChars).intern(), Locale.getDefault().toString());
        // With no data, the spinner is never populated and the limits stay null, so every later
        // calculate fails validation.
        if (loanData == null) return;

        remarkText.setText(loanData.getCalRemarks());


        periodLabels = new ArrayList<>();
        // The placeholder goes in first, so real periods start at position 1, which matches the
        // offset used in calculate.
        periodLabels.add(getString(R.string.label_spinner_default));

        // Any exception here is swallowed. Because the adapter is set before the limits are
        // parsed, a bad limit string leaves the spinner filled but maxAmount or minAmount null.
        try {
            // Each period string goes to both lists, keeping them aligned with the one-place
            // offset.
            for (String item : loanData.getCalPeriod()) {
                periodLabels.add(item);
                periodValues.add(item);
            }


            ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item, periodLabels);

            // The closed spinner uses the platform item layout, while the open dropdown uses the
            // app's own row layout.
            dataAdapter.setDropDownViewResource(R.layout.club_deposit_month_selector);


            periodSpinner.setAdapter(dataAdapter);
            maxAmount = Double.parseDouble(loanData.getCalInputMax());
            minAmount = Double.parseDouble(loanData.getCalInputMin());

        } catch (Exception ex) {
        }
    }

    @Override
    public void refresh2() {
        // Only re-runs the visible-state reset when the fragment is attached and the home activity
        // has raised its needRefresh flag.
        if (isAdded() && getHomeActivity().needRefresh) onVisible();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Restores the screen title when the fragment is shown again, for example after the web
        // page is popped off the back stack.
        if (!hidden) getHomeActivity().setTitle(R.string.taxloancaltitle);
    }

    @Override
    public void onVisible() {
        resetLabels();
        showMessage(getString(R.string.taxloancaltitle));
        setCopyright();
        this.loanAmountError.setVisibility(View.GONE);
        this.annualRateError.setVisibility(View.GONE);
        this.spinnerError.setVisibility(View.GONE);
    }

    private void resetLabels() {
        // Every label and button text is set again from resources, so the texts follow the current
        // resource configuration instead of the one in use at inflation time.
        monthlyFlatLabel.setText(getString(R.string.label_monthlyflat));
        monthlyRepaymentLabel.setText(getString(R.string.label_monthly_repayment_amount));
        totalAmountLabel.setText(getString(R.string.label_tax_loan_total_amount));
        amountLabel.setText(getString(R.string.label_taxloan_amount));
        periodLabel.setText(getString(R.string.label_period));
        yearInterestLabel.setText(getString(R.string.label_yearinterest));
        remarkLabel.setText(getString(R.string.label_tlremark));
        calculateButton.setText(getString(R.string.label_recal));
        applyButton.setText(getString(R.string.label_apply_now));

        // Only the placeholder text is refreshed; the period entries keep the strings loaded
        // earlier.
        if (periodLabels != null) {
            periodLabels.set(0, getString(R.string.label_spinner_default));
            // The selection is read before setAdapter replaces the adapter, and reapplied
            // afterwards so the chosen period survives the rebuild.
            int originSelectedIndex = periodSpinner.getSelectedItemPosition();


            ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item, periodLabels);

            periodSpinner.setAdapter(dataAdapter);

            periodSpinner.setSelection(originSelectedIndex);
        }

        Type dataType = new TypeToken<JsonResultData<TaxLoanData>>() {
        }.getType();
        DataManager dataManager = DataManager.getInstance();
        char[] keyChars = new char[7];
        keyChars[3] = (char) (0xffff820c ^ 0xffff8240);
        keyChars[4] = (char) (keyChars[3] ^ 0x23);
        keyChars[2] = (char) (keyChars[3] ^ 0x34);
        keyChars[0] = (char) (keyChars[2] ^ 0x2c);
        keyChars[1] = (char) (keyChars[4] ^ 0xe);
        keyChars[6] = (char) (keyChars[0] ^ 0x3a);
        keyChars[5] = (char) (keyChars[4] ^ 0xe);
        // Fetches the data again for the current locale and replaces loanData. Only the remark
        // text is updated from it; the limits and periods keep the values from loadTaxLoanData.
        loanData = (TaxLoanData) dataManager.getData(dataType, new String(keyChars).intern(), Locale.getDefault().toString());
        if (loanData == null) return;

        remarkText.setText(loanData.getCalRemarks());

    }

    @Override
    public void showMessage(String msg) {
        getHomeActivity().setTitleText(msg);
    }

    public void openApplyPage() {
        // Without loaded data there is no URL to open, so the click does nothing.
        if (loanData == null) return;
        final WebFragment webFragment = new WebFragment();

        webFragment.setUrl(loanData.getApplyUrl());

        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        // Adding to the back stack while hiding this fragment lets the back key pop the web page
        // and show the calculator again with its input intact.
        transaction
                .addToBackStack(null)
                .hide(this)
                .add(R.id.content_frame, webFragment)
                .commit();

        // Tells the home activity a sub page is open, then records a runtime-built page name as
        // the current page.
        getHomeActivity().openSubPage();
        char[] pageChars = new char[7];
        pageChars[0] = (char) (0xfffffefe ^ 0xfffffeaa);
        pageChars[4] = (char) (pageChars[0] ^ 0x1b);
        pageChars[6] = (char) (pageChars[0] ^ 0x1a);
        pageChars[5] = (char) (pageChars[0] ^ 0x15);
        pageChars[2] = (char) (pageChars[5] ^ 0x19);
        pageChars[1] = (char) (pageChars[4] ^ 0xe);
        pageChars[3] = (char) (pageChars[0] ^ 0x18);
        getHomeActivity().setCurrentPage(new String(pageChars).intern());

        // When the web page reports finished, the callback switches the current page name, fetches
        // the data again for the current locale, and points the web fragment at that URL before
        // loading. If the data is missing, it loads with the URL already set.
        webFragment.setCallback(new WebFragment.Callback() {
            @Override
            public void onFinished(WebFragment appFragment) {
                char[] pageChars = new char[7];
                pageChars[2] = (char) (0xffffa71c ^ 0xffffa744);
                pageChars[1] = (char) (pageChars[2] ^ 0x19);
                pageChars[6] = (char) (pageChars[1] ^ 0xf);
                pageChars[5] = (char) (pageChars[6] ^ 0xf);
                pageChars[4] = (char) (pageChars[6] ^ 1);
                pageChars[0] = (char) (pageChars[6] ^ 0x1a);
                pageChars[3] = (char) (pageChars[5] ^ 0xd);
                getHomeActivity().setCurrentPage(new String(pageChars).intern());
                Type dataType = new TypeToken<JsonResultData<TaxLoanData>>() {
                }.getType();
                DataManager dataManager = DataManager.getInstance();
                char[] keyChars = new char[7];
                keyChars[4] = (char) (0xfffffa20 ^ 0xfffffa4f);
                keyChars[0] = (char) (keyChars[4] ^ 0x3b);
                keyChars[2] = (char) (keyChars[0] ^ 0x2c);
                keyChars[1] = (char) (keyChars[4] ^ 0xe);
                keyChars[5] = (char) (keyChars[1] ^ 0);
                keyChars[6] = (char) (keyChars[5] ^ 0xf);
                keyChars[3] = (char) (keyChars[1] ^ 0x2d);
                TaxLoanData taxloanData = (TaxLoanData) dataManager.getData(dataType, new String(keyChars).intern(), Locale.getDefault().toString());
                if (taxloanData == null) {
                    appFragment.loadContent();
                    return;
                }
                appFragment.setUrl(taxloanData.getApplyUrl());
                appFragment.loadContent();
            }
        });
    }

    /**
     * Each helper below rebuilds a small character table: the argument, computed at the call site,
     * is XOR'd with a constant to give one entry, and the rest follow by XOR from entries already
     * set. Changing the call-site expression changes every character that is returned.
     */
    private char[] flatRateFormatChars(int index) {
        char[] chars = new char[4];
        chars[1] = (char) (0xffffc872 ^ index);
        chars[3] = (char) (chars[1] ^ 0x48);
        chars[0] = (char) (chars[1] ^ 0xb);
        chars[2] = (char) (chars[0] ^ 0x11);
        return chars;
    }

    /**
     * Produces the ten-character DecimalFormat pattern used for the monthly repayment.
     */
    private char[] repaymentPatternChars(int index) {
        char[] chars = new char[10];
        chars[5] = (char) (0x2ad7 ^ index);
        chars[2] = (char) (chars[5] ^ 0);
        chars[0] = (char) (chars[5] ^ 0);
        chars[9] = (char) (chars[2] ^ 0);
        chars[6] = (char) (chars[2] ^ 0);
        chars[1] = (char) (chars[0] ^ 0);
        chars[7] = (char) (chars[2] ^ 0xd);
        chars[4] = (char) (chars[1] ^ 0);
        chars[3] = (char) (chars[2] ^ 0xf);
        chars[8] = (char) (chars[3] ^ 0xf);
        return chars;
    }

    /**
     * Produces the single character that calculate removes from the amount text before parsing.
     */
    private char[] amountReplaceChars(int index) {
        return new char[]{(char) (0xffff8937 ^ index)};
    }

    private char[] logTagChars(int index) {
        char[] chars = new char[5];
        chars[0] = (char) (0x76c0 ^ index);
        chars[4] = (char) (chars[0] ^ 0x4a);
        chars[3] = (char) (chars[4] ^ 0x4e);
        chars[2] = (char) (chars[4] ^ 0x46);
        chars[1] = (char) (chars[4] ^ 0x57);
        return chars;
    }


    /**
     * Produces the 24-character looser filter that calculate uses to tell apart its rate error
     * messages.
     */
    private char[] rateFilterChars(int index) {
        char[] chars = new char[24];
        chars[3] = (char) (0x49d3 ^ index);
        chars[10] = (char) (chars[3] ^ 3);
        chars[22] = (char) (chars[10] ^ 0x11);
        chars[19] = (char) (chars[3] ^ 0x1f);
        chars[1] = (char) (chars[3] ^ 0x76);
        chars[21] = (char) (chars[10] ^ 7);
        chars[17] = (char) (chars[1] ^ 0x6b);
        chars[13] = (char) (chars[21] ^ 4);
        chars[18] = (char) (chars[17] ^ 0x1c);
        chars[11] = (char) (chars[10] ^ 0x75);
        chars[14] = (char) (chars[19] ^ 0xb);
        chars[8] = (char) (chars[19] ^ 0x1a);
        chars[0] = (char) (chars[17] ^ 0x6e);
        chars[15] = (char) (chars[17] ^ 0x6d);
        chars[6] = (char) (chars[22] ^ 0x14);
        chars[12] = (char) (chars[8] ^ 0x18);
        chars[9] = (char) (chars[10] ^ 0x72);
        chars[23] = (char) (chars[12] ^ 0x19);
        chars[20] = (char) (chars[13] ^ 0x50);
        chars[4] = (char) (chars[19] ^ 0xb);
        chars[7] = (char) (chars[11] ^ 0x73);
        chars[16] = (char) (chars[9] ^ 0x27);
        chars[5] = (char) (chars[6] ^ 0x76);
        chars[2] = (char) (chars[11] ^ 0x6b);
        return chars;
    }


    private char[] logJoinChars(int index) {
        char[] chars = new char[6];
        chars[0] = (char) (0xffffeac0 ^ index);
        chars[4] = (char) (chars[0] ^ 0x4e);
        chars[3] = (char) (chars[0] ^ 0x41);
        chars[5] = (char) (chars[3] ^ 0x5b);
        chars[2] = (char) (chars[3] ^ 0xe);
        chars[1] = (char) (chars[5] ^ 0x56);
        return chars;
    }


    private char[] rateErrorLogChars(int index) {
        char[] chars = new char[6];
        chars[1] = (char) (0xffffd929 ^ index);
        chars[0] = (char) (chars[1] ^ 0x17);
        chars[3] = (char) (chars[0] ^ 0xa);
        chars[2] = (char) (chars[3] ^ 0x1d);
        chars[5] = (char) (chars[2] ^ 0x63);
        chars[4] = (char) (chars[1] ^ 0);
        return chars;
    }


    private char[] interestFormatChars(int index) {
        char[] chars = new char[4];
        chars[2] = (char) (0x668 ^ index);
        chars[1] = (char) (chars[2] ^ 0x1c);
        chars[3] = (char) (chars[1] ^ 0x48);
        chars[0] = (char) (chars[2] ^ 0x17);
        return chars;
    }


    /**
     * Produces the 63-character pattern used as the first rate check in calculate.
     */
    private char[] ratePatternChars(int index) {
        char[] chars = new char[63];
        chars[37] = (char) (0x3225 ^ index);
        chars[2] = (char) (chars[37] ^ 0x4b);
        chars[36] = (char) (chars[2] ^ 0x6d);
        chars[57] = (char) (chars[36] ^ 0x71);
        chars[32] = (char) (chars[36] ^ 6);
        chars[34] = (char) (chars[37] ^ 0x56);
        chars[0] = (char) (chars[2] ^ 0x6e);
        chars[54] = (char) (chars[0] ^ 3);
        chars[29] = (char) (chars[32] ^ 0x27);
        chars[33] = (char) (chars[2] ^ 0);
        chars[45] = (char) (chars[32] ^ 7);
        chars[38] = (char) (chars[32] ^ 0x6a);
        chars[9] = (char) (chars[45] ^ 0x6e);
        chars[44] = (char) (chars[36] ^ 3);
        chars[11] = (char) (chars[38] ^ 0x1a);
        chars[20] = (char) (chars[33] ^ 0x6d);
        chars[46] = (char) (chars[45] ^ 0x72);
        chars[47] = (char) (chars[57] ^ 7);
        chars[31] = (char) (chars[46] ^ 0x70);
        chars[49] = (char) (chars[37] ^ 0x53);
        chars[3] = (char) (chars[2] ^ 0x1d);
        chars[42] = (char) (chars[54] ^ 0x21);
        chars[27] = (char) (chars[57] ^ 0x13);
        chars[55] = (char) (chars[45] ^ 0x27);
        chars[53] = (char) (chars[47] ^ 0x12);
        chars[14] = (char) (chars[38] ^ 0x6d);
        chars[56] = (char) (chars[36] ^ 0x6d);
        chars[8] = (char) (chars[45] ^ 0x70);
        chars[16] = (char) (chars[27] ^ 0x64);
        chars[18] = (char) (chars[53] ^ 0x14);
        chars[39] = (char) (chars[34] ^ 1);
        chars[52] = (char) (chars[46] ^ 3);
        chars[4] = (char) (chars[27] ^ 6);
        chars[26] = (char) (chars[29] ^ 0x55);
        chars[19] = (char) (chars[47] ^ 0x12);
        chars[60] = (char) (chars[44] ^ 0x77);
        chars[35] = (char) (chars[42] ^ 0x45);
        chars[24] = (char) (chars[44] ^ 0x6c);
        chars[21] = (char) (chars[27] ^ 0x44);
        chars[22] = (char) (chars[24] ^ 2);
        chars[48] = (char) (chars[24] ^ 0x1a);
        chars[1] = (char) (chars[42] ^ 0x27);
        chars[25] = (char) (chars[37] ^ 6);
        chars[13] = (char) (chars[26] ^ 1);
        chars[40] = (char) (chars[35] ^ 0xb);
        chars[51] = (char) (chars[45] ^ 0x6c);
        chars[5] = (char) (chars[8] ^ 0x71);
        chars[50] = (char) (chars[1] ^ 0);
        chars[10] = (char) (chars[11] ^ 0x56);
        chars[23] = (char) (chars[51] ^ 0x1c);
        chars[6] = (char) (chars[54] ^ 0x26);
        chars[15] = (char) (chars[53] ^ 0x17);
        chars[28] = (char) (chars[24] ^ 0x1b);
        chars[62] = (char) (chars[38] ^ 0x18);
        chars[12] = (char) (chars[23] ^ 4);
        chars[59] = (char) (chars[15] ^ 0x53);
        chars[41] = (char) (chars[27] ^ 0x42);
        chars[17] = (char) (chars[15] ^ 0x1e);
        chars[43] = (char) (chars[13] ^ 0x54);
        chars[58] = (char) (chars[9] ^ 0);
        chars[30] = (char) (chars[33] ^ 0x4c);
        chars[7] = (char) (chars[8] ^ 0x1d);
        chars[61] = (char) (chars[7] ^ 0xe);
        return chars;
    }


    /**
     * Produces the ten-character DecimalFormat pattern used for the total amount.
     */
    private char[] totalPatternChars(int index) {
        char[] chars = new char[10];
        chars[1] = (char) (0xffffcc55 ^ index);
        chars[6] = (char) (chars[1] ^ 0);
        chars[5] = (char) (chars[6] ^ 0);
        chars[9] = (char) (chars[1] ^ 0);
        chars[0] = (char) (chars[9] ^ 0);
        chars[3] = (char) (chars[9] ^ 0xf);
        chars[2] = (char) (chars[5] ^ 0);
        chars[4] = (char) (chars[0] ^ 0);
        chars[8] = (char) (chars[4] ^ 0);
        chars[7] = (char) (chars[4] ^ 0xd);
        return chars;
    }


    private char[] rateErrorTagChars(int index) {
        char[] chars = new char[8];
        chars[3] = (char) (0x1039 ^ index);
        chars[7] = (char) (chars[3] ^ 0x60);
        chars[2] = (char) (chars[3] ^ 0x17);
        chars[5] = (char) (chars[2] ^ 0x11);
        chars[1] = (char) (chars[2] ^ 0x15);
        chars[6] = (char) (chars[3] ^ 0x11);
        chars[0] = (char) (chars[6] ^ 0x1f);
        chars[4] = (char) (chars[1] ^ 9);
        return chars;
    }


    /**
     * Ignores its argument and always returns a zero-length array, so calculate's replace call
     * deletes the matched character rather than substituting anything.
     */
    private char[] emptyChars(int index) {
        return new char[0];
    }
}
