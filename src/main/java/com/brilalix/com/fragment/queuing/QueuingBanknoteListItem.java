/*
 * A compound view for one banknote row: a currency spinner with its label, an amount field with
 * its label, and a delete icon, all inflated from one layout into this RelativeLayout. Every
 * constructor stores an inflater and calls initViews, which binds the child views and sets the
 * fixed labels. setupSpinner must be called afterwards to fill in the currency choices. The owner
 * decides the delete icon's visibility and click handler.
 */
package com.brilalix.com.fragment.queuing;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.brilalix.com.R;
import com.brilalix.com.adapter.BaseSelectorAdapter;

import java.util.ArrayList;
import java.util.List;

public class QueuingBanknoteListItem extends RelativeLayout {

    TextView currencyLabel;
    Spinner currencySpinner;
    TextView amountLabel;
    EditText amountInput;
    LayoutInflater inflater;
    ImageView deleteButton;
    BaseSelectorAdapter<String> adapter;

    public QueuingBanknoteListItem(Context context) {
        super(context);
        this.inflater = LayoutInflater.from(context);
        initViews();
    }

    public QueuingBanknoteListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.inflater = LayoutInflater.from(context);
        initViews();
    }

    public QueuingBanknoteListItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.inflater = LayoutInflater.from(context);
        initViews();
    }

    public void initViews() {
        // With attachToRoot true, the layout's views become children of this item and the returned
        // view is the item itself, so the lookups below search inside it.
        View view = this.inflater.inflate(R.layout.list_item_banknote_rev, this, true);


        this.currencyLabel = (TextView) view.findViewById(R.id.tv_currency);
        this.currencySpinner = (Spinner) view.findViewById(R.id.sp_currency);

        this.amountLabel = (TextView) view.findViewById(R.id.tv_amount);
        this.amountInput = (EditText) view.findViewById(R.id.input_amount);

        this.deleteButton = (ImageView) view.findViewById(R.id.iv_banknote_delete);
        setLabels();
    }


    /**
     * Null lists are replaced by empty lists so the adapter always receives a list. Titles are
     * what the spinner shows, with values kept alongside them. Every entry is enabled, and the
     * spinner is disabled when the adapter reports an empty selection, for example when both lists
     * were null.
     */
    public void setupSpinner(Context context, List<String> titles, List<String> values) {
        List<String> localTitles = titles;
        List<String> localValues = values;
        if (localTitles == null) localTitles = new ArrayList<>();
        if (localValues == null) localValues = new ArrayList<>();
        adapter = new BaseSelectorAdapter<String>(context, R.layout.club_deposit_month_selector_item, localTitles, localValues) {
            @Override
            protected boolean isItemEnabled(int position) {
                return true;
            }
        };
        this.currencySpinner.setAdapter(adapter);
        this.currencySpinner.setEnabled(!adapter.isEmptySelection());
    }

    public void setLabels() {
        this.currencyLabel.setText(R.string.label_currency);
        this.amountLabel.setText(R.string.label_amount);
    }


    /**
     * GONE removes the icon from the layout entirely. Nothing happens if the layout lacked the
     * icon.
     */
    public void setDelBtnVisibility(boolean visible) {
        if (deleteButton != null) {
            if (visible) {
                deleteButton.setVisibility(VISIBLE);
            } else {
                deleteButton.setVisibility(GONE);
            }
        }
    }

    /**
     * There is no null check here, so this relies on initViews having found the icon.
     */
    public void setDelBtnOnClickListener(OnClickListener onClickListener) {
        this.deleteButton.setOnClickListener(onClickListener);
    }
}
