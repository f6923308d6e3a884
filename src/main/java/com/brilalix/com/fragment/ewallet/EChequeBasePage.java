/*
 * Builds the shared frame of the e-cheque wizard pages: it binds views from the given root layout,
 * wires the two bottom buttons to the EChequePage callbacks, and styles the step bar and list
 * margins from the page type. The constructor runs bindViews, setupButtons, applyListPadding(true)
 * and updateStepBar in that order, and every later step reads fields that bindViews sets, so
 * binding has to come first. Because setupButtons calls getLeftButtonText and getRightButtonText
 * from inside this constructor, subclass implementations run before the subclass's own field
 * initializers and must not depend on them. Subclasses later use the protected helpers to lock
 * buttons or recompute the list padding.
 */
package com.brilalix.com.fragment.ewallet;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.brilalix.com.R;

public abstract class EChequeBasePage implements EChequePage {
    private View rootView;
    /**
     * Selects both the list margin in applyListPadding and how many step icons updateStepBar
     * paints red.
     */
    private EChequeDetailFragment.EChequePageType pageType;

    private LinearLayout stepBarLayout;
    /**
     * Each stepBarN is the connector drawn before stepCircleN; steps 4 and 5 are bound but kept
     * hidden.
     */
    private ImageView stepCircle1, stepCircle2, stepCircle3, stepCircle4, stepCircle5, stepBar2, stepBar3, stepBar4, stepBar5;

    private RadioGroup titleTabs;
    /**
     * Only the COMPLETION page touches these three views, through setupListTabs.
     */
    private View echequeGrid, passedList, failedList;
    private RelativeLayout listContainer;

    private Button bottomLeftButton, bottomRightButton;

    public EChequeBasePage(View rootView, EChequeDetailFragment.EChequePageType pageType) {
        this.rootView = rootView;
        this.pageType = pageType;

        // Views are bound before anything else because every following call dereferences the
        // fields filled here.
        bindViews();
        setupButtons();
        applyListPadding(true);
        updateStepBar();
    }

    private void bindViews() {
        stepBarLayout = (LinearLayout) rootView.findViewById(R.id.ll_step_bar);

        stepCircle1 = (ImageView) rootView.findViewById(R.id.iv_step_1);
        stepBar2 = (ImageView) rootView.findViewById(R.id.iv_step_2_bar);
        stepCircle2 = (ImageView) rootView.findViewById(R.id.iv_step_2);
        stepBar3 = (ImageView) rootView.findViewById(R.id.iv_step_3_bar);
        stepCircle3 = (ImageView) rootView.findViewById(R.id.iv_step_3);

        stepBar4 = (ImageView) rootView.findViewById(R.id.iv_step_4_bar);
        stepCircle4 = (ImageView) rootView.findViewById(R.id.iv_step_4);
        stepBar5 = (ImageView) rootView.findViewById(R.id.iv_step_5_bar);
        stepCircle5 = (ImageView) rootView.findViewById(R.id.iv_step_5);

        // Currently, do not show these steps
        stepBar4.setVisibility(View.GONE);
        stepCircle4.setVisibility(View.GONE);
        stepBar5.setVisibility(View.GONE);
        stepCircle5.setVisibility(View.GONE);

        titleTabs = (RadioGroup) rootView.findViewById(R.id.rg_echeque_file_title_tabs);
        echequeGrid = rootView.findViewById(R.id.gv_echeque_list);
        passedList = rootView.findViewById(R.id.ll_echeque_passed_list);
        failedList = rootView.findViewById(R.id.ll_echeque_failed_list);
        listContainer = (RelativeLayout) rootView.findViewById(R.id.rl_echeque_list_container);

        bottomLeftButton = (Button) rootView.findViewById(R.id.btn_bottom_left);
        bottomRightButton = (Button) rootView.findViewById(R.id.btn_bottom_right);
    }

