/*
 * Fills the market-research screen with a title, body text, an image and one button per research
 * entry, using data that DataManager's singleton returns for a key built at runtime and the
 * device's default locale. refresh() calls loadIntroData, which returns on null data and otherwise
 * clears and rebuilds the button container. On tablets the buttons are paired two per row, with an
 * invisible filler for an odd count; on other devices each button gets its own row. Tapping a
 * button hands three built strings to BackgroundTasks and shows a confirmation dialog whose
 * positive button opens the entry's link through an Intent. refresh2() additionally sets the host
 * HomeActivity's header title to a string built at runtime.
 */
package com.brilalix.com.fragment.marketinformation;

import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brilalix.com.HomeActivity;
import com.brilalix.com.R;
import com.brilalix.com.data.JsonResultData;
import com.brilalix.com.data.MarketResearchIntroData;
import com.brilalix.com.fragment.AlertDialogFragment;
import com.brilalix.com.fragment.BaseFragment;
import com.brilalix.com.manager.DataManager;
import com.brilalix.com.util.BackgroundTasks;
import com.brilalix.com.util.Utils;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Locale;

public class MarketResearchFragment extends BaseFragment {
    /**
     * Creates a plain instance with no arguments bundle, so the fragment needs nothing beyond its
     * own data lookups.
     */
    public static MarketResearchFragment newInstance() {
        return new MarketResearchFragment();
    }

    @Override
    public void refresh() {
        loadIntroData();
    }

    /**
     * Dereferences getView() without a check, so it must only run once the fragment's view has
     * been created.
     */
    private void loadIntroData() {
        Type type = new TypeToken<JsonResultData<MarketResearchIntroData>>() {
        }.getType();
        // The 19-character key starts from keyChars[8], built from two constants; every other
        // element is XORed from one assigned before it, so these lines must keep their order.
        char[] keyChars = new char[19];
        keyChars[8] = (char) (0xffff8ff0 ^ 0xffff8f83);
        keyChars[5] = (char) (keyChars[8] ^ 7);
        keyChars[17] = (char) (keyChars[5] ^ 6);
        keyChars[18] = (char) (keyChars[8] ^ 0x1c);
        keyChars[3] = (char) (keyChars[8] ^ 0x18);
        keyChars[13] = (char) (keyChars[8] ^ 0x1b);
        keyChars[7] = (char) (keyChars[5] ^ 0x11);
        keyChars[6] = (char) (keyChars[13] ^ 0x3a);
        keyChars[1] = (char) (keyChars[8] ^ 0x12);
        keyChars[16] = (char) (keyChars[7] ^ 0x11);
        keyChars[12] = (char) (keyChars[18] ^ 0xc);
        keyChars[2] = (char) (keyChars[17] ^ 0);
        keyChars[14] = (char) (keyChars[3] ^ 0x22);
        keyChars[4] = (char) (keyChars[5] ^ 0x11);
        keyChars[9] = (char) (keyChars[1] ^ 4);
        keyChars[10] = (char) (keyChars[4] ^ 4);
        keyChars[0] = (char) (keyChars[2] ^ 0x3f);
        keyChars[15] = (char) (keyChars[13] ^ 6);
        keyChars[11] = (char) (keyChars[8] ^ 1);
        // The result is cast to MarketResearchIntroData, not to the JsonResultData wrapper; null
        // data leaves the screen unchanged.
        MarketResearchIntroData json = (MarketResearchIntroData) DataManager.getInstance().getData(type,
                new String(keyChars).intern(), Locale.getDefault().toString());
        if (json == null) {
            return;
        }
        TextView title = (TextView) getView().findViewById(R.id.title);
        TextView content = (TextView) getView().findViewById(R.id.content);
        title.setText(json.getMarketResearchTitle());
        content.setText(json.getMarketResearchContent());
        LinearLayout parent = (LinearLayout) getView().findViewById(R.id.ll_button);
        // Clearing first keeps buttons from a previous refresh from piling up.
        parent.removeAllViews();
        // Row parameters: full width, centred, with a 10-pixel top margin between rows.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.topMargin = 10;

        // A tablet in landscape uses the large image; every other case uses the big one.
        String imageURL = null;
        if (Utils.isTabletDevice(getActivity())) {
            if (Utils.isLandscape(getActivity())) {
                imageURL = json.getImageLarge();
            } else {
                imageURL = json.getImageBig();
            }
        } else {
            imageURL = json.getImageBig();
        }
        Utils.loadImage((ImageView) getView().findViewById(R.id.image), imageURL);

        if (Utils.isTabletDevice(getActivity())) {
            List<MarketResearchIntroData.Research> campaignList = json.getResearchList();
            int campaignCount = campaignList.size();
            // The bound is re-read from the list each pass while the filler test uses the cached
            // count; both agree because the list is not changed here. Example with 4 entries: rows
            // (0,1) and (2,3), with no filler.
            for (int i = 0; i < campaignList.size(); i += 2) {
                LinearLayout linearLayout = new LinearLayout(getActivity());
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                linearLayout.addView(createResearchButton(campaignList.get(i)), createSpacingParams(0));
                // An odd last entry gets an invisible partner of the same weight, so it keeps half
                // the width like the buttons above it.
                if (i + 1 >= campaignCount) {
                    linearLayout.addView(createEmptyView(), createSpacingParams(15));
                } else {
                    linearLayout.addView(createResearchButton(campaignList.get(i + 1)), createSpacingParams(15));
                }
                parent.addView(linearLayout, layoutParams);
            }
        } else {
            // On non-tablet devices each entry gets its own full-width row.
            for (MarketResearchIntroData.Research research : json.getResearchList()) {
                parent.addView(createResearchButton(research), layoutParams);
            }
        }
    }

