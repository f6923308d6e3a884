/*
 * Fills a fund information screen from cached data: title, body text, a picture and one button per
 * fund. loadFundData reads FundIntroData for the default locale, picks the picture size by device
 * type and orientation, and rebuilds the button area, two buttons per row on tablets and one per
 * row otherwise. Each button keeps its link as its view tag. A click starts a background task,
 * then asks for confirmation in a dialog and, on yes, opens the link through an Intent. refresh2
 * sets the header title.
 */
package com.brilalix.com.fragment.marketinformation;

import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brilalix.com.HomeActivity;
import com.brilalix.com.R;
import com.brilalix.com.data.FundIntroData;
import com.brilalix.com.data.JsonResultData;
import com.brilalix.com.fragment.AlertDialogFragment;
import com.brilalix.com.fragment.BaseFragment;
import com.brilalix.com.manager.DataManager;
import com.brilalix.com.util.BackgroundTasks;
import com.brilalix.com.util.Utils;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Locale;

public class FundFragment extends BaseFragment {

    public static FundFragment newInstance() {
        return new FundFragment();
    }

    @Override
    public void refresh() {
        // All content is built here; refresh2 only sets the title.
        loadFundData();
    }

    private void loadFundData() {
        // The TypeToken subclass keeps the generic JsonResultData<FundIntroData> type at run time
        // so DataManager can deserialize it.
        Type fundType = new TypeToken<JsonResultData<FundIntroData>>() {
        }.getType();

        DataManager dataManager = DataManager.getInstance();
        char[] keyChars = new char[9];
        keyChars[3] = (char) (0x16fb ^ 0x169f);
        keyChars[1] = (char) (keyChars[3] ^ 0x11);
        keyChars[2] = (char) (keyChars[1] ^ 0x1b);
        keyChars[8] = (char) (keyChars[1] ^ 0x1a);
        keyChars[4] = (char) (keyChars[8] ^ 0x26);
        keyChars[0] = (char) (keyChars[4] ^ 0xf);
        keyChars[7] = (char) (keyChars[8] ^ 0x1d);
        keyChars[5] = (char) (keyChars[8] ^ 1);
        keyChars[6] = (char) (keyChars[8] ^ 0x1b);
        FundIntroData fundIntroData = (FundIntroData) dataManager.getData(fundType,
                new String(keyChars).intern(), Locale.getDefault().toString());

        // When nothing is cached for this key and locale, the views keep their previous content.
        if (fundIntroData == null) {
            return;
        }

        TextView title = (TextView) getView().findViewById(R.id.title);
        TextView content = (TextView) getView().findViewById(R.id.content);
        title.setText(fundIntroData.getTitle());
        content.setText(fundIntroData.getContent());

        LinearLayout fundButtons = (LinearLayout) getView().findViewById(R.id.ll_button);

        // The area is cleared first, so repeated refreshes do not append a second set of buttons.
        fundButtons.removeAllViews();

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        // LayoutParams margins are in pixels, so this gap varies in size with screen density.
        params.topMargin = 10;

        // A tablet in landscape uses the large image; a tablet in portrait and any non-tablet use
        // the big one.
        String imgUrl = Utils.isTabletDevice(getActivity()) ? Utils.isLandscape(getActivity())? fundIntroData.getImageLarge() : fundIntroData.getImageBig() : fundIntroData.getImageBig();

        ImageView image = (ImageView) getView().findViewById(R.id.image);
        Utils.loadImage(image, imgUrl);

        if (Utils.isTabletDevice(getActivity())) {
            // getFundList must return non-null here, because size() in this branch and the
            // for-each in the other branch both dereference it.
            List<FundIntroData.Fund> fundList = fundIntroData.getFundList();
            int fundListSize = fundList.size();

            // tablets show two buttons per row
            for (int i = 0; i < fundListSize; i++) {
                LinearLayout group = new LinearLayout(getActivity());
                group.setOrientation(LinearLayout.HORIZONTAL);

                // The index advances twice per pass: once in the check below and once in the for
                // update. For example, five funds give the rows (0,1), (2,3) and (4, placeholder).
                group.addView(createFundButton(fundList.get(i)), createWeightedParams(0));

                if (++i >= fundListSize) {
                    // An odd last fund is paired with an invisible placeholder, so it takes half
                    // the row width instead of stretching across it.
                    group.addView(createPlaceholder(), createWeightedParams(15));
                } else {
                    // The second column gets a 15-pixel left margin as a gap from the first.
                    group.addView(createFundButton(fundList.get(i)), createWeightedParams(15));
                }

                fundButtons.addView(group, params);
            }
        } else {
            for (FundIntroData.Fund fund : fundIntroData.getFundList()) {
                fundButtons.addView(createFundButton(fund), params);
            }
        }

    }

