/*
 * A spinner adapter that pairs display titles with values of type T, index for index, and puts a
 * "please select" title at index 0. The titles list also backs the ArrayAdapter, so getCount,
 * getItem and getPosition all read titles, while getValue and getValueByTitle use the same index
 * into values. Drop-down rows are inflated fresh each time, and their colour and clickability come
 * from the subclass's isItemEnabled. setTitles and resetFirstItem rebuild or restore the
 * placeholder and then notify the view.
 */
package com.brilalix.com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.brilalix.com.R;
import com.brilalix.com.util.Logger2;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseSelectorAdapter<T> extends ArrayAdapter {
    private static final String TAG = "d";
    /**
     * Once built with a context, index 0 holds the placeholder and real titles start at index 1.
     */
    protected List<String> titles;
    /**
     * Kept the same length as titles so that one index selects both a title and its value.
     */
    protected List<T> values;

    public BaseSelectorAdapter(Context context, int resourceId, List<String> titles, List<T> values) {
        super(context, resourceId, titles);
        this.titles = titles;
        if (this.titles == null) {
            this.titles = new ArrayList<>();
        }
        // The placeholder is inserted into the caller's own list, since this.titles refers to it,
        // so that list must be mutable and gains one entry.
        if (null != getContext()) {
            this.titles.add(0, getContext().getString(R.string.please_select));
        }

        // The values field is still unset at this point in the constructor, so a new list is
        // created here.
        if (this.values == null) {
            this.values = new ArrayList<>();
        }

        // The first value is repeated so that values stay aligned with titles after the placeholder entry
        if (values != null && values.size() > 0)  {
            // For example, values [a, b] give this.values [a, a, b] against titles [placeholder,
            // "A", "B"], so the placeholder index 0 also yields a.
            this.values.add(values.get(0));
            this.values.addAll(values);
        }
    }

    @Override
    public Object getItem(int position) {
        // Returns the title String, not the value, so the spinner's own selection callbacks hand
        // back titles.
        return getTitle(position);
    }

    @Override
    public int getPosition(Object item) {
        // The cast means any item that is not a String throws ClassCastException.
        return indexOfTitle((String) item);
    }

    @Override
    public int getCount() {
        return titles == null ? 0 : titles.size();
    }

    public String getTitle(int position) {
        // Returns null for positions at or past the end instead of throwing.
        return (titles != null && position < titles.size()) ? titles.get(position) : null;
    }

    public int indexOfTitle(String title) {
        // With duplicate titles, indexOf returns the first match, so later duplicates can never be
        // found by title.
        return (titles != null && title != null) ? titles.indexOf(title) : -1;
    }

    public T getValue(int position) {
        return (values != null && position < values.size()) ? values.get(position) : null;
    }

    public T getValueByTitle(String title) {
        int index = indexOfTitle(title);
        // Goes from title to index to value. With titles [placeholder, "A"] and values [a, a], "A"
        // gives index 1 and returns a. An unknown title gives -1 and returns null.
        return (index != -1) ? ((values != null && index < values.size()) ? values.get(index) : null) : null;
    }

    public final String getPleaseSelectText() {
        return getContext().getString(R.string.please_select);
    }

    protected int getLayoutId() {
        // Subclasses may override this, but the layout must contain tv_selector_title, which
        // createDropDownView looks up.
        return R.layout.club_deposit_month_selector;
    }

    /**
     * Inflates a new view on every call; convertView is never reused. A row that isItemEnabled
     * refuses is made clickable, so it takes the touch itself and cannot be picked.
     */
    protected View createDropDownView(int position, View convertView, ViewGroup parent) {
        // Service name is assembled at runtime from XOR-encoded characters
        char[] cs = new char[15];
        cs[13] = (char) (0x2765 ^ 0x2700);
        cs[0] = (char) (cs[13] ^ 9);
        cs[5] = (char) (cs[0] ^ 0x18);
        cs[2] = (char) (cs[0] ^ 0x15);
        cs[14] = (char) (cs[5] ^ 6);
        cs[9] = (char) (cs[14] ^ 0x14);
        cs[6] = (char) (cs[0] ^ 0x33);
        cs[4] = (char) (cs[13] ^ 0x10);
        cs[12] = (char) (cs[9] ^ 0x12);
        cs[7] = (char) (cs[4] ^ 0x1c);
        cs[8] = (char) (cs[4] ^ 0x1b);
        cs[10] = (char) (cs[9] ^ 0xa);
        cs[11] = (char) (cs[4] ^ 0x14);
        cs[1] = (char) (cs[6] ^ 0x3e);
        cs[3] = (char) (cs[9] ^ 9);
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(new String(cs).intern());
        // The layout is inflated against parent without attaching it, so its layout params are
        // resolved for the drop-down list.
        View view = inflater.inflate(getLayoutId(), parent, false);

        TextView tvTitle = (TextView) view.findViewById(R.id.tv_selector_title);
        tvTitle.setText(getTitle(position));
        boolean enabled = isItemEnabled(position);
        // The getters return colour resource ids that are resolved here, so an override must
        // return an R.color id, not an ARGB int.
        tvTitle.setTextColor(getContext().getResources().getColor(enabled ? getSelectedColor() : getDisabledColor()));
        view.setClickable(!enabled);
        return view;
    }

    /**
     * Called for every drop-down row, including the placeholder at position 0.
     */
    protected abstract boolean isItemEnabled(int position);

    protected int getSelectedColor() {
        return R.color.black;
    }

    protected int getDisabledColor() {
        return R.color.edittext_disabled_text_color;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return createDropDownView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Notifies on every closed-view draw. The view itself comes from ArrayAdapter, using the
        // resourceId given to the constructor.
        notifyDataSetChanged();
        return super.getView(position, convertView, parent);
    }

    public void setTitles(List<String> titles) {
        if (this.titles != null) {
            // The list is cleared in place, so the list held by ArrayAdapter, built from a
            // non-null titles argument, sees the new contents too.
            this.titles.clear();
        } else {
            this.titles = new ArrayList<>();
        }
        if (null != getContext()) {
            this.titles.add(getContext().getString(R.string.please_select));
        }
        if (null != titles) {
            // Values are not touched here, so a caller that changes titles must keep values
            // aligned itself.
            this.titles.addAll(titles);
        }
        // Logs the new title count, prefixed with the text that buildChars produces.
        Logger2.d(TAG, new String(buildChars(776979572 - 366255949 - 25)).intern() + this.titles.size());
        notifyDataSetChanged();

    }

    public void resetFirstItem() {
        if (titles != null && titles.size() > 0) {
            // Overwrites index 0 even if it holds a real title, for example when there was no
            // context to insert the placeholder at construction.
            titles.set(0, getContext().getString(R.string.please_select));
        }
        notifyDataSetChanged();
    }

    public final boolean isEmptySelection() {
        // True only when the single remaining title is the placeholder text. For example,
        // [placeholder] gives true, while [placeholder, "A"] and null titles give false.
        boolean empty = titles != null && titles.size() == 1 && getContext().getString(R.string.please_select).equals(getTitle(0));
        // Log text is assembled at runtime from XOR-encoded characters
        char[] cs = new char[25];
        cs[5] = (char) (0xffff955e ^ 0xffff9532);
        cs[15] = (char) (cs[5] ^ 0);
        cs[17] = (char) (cs[15] ^ 0xf);
        cs[18] = (char) (cs[17] ^ 0x17);
        cs[10] = (char) (cs[5] ^ 0xd);
        cs[4] = (char) (cs[5] ^ 2);
        cs[11] = (char) (cs[5] ^ 0x1f);
        cs[6] = (char) (cs[15] ^ 0x15);
        cs[23] = (char) (cs[17] ^ 0x59);
        cs[19] = (char) (cs[4] ^ 0x27);
        cs[21] = (char) (cs[5] ^ 9);
        cs[12] = (char) (cs[21] ^ 0);
        cs[20] = (char) (cs[15] ^ 0x18);
        cs[24] = (char) (cs[19] ^ 0x69);
        cs[14] = (char) (cs[19] ^ 0x2c);
        cs[16] = (char) (cs[17] ^ 6);
        cs[1] = (char) (cs[16] ^ 4);
        cs[7] = (char) (cs[16] ^ 0x35);
        cs[9] = (char) (cs[20] ^ 0x11);
        cs[0] = (char) (cs[16] ^ 0xd);
        cs[22] = (char) (cs[21] ^ 8);
        cs[13] = (char) (cs[24] ^ 0x73);
        cs[3] = (char) (cs[24] ^ 0x6f);
        cs[8] = (char) (cs[7] ^ 0x3c);
        cs[2] = (char) (cs[3] ^ 0x3c);
        char[] cs1 = {(char) (0xffffcbfb ^ 0xffffcbdb)};
        char[] cs2 = {(char) (0xffffe9db ^ 0xffffe9fb)};
        // Logs title 0, the placeholder text and the result.
        Logger2.d(TAG, new String(cs).intern() + getTitle(0) + new String(cs1).intern() + getContext().getString(R.string.please_select) + new String(cs2).intern() + empty);
        return empty;
    }

    /**
     * Fills 20 characters by chaining XORs, starting from seed. The output depends entirely on
     * seed, and setTitles is the only caller in this class.
     */
    private char[] buildChars(int seed) {
        char[] cs = new char[20];
        cs[17] = (char) (0x256b ^ seed);
        cs[18] = (char) (cs[17] ^ 0x48);
        cs[8] = (char) (cs[18] ^ 0x5f);
        cs[1] = (char) (cs[8] ^ 0x10);
        cs[11] = (char) (cs[18] ^ 0x5e);
        cs[6] = (char) (cs[17] ^ 0x36);
        cs[13] = (char) (cs[1] ^ 0x4c);
        cs[19] = (char) (cs[11] ^ 0x4d);
        cs[14] = (char) (cs[1] ^ 0x11);
        cs[7] = (char) (cs[19] ^ 0x4a);
        cs[16] = (char) (cs[17] ^ 0x1f);
        cs[15] = (char) (cs[11] ^ 0x1a);
        cs[10] = (char) (cs[6] ^ 0x3a);
        cs[9] = (char) (cs[6] ^ 0x1f);
        cs[5] = (char) (cs[19] ^ 0x4a);
        cs[3] = (char) (cs[15] ^ 0xc);
        cs[2] = (char) (cs[19] ^ 0x54);
        cs[4] = (char) (cs[8] ^ 0x11);
        cs[12] = (char) (cs[6] ^ 0x27);
        cs[0] = (char) (cs[12] ^ 0x1b);
        return cs;
    }
}