    private void setupButtons() {
        // The getter is called twice, once for the null check and once for the text; a null label
        // becomes an empty button text.
        bottomLeftButton.setText(getLeftButtonText()==null?"":getLeftButtonText());
        bottomRightButton.setText(getRightButtonText()==null?"":getRightButtonText());
        bottomLeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLeftButtonClick();
            }
        });
        bottomRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRightButtonClick();
            }
        });
    }

    /**
     * Apply default margins and height according to {@link com.brilalix.com.fragment.ewallet.EChequeDetailFragment.EChequePageType}.
     * @param apply should apply new style. If false padding calculated but NOT applied to UI.
     * @return padding in px
     */
    protected int applyListPadding(boolean apply) {
        // INTRODUCTION keeps 0 and leaves the container's current layout params untouched even
        // when apply is true.
        int padding = 0;
        switch (pageType) {
            case INTRODUCTION:
                break;
            case INPUT:
            case CONFIRMATION:
                // getDimension returns pixels as a float and the cast truncates, so a dimension of
                // 16.5px yields 16.
                padding = (int) rootView.getContext().getResources().getDimension(R.dimen.echeque_input_list_padding);
                if (apply) {
                    setListMargins(padding);
                }
                break;
            case COMPLETION:
                padding = (int) rootView.getContext().getResources().getDimension(R.dimen.echeque_completion_list_padding);
                if (apply) {
                    setListMargins(padding);
                }
                break;
        }
        return padding;
    }

    private void setListMargins(int padding) {
        // Replaces any earlier layout params with full width, content height and the same margin
        // on all four sides.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(padding, padding, padding, padding);
        listContainer.setLayoutParams(params);
    }

    private void setupListTabs() {
        // The completion page starts with the grid hidden and the passed list shown.
        echequeGrid.setVisibility(View.GONE);
        passedList.setVisibility(View.VISIBLE);
        failedList.setVisibility(View.GONE);
        titleTabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Exactly one of the two lists ends up visible: any checked id other than the
                // success tab, including -1 when the group is cleared, shows the failed list.
                passedList.setVisibility(checkedId == R.id.rb_success_echeque_tab ? View.VISIBLE : View.GONE);
                failedList.setVisibility(checkedId != R.id.rb_success_echeque_tab ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * Reset the step icons to gray and hide steps 4 and 5.
     */
    protected void resetStepIcons() {
        stepCircle1.setImageResource(R.drawable.step_circle_gray_1);

        stepBar2.setImageResource(R.drawable.step_bar_gray);
        stepCircle2.setImageResource(R.drawable.step_circle_gray_2);

        stepBar3.setImageResource(R.drawable.step_bar_gray);
        stepCircle3.setImageResource(R.drawable.step_circle_gray_3);

        stepBar4.setImageResource(R.drawable.step_bar_gray);
        stepCircle4.setImageResource(R.drawable.step_circle_gray_4);

        stepBar4.setVisibility(View.GONE);
        stepCircle4.setVisibility(View.GONE);
        stepBar5.setVisibility(View.GONE);
        stepCircle5.setVisibility(View.GONE);
    }

    /**
     * Update step bars and redraw them.
     */
    private void updateStepBar() {
        // Painting everything gray first lets the cascade below only add red, so no icon keeps red
        // from an earlier state.
        resetStepIcons();
        switch (pageType) {
            // The cases fall through on purpose: COMPLETION paints steps 3, 2 and 1 red,
            // CONFIRMATION steps 2 and 1, INPUT only step 1, and all three show the bar.
            case COMPLETION:
                setupListTabs();

                stepBar3.setImageResource(R.drawable.step_bar_red);
                stepCircle3.setImageResource(R.drawable.step_circle_red_3);

                // NO BREAK here!
            case CONFIRMATION:
                stepBar2.setImageResource(R.drawable.step_bar_red);
                stepCircle2.setImageResource(R.drawable.step_circle_red_2);

                // NO BREAK here!
            case INPUT:
                stepBarLayout.setVisibility(View.VISIBLE);
                stepCircle1.setImageResource(R.drawable.step_circle_red_1);
                break;
            // The introduction page has no progress, so the whole step bar is hidden.
            case INTRODUCTION:
                stepBarLayout.setVisibility(View.GONE);
                break;
        }
    }

    protected void setLeftButtonEnabled(boolean enabled) {
        bottomLeftButton.setEnabled(enabled);
    }

    protected void setRightButtonEnabled(boolean enabled) {
        bottomRightButton.setEnabled(enabled);
    }

    /** Locks or unlocks the page's bottom buttons together while a request runs. */
    protected void setEditable(boolean editable) {
        setLeftButtonEnabled(editable);
        setRightButtonEnabled(editable);
    }
}
