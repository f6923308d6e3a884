/*
 * Fills the market-discussion screen with an image, a title, body text and one button per
 * discussion entry, using data that DataManager's singleton returns for a key built at runtime and
 * the device's default locale. refresh() calls loadMarketDiscuss, which stops early if the
 * fragment is not visible or no data comes back, and otherwise rebuilds the button container from
 * scratch. On tablets the buttons are paired two per horizontal row, with an invisible filler
 * after an odd last button; on other devices each button gets its own row. Tapping a button hands
 * three built strings to BackgroundTasks, then shows a confirmation dialog whose positive button
 * opens the button's link through an Intent.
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

import com.brilalix.com.R;
import com.brilalix.com.data.JsonResultData;
import com.brilalix.com.data.MarketDiscussData;
import com.brilalix.com.fragment.AlertDialogFragment;
import com.brilalix.com.fragment.BaseFragment;
import com.brilalix.com.manager.DataManager;
import com.brilalix.com.util.BackgroundTasks;
import com.brilalix.com.util.Utils;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Locale;

public class MarketDiscussFragment extends BaseFragment {
    /**
     * Each refresh rebuilds the whole screen from current data; because the button container is
     * cleared first, repeated refreshes never stack duplicate buttons.
     */
    @Override
    public void refresh() {
        loadMarketDiscuss();
    }

    private void loadMarketDiscuss() {
        // This guard runs before any getView() call below, so views are only touched while the
        // fragment is shown; when it is hidden the screen keeps its previous content.
        if (!isVisible()) {
            return;
        }
        // The TypeToken keeps the generic JsonResultData<MarketDiscussData> type for the data
        // layer, but the returned object is cast to MarketDiscussData itself.
        Type type = new TypeToken<JsonResultData<MarketDiscussData>>() {
        }.getType();
        // The 13-character key is built by XOR: only keyChars[4] comes from two constants, and
        // every other element is derived from one assigned earlier, so reordering these statements
        // would read an element that is still zero and change the key.
        char[] keyChars = new char[13];
        keyChars[4] = (char) (0xffffea40 ^ 0xffffea25);
        keyChars[12] = (char) (keyChars[4] ^ 0x16);
        keyChars[11] = (char) (keyChars[12] ^ 0);
        keyChars[1] = (char) (keyChars[12] ^ 0x12);
        keyChars[0] = (char) (keyChars[11] ^ 0x3e);
        keyChars[8] = (char) (keyChars[12] ^ 0);
        keyChars[7] = (char) (keyChars[0] ^ 0x24);
        keyChars[3] = (char) (keyChars[0] ^ 0x26);
        keyChars[9] = (char) (keyChars[12] ^ 0x10);
        keyChars[6] = (char) (keyChars[0] ^ 9);
        keyChars[2] = (char) (keyChars[8] ^ 1);
        keyChars[5] = (char) (keyChars[12] ^ 7);
        keyChars[10] = (char) (keyChars[3] ^ 0x1e);
        // The key is paired with the default locale's string form, such as "en_US"; a null result
        // leaves the screen exactly as it was.
        MarketDiscussData json = (MarketDiscussData) DataManager.getInstance().getData(type,
                new String(keyChars).intern(), Locale.getDefault().toString());
        if (json == null) {
            return;
        }
        // Only a tablet in landscape uses the large image; tablets in portrait and all other
        // devices use the big one.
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
        TextView title = (TextView) getView().findViewById(R.id.title);
        TextView content = (TextView) getView().findViewById(R.id.content);
        title.setText(json.getMarketResearchTitle());
        content.setText(json.getMarketResearchContent());
        LinearLayout parent = (LinearLayout) getView().findViewById(R.id.ll_button);
        // The container may still hold the rows from an earlier refresh, so it is emptied before
        // new ones are added.
        parent.removeAllViews();
        // Shared by every row: full width, centred, with a 10-pixel top margin (LayoutParams
        // margins are raw pixels) to separate consecutive rows.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.topMargin = 10;
        if (Utils.isTabletDevice(getActivity())) {
            List<MarketDiscussData.Discuss> campaignList = json.getDiscussList();
            int campaignCount = campaignList.size();
            // Steps two entries at a time. Example with 5 entries: rows start at i = 0, 2 and 4,
            // and the last row holds entry 4 plus a filler because 4 + 1 >= 5.
            for (int i = 0; i < campaignCount; i += 2) {
                LinearLayout linearLayout = new LinearLayout(getActivity());
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                // The first cell has no left margin and the second has 15, which makes the gap
                // between the two buttons in a row.
                linearLayout.addView(createDiscussButton(campaignList.get(i)), createSpacingParams(0));
                if (i + 1 >= campaignCount) {
                    // With both cells at weight 1, the invisible filler makes a lone last button
                    // take half the width, matching the buttons in the rows above.
                    linearLayout.addView(createEmptyView(), createSpacingParams(15));
                } else {
                    linearLayout.addView(createDiscussButton(campaignList.get(i + 1)),
                            createSpacingParams(15));
                }
                parent.addView(linearLayout, layoutParams);
            }
        } else {
            // On non-tablet devices each entry becomes a full-width row in list order.
            for (MarketDiscussData.Discuss discuss : json.getDiscussList()) {
                parent.addView(createDiscussButton(discuss), layoutParams);
            }
        }
    }

    /**
     * Two children with MATCH_PARENT width and weight 1 in a horizontal row end up with equal
     * halves of it; spacing becomes the left margin.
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
     * The view is inflated with a null parent, so the caller's LayoutParams decide its size. The
     * link is stored as the view's tag and read back in the dialog's positive listener.
     */
    private View createDiscussButton(final MarketDiscussData.Discuss discuss) {
        TextView tv = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.layout_market_research_button, null);
        tv.setText(discuss.getTitle());
        tv.setTag(discuss.getLink());
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // Built the same way as the key: firstChars[3] comes from constants and each later
                // element is derived from an already assigned one, so the order matters.
                char[] firstChars = new char[16];
                firstChars[3] = (char) (0xfffff486 ^ 0xfffff4d4);
                firstChars[11] = (char) (firstChars[3] ^ 0x17);
                firstChars[4] = (char) (firstChars[3] ^ 0x17);
                firstChars[6] = (char) (firstChars[3] ^ 0x1b);
                firstChars[13] = (char) (firstChars[4] ^ 4);
                firstChars[12] = (char) (firstChars[11] ^ 0x11);
                firstChars[15] = (char) (firstChars[13] ^ 0x12);
                firstChars[7] = (char) (firstChars[4] ^ 0xa);
                firstChars[9] = (char) (firstChars[15] ^ 0);
                firstChars[5] = (char) (firstChars[6] ^ 0xa);
                firstChars[0] = (char) (firstChars[4] ^ 3);
                firstChars[14] = (char) (firstChars[12] ^ 0x18);
                firstChars[10] = (char) (firstChars[13] ^ 0xc);
                firstChars[2] = (char) (firstChars[13] ^ 0x11);
                firstChars[1] = (char) (firstChars[9] ^ 0xb);
                firstChars[8] = (char) (firstChars[7] ^ 0x1a);
                String first = new String(firstChars).intern();
                char[] secondChars = new char[4];
                secondChars[1] = (char) (0x31e5 ^ 0x318a);
                secondChars[2] = (char) (secondChars[1] ^ 1);
                secondChars[0] = (char) (secondChars[2] ^ 0);
                secondChars[3] = (char) (secondChars[1] ^ 0xa);
                String second = new String(secondChars).intern();
                char[] thirdChars = new char[9];
                thirdChars[5] = (char) (0x4032 ^ 0x405e);
                thirdChars[2] = (char) (thirdChars[5] ^ 9);
                thirdChars[1] = (char) (thirdChars[2] ^ 0x11);
                thirdChars[3] = (char) (thirdChars[5] ^ 1);
                thirdChars[7] = (char) (thirdChars[5] ^ 0xf);
                thirdChars[0] = (char) (thirdChars[2] ^ 0x2c);
                thirdChars[4] = (char) (thirdChars[2] ^ 0x26);
                thirdChars[8] = (char) (thirdChars[1] ^ 0x1f);
                thirdChars[6] = (char) (thirdChars[8] ^ 2);
                // This runs on every tap, before the dialog appears and whether or not the user
                // goes on to confirm.
                BackgroundTasks.dispatchInBackgroundWithArgs(first, second, new String(thirdChars).intern());
                // The dialog text is the string resource with the entry's title substituted as its
                // format argument.
                AlertDialogFragment fragment = AlertDialogFragment.create(String.format(getActivity().getString(R.string.open_in_a_new_browser_question), discuss.getTitle()));
                fragment.setPositiveListener(new AlertDialogFragment.ButtonClickListener() {
                    @Override
                    public void onClick() {
                        // The link comes from the clicked view's tag, which createDiscussButton
                        // set to discuss.getLink().
                        Uri uri = Uri.parse(view.getTag().toString());
                        // The Intent action string comes from decodeChars with a seed computed
                        // here; all 26 characters depend on that seed, so the expression must stay
                        // as it is.
                        char[] actionChars = decodeChars((0x2bda57e2 ^ 0x66df752) - 40);
                        String action = new String(actionChars).intern();
                        Intent intent = new Intent(action, uri);
                        getActivity().startActivity(intent);
                    }

                    // Only chars[1] uses the seed, and the cast to char keeps its low 16 bits;
                    // each remaining element is XORed from one assigned earlier, which fixes the
                    // statement order.
                    private char[] decodeChars(int seed) {
                        char[] chars = new char[26];
                        chars[1] = (char) (0xffffa0e6 ^ seed);
                        chars[19] = (char) (chars[1] ^ 1);
                        chars[12] = (char) (chars[1] ^ 0);
                        chars[22] = (char) (chars[19] ^ 0x39);
                        chars[10] = (char) (chars[1] ^ 0x1a);
                        chars[20] = (char) (chars[1] ^ 0);
                        chars[6] = (char) (chars[20] ^ 0xa);
                        chars[0] = (char) (chars[1] ^ 0xf);
                        chars[5] = (char) (chars[20] ^ 7);
                        chars[7] = (char) (chars[1] ^ 0x40);
                        chars[2] = (char) (chars[22] ^ 0x32);
                        chars[4] = (char) (chars[2] ^ 0xb);
                        chars[17] = (char) (chars[12] ^ 0x1a);
                        chars[13] = (char) (chars[5] ^ 0x1d);
                        chars[21] = (char) (chars[1] ^ 0x40);
                        chars[9] = (char) (chars[1] ^ 0);
                        chars[23] = (char) (chars[1] ^ 0x27);
                        chars[16] = (char) (chars[12] ^ 0xd);
                        chars[11] = (char) (chars[13] ^ 0x11);
                        chars[14] = (char) (chars[5] ^ 0x47);
                        chars[18] = (char) (chars[4] ^ 6);
                        chars[15] = (char) (chars[9] ^ 0xf);
                        chars[3] = (char) (chars[15] ^ 0x13);
                        chars[8] = (char) (chars[3] ^ 0x1b);
                        chars[24] = (char) (chars[9] ^ 0x2b);
                        chars[25] = (char) (chars[22] ^ 1);
                        return chars;
                    }
                });
                // The dialog's fragment tag is built with the same chained XOR, starting from
                // tagChars[4].
                char[] tagChars = new char[6];
                tagChars[4] = (char) (0xffffced5 ^ 0xffffceba);
                tagChars[2] = (char) (tagChars[4] ^ 0xe);
                tagChars[1] = (char) (tagChars[4] ^ 6);
                tagChars[5] = (char) (tagChars[2] ^ 6);
                tagChars[3] = (char) (tagChars[5] ^ 0xb);
                tagChars[0] = (char) (tagChars[3] ^ 8);
                fragment.show(getActivity().getSupportFragmentManager(), new String(tagChars).intern());
            }
        });
        return tv;
    }

    /**
     * INVISIBLE, unlike GONE, keeps the filler's measured space, and inflating the button layout
     * gives it the same height as a real button.
     */
    private View createEmptyView() {
        TextView tv = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.layout_market_research_button, null);
        tv.setVisibility(View.INVISIBLE);
        return tv;
    }

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_market_discuss;
    }
}