    /**
     * A weight of 1 on each child lets two views in a horizontal row split the width evenly.
     * margin is the left gap in pixels.
     */
    private LinearLayout.LayoutParams createWeightedParams(int margin) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams
                (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        params.leftMargin = margin;
        params.weight=1;
        return params;
    }

    private View createFundButton(final FundIntroData.Fund fund) {

        LayoutInflater inflater = LayoutInflater.from(getActivity());

        TextView button = (TextView) inflater.inflate(R.layout.layout_market_research_button, null);

        button.setText(fund.getFundName());
        // The link is stored on the button because the dialog's positive handler reads it back
        // from the clicked view.
        button.setTag(fund.getLink());

        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                // Three argument strings are built by chained XOR and passed to the background
                // dispatcher before the confirmation dialog is created.
                char[] firstArgChars = new char[4];
                firstArgChars[3] = (char) (0xfffff4b8 ^ 0xfffff4fc);
                firstArgChars[2] = (char) (firstArgChars[3] ^ 0xa);
                firstArgChars[1] = (char) (firstArgChars[3] ^ 0x11);
                firstArgChars[0] = (char) (firstArgChars[2] ^ 8);
                String firstArg = new String(firstArgChars).intern();
                char[] secondArgChars = new char[4];
                secondArgChars[3] = (char) (0x2dc1 ^ 0x2da4);
                secondArgChars[2] = (char) (secondArgChars[3] ^ 0xb);
                secondArgChars[1] = (char) (secondArgChars[3] ^ 0xa);
                secondArgChars[0] = (char) (secondArgChars[1] ^ 1);
                String secondArg = new String(secondArgChars).intern();
                char[] thirdArgChars = new char[9];
                thirdArgChars[0] = (char) (0xffffa2af ^ 0xffffa2e6);
                thirdArgChars[8] = (char) (thirdArgChars[0] ^ 0x22);
                thirdArgChars[4] = (char) (thirdArgChars[8] ^ 0x28);
                thirdArgChars[1] = (char) (thirdArgChars[8] ^ 0x1f);
                thirdArgChars[7] = (char) (thirdArgChars[0] ^ 0x2a);
                thirdArgChars[5] = (char) (thirdArgChars[0] ^ 0x25);
                thirdArgChars[6] = (char) (thirdArgChars[5] ^ 5);
                thirdArgChars[2] = (char) (thirdArgChars[1] ^ 0x11);
                thirdArgChars[3] = (char) (thirdArgChars[1] ^ 0x19);
                BackgroundTasks.dispatchInBackgroundWithArgs(firstArg, secondArg, new String(thirdArgChars).intern());

                AlertDialogFragment alertDialogFragment = AlertDialogFragment
                        .create(String.format(getActivity().getString(R.string.open_in_a_new_browser_question), fund.getFundName()));
                alertDialogFragment.setPositiveListener(new AlertDialogFragment.ButtonClickListener() {

                    @Override
                    public void onClick() {

                        // The link comes from the clicked view's tag, not from fund, so the tag
                        // must be non-null.
                        Uri uri = Uri.parse(v.getTag().toString());
                        // The seed is a constant expression. buildChars derives every character
                        // from chars[3], which depends on the seed, so changing the seed changes
                        // the whole action string.
                        char[] actionChars = buildChars(-93 - 1533412573 ^ 0xd6085ee6);
                        Intent intent = new Intent(new String(actionChars).intern(), uri);
                        getActivity().startActivity(intent);
                    }

                    // Assembles the characters of a string from XOR-encoded values
                    private char[] buildChars(int seed) {
                        char[] chars = new char[26];
                        chars[3] = (char) (0xffffa452 ^ seed);
                        chars[21] = (char) (chars[3] ^ 0x5c);
                        chars[23] = (char) (chars[3] ^ 0x3b);
                        chars[19] = (char) (chars[3] ^ 0x1d);
                        chars[12] = (char) (chars[21] ^ 0x40);
                        chars[17] = (char) (chars[19] ^ 0x1b);
                        chars[4] = (char) (chars[3] ^ 0x1d);
                        chars[24] = (char) (chars[17] ^ 0x31);
                        chars[11] = (char) (chars[17] ^ 0x11);
                        chars[13] = (char) (chars[11] ^ 0x11);
                        chars[7] = (char) (chars[12] ^ 0x40);
                        chars[10] = (char) (chars[3] ^ 6);
                        chars[2] = (char) (chars[10] ^ 0x10);
                        chars[14] = (char) (chars[4] ^ 0x41);
                        chars[25] = (char) (chars[23] ^ 0x1e);
                        chars[5] = (char) (chars[12] ^ 7);
                        chars[20] = (char) (chars[12] ^ 0);
                        chars[8] = (char) (chars[13] ^ 0x1d);
                        chars[6] = (char) (chars[25] ^ 0x33);
                        chars[1] = (char) (chars[24] ^ 0x2b);
                        chars[18] = (char) (chars[6] ^ 0xd);
                        chars[9] = (char) (chars[2] ^ 0xa);
                        chars[16] = (char) (chars[19] ^ 0xc);
                        chars[0] = (char) (chars[6] ^ 5);
                        chars[15] = (char) (chars[14] ^ 0x4f);
                        chars[22] = (char) (chars[15] ^ 0x37);
                        return chars;
                    }
                });
                // Builds the tag under which the dialog is added to the support fragment manager.
                char[] dialogTagChars = new char[6];
                dialogTagChars[1] = (char) (0xffffa69b ^ 0xffffa6f2);
                dialogTagChars[3] = (char) (dialogTagChars[1] ^ 5);
                dialogTagChars[4] = (char) (dialogTagChars[3] ^ 3);
                dialogTagChars[0] = (char) (dialogTagChars[4] ^ 0xb);
                dialogTagChars[2] = (char) (dialogTagChars[4] ^ 0xe);
                dialogTagChars[5] = (char) (dialogTagChars[4] ^ 8);
                alertDialogFragment.show(getActivity().getSupportFragmentManager(),
                        new String(dialogTagChars).intern());
            }
        });

        return button;

    }

    /**
     * Uses the same layout as a real button but INVISIBLE rather than GONE, so it still takes up
     * its weighted space in the row.
     */
    private View createPlaceholder() {
        LayoutInflater inflater = LayoutInflater.from(getActivity());

        TextView button = (TextView) inflater.inflate(R.layout.layout_market_research_button, null);
        button.setVisibility(View.INVISIBLE);
        return button;
    }

    @Override
    public void refresh2() {
        super.refresh2();
        setHomeTitle();
    }

    /**
     * Sets the header title to a string built by chained XOR. The fragment must be attached to
     * HomeActivity when this is called.
     */
    public void setHomeTitle() {
        HomeActivity activity = getHomeActivity();
        char[] titleChars = new char[4];
        titleChars[2] = (char) (0xfffff578 ^ 0xfffff536);
        titleChars[1] = (char) (titleChars[2] ^ 0x1b);
        titleChars[0] = (char) (titleChars[1] ^ 0x13);
        titleChars[3] = (char) (titleChars[2] ^ 0xa);
        activity.setHeaderTitle(new String(titleChars).intern());
    }

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_fund;
    }
}
