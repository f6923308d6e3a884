/*
 * Shows precious-metals quotes in a PreciousMetalsListLayout. refresh() binds the list and refresh
 * button, blanks the update-time label and starts a MetalsLoadTask with a fixed five-character
 * code. Clicking refresh clears the list and starts another task. The task fetches FxData through
 * DataManager. onPostExecute passes non-null results to showFxData, which fills the list,
 * reformats the timestamp into the label and appends a note item.
 */
package com.brilalix.com.fragment.marketinformation.phone;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brilalix.com.ManagedAsyncTask;
import com.brilalix.com.R;
import com.brilalix.com.data.FxData;
import com.brilalix.com.fragment.BaseFragment;
import com.brilalix.com.manager.DataManager;
import com.brilalix.com.widget.PreciousMetalsListLayout;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ExchangePreciousMetalsFragment extends BaseFragment {

    private PreciousMetalsListLayout metalsList;
    private ImageView refreshButton;
    /**
     * Assigned in showFxData, so setUpdateTime only works after at least one load has reached that
     * point.
     */
    private TextView updateTimeView;

    @Override
    public void refresh() {
        metalsList = (PreciousMetalsListLayout) getView().findViewById(R.id.fx_pm_list);
        refreshButton = (ImageView) getView().findViewById(R.id.iv_refresh);
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Old rows are cleared at click time, before the new data arrives, so the list
                // stays empty while the load runs.
                metalsList.clearItems();
                MetalsLoadTask metalsTask = new MetalsLoadTask(getHomeActivity());
                // The code is rebuilt for each click, separately from the code built in refresh().
                char[] codeChars = new char[5];
                codeChars[4] = (char) (0x3777 ^ 0x371b);
                codeChars[1] = (char) (codeChars[4] ^ 9);
                codeChars[0] = (char) (codeChars[4] ^ 1);
                codeChars[3] = (char) (codeChars[4] ^ 0xd);
                codeChars[2] = (char) (codeChars[1] ^ 0x11);
                metalsTask.withDialog().executeParallel(new String(codeChars).intern());
            }
        });

        String updateTime = getActivity().getString(R.string.label_fx_remark_update_time);
        updateTime = String.format(updateTime, "");
        ((TextView) getView().findViewById(R.id.remark_update_time)).setText(updateTime);


        // Starts the first load as soon as the view is bound.
        MetalsLoadTask metalsTask = new MetalsLoadTask(getHomeActivity());
        char[] codeChars = new char[5];
        codeChars[1] = (char) (0xffffffd8 ^ 0xffffffbd);
        codeChars[0] = (char) (codeChars[1] ^ 8);
        codeChars[3] = (char) (codeChars[0] ^ 0xc);
        codeChars[2] = (char) (codeChars[0] ^ 0x19);
        codeChars[4] = (char) (codeChars[3] ^ 0xd);
        metalsTask.withDialog().executeParallel(new String(codeChars).intern());
    }

    /**
     * Fetches FxData for the first argument in compute(). A null result is dropped in
     * onPostExecute, so the list keeps whatever it held.
     */
    class MetalsLoadTask extends ManagedAsyncTask<String, Void, FxData> {

        public MetalsLoadTask(Context context) {
            super(context, DataManager.KEY);
        }

        @Override
        protected FxData compute(String... code) throws java.io.IOException {
            DataManager dataManager = DataManager.getInstance();
            return dataManager.getFxData(code[0]);
        }

        @Override
        protected void onPostExecute(FxData fxData) {
            if (fxData == null) {
                return;
            }
            showFxData(fxData);
        }

    }

    /**
     * A result that arrives while the fragment is not visible is dropped. It is not kept for
     * later, so nothing shows until the next load.
     */
    private void showFxData(FxData fxData) {
        if (!isVisible()) {
            return;
        }
        if (fxData == null) {
            return;
        }
        metalsList.setFxData(fxData);
        String updateTime = getActivity().getString(R.string.label_fx_remark_update_time);
        updateTimeView = (TextView) getView().findViewById(R.id.remark_update_time);
        String defString = String.format(updateTime, fxData.getTmStmp());
        char[] parsePattern = new char[19];
        parsePattern[3] = (char) (0x118a ^ 0x11f3);
        parsePattern[8] = (char) (parsePattern[3] ^ 0x1d);
        parsePattern[17] = (char) (parsePattern[3] ^ 0xa);
        parsePattern[6] = (char) (parsePattern[17] ^ 0x3e);
        parsePattern[2] = (char) (parsePattern[8] ^ 0x1d);
        parsePattern[1] = (char) (parsePattern[8] ^ 0x1d);
        parsePattern[4] = (char) (parsePattern[3] ^ 0x56);
        parsePattern[15] = (char) (parsePattern[17] ^ 0x1e);
        parsePattern[11] = (char) (parsePattern[1] ^ 0x31);
        parsePattern[5] = (char) (parsePattern[6] ^ 0);
        parsePattern[18] = (char) (parsePattern[2] ^ 0xa);
        parsePattern[14] = (char) (parsePattern[4] ^ 0x42);
        parsePattern[0] = (char) (parsePattern[11] ^ 0x31);
        parsePattern[12] = (char) (parsePattern[14] ^ 0x25);
        parsePattern[9] = (char) (parsePattern[3] ^ 0x1d);
        parsePattern[10] = (char) (parsePattern[3] ^ 0x59);
        parsePattern[13] = (char) (parsePattern[10] ^ 0x1a);
        parsePattern[7] = (char) (parsePattern[4] ^ 0);
        parsePattern[16] = (char) (parsePattern[4] ^ 0x15);
        // Parses the server timestamp with the 19-character pattern.
        SimpleDateFormat sdfFormat1 = new SimpleDateFormat(new String(parsePattern).intern(), Locale.CHINA);
        char[] displayPattern = new char[16];
        displayPattern[6] = (char) (0x3b9d ^ 0x3bd0);
        displayPattern[3] = (char) (displayPattern[6] ^ 0x34);
        displayPattern[12] = (char) (displayPattern[6] ^ 5);
        displayPattern[14] = (char) (displayPattern[12] ^ 0x25);
        displayPattern[7] = (char) (displayPattern[14] ^ 0x42);
        displayPattern[11] = (char) (displayPattern[6] ^ 5);
        displayPattern[2] = (char) (displayPattern[3] ^ 0);
        displayPattern[1] = (char) (displayPattern[2] ^ 0);
        displayPattern[5] = (char) (displayPattern[6] ^ 0);
        displayPattern[9] = (char) (displayPattern[6] ^ 0x29);
        displayPattern[4] = (char) (displayPattern[12] ^ 0x67);
        displayPattern[8] = (char) (displayPattern[12] ^ 0x2c);
        displayPattern[13] = (char) (displayPattern[14] ^ 0x57);
        displayPattern[0] = (char) (displayPattern[13] ^ 0x43);
        displayPattern[15] = (char) (displayPattern[4] ^ 0x42);
        displayPattern[10] = (char) (displayPattern[8] ^ 0x44);
        // Re-renders the parsed date with the 16-character pattern, both formats using
        // Locale.CHINA.
        SimpleDateFormat sdfFormat2 = new SimpleDateFormat(new String(displayPattern).intern(), Locale.CHINA);
        try {
            Date date;
            // A null timestamp skips the update, so the label keeps the blank text set in
            // refresh(). A timestamp that cannot be parsed falls back to the raw string in
            // defString.
            if (fxData.getTmStmp() != null) {
                date = sdfFormat1.parse(fxData.getTmStmp());
                String timeStamp = sdfFormat2.format(date);
                String formString = String.format(updateTime, timeStamp);
                setUpdateTime(formString);
            }
        } catch (ParseException e) {
            setUpdateTime(defString);
        }

        // The note item is appended after the data on each successful load.
        String noteText = getResources().getString(R.string.label_fx_preciousmetals_note);
        metalsList.addTextItem(noteText);
    }

    private void setUpdateTime(String tmStmp) {
        updateTimeView.setText(tmStmp);
    }

    /**
     * Supplies the layout that must contain fx_pm_list, iv_refresh and remark_update_time.
     */
    @Override
    public int getLayoutResID() {
        return R.layout.fragment_fx_pm_list;
    }


}
