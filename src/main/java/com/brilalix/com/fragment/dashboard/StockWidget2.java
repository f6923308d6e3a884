/*
 * Fills a dashboard stock widget from a MainStockData snapshot. It chooses which two records to
 * show by whether the saved dashboard widget list holds a CODE_STOCK entry. showStock reads that
 * list and picks records 2 and 3 when the entry is present, and records 0 and 1 when it is not. It
 * then switches the view fields inherited from StockWidget between the stock container and the
 * no-stock image. For non-null data the update time is always set from the SEHK time, even when no
 * record is shown.
 */
package com.brilalix.com.fragment.dashboard;

import android.content.Context;
import android.view.View;

import com.brilalix.com.data.MainStockData;
import com.brilalix.com.data.WidgetData;
import com.brilalix.com.util.Logger2;

import java.util.List;

/**
 * Relies on StockWidget for the display helpers and for the view fields whose visibility it
 * changes.
 */
public class StockWidget2 extends StockWidget {

    /**
     * Constructor for this view
     */
    public StockWidget2(Context context, WidgetData title) {
        super(context, title);
    }

    /**
     * Has three outcomes: flag on with more than two records, flag off with at least one record,
     * and everything else. The last case includes the flag being on with two or fewer records.
     * Example: with the flag on and 2 records, neither show branch runs and the no-stock image
     * appears even though data exists.
     */
    @Override
    protected void showStock(MainStockData data) {
        // Null data clears both stock slots and the update time, and leaves the visibility of
        // every view as it was.
        if (data == null) {
            showFirstStock((MainStockData.StockData) null);
            showSecondStock(null);
            showUpdateTime((String) null);
        } else {
            // Becomes true if any entry in the list has the stock code. Duplicate entries change
            // nothing, and an empty list leaves it false.
            boolean enabledA2 = false;
            List<WidgetData> widgetList = DashboardWidgets.getWidgetList(getContext());
            if (!widgetList.isEmpty())
                for (WidgetData aWidgetList : widgetList) {
                    // widget code 4 selects the third and fourth stock records
                    if (aWidgetList.getCode() == DashboardWidgets.CODE_STOCK)
                        enabledA2 = true;
                }

            // A null record list is handled apart from an empty one, but both end by showing the
            // no-stock image.
            List<?> stocks = data.getData();
            if (stocks != null) {
                // Example: with the flag on, 4 records shows records 2 and 3, while 3 records
                // shows only record 2 and hides the second slot.
                if (stocks.size() > 2 && enabledA2) {
                    // Builds a short log tag character by character at run time, then logs a short
                    // message followed by the record count.
                    char[] tagChars = new char[5];
                    tagChars[4] = (char) (0xffffd05c ^ 0xffffd037);
                    tagChars[3] = (char) (tagChars[4] ^ 8);
                    tagChars[0] = (char) (tagChars[3] ^ 0x10);
                    tagChars[2] = (char) (tagChars[0] ^ 0x1c);
                    tagChars[1] = (char) (tagChars[0] ^ 7);
                    final String tag = new String(tagChars).intern();
                    char[] messageChars = new char[3];
                    messageChars[0] = (char) (0x68d6 ^ 0x68f5);
                    messageChars[2] = (char) (messageChars[0] ^ 0x12);
                    messageChars[1] = (char) (messageChars[0] ^ 0);
                    Logger2.log(tag, new String(messageChars).intern() + stocks.size());
                    // Index 2 is the third record; the size check above keeps it in range.
                    MainStockData.StockData stockFirst = data.getStockData(2);
                    showFirstStock(stockFirst);
                    if (stocks.size() > 3 && enabledA2) {
                        MainStockData.StockData stockSecond = data.getStockData(3);
                        showSecondStock(stockSecond);
                        // The second layout is shown again, as an earlier call may have hidden it.
                        secondStockLayout.setVisibility(View.VISIBLE);
                        char[] innerTagChars = new char[5];
                        innerTagChars[1] = (char) (0x4f02 ^ 0x4f76);
                        innerTagChars[4] = (char) (innerTagChars[1] ^ 0x1f);
                        innerTagChars[2] = (char) (innerTagChars[4] ^ 4);
                        innerTagChars[0] = (char) (innerTagChars[2] ^ 0x1c);
                        innerTagChars[3] = (char) (innerTagChars[2] ^ 0xc);
                        final String innerTag = new String(innerTagChars).intern();
                        char[] innerMessageChars = new char[3];
                        innerMessageChars[0] = (char) (0x33d9 ^ 0x33fa);
                        innerMessageChars[2] = (char) (innerMessageChars[0] ^ 0x11);
                        innerMessageChars[1] = (char) (innerMessageChars[0] ^ 0);
                        Logger2.log(innerTag, new String(innerMessageChars).intern());
                    }
                    // With exactly three records there is nothing at index 3, so both the second
                    // layout and its view are hidden. With four or more records this branch is
                    // skipped.
                    if (stocks.size() == 3 && enabledA2) {
                        char[] innerTagChars = new char[5];
                        innerTagChars[1] = (char) (0x6fd2 ^ 0x6fa6);
                        innerTagChars[2] = (char) (innerTagChars[1] ^ 0x1b);
                        innerTagChars[0] = (char) (innerTagChars[1] ^ 7);
                        innerTagChars[3] = (char) (innerTagChars[0] ^ 0x10);
                        innerTagChars[4] = (char) (innerTagChars[2] ^ 4);
                        final String innerTag = new String(innerTagChars).intern();
                        char[] innerMessageChars = new char[3];
                        innerMessageChars[1] = (char) (0x65d1 ^ 0x65f2);
                        innerMessageChars[2] = (char) (innerMessageChars[1] ^ 0x10);
                        innerMessageChars[0] = (char) (innerMessageChars[2] ^ 0x10);
                        Logger2.log(innerTag, new String(innerMessageChars).intern());
                        secondStockLayout.setVisibility(View.GONE);
                        secondStockView.setVisibility(View.GONE);
                    }

                    // Whenever a record has been shown, the placeholder is hidden and the
                    // container, provider label and update time are made visible.
                    noStockImage.setVisibility(View.GONE);
                    stockContainer.setVisibility(View.VISIBLE);
                    providedByView.setVisibility(View.VISIBLE);
                    updateTimeView.setVisibility(View.VISIBLE);
                } else if (stocks.size() > 0 && !enabledA2) {
                    MainStockData.StockData stockFirst = data.getStockData(0);
                    showFirstStock(stockFirst);
                    if (stocks.size() > 1 && !enabledA2) {
                        MainStockData.StockData stockSecond = data.getStockData(1);
                        showSecondStock(stockSecond);
                        secondStockLayout.setVisibility(View.VISIBLE);
                        char[] innerTagChars = new char[5];
                        innerTagChars[3] = (char) (0xffff9663 ^ 0xffff9600);
                        innerTagChars[2] = (char) (innerTagChars[3] ^ 0xc);
                        innerTagChars[1] = (char) (innerTagChars[2] ^ 0x1b);
                        innerTagChars[0] = (char) (innerTagChars[1] ^ 7);
                        innerTagChars[4] = (char) (innerTagChars[0] ^ 0x18);
                        final String innerTag = new String(innerTagChars).intern();
                        char[] innerMessageChars = new char[3];
                        innerMessageChars[1] = (char) (0x667b ^ 0x6658);
                        innerMessageChars[0] = (char) (innerMessageChars[1] ^ 0);
                        innerMessageChars[2] = (char) (innerMessageChars[0] ^ 0x17);
                        Logger2.log(innerTag, new String(innerMessageChars).intern());
                    } else {
                        // A single record hides the second slot, so contents shown by an earlier
                        // call with more records do not stay visible.
                        secondStockLayout.setVisibility(View.GONE);
                    }
                    char[] tagChars = new char[5];
                    tagChars[3] = (char) (0x474c ^ 0x472f);
                    tagChars[2] = (char) (tagChars[3] ^ 0xc);
                    tagChars[0] = (char) (tagChars[3] ^ 0x10);
                    tagChars[4] = (char) (tagChars[3] ^ 8);
                    tagChars[1] = (char) (tagChars[0] ^ 7);
                    final String tag = new String(tagChars).intern();
                    char[] messageChars = new char[3];
                    messageChars[0] = (char) (0xffffbce5 ^ 0xffffbcc6);
                    messageChars[1] = (char) (messageChars[0] ^ 0);
                    messageChars[2] = (char) (messageChars[0] ^ 0x16);
                    Logger2.log(tag, new String(messageChars).intern());
                    noStockImage.setVisibility(View.GONE);
                    stockContainer.setVisibility(View.VISIBLE);
                    providedByView.setVisibility(View.VISIBLE);
                    updateTimeView.setVisibility(View.VISIBLE);
                } else {
                    // Reached for an empty list, or when the flag is on and there are at most two
                    // records.
                    noStockImage.setVisibility(View.VISIBLE);
                    stockContainer.setVisibility(View.GONE);
                    providedByView.setVisibility(View.GONE);
                    updateTimeView.setVisibility(View.GONE);
                }
            } else {
                noStockImage.setVisibility(View.VISIBLE);
                stockContainer.setVisibility(View.GONE);
                providedByView.setVisibility(View.GONE);
                updateTimeView.setVisibility(View.GONE);
            }
            // Runs for every non-null data, including the cases where the no-stock image is shown.
            showUpdateTime(data.getSEHKTime());
        }
    }

}
