/*
 * Shows one slice of a shared exchange-rate list as a two-column table, with rowCount rows in each
 * column. Before refresh runs, fxList, startIndex and rowCount must be set, and preciousMetal too
 * if needed. refresh first removes the rows it tagged on an earlier pass, then inflates one row
 * per pair of entries and inserts it under the table's first child. The first column takes entries
 * startIndex to startIndex+rowCount-1 and the second column takes the next rowCount entries.
 * preciousMetal picks both the fragment layout and the row layout, and it also decides which
 * footer text is shown.
 */
package com.brilalix.com.fragment.marketinformation.tablet;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.brilalix.com.R;
import com.brilalix.com.data.FxData.Fx;
import com.brilalix.com.fragment.BaseFragment;
import com.brilalix.com.util.Logger2;
import com.brilalix.com.util.Utils;

import java.util.List;

public class ExchangeCurrencyHorizontalFragment extends BaseFragment {

    /**
     * Position in fxList of the entry shown in the top-left cell.
     */
    int startIndex;
    /**
     * Number of rows per column, so one refresh covers up to 2 * rowCount entries.
     */
    int rowCount;
    List<Fx> fxList;

    /**
     * When true, the fragment uses the precious-metal layouts and shows the fixed precious-metal
     * footer string, and footerNote is ignored.
     */
    boolean preciousMetal;

    /**
     * Footer text, shown only when preciousMetal is false.
     */
    String footerNote = "";

    int columnCount = 2;

    /**
     * Shared identity tag put on every inserted row and divider, so the next refresh can remove
     * exactly those children by reference comparison.
     */
    private static final Object ADDED_ROW_MARKER = new Object();


    @Override
    public void refresh() {
        // The debug tag and message are rebuilt from the helper char-array methods below on every
        // call.
        Logger2.d(new String(refreshLogTag(-15 - 1118474014 ^ 0x8feb0342)).intern(),
                new String(refreshLogMessage(659255567 - 395209345 - 68)).intern());

        View view = getView();
        // Nothing to fill until the fragment's view exists.
        if (view == null) {
            return;
        }

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        params.weight = 1.0f;

        TableLayout twoFxTableLayout = (TableLayout) view.findViewById(R.id.two_fx);

        TextView fxFooterView = (TextView) getView().findViewById(R.id.fxFooterView);
        if (preciousMetal) {
            fxFooterView.setText(R.string.label_fx_preciousmetals_note);
        } else {
            fxFooterView.setText(footerNote);
        }


        // Each divider spans the full width and is 1dp tall, converted to pixels for this device.
        TableLayout.LayoutParams rowParams = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, Utils.dpToPx(getActivity(), 1.0f));

