/*
 * Shows one currency's exchange-rate table. refresh() binds the views, reads a currency code from
 * the fragment arguments, starts a CurrencyLoadTask and adds a currency-specific note as a list
 * footer. The task fetches FxData through the DataManager singleton. On a non-null result,
 * onPostExecute calls handleFxData, which logs and then calls showFxData to reformat the timestamp
 * and fill an FxAdapter. currencyCode is shared between refresh() and the refresh button, so
 * refresh() has to store it before a click can reuse it.
 */
package com.brilalix.com.fragment.marketinformation.phone;

import android.content.Context;
import android.content.res.Configuration;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brilalix.com.ManagedAsyncTask;
import com.brilalix.com.R;
import com.brilalix.com.adapter.FxAdapter;
import com.brilalix.com.data.FxData;
import com.brilalix.com.fragment.BaseFragment;
import com.brilalix.com.manager.DataManager;
import com.brilalix.com.util.Logger2;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ExchangeCommonCurrencyFragment extends BaseFragment {

    int redDotRes = R.drawable.fx_red_dot;
    int grayDotRes = R.drawable.fx_gray_dot;
    boolean isLoading = false;
    /**
     * Set in refresh() from the arguments. The refresh button reads it at click time, so a click
     * reloads whatever code refresh() last stored, or null if refresh() has not run yet.
     */
    private String currencyCode;
    ListView fxListView;
    TextView remarkView;
    TextView updateTimeView;
    ImageView refreshButton;
    ViewPager viewPager;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Looks up every view through getView(), so it can only run once the fragment's view exists;
     * otherwise root is null and findViewById throws a NullPointerException. It also wires the
     * refresh button, which builds a new task on each click.
     */
    protected void initViews() {
        View root = getView();
        fxListView = (ListView) root.findViewById(R.id.fx_list);
        remarkView = (TextView) root.findViewById(R.id.fxRemarkTextView);
        updateTimeView = (TextView) root.findViewById(R.id.remark_update_time);
        refreshButton = (ImageView) root.findViewById(R.id.iv_refresh);
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CurrencyLoadTask currencyTask = new CurrencyLoadTask(getHomeActivity());
                currencyTask.withDialog().executeParallel(currencyCode);
            }
        });
        // Detaches the pager's adapter before dropping the reference, the same cleanup that
        // onDestroyView does.
        if (viewPager != null) {
            viewPager.setAdapter(null);
            viewPager = null;
        }
    }

    /**
     * initViews() must run first because the rest of this method uses updateTimeView and
     * fxListView.
     */
    @Override
    public void refresh() {
        initViews();
        String updateTime = getActivity().getString(R.string.label_fx_remark_update_time);
        // Fills the format's placeholder with an empty string, so the label shows without a time
        // until showFxData replaces it.
        updateTime = String.format(updateTime, "");
        updateTimeView.setText(updateTime);
        // The argument key is assembled character by character. getArguments() must be non-null,
        // and it must hold a code under this key, because getNoteText later calls equals on the
        // result.
        char[] keyChars = new char[4];
        keyChars[2] = (char) (0x552d ^ 0x5572);
        keyChars[3] = (char) (keyChars[2] ^ 0xd);
        keyChars[0] = (char) (keyChars[3] ^ 0x14);
        keyChars[1] = (char) (keyChars[0] ^ 0x1e);
        currencyCode = this.getArguments().getString(new String(keyChars).intern());
        CurrencyLoadTask currencyTask = new CurrencyLoadTask(getHomeActivity());
        currencyTask.withDialog().executeParallel(currencyCode);
        // Converts 10 dp to pixels; at density 2.0 this gives 20 px of padding on each side.
        int padding = (int) (getResources().getDisplayMetrics().density * 10);
        TextView ftv = new TextView(getActivity());
        ftv.setPadding(padding, padding, padding, padding);

        String note = getNoteText(currencyCode);
        ftv.setText(note);
        // Each call to refresh() adds another footer, so calling it twice shows the note twice.
        // For codes without a note, the footer is an empty padded TextView.
        fxListView.addFooterView(ftv);
    }


    /**
     * Runs the fetch in compute() and hands the result back in onPostExecute. The base class is
     * given the context and DataManager.KEY.
     */
    class CurrencyLoadTask extends ManagedAsyncTask<String, Void, FxData> {

        public CurrencyLoadTask(Context context) {
            super(context, DataManager.KEY);
        }

        @Override
        protected FxData compute(String... code) throws java.io.IOException {
            DataManager dataManager = DataManager.getInstance();
            return dataManager.getFxData(code[0]);
        }

        @Override
        protected void onPostExecute(FxData fxData) {
            isLoading = false;
            // A null result returns early, leaving the previous table and update-time label as
            // they were.
            if (fxData == null) {
                return;
            }
            handleFxData(fxData);
        }

    }

    /**
     * Writes a fixed debug message, built character by character, and then delegates display to
     * showFxData.
     */
    private void handleFxData(FxData fxData) {
        char[] messageChars = new char[10];
        messageChars[2] = (char) (0x583e ^ 0x585a);
        messageChars[6] = (char) (messageChars[2] ^ 0x20);
        messageChars[4] = (char) (messageChars[6] ^ 0x30);
        messageChars[9] = (char) (messageChars[4] ^ 0x15);
        messageChars[0] = (char) (messageChars[4] ^ 1);
        messageChars[3] = (char) (messageChars[4] ^ 0x15);
        messageChars[1] = (char) (messageChars[2] ^ 0x14);
        messageChars[8] = (char) (messageChars[4] ^ 0);
        messageChars[7] = (char) (messageChars[2] ^ 5);
        messageChars[5] = (char) (messageChars[9] ^ 4);
        Logger2.d(TAG, new String(messageChars).intern());
        showFxData(fxData);
    }

    /**
     * Returns early once the fragment is detached, since getString below needs the Activity.
     * defString is the fallback label and holds the raw timestamp.
     */
    private void showFxData(FxData fxData) {
        if (getActivity() == null) {
            return;
        }
        String updateTime = getActivity().getString(R.string.label_fx_remark_update_time);
        String defString = String.format(updateTime, fxData.getTmStmp());
        char[] parsePattern = new char[19];
        parsePattern[9] = (char) (0x2f7f ^ 0x2f1b);
        parsePattern[4] = (char) (parsePattern[9] ^ 0x4b);
        parsePattern[15] = (char) (parsePattern[4] ^ 0x42);
        parsePattern[7] = (char) (parsePattern[15] ^ 0x42);
        parsePattern[18] = (char) (parsePattern[7] ^ 0x5c);
        parsePattern[14] = (char) (parsePattern[7] ^ 0x42);
        parsePattern[16] = (char) (parsePattern[15] ^ 0x57);
        parsePattern[5] = (char) (parsePattern[4] ^ 0x62);
        parsePattern[13] = (char) (parsePattern[5] ^ 0x77);
        parsePattern[2] = (char) (parsePattern[14] ^ 0x14);
        parsePattern[10] = (char) (parsePattern[15] ^ 0x4d);
        parsePattern[8] = (char) (parsePattern[5] ^ 0x29);
        parsePattern[3] = (char) (parsePattern[8] ^ 0x1d);
        parsePattern[17] = (char) (parsePattern[3] ^ 0xa);
        parsePattern[6] = (char) (parsePattern[8] ^ 0x29);
        parsePattern[11] = (char) (parsePattern[15] ^ 0x25);
        parsePattern[0] = (char) (parsePattern[3] ^ 0);
        parsePattern[12] = (char) (parsePattern[14] ^ 0x25);
        parsePattern[1] = (char) (parsePattern[3] ^ 0);
        char[] displayPattern = new char[16];
        displayPattern[14] = (char) (0x6439 ^ 0x6454);
        displayPattern[2] = (char) (displayPattern[14] ^ 0x14);
        displayPattern[3] = (char) (displayPattern[14] ^ 0x14);
        displayPattern[12] = (char) (displayPattern[14] ^ 0x25);
        displayPattern[15] = (char) (displayPattern[14] ^ 0);
        displayPattern[6] = (char) (displayPattern[3] ^ 0x34);
        displayPattern[7] = (char) (displayPattern[15] ^ 0x42);
        displayPattern[8] = (char) (displayPattern[6] ^ 0x29);
        displayPattern[9] = (char) (displayPattern[15] ^ 9);
        displayPattern[0] = (char) (displayPattern[15] ^ 0x14);
        displayPattern[13] = (char) (displayPattern[0] ^ 0x43);
        displayPattern[11] = (char) (displayPattern[15] ^ 0x25);
        displayPattern[4] = (char) (displayPattern[14] ^ 0x42);
        displayPattern[10] = (char) (displayPattern[2] ^ 0x59);
        displayPattern[5] = (char) (displayPattern[15] ^ 0x20);
        displayPattern[1] = (char) (displayPattern[2] ^ 0);
        // sdfFormat2 parses the server timestamp with the 19-character pattern, and sdfFormat1
        // re-renders it with the 16-character pattern, both using Locale.CHINA.
        SimpleDateFormat sdfFormat2 = new SimpleDateFormat(new String(parsePattern).intern(), Locale.CHINA);
        SimpleDateFormat sdfFormat1 = new SimpleDateFormat(new String(displayPattern).intern(), Locale.CHINA);
        try {
            Date date = sdfFormat2.parse(fxData.getTmStmp());
            String timeStamp = sdfFormat1.format(date);
            String formString = String.format(updateTime, timeStamp);
            setRemarkText(formString);
        } catch (ParseException e) {
            setRemarkText(defString);
        } catch (Exception e) {
        }
        // A new adapter is created on every load, so the previous rows are replaced rather than
        // added to. A missing list gives an empty adapter.
        if (fxListView != null) {
            FragmentActivity mContext = getActivity();
            FxAdapter adapter = new FxAdapter(mContext, false);
            if (fxData != null && fxData.getFxList() != null) {
                adapter.addAll(fxData.getFxList());
            }
            fxListView.setAdapter(adapter);
        }

    }

    /**
     * Writes to updateTimeView, the update-time label, not remarkView.
     */
    private void setRemarkText(String remark) {
        updateTimeView.setText(remark);
    }

    /**
     * Compares the code against four strings built character by character. Two of them select the
     * HKD note, one the US note and one the precious-metals note. Any other code gets an empty
     * string. currency must be non-null.
     */
    private String getNoteText(String currency) {
        char[] hkdNoteKey = new char[5];
        hkdNoteKey[1] = (char) (0x754e ^ 0x7521);
        hkdNoteKey[0] = (char) (hkdNoteKey[1] ^ 9);
        hkdNoteKey[3] = (char) (hkdNoteKey[0] ^ 3);
        hkdNoteKey[4] = (char) (hkdNoteKey[3] ^ 0x1d);
        hkdNoteKey[2] = (char) (hkdNoteKey[4] ^ 0xa);
        char[] hkdNoteAltKey = new char[6];
        hkdNoteAltKey[3] = (char) (0x2eab ^ 0x2ec4);
        hkdNoteAltKey[0] = (char) (hkdNoteAltKey[3] ^ 9);
        hkdNoteAltKey[1] = (char) (hkdNoteAltKey[3] ^ 0x17);
        hkdNoteAltKey[4] = (char) (hkdNoteAltKey[3] ^ 0x1b);
        hkdNoteAltKey[5] = (char) (hkdNoteAltKey[4] ^ 0x11);
        hkdNoteAltKey[2] = (char) (hkdNoteAltKey[5] ^ 0x2b);
        char[] usNoteKey = new char[4];
        usNoteKey[1] = (char) (0xffffe450 ^ 0xffffe428);
        usNoteKey[2] = (char) (usNoteKey[1] ^ 0x1b);
        usNoteKey[0] = (char) (usNoteKey[2] ^ 5);
        usNoteKey[3] = (char) (usNoteKey[1] ^ 0x16);
        char[] metalsNoteKey = new char[5];
        metalsNoteKey[2] = (char) (0xffffbbdf ^ 0xffffbbab);
        metalsNoteKey[1] = (char) (metalsNoteKey[2] ^ 0x11);
        metalsNoteKey[3] = (char) (metalsNoteKey[2] ^ 0x15);
        metalsNoteKey[4] = (char) (metalsNoteKey[1] ^ 9);
        metalsNoteKey[0] = (char) (metalsNoteKey[2] ^ 0x19);
        if (currency.equals(new String(hkdNoteKey).intern()) || currency.equals(new String(hkdNoteAltKey).intern())) {
            return getResources().getString(R.string.label_fx_hkd_note);
        } else if (currency.equals(new String(usNoteKey).intern())) {
            return getResources().getString(R.string.label_fx_us_note);
        } else if (currency.equals(new String(metalsNoteKey).intern())) {
            return getResources().getString(R.string.label_fx_preciousmetals_note);
        }
        return "";
    }


    /**
     * Clears any pager adapter before the base class tears down the view.
     */
    @Override
    public void onDestroyView() {
        if (viewPager != null) {
            viewPager.setAdapter(null);
            viewPager = null;
        }
        super.onDestroyView();
    }

    /**
     * Supplies the layout that the base class inflates, which must contain the ids looked up in
     * initViews.
     */
    @Override
    public int getLayoutResID() {
        return R.layout.layout_fx_exchange_currency_portrait;
    }


}