    /**
     * Weight 1 on both cells splits a row's width in half; the left margin is 0 for the first cell
     * and 15 for the second.
     */
    private LinearLayout.LayoutParams createSpacingParams(int spacing) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.leftMargin = spacing;
        layoutParams.weight = 1;
        return layoutParams;
    }

    /**
     * Inflating with a null parent lets the caller's LayoutParams apply. The entry's link is kept
     * in the view's tag for the dialog's positive listener.
     */
    private View createResearchButton(final MarketResearchIntroData.Research research) {
        TextView tv = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.layout_market_research_button, null);
        tv.setText(research.getTitle());
        tv.setTag(research.getLink());
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // Built from firstChars[13], which comes from constants; each other element is
                // derived from one assigned earlier.
                char[] firstChars = new char[14];
                firstChars[13] = (char) (0x689b ^ 0x68d3);
                firstChars[4] = (char) (firstChars[13] ^ 0xd);
                firstChars[1] = (char) (firstChars[4] ^ 4);
                firstChars[3] = (char) (firstChars[1] ^ 0xa);
                firstChars[2] = (char) (firstChars[13] ^ 0x1a);
                firstChars[7] = (char) (firstChars[4] ^ 0);
                firstChars[11] = (char) (firstChars[3] ^ 0x19);
                firstChars[10] = (char) (firstChars[3] ^ 0xa);
                firstChars[5] = (char) (firstChars[1] ^ 0x15);
                firstChars[8] = (char) (firstChars[3] ^ 0x18);
                firstChars[6] = (char) (firstChars[3] ^ 0x19);
                firstChars[0] = (char) (firstChars[5] ^ 0x19);
                firstChars[9] = (char) (firstChars[4] ^ 0);
                firstChars[12] = (char) (firstChars[2] ^ 0x11);
                String first = new String(firstChars).intern();
                // secondChars[0] comes from constants and the other three are derived from already
                // assigned elements.
                char[] secondChars = new char[4];
                secondChars[0] = (char) (0x523 ^ 0x54d);
                secondChars[1] = (char) (secondChars[0] ^ 1);
                secondChars[2] = (char) (secondChars[1] ^ 1);
                secondChars[3] = (char) (secondChars[0] ^ 0xb);
                String second = new String(secondChars).intern();
                // thirdChars[0] comes from constants; the rest follow by XOR from elements
                // assigned before them.
                char[] thirdChars = new char[9];
                thirdChars[0] = (char) (0x324e ^ 0x3207);
                thirdChars[1] = (char) (thirdChars[0] ^ 0x3d);
                thirdChars[5] = (char) (thirdChars[0] ^ 0x25);
                thirdChars[2] = (char) (thirdChars[1] ^ 0x11);
                thirdChars[6] = (char) (thirdChars[1] ^ 0x1d);
                thirdChars[8] = (char) (thirdChars[5] ^ 7);
                thirdChars[7] = (char) (thirdChars[2] ^ 6);
                thirdChars[3] = (char) (thirdChars[1] ^ 0x19);
                thirdChars[4] = (char) (thirdChars[6] ^ 0x2a);
                // Runs on every tap, before the dialog, regardless of the user's answer.
                BackgroundTasks.dispatchInBackgroundWithArgs(first, second, new String(thirdChars).intern());
                // The button's title is substituted into the dialog's format string.
                AlertDialogFragment fragment = AlertDialogFragment.create(String.format(getActivity().getString(R.string.open_in_a_new_browser_question), research.getTitle()));
                fragment.setPositiveListener(new AlertDialogFragment.ButtonClickListener() {
                    @Override
                    public void onClick() {
                        // Reads the link that createResearchButton stored in the tag.
                        Uri uri = Uri.parse(view.getTag().toString());
                        // Subtracting the negative literal adds it; the sum stays below
                        // Integer.MAX_VALUE, so the seed does not overflow before decodeChars
                        // builds the 26-character action.
                        char[] actionChars = decodeChars(208270241 - -1314314070 - 53);
                        String action = new String(actionChars).intern();
                        Intent intent = new Intent(action, uri);
                        getActivity().startActivity(intent);
                    }

                    // Only chars[8] uses the seed, keeping its low 16 bits through the cast; each
                    // other element is XORed from one assigned earlier, so the order must not
                    // change.
                    private char[] decodeChars(int seed) {
                        char[] chars = new char[26];
                        chars[8] = (char) (0xffffcaab ^ seed);
                        chars[5] = (char) (chars[8] ^ 0);
                        chars[11] = (char) (chars[5] ^ 0xc);
                        chars[21] = (char) (chars[11] ^ 0x4b);
                        chars[25] = (char) (chars[8] ^ 0x3e);
                        chars[1] = (char) (chars[8] ^ 7);
                        chars[17] = (char) (chars[11] ^ 0x11);
                        chars[6] = (char) (chars[17] ^ 0x10);
                        chars[13] = (char) (chars[8] ^ 0x1d);
                        chars[18] = (char) (chars[13] ^ 0x1d);
                        chars[0] = (char) (chars[13] ^ 0x15);
                        chars[4] = (char) (chars[21] ^ 0x41);
                        chars[7] = (char) (chars[13] ^ 0x5a);
                        chars[9] = (char) (chars[1] ^ 0);
                        chars[23] = (char) (chars[9] ^ 0x27);
                        chars[24] = (char) (chars[11] ^ 0x20);
                        chars[19] = (char) (chars[13] ^ 0x1b);
                        chars[12] = (char) (chars[4] ^ 1);
                        chars[14] = (char) (chars[5] ^ 0x47);
                        chars[2] = (char) (chars[0] ^ 5);
                        chars[10] = (char) (chars[2] ^ 0x10);
                        chars[16] = (char) (chars[23] ^ 0x2a);
                        chars[20] = (char) (chars[14] ^ 0x40);
                        chars[15] = (char) (chars[1] ^ 0xf);
                        chars[22] = (char) (chars[21] ^ 0x78);
                        chars[3] = (char) (chars[12] ^ 0x1c);
                        return chars;
                    }
                });
                // The dialog tag starts from tagChars[4]; the remaining characters are chained
                // from it.
                char[] tagChars = new char[6];
                tagChars[4] = (char) (0xffffffc4 ^ 0xffffffab);
                tagChars[0] = (char) (tagChars[4] ^ 0xb);
                tagChars[1] = (char) (tagChars[0] ^ 0xd);
                tagChars[5] = (char) (tagChars[0] ^ 3);
                tagChars[2] = (char) (tagChars[0] ^ 5);
                tagChars[3] = (char) (tagChars[2] ^ 0xd);
                fragment.show(getActivity().getSupportFragmentManager(), new String(tagChars).intern());
            }
        });
        return tv;
    }

    /**
     * INVISIBLE keeps the filler's space in the row, and the shared button layout gives it a
     * button's height.
     */
    private View createEmptyView() {
        TextView tv = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.layout_market_research_button, null);
        tv.setVisibility(View.INVISIBLE);
        return tv;
    }

    /**
     * The superclass step runs first, then the header title is set.
     */
    @Override
    public void refresh2() {
        super.refresh2();

        setActivityTitle();
    }

    /**
     * Requires getHomeActivity() to return a non-null host, because setHeaderTitle is called on it
     * directly. The 14-character title starts from titleChars[11], and each other element is
     * derived from one assigned earlier.
     */
    public void setActivityTitle() {
        HomeActivity homeActivity = getHomeActivity();
        char[] titleChars = new char[14];
        titleChars[11] = (char) (0xffffa8c4 ^ 0xffffa896);
        titleChars[2] = (char) (titleChars[11] ^ 0);
        titleChars[0] = (char) (titleChars[11] ^ 0x1f);
        titleChars[3] = (char) (titleChars[0] ^ 6);
        titleChars[4] = (char) (titleChars[11] ^ 0x17);
        titleChars[1] = (char) (titleChars[4] ^ 4);
        titleChars[8] = (char) (titleChars[11] ^ 1);
        titleChars[9] = (char) (titleChars[4] ^ 0);
        titleChars[10] = (char) (titleChars[1] ^ 0);
        titleChars[13] = (char) (titleChars[1] ^ 9);
        titleChars[5] = (char) (titleChars[3] ^ 0x1f);
        titleChars[7] = (char) (titleChars[0] ^ 8);
        titleChars[6] = (char) (titleChars[0] ^ 0x1f);
        titleChars[12] = (char) (titleChars[4] ^ 6);
        homeActivity.setHeaderTitle(new String(titleChars).intern());
    }

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_market_research;
    }
}