        // Cell height, read from dimension resources in pixels and applied to both cells of every
        // row.
        float twoFxRowHeight = getResources().getDimension(R.dimen.listview_content_height);
        // Rows and dividers added by an earlier refresh are removed before the new ones go in.
        for (int c = twoFxTableLayout.getChildCount() - 1; c >= 1; c--) {
            if (twoFxTableLayout.getChildAt(c).getTag(R.id.two_fx) == ADDED_ROW_MARKER) {
                twoFxTableLayout.removeViewAt(c);
            }
        }
        // Rows are built from last to first and each is inserted at position 1, so after the loop
        // row 0 is on top and each row sits above its divider. For example, with rowCount 2 the
        // children end up as child 0, row 0, divider, row 1, divider.
        for (int i = rowCount - 1; i >= 0; i--) {
            TableRow tableRow;
            if (preciousMetal) {
                tableRow = (TableRow) LayoutInflater.from(getActivity()).inflate(R.layout.table_row_fx_pm_item, null);
            } else {
                tableRow = (TableRow) LayoutInflater.from(getActivity()).inflate(R.layout.table_row_fx_item, null);
            }

            View col1View = tableRow.findViewById(R.id.col1FxItem);
            View col2View = tableRow.findViewById(R.id.col2FxItem);

            // Width 0 with weight 1 on both cells makes them split the row width equally.
            TableRow.LayoutParams tableRowParams = new TableRow.LayoutParams(0, (int) twoFxRowHeight);
            tableRowParams.weight = 1.0f;
            col1View.setLayoutParams(tableRowParams);
            col2View.setLayoutParams(tableRowParams);

            View col1 = tableRow.findViewById(R.id.col1FxItem);
            View col2 = tableRow.findViewById(R.id.col2FxItem);

            // Column 2 is offset by a whole column. For example, startIndex 4 and rowCount 3 give
            // index1 4 and index2 7 for i = 0.
            int index1 = startIndex + i;
            int index2 = startIndex + rowCount + i;
            Logger2.d(new String(firstColumnLogTag((0x791319b ^ 0x69aaaf8e) + 124)).intern(),
                    new String(firstColumnLogPrefix((0x5959e386 ^ 0xd35b316) + 103)).intern() + index1);
            Logger2.d(new String(secondColumnLogTag(937723070 - -595718264 - 19)).intern(),
                    new String(secondColumnLogPrefix(394384607 - 374403019 - 56)).intern() + index2);
            // An index past the list end yields null, and bindFxRow then leaves that cell as
            // inflated.
            Fx item1 = index1 < fxList.size() ? fxList.get(index1) : null;
            Fx item2 = index2 < fxList.size() ? fxList.get(index2) : null;

            bindFxRow(col1, item1);
            bindFxRow(col2, item2);

            View bottomBorder = new View(getActivity());
            bottomBorder.setBackgroundColor(getResources().getColor(R.color.listview_divider_color));
            bottomBorder.setTag(R.id.two_fx, ADDED_ROW_MARKER);
            // The divider goes in before its row, so the row inserted next at position 1 lands
            // above it.
            twoFxTableLayout.addView(bottomBorder, 1, rowParams);

            tableRow.setTag(R.id.two_fx, ADDED_ROW_MARKER);
            twoFxTableLayout.addView(tableRow, 1);
        }
    }

    /**
     * Copies one Fx entry's text into a single cell and does nothing for a null entry. The type,
     * unit and currency views are skipped when the cell lacks them. Buy and sell are set without a
     * check, so the row layout must contain both ids.
     */
    private void bindFxRow(View rowView, Fx item) {
        if (item != null) {
            TextView typeText = (TextView) rowView.findViewById(R.id.type);
            if (typeText != null) {
                typeText.setText(item.getName());
            }

            TextView unitText = (TextView) rowView.findViewById(R.id.unit);
            if (unitText != null) {
                unitText.setText(item.getUnit());
            }

            TextView currencyText = (TextView) rowView.findViewById(R.id.currency);
            if (currencyText != null) {
                // The currency view gets the same name value as the type view.
                currencyText.setText(item.getName());
            }

            TextView buyInText = (TextView) rowView.findViewById(R.id.buy_in);
            buyInText.setText(item.getBuy());

            TextView saleOutText = (TextView) rowView.findViewById(R.id.sale_out);
            saleOutText.setText(item.getSell());
        }
    }

    @Override
    public int getLayoutResID() {
        // Chooses the fragment layout by the same flag that refresh uses to choose row layouts, so
        // both should agree.
        final int layoutId;
        if (preciousMetal) {
            layoutId = R.layout.layout_fx_pm_horizontal;
        } else {
            layoutId = R.layout.layout_fx_horizontal;
        }

        return layoutId;
    }

    public void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
    }

    public void setRowCount(int rowCount) {
        this.rowCount = rowCount;
    }

    public void setFxList(List<Fx> fxList) {
        this.fxList = fxList;
    }

    public void setPreciousMetal(boolean preciousMetal) {
        this.preciousMetal = preciousMetal;
    }

    public void setFooterNote(String footerNote) {
        this.footerNote = footerNote;
    }

    // The following methods rebuild obfuscated log strings from a seed value.

    private static char[] firstColumnLogTag(int seed) {
        char[] chars = new char[34];
        chars[14] = (char) (0xffff9ef2 ^ seed);
        chars[12] = (char) (chars[14] ^ 6);
        chars[6] = (char) (chars[14] ^ 4);
        chars[16] = (char) (chars[14] ^ 0x2b);
        chars[31] = (char) (chars[12] ^ 0);
        chars[33] = (char) (chars[14] ^ 0x17);
        chars[27] = (char) (chars[12] ^ 0x17);
        chars[17] = (char) (chars[27] ^ 0x1d);
        chars[24] = (char) (chars[16] ^ 0x29);
        chars[9] = (char) (chars[6] ^ 0x12);
        chars[21] = (char) (chars[12] ^ 0xa);
        chars[22] = (char) (chars[14] ^ 0xd);
        chars[1] = (char) (chars[27] ^ 0xa);
        chars[29] = (char) (chars[22] ^ 9);
        chars[18] = (char) (chars[27] ^ 0);
        chars[0] = (char) (chars[1] ^ 0x3d);
        chars[3] = (char) (chars[12] ^ 0xd);
        chars[10] = (char) (chars[24] ^ 0x13);
        chars[4] = (char) (chars[33] ^ 0x15);
        chars[23] = (char) (chars[3] ^ 0x1c);
        chars[20] = (char) (chars[10] ^ 8);
        chars[19] = (char) (chars[17] ^ 6);
        chars[11] = (char) (chars[33] ^ 6);
        chars[8] = (char) (chars[24] ^ 0x22);
        chars[2] = (char) (chars[20] ^ 0x19);
        chars[13] = (char) (chars[2] ^ 0xd);
        chars[25] = (char) (chars[13] ^ 2);
        chars[26] = (char) (chars[12] ^ 0x23);
        chars[15] = (char) (chars[12] ^ 0x1c);
        chars[30] = (char) (chars[31] ^ 8);
        chars[5] = (char) (chars[17] ^ 1);
        chars[28] = (char) (chars[23] ^ 0x15);
        chars[7] = (char) (chars[12] ^ 0);
        chars[32] = (char) (chars[33] ^ 0x1a);
        return chars;
    }

    /**
     * Fills a 34-char array for the second-column debug tag. Entry 31 comes straight from the
     * seed, and every other entry is an XOR of an already filled entry with a constant. The
     * assignment order therefore has to stay as written.
     */
    private static char[] secondColumnLogTag(int seed) {
        char[] chars = new char[34];
        chars[31] = (char) (0x7546 ^ seed);
        chars[13] = (char) (chars[31] ^ 0xb);
        chars[22] = (char) (chars[13] ^ 0);
        chars[20] = (char) (chars[13] ^ 0x14);
        chars[19] = (char) (chars[13] ^ 7);
        chars[26] = (char) (chars[19] ^ 0x2f);
        chars[0] = (char) (chars[22] ^ 0x2b);
        chars[33] = (char) (chars[22] ^ 0x1a);
        chars[28] = (char) (chars[31] ^ 4);
        chars[24] = (char) (chars[33] ^ 0x15);
        chars[6] = (char) (chars[22] ^ 9);
        chars[10] = (char) (chars[28] ^ 0x13);
        chars[9] = (char) (chars[19] ^ 0x1c);
        chars[18] = (char) (chars[26] ^ 0x34);
        chars[29] = (char) (chars[0] ^ 0x22);
        chars[11] = (char) (chars[22] ^ 0x1c);
        chars[16] = (char) (chars[0] ^ 0xd);
        chars[32] = (char) (chars[0] ^ 0x2b);
        chars[8] = (char) (chars[31] ^ 0x26);
        chars[15] = (char) (chars[6] ^ 0x1e);
        chars[12] = (char) (chars[29] ^ 2);
        chars[30] = (char) (chars[13] ^ 3);
        chars[1] = (char) (chars[9] ^ 0xd);
        chars[4] = (char) (chars[29] ^ 6);
        chars[25] = (char) (chars[24] ^ 0xd);
        chars[14] = (char) (chars[28] ^ 2);
        chars[21] = (char) (chars[29] ^ 8);
        chars[3] = (char) (chars[18] ^ 0x1a);
        chars[2] = (char) (chars[14] ^ 0);
        chars[7] = (char) (chars[4] ^ 4);
        chars[27] = (char) (chars[14] ^ 0x11);
        chars[5] = (char) (chars[2] ^ 0xd);
        chars[17] = (char) (chars[4] ^ 0xe);
        chars[23] = (char) (chars[1] ^ 0xc);
        return chars;
    }

    /**
     * Builds the 10-char prefix that is logged ahead of index1. Entry 2 is derived from the seed,
     * and each other entry is derived from one filled before it.
     */
    private static char[] firstColumnLogPrefix(int seed) {
        char[] chars = new char[10];
        chars[2] = (char) (0x509b ^ seed);
        chars[8] = (char) (chars[2] ^ 0x14);
        chars[7] = (char) (chars[2] ^ 9);
        chars[4] = (char) (chars[8] ^ 0x31);
        chars[9] = (char) (chars[8] ^ 0x42);
        chars[3] = (char) (chars[2] ^ 0x5d);
        chars[1] = (char) (chars[7] ^ 0xa);
        chars[5] = (char) (chars[2] ^ 2);
        chars[6] = (char) (chars[8] ^ 0x1c);
        chars[0] = (char) (chars[7] ^ 6);
        return chars;
    }

    /**
     * Builds the 8-char message logged at the start of refresh. Entry 0 comes from the seed, and
     * the others chain off entries already set.
     */
    private static char[] refreshLogMessage(int seed) {
        char[] chars = new char[8];
        chars[0] = (char) (0x623 ^ seed);
        chars[5] = (char) (chars[0] ^ 0);
        chars[6] = (char) (chars[5] ^ 0xc);
        chars[4] = (char) (chars[6] ^ 0x33);
        chars[1] = (char) (chars[0] ^ 7);
        chars[7] = (char) (chars[1] ^ 0x19);
        chars[2] = (char) (chars[6] ^ 0xc);
        chars[3] = (char) (chars[0] ^ 0x1d);
        return chars;
    }

    /**
     * Builds the 10-char prefix logged ahead of index2. Entry 5 is seeded, and every later step
     * reads only entries that are already set.
     */
    private static char[] secondColumnLogPrefix(int seed) {
        char[] chars = new char[10];
        chars[5] = (char) (0xffffe4b2 ^ seed);
        chars[3] = (char) (chars[5] ^ 0x5c);
        chars[1] = (char) (chars[5] ^ 1);
        chars[2] = (char) (chars[1] ^ 3);
        chars[6] = (char) (chars[5] ^ 0xa);
        chars[7] = (char) (chars[6] ^ 1);
        chars[8] = (char) (chars[7] ^ 0x1d);
        chars[9] = (char) (chars[5] ^ 0x54);
        chars[4] = (char) (chars[2] ^ 0x25);
        chars[0] = (char) (chars[1] ^ 0xc);
        return chars;
    }

    /**
     * Builds the 34-char tag for the refresh log. Entry 19 is seeded and the remaining entries
     * chain from it, so changing the order would read unset chars.
     */
    private static char[] refreshLogTag(int seed) {
        char[] chars = new char[34];
        chars[19] = (char) (0x73f8 ^ seed);
        chars[32] = (char) (chars[19] ^ 7);
        chars[12] = (char) (chars[32] ^ 0xb);
        chars[33] = (char) (chars[19] ^ 0x1d);
        chars[25] = (char) (chars[12] ^ 9);
        chars[29] = (char) (chars[25] ^ 0xb);
        chars[6] = (char) (chars[19] ^ 0xe);
        chars[17] = (char) (chars[19] ^ 6);
        chars[20] = (char) (chars[12] ^ 0x1f);
        chars[14] = (char) (chars[33] ^ 0x17);
        chars[9] = (char) (chars[20] ^ 0xf);
        chars[2] = (char) (chars[25] ^ 0xf);
        chars[11] = (char) (chars[29] ^ 0x15);
        chars[16] = (char) (chars[17] ^ 0x27);
        chars[7] = (char) (chars[14] ^ 6);
        chars[13] = (char) (chars[32] ^ 0);
        chars[26] = (char) (chars[32] ^ 0x28);
        chars[22] = (char) (chars[11] ^ 0x1c);
        chars[30] = (char) (chars[13] ^ 3);
        chars[3] = (char) (chars[12] ^ 0xd);
        chars[31] = (char) (chars[19] ^ 0xc);
        chars[27] = (char) (chars[7] ^ 0x17);
        chars[23] = (char) (chars[22] ^ 0x1a);
        chars[10] = (char) (chars[13] ^ 0x1c);
        chars[8] = (char) (chars[7] ^ 0x26);
        chars[1] = (char) (chars[26] ^ 0x3e);
        chars[24] = (char) (chars[25] ^ 0xd);
        chars[28] = (char) (chars[33] ^ 0x15);
        chars[15] = (char) (chars[31] ^ 0x1c);
        chars[0] = (char) (chars[1] ^ 0x3d);
        chars[21] = (char) (chars[19] ^ 6);
        chars[4] = (char) (chars[32] ^ 0xf);
        chars[5] = (char) (chars[2] ^ 0xd);
        chars[18] = (char) (chars[30] ^ 0x1f);
        return chars;
    }

}
