/*
 * Shows a tablet screen that lists e-wallet intro entries, each tied to a menu that the home
 * activity can look up, and fills the right-hand side with either a local detail panel or a nested
 * content fragment for the chosen entry. refresh reads optional launch arguments into selectedId,
 * pendingTitle and intentFile before handing over to the parent's refresh, and onBeforeLoad drops
 * entries whose menu the activity cannot find. Selecting an entry goes through showItemDetail: two
 * specific menu ids get the detail panel and an apply button, and any other id gets a fragment
 * from ContentFragmentHelper with the file and pending value passed on as arguments. applyNow runs
 * a root check and then a status check before it opens the selected menu. The fields
 * contentFragment and selectedMenuId record which of the two modes is showing, and refresh2,
 * applyNow and logResumeEvent read them.
 */
package com.brilalix.com.fragment.ewallet.tablet;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabWidget;
import android.widget.TextView;

import com.brilalix.com.HomeActivity;
import com.brilalix.com.R;
import com.brilalix.com.data.EWalletIntroData;
import com.brilalix.com.data.JsonResultData;
import com.brilalix.com.data.MenuData;
import com.brilalix.com.fragment.BaseFragment;
import com.brilalix.com.fragment.ContentFragmentHelper;
import com.brilalix.com.fragment.MenuFragment;
import com.brilalix.com.fragment.ewallet.EChequeFragment;
import com.brilalix.com.fragment.promotion.tablet.PromotionDetailFragment;
import com.brilalix.com.manager.StatusChecker;
import com.brilalix.com.tools.FileFromIntent;
import com.brilalix.com.util.BannerUtil;
import com.brilalix.com.util.Logger2;
import com.brilalix.com.util.RootChecker;
import com.brilalix.com.util.Utils;
import com.google.gson.reflect.TypeToken;
import com.androidquery.AQuery;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * The list is typed to EWalletIntroData, so the parent's list, selection and detail hooks all
 * receive that type.
 */
public class EWalletFragment extends PromotionDetailFragment<EWalletIntroData> {

    /**
     * Tag passed to Logger2 for the one debug line in showItemDetail.
     */
    private static final String TAG8 = "EWalletFragment";

    /**
     * Nested fragment currently placed in tablet_fragment_content. showItemDetail sets it to null
     * when the local detail panel is shown, and refresh2 and logResumeEvent use that null to tell
     * the two modes apart.
     */
    protected BaseFragment contentFragment;

    /**
     * Parcelable read from the arguments in refresh. It is forwarded only when the created content
     * fragment is an EChequeFragment.
     */
    private FileFromIntent intentFile;

    /**
     * Menu id of the entry shown in the detail panel, or "" when a nested fragment is shown
     * instead. applyNow returns without doing anything while it is empty.
     */
    private String selectedMenuId = "";

    /**
     * Although named as a title, this value is passed to findMenu and to the parent's showMessage
     * in showMessage, and it is also forwarded as a string argument to the nested fragment. It is
     * "" or null when the arguments do not supply it.
     */
    private String pendingTitle = "";

    /**
     * Set from android.R.id.tabs in refresh. setDetailVisible dereferences it, so refresh must
     * have run before any detail toggling.
     */
    private TabWidget tabWidget;

    /**
     * Returns a plain new instance with no arguments bundle. No dialog is created or shown here.
     */
    public static EWalletFragment showRetryDialog() {

        EWalletFragment f = new EWalletFragment();
        return f;
    }

    /**
     * Rebuilds the argument-driven state and then delegates to the parent. All fields read from
     * the arguments are set before super.refresh runs.
     */
    @Override
    public void refresh() {

        // Both values are cleared first, so a launch whose arguments lack the keys does not
        // inherit values from an earlier one.
        selectedMenuId = "";

        pendingTitle = "";

        if (getArguments() != null) {
            // The key is assembled from a char array whose entries are each derived by XOR from an
            // earlier entry. Changing any seed or step therefore changes every character that
            // depends on it.
            char[] selectFlagChars = new char[26];
            selectFlagChars[12] = (char) (0x5d7f ^ 0x5d3a);
            selectFlagChars[6] = (char) (selectFlagChars[12] ^ 0x1a);
            selectFlagChars[10] = (char) (selectFlagChars[6] ^ 0);
            selectFlagChars[2] = (char) (selectFlagChars[12] ^ 0xb);
            selectFlagChars[1] = (char) (selectFlagChars[6] ^ 0xa);
            selectFlagChars[21] = (char) (selectFlagChars[12] ^ 0);
            selectFlagChars[22] = (char) (selectFlagChars[6] ^ 0x11);
            selectFlagChars[19] = (char) (selectFlagChars[1] ^ 0xa);
            selectFlagChars[9] = (char) (selectFlagChars[19] ^ 6);
            selectFlagChars[17] = (char) (selectFlagChars[19] ^ 0x1c);
            selectFlagChars[15] = (char) (selectFlagChars[17] ^ 0x11);
            selectFlagChars[25] = (char) (selectFlagChars[22] ^ 0xa);
            selectFlagChars[7] = (char) (selectFlagChars[9] ^ 0x12);
            selectFlagChars[5] = (char) (selectFlagChars[17] ^ 6);
            selectFlagChars[24] = (char) (selectFlagChars[1] ^ 0x1c);
            selectFlagChars[16] = (char) (selectFlagChars[25] ^ 1);
            selectFlagChars[20] = (char) (selectFlagChars[6] ^ 0x12);
            selectFlagChars[4] = (char) (selectFlagChars[22] ^ 2);
            selectFlagChars[14] = (char) (selectFlagChars[2] ^ 7);
            selectFlagChars[13] = (char) (selectFlagChars[20] ^ 9);
            selectFlagChars[8] = (char) (selectFlagChars[17] ^ 6);
            selectFlagChars[0] = (char) (selectFlagChars[16] ^ 7);
            selectFlagChars[23] = (char) (selectFlagChars[8] ^ 0x10);
            selectFlagChars[3] = (char) (selectFlagChars[8] ^ 1);
            selectFlagChars[11] = (char) (selectFlagChars[15] ^ 0);
            selectFlagChars[18] = (char) (selectFlagChars[15] ^ 6);
            // When this flag key is present, keepSelection is set, and selectedId may also be
            // filled from a second argument.
            if (getArguments().containsKey(new String(selectFlagChars).intern())) {
                // An existing non-empty selectedId takes priority, so the argument is read only
                // when nothing is selected yet.
                if (selectedId == null || selectedId.equals("")) {
                    char[] selectIdChars = new char[26];
                    selectIdChars[20] = (char) (0xffff87ac ^ 0xffff87e1);
                    selectIdChars[8] = (char) (selectIdChars[20] ^ 8);
                    selectIdChars[11] = (char) (selectIdChars[8] ^ 0x17);
                    selectIdChars[10] = (char) (selectIdChars[20] ^ 0x12);
                    selectIdChars[2] = (char) (selectIdChars[11] ^ 0x1c);
                    selectIdChars[6] = (char) (selectIdChars[2] ^ 0x11);
                    selectIdChars[7] = (char) (selectIdChars[20] ^ 6);
                    selectIdChars[22] = (char) (selectIdChars[2] ^ 0);
                    selectIdChars[19] = (char) (selectIdChars[10] ^ 0);
                    selectIdChars[23] = (char) (selectIdChars[8] ^ 0x10);
                    selectIdChars[21] = (char) (selectIdChars[22] ^ 0xb);
                    selectIdChars[1] = (char) (selectIdChars[8] ^ 0x10);
                    selectIdChars[4] = (char) (selectIdChars[10] ^ 0x13);
                    selectIdChars[17] = (char) (selectIdChars[4] ^ 0xf);
                    selectIdChars[24] = (char) (selectIdChars[1] ^ 0x1c);
                    selectIdChars[3] = (char) (selectIdChars[19] ^ 0x1b);
                    selectIdChars[15] = (char) (selectIdChars[10] ^ 0xd);
                    selectIdChars[9] = (char) (selectIdChars[7] ^ 0x12);
                    selectIdChars[12] = (char) (selectIdChars[21] ^ 0);
                    selectIdChars[18] = (char) (selectIdChars[10] ^ 0xb);
                    selectIdChars[16] = (char) (selectIdChars[1] ^ 0x10);
                    selectIdChars[13] = (char) (selectIdChars[16] ^ 1);
                    selectIdChars[0] = (char) (selectIdChars[10] ^ 0x1d);
                    selectIdChars[25] = (char) (selectIdChars[15] ^ 0x16);
                    selectIdChars[5] = (char) (selectIdChars[12] ^ 0);
                    selectIdChars[14] = (char) (selectIdChars[2] ^ 7);
                    // Bundle.getString returns null for a missing key, so selectedId can end up
                    // null here even though the flag key was present.
                    selectedId = getArguments().getString(new String(selectIdChars).intern());
                }

                // keepSelection is set whenever the flag key is present, including when selectedId
                // was already non-empty and was left unchanged.
                keepSelection = true;
            }

            // A second flag key, assembled the same way, decides whether pendingTitle is read.
            char[] pendingFlagChars = new char[28];
            pendingFlagChars[3] = (char) (0xffffce35 ^ 0xffffce71);
            pendingFlagChars[25] = (char) (pendingFlagChars[3] ^ 0x11);
            pendingFlagChars[24] = (char) (pendingFlagChars[3] ^ 0xa);
            pendingFlagChars[17] = (char) (pendingFlagChars[25] ^ 0x1c);
            pendingFlagChars[21] = (char) (pendingFlagChars[3] ^ 0x1b);
            pendingFlagChars[6] = (char) (pendingFlagChars[24] ^ 0x11);
            pendingFlagChars[0] = (char) (pendingFlagChars[25] ^ 0x17);
            pendingFlagChars[15] = (char) (pendingFlagChars[25] ^ 0xa);
            pendingFlagChars[1] = (char) (pendingFlagChars[24] ^ 0x1b);
            pendingFlagChars[11] = (char) (pendingFlagChars[0] ^ 0x12);
            pendingFlagChars[23] = (char) (pendingFlagChars[3] ^ 1);
            pendingFlagChars[19] = (char) (pendingFlagChars[3] ^ 8);
            pendingFlagChars[8] = (char) (pendingFlagChars[25] ^ 0x10);
            pendingFlagChars[22] = (char) (pendingFlagChars[25] ^ 0x18);
            pendingFlagChars[27] = (char) (pendingFlagChars[0] ^ 6);
            pendingFlagChars[26] = (char) (pendingFlagChars[19] ^ 5);
            pendingFlagChars[18] = (char) (pendingFlagChars[0] ^ 0x16);
            pendingFlagChars[5] = (char) (pendingFlagChars[8] ^ 0);
            pendingFlagChars[14] = (char) (pendingFlagChars[8] ^ 0);
            pendingFlagChars[20] = (char) (pendingFlagChars[24] ^ 0xb);
            pendingFlagChars[12] = (char) (pendingFlagChars[17] ^ 8);
            pendingFlagChars[16] = (char) (pendingFlagChars[23] ^ 0x11);
            pendingFlagChars[10] = (char) (pendingFlagChars[27] ^ 0x1b);
            pendingFlagChars[9] = (char) (pendingFlagChars[16] ^ 0xd);
            pendingFlagChars[13] = (char) (pendingFlagChars[25] ^ 0x12);
            pendingFlagChars[7] = (char) (pendingFlagChars[11] ^ 0x1b);
            pendingFlagChars[4] = (char) (pendingFlagChars[25] ^ 0x19);
            pendingFlagChars[2] = (char) (pendingFlagChars[15] ^ 0x11);
            if (getArguments().containsKey(new String(pendingFlagChars).intern())) {
                char[] pendingIdChars = new char[28];
                pendingIdChars[15] = (char) (0x78a3 ^ 0x78fc);
                pendingIdChars[21] = (char) (pendingIdChars[15] ^ 0);
                pendingIdChars[4] = (char) (pendingIdChars[21] ^ 0x13);
                pendingIdChars[22] = (char) (pendingIdChars[4] ^ 1);
                pendingIdChars[25] = (char) (pendingIdChars[4] ^ 0x19);
                pendingIdChars[0] = (char) (pendingIdChars[21] ^ 0x1d);
                pendingIdChars[3] = (char) (pendingIdChars[25] ^ 0x11);
                pendingIdChars[17] = (char) (pendingIdChars[0] ^ 0xb);
                pendingIdChars[6] = (char) (pendingIdChars[17] ^ 0x16);
                pendingIdChars[7] = (char) (pendingIdChars[17] ^ 2);
                pendingIdChars[16] = (char) (pendingIdChars[4] ^ 0x18);
                pendingIdChars[1] = (char) (pendingIdChars[15] ^ 0xa);
                pendingIdChars[27] = (char) (pendingIdChars[4] ^ 8);
                pendingIdChars[19] = (char) (pendingIdChars[1] ^ 0x19);
                pendingIdChars[14] = (char) (pendingIdChars[17] ^ 0xc);
                pendingIdChars[5] = (char) (pendingIdChars[15] ^ 0x1a);
                pendingIdChars[24] = (char) (pendingIdChars[6] ^ 0x11);
                pendingIdChars[2] = (char) (pendingIdChars[6] ^ 0x11);
                pendingIdChars[26] = (char) (pendingIdChars[19] ^ 5);
                pendingIdChars[10] = (char) (pendingIdChars[27] ^ 0x1b);
                pendingIdChars[12] = (char) (pendingIdChars[24] ^ 0xf);
                pendingIdChars[18] = (char) (pendingIdChars[4] ^ 0x18);
                pendingIdChars[9] = (char) (pendingIdChars[22] ^ 0x14);
                pendingIdChars[11] = (char) (pendingIdChars[26] ^ 0x19);
                pendingIdChars[20] = (char) (pendingIdChars[14] ^ 0);
                pendingIdChars[23] = (char) (pendingIdChars[19] ^ 9);
                pendingIdChars[13] = (char) (pendingIdChars[9] ^ 0x1e);
                pendingIdChars[8] = (char) (pendingIdChars[17] ^ 0xc);
                // The value is read under a different key from the flag. It is null when that key
                // is absent, and every later check on pendingTitle tests for both null and "".
                pendingTitle = getArguments().getString(new String(pendingIdChars).intern());
            }
            // A third flag key controls reading the parcelable file.
            char[] fileFlagChars = new char[13];
            fileFlagChars[2] = (char) (0x2cb ^ 0x282);
            fileFlagChars[6] = (char) (fileFlagChars[2] ^ 6);
            fileFlagChars[7] = (char) (fileFlagChars[6] ^ 2);
            fileFlagChars[4] = (char) (fileFlagChars[7] ^ 0xb);
            fileFlagChars[8] = (char) (fileFlagChars[7] ^ 0x12);
            fileFlagChars[5] = (char) (fileFlagChars[4] ^ 0x14);
            fileFlagChars[3] = (char) (fileFlagChars[5] ^ 0xd);
            fileFlagChars[12] = (char) (fileFlagChars[5] ^ 0x17);
            fileFlagChars[9] = (char) (fileFlagChars[7] ^ 5);
            fileFlagChars[10] = (char) (fileFlagChars[9] ^ 7);
            fileFlagChars[1] = (char) (fileFlagChars[2] ^ 0x1b);
            fileFlagChars[0] = (char) (fileFlagChars[1] ^ 7);
            fileFlagChars[11] = (char) (fileFlagChars[0] ^ 0x18);
            // intentFile is not cleared at the start of refresh. When this key is missing,
            // intentFile keeps whatever value it held before.
            if (getArguments().containsKey(new String(fileFlagChars).intern())) {
                char[] fileCheckChars = new char[13];
                fileCheckChars[5] = (char) (0xffff8754 ^ 0xffff8706);
                fileCheckChars[0] = (char) (fileCheckChars[5] ^ 7);
                fileCheckChars[7] = (char) (fileCheckChars[5] ^ 0x1f);
                fileCheckChars[9] = (char) (fileCheckChars[7] ^ 5);
                fileCheckChars[11] = (char) (fileCheckChars[9] ^ 5);
                fileCheckChars[4] = (char) (fileCheckChars[7] ^ 0xb);
                fileCheckChars[2] = (char) (fileCheckChars[0] ^ 0x1c);
                fileCheckChars[8] = (char) (fileCheckChars[7] ^ 0x12);
                fileCheckChars[3] = (char) (fileCheckChars[0] ^ 0xa);
                fileCheckChars[1] = (char) (fileCheckChars[9] ^ 0x1a);
                fileCheckChars[10] = (char) (fileCheckChars[4] ^ 9);
                fileCheckChars[6] = (char) (fileCheckChars[4] ^ 9);
                fileCheckChars[12] = (char) (fileCheckChars[7] ^ 8);
                char[] fileChars = new char[13];
                fileChars[10] = (char) (0x2339 ^ 0x2376);
                fileChars[7] = (char) (fileChars[10] ^ 2);
                fileChars[5] = (char) (fileChars[7] ^ 0x1f);
                fileChars[2] = (char) (fileChars[10] ^ 6);
                fileChars[0] = (char) (fileChars[2] ^ 0x1c);
                fileChars[6] = (char) (fileChars[0] ^ 0x1a);
                fileChars[11] = (char) (fileChars[7] ^ 0);
                fileChars[3] = (char) (fileChars[11] ^ 0x12);
                fileChars[8] = (char) (fileChars[10] ^ 0x10);
                fileChars[9] = (char) (fileChars[5] ^ 0x1a);
                fileChars[1] = (char) (fileChars[10] ^ 0x1d);
                fileChars[12] = (char) (fileChars[1] ^ 0x17);
                fileChars[4] = (char) (fileChars[3] ^ 0x19);
                // One parcelable name is tested for null and another is cast and stored.
                // intentFile becomes null whenever the tested entry is absent.
                intentFile = (FileFromIntent) (getArguments().getParcelable(new String(fileCheckChars).intern()) != null ? getArguments().getParcelable(new String(fileChars).intern()) : null);
            }
        }

        // The menu id for this screen is assembled at run time and set through setMenuId on every
        // refresh.
        char[] menuIdChars = new char[7];
        menuIdChars[0] = (char) (0xffff9a6f ^ 0xffff9a2a);
        menuIdChars[6] = (char) (menuIdChars[0] ^ 0x11);
        menuIdChars[4] = (char) (menuIdChars[0] ^ 9);
        menuIdChars[2] = (char) (menuIdChars[0] ^ 4);
        menuIdChars[1] = (char) (menuIdChars[4] ^ 0x1b);
        menuIdChars[3] = (char) (menuIdChars[6] ^ 0x18);
        menuIdChars[5] = (char) (menuIdChars[2] ^ 4);
        setMenuId(new String(menuIdChars).intern());
        // getView must already be non-null, so refresh can only run after the fragment's view
        // exists.
        tabWidget = (TabWidget) getView().findViewById(android.R.id.tabs);

        super.refresh();
    }

    /**
     * Fills one list row: an icon, plus either a two-line title and content or a single centred
     * title.
     */
    @Override
    public void bindItem(View view, EWalletIntroData item) {

        ImageView icon = (ImageView) view.findViewById(R.id.image);
        TextView nameView = (TextView) view.findViewById(R.id.name);
        TextView couponTextView = (TextView) view.findViewById(R.id.coupon_party);
        TextView centernNameView = (TextView) view.findViewById(R.id.center_name);
        // The coupon line is made visible first, and the branches below then decide its final
        // state.
        couponTextView.setVisibility(View.VISIBLE);

        // When the menu id is null, only the coupon visibility above is changed. The rest of the
        // row keeps what it already showed.
        if (item.getMenuId() != null) {
            Utils.loadPromotionImage(icon, item.getImageIcon(), true);

            // A null title becomes "", so setText never receives null.
            String title = "";
            if (item.getTitle() != null) {
                title = item.getTitle();
            }

            // Example: a title "A" with an empty content string takes the else branch. The name
            // and coupon lines become GONE and center_name shows "A".
            if (item.getAosContent() != null && !"".equals(item.getAosContent())) {
                nameView.setVisibility(View.VISIBLE);
                couponTextView.setVisibility(View.VISIBLE);
                centernNameView.setVisibility(View.GONE);
                nameView.setText(title);
                couponTextView.setText(item.getAosContent());
            } else {
                nameView.setVisibility(View.GONE);
                couponTextView.setVisibility(View.GONE);
                centernNameView.setVisibility(View.VISIBLE);
                centernNameView.setText(title);
            }
        }
    }

    /**
     * Keeps only the entries whose menu the home activity can find. With 3 entries where findMenu
     * returns null for one of them, 2 remain.
     */
    @Override
    protected void onBeforeLoad() {

        // The old items are copied first because items is replaced with a new list before the
        // filter runs. A null items list leaves an empty list.
        List<EWalletIntroData> prevItems = new ArrayList<EWalletIntroData>();
        if (items != null) {
            prevItems.addAll(items);
        }
        items = new ArrayList<>();
        for (EWalletIntroData data : prevItems) {
            if (getHomeActivity().findMenu(data.getMenuId()) != null) {
                items.add(data);
            }
        }
    }

    /**
     * The anonymous TypeToken subclass keeps the full generic type, so Gson can parse a
     * JsonResultData that wraps a list of EWalletIntroData.
     */
    @Override
    public Type getListType() {

        return new TypeToken<JsonResultData<List<EWalletIntroData>>>() {

        }.getType();
    }

    @Override
    public void onItemSelected() {

        super.onItemSelected();
        if (selectedItem == null) {
            return;
        }

    }

    /**
     * Shows the chosen entry in one of two ways and always finishes with showMessage(null).
     */
    @Override
    public void showItemDetail(final EWalletIntroData data) {
        // A null entry, a null menu id or a menu unknown to the activity skips every change to the
        // view. Only the message update runs.
        if (data == null || data.getMenuId() == null || getHomeActivity().findMenu(data.getMenuId()) == null) {
            showMessage(null);
            return;
        }

        // Two menu ids are assembled here. An entry matching either one is shown in the local
        // detail panel instead of a nested fragment.
        char[] firstDetailChars = new char[3];
        firstDetailChars[1] = (char) (0xffffea4f ^ 0xffffea7d);
        firstDetailChars[2] = (char) (firstDetailChars[1] ^ 0x62);
        firstDetailChars[0] = (char) (firstDetailChars[1] ^ 0x62);
        char[] secondDetailChars = new char[10];
        secondDetailChars[2] = (char) (0xffffb4e0 ^ 0xffffb4a3);
        secondDetailChars[7] = (char) (secondDetailChars[2] ^ 6);
        secondDetailChars[4] = (char) (secondDetailChars[2] ^ 2);
        secondDetailChars[9] = (char) (secondDetailChars[2] ^ 0x17);
        secondDetailChars[6] = (char) (secondDetailChars[9] ^ 0x19);
        secondDetailChars[1] = (char) (secondDetailChars[9] ^ 0x12);
        secondDetailChars[8] = (char) (secondDetailChars[1] ^ 8);
        secondDetailChars[3] = (char) (secondDetailChars[2] ^ 0x13);
        secondDetailChars[0] = (char) (secondDetailChars[8] ^ 0);
        secondDetailChars[5] = (char) (secondDetailChars[0] ^ 0x17);
        if (data.getMenuId().equals(new String(firstDetailChars).intern()) || data.getMenuId().equals(new String(secondDetailChars).intern())) {
            // selectedMenuId is recorded so that applyNow can act later, and contentFragment is
            // cleared so that the resume and refresh paths treat the panel as the active view.
            selectedMenuId = data.getMenuId();
            setDetailVisible(true);
            contentFragment = null;
            bindDetails(data);
            // The side menu is told to highlight this entry's menu id under a group key assembled
            // just below.
            MenuFragment mf = getHomeActivity().menuFragment;
            char[] selectMenuChars = new char[7];
            selectMenuChars[2] = (char) (0xffffaf4c ^ 0xffffaf0d);
            selectMenuChars[5] = (char) (selectMenuChars[2] ^ 4);
            selectMenuChars[3] = (char) (selectMenuChars[2] ^ 0xd);
            selectMenuChars[0] = (char) (selectMenuChars[3] ^ 9);
            selectMenuChars[1] = (char) (selectMenuChars[3] ^ 0x1b);
            selectMenuChars[6] = (char) (selectMenuChars[5] ^ 0x11);
            selectMenuChars[4] = (char) (selectMenuChars[6] ^ 0x18);
            mf.selectMenu(new String(selectMenuChars).intern(), data.getMenuId());
            showMessage(null);
            return;
        }
        // For any other entry, clearing selectedMenuId makes applyNow a no-op, and the content
        // container is shown in place of the detail panel.
        selectedMenuId = "";
        setDetailVisible(false);

        if (getArguments() != null) {
            char[] jumpFlagChars = new char[28];
            jumpFlagChars[6] = (char) (0xffffd4ff ^ 0xffffd4ba);
            jumpFlagChars[3] = (char) (jumpFlagChars[6] ^ 9);
            jumpFlagChars[8] = (char) (jumpFlagChars[6] ^ 0xe);
            jumpFlagChars[16] = (char) (jumpFlagChars[8] ^ 0x14);
            jumpFlagChars[21] = (char) (jumpFlagChars[16] ^ 0);
            jumpFlagChars[14] = (char) (jumpFlagChars[16] ^ 0x16);
            jumpFlagChars[9] = (char) (jumpFlagChars[16] ^ 0x1a);
            jumpFlagChars[24] = (char) (jumpFlagChars[16] ^ 0xf);
            jumpFlagChars[22] = (char) (jumpFlagChars[9] ^ 0x17);
            jumpFlagChars[11] = (char) (jumpFlagChars[22] ^ 0xd);
            jumpFlagChars[10] = (char) (jumpFlagChars[3] ^ 0x15);
            jumpFlagChars[1] = (char) (jumpFlagChars[24] ^ 5);
            jumpFlagChars[13] = (char) (jumpFlagChars[16] ^ 0x14);
            jumpFlagChars[19] = (char) (jumpFlagChars[1] ^ 0x12);
            jumpFlagChars[20] = (char) (jumpFlagChars[24] ^ 0x15);
            jumpFlagChars[2] = (char) (jumpFlagChars[19] ^ 9);
            jumpFlagChars[25] = (char) (jumpFlagChars[11] ^ 0x10);
            jumpFlagChars[23] = (char) (jumpFlagChars[14] ^ 0xc);
            jumpFlagChars[4] = (char) (jumpFlagChars[20] ^ 1);
            jumpFlagChars[26] = (char) (jumpFlagChars[11] ^ 0xd);
            jumpFlagChars[18] = (char) (jumpFlagChars[26] ^ 0x13);
            jumpFlagChars[15] = (char) (jumpFlagChars[6] ^ 0x15);
            jumpFlagChars[27] = (char) (jumpFlagChars[10] ^ 0xd);
            jumpFlagChars[12] = (char) (jumpFlagChars[13] ^ 0x18);
            jumpFlagChars[7] = (char) (jumpFlagChars[16] ^ 0);
            jumpFlagChars[0] = (char) (jumpFlagChars[22] ^ 0x10);
            jumpFlagChars[5] = (char) (jumpFlagChars[8] ^ 7);
            jumpFlagChars[17] = (char) (jumpFlagChars[11] ^ 0xf);
            // When this argument key is present, the static ContentFragmentHelper.initialized flag
            // is set. That flag is shared across every user of the helper, not just this fragment.
            if (getArguments().containsKey(new String(jumpFlagChars).intern())) {
                ContentFragmentHelper.initialized = true;
            }
        }

        // A debug line is logged only while the shared initialized flag is set.
        if (ContentFragmentHelper.initialized) {
            char[] logChars = new char[47];
            logChars[30] = (char) (0xffffe039 ^ 0xffffe07e);
            logChars[8] = (char) (logChars[30] ^ 0x10);
            logChars[1] = (char) (logChars[30] ^ 6);
            logChars[26] = (char) (logChars[30] ^ 0);
            logChars[31] = (char) (logChars[30] ^ 2);
            logChars[10] = (char) (logChars[1] ^ 0xd);
            logChars[22] = (char) (logChars[8] ^ 0x19);
            logChars[34] = (char) (logChars[1] ^ 8);
            logChars[32] = (char) (logChars[31] ^ 0x65);
            logChars[12] = (char) (logChars[1] ^ 4);
            logChars[2] = (char) (logChars[34] ^ 0xb);
            logChars[7] = (char) (logChars[12] ^ 0);
            logChars[38] = (char) (logChars[26] ^ 0x15);
            logChars[29] = (char) (logChars[34] ^ 8);
            logChars[40] = (char) (logChars[30] ^ 0x17);
            logChars[44] = (char) (logChars[1] ^ 0x6f);
            logChars[43] = (char) (logChars[26] ^ 0x13);
            logChars[16] = (char) (logChars[8] ^ 0x1c);
            logChars[36] = (char) (logChars[29] ^ 0x16);
            logChars[45] = (char) (logChars[26] ^ 0x69);
            logChars[35] = (char) (logChars[29] ^ 4);
            logChars[20] = (char) (logChars[1] ^ 0x12);
            logChars[28] = (char) (logChars[16] ^ 0x1b);
            logChars[14] = (char) (logChars[43] ^ 0x74);
            logChars[19] = (char) (logChars[8] ^ 0x77);
            logChars[17] = (char) (logChars[36] ^ 0x1e);
            logChars[39] = (char) (logChars[12] ^ 0);
            logChars[4] = (char) (logChars[34] ^ 0xc);
            logChars[46] = (char) (logChars[22] ^ 0x60);
            logChars[42] = (char) (logChars[34] ^ 0x1b);
            logChars[18] = (char) (logChars[2] ^ 0x12);
            logChars[15] = (char) (logChars[38] ^ 1);
            logChars[21] = (char) (logChars[2] ^ 7);
            logChars[33] = (char) (logChars[29] ^ 0x17);
            logChars[27] = (char) (logChars[40] ^ 0x70);
            logChars[3] = (char) (logChars[4] ^ 9);
            logChars[9] = (char) (logChars[33] ^ 0x17);
            logChars[23] = (char) (logChars[15] ^ 0x17);
            logChars[41] = (char) (logChars[17] ^ 6);
            logChars[6] = (char) (logChars[14] ^ 0);
            logChars[5] = (char) (logChars[42] ^ 6);
            logChars[24] = (char) (logChars[14] ^ 0x69);
            logChars[0] = (char) (logChars[35] ^ 0x11);
            logChars[13] = (char) (logChars[0] ^ 0);
            logChars[25] = (char) (logChars[19] ^ 0x6e);
            logChars[37] = (char) (logChars[25] ^ 0x6e);
            logChars[11] = (char) (logChars[46] ^ 0x62);
            Logger2.d(TAG8, new String(logChars).intern());
        }
        // The fragment comes from the same menu lookup that the guard at the top already checked.
        contentFragment = (BaseFragment) ContentFragmentHelper.createFragment(getActivity(), getHomeActivity().findMenu(data.getMenuId()));
        Bundle args = new Bundle();
        // The file is forwarded only when both conditions hold: the created fragment is an
        // EChequeFragment and a file was received.
        if (contentFragment instanceof EChequeFragment && intentFile != null) {
            char[] fileKeyChars = new char[13];
            fileKeyChars[8] = (char) (0xffffb08d ^ 0xffffb0d2);
            fileKeyChars[10] = (char) (fileKeyChars[8] ^ 0x10);
            fileKeyChars[5] = (char) (fileKeyChars[10] ^ 0x1d);
            fileKeyChars[4] = (char) (fileKeyChars[8] ^ 0x19);
            fileKeyChars[2] = (char) (fileKeyChars[4] ^ 0xf);
            fileKeyChars[3] = (char) (fileKeyChars[2] ^ 0x16);
            fileKeyChars[12] = (char) (fileKeyChars[2] ^ 0xc);
            fileKeyChars[7] = (char) (fileKeyChars[12] ^ 8);
            fileKeyChars[9] = (char) (fileKeyChars[7] ^ 5);
            fileKeyChars[6] = (char) (fileKeyChars[7] ^ 2);
            fileKeyChars[1] = (char) (fileKeyChars[3] ^ 0xd);
            fileKeyChars[11] = (char) (fileKeyChars[9] ^ 5);
            fileKeyChars[0] = (char) (fileKeyChars[5] ^ 7);
            args.putParcelable(new String(fileKeyChars).intern(), intentFile);
        }
        // A non-empty pending value is passed to the nested fragment as a string argument under
        // its own key.
        if (pendingTitle != null && !"".equals(pendingTitle)) {
            char[] pendingKeyChars = new char[28];
            pendingKeyChars[7] = (char) (0xffffbf52 ^ 0xffffbf19);
            pendingKeyChars[14] = (char) (pendingKeyChars[7] ^ 0xe);
            pendingKeyChars[11] = (char) (pendingKeyChars[7] ^ 0x1b);
            pendingKeyChars[21] = (char) (pendingKeyChars[11] ^ 0xf);
            pendingKeyChars[17] = (char) (pendingKeyChars[7] ^ 2);
            pendingKeyChars[4] = (char) (pendingKeyChars[17] ^ 5);
            pendingKeyChars[23] = (char) (pendingKeyChars[21] ^ 0x1a);
            pendingKeyChars[0] = (char) (pendingKeyChars[23] ^ 7);
            pendingKeyChars[15] = (char) (pendingKeyChars[0] ^ 0x1d);
            pendingKeyChars[6] = (char) (pendingKeyChars[23] ^ 0x1a);
            pendingKeyChars[22] = (char) (pendingKeyChars[7] ^ 6);
            pendingKeyChars[26] = (char) (pendingKeyChars[7] ^ 2);
            pendingKeyChars[9] = (char) (pendingKeyChars[4] ^ 0x15);
            pendingKeyChars[13] = (char) (pendingKeyChars[4] ^ 0xb);
            pendingKeyChars[19] = (char) (pendingKeyChars[7] ^ 7);
            pendingKeyChars[1] = (char) (pendingKeyChars[6] ^ 0xa);
            pendingKeyChars[10] = (char) (pendingKeyChars[7] ^ 0x14);
            pendingKeyChars[18] = (char) (pendingKeyChars[4] ^ 0x18);
            pendingKeyChars[12] = (char) (pendingKeyChars[21] ^ 0x1e);
            pendingKeyChars[16] = (char) (pendingKeyChars[10] ^ 0xb);
            pendingKeyChars[27] = (char) (pendingKeyChars[13] ^ 3);
            pendingKeyChars[24] = (char) (pendingKeyChars[18] ^ 0x1a);
            pendingKeyChars[2] = (char) (pendingKeyChars[4] ^ 2);
            pendingKeyChars[3] = (char) (pendingKeyChars[11] ^ 0x14);
            pendingKeyChars[20] = (char) (pendingKeyChars[13] ^ 2);
            pendingKeyChars[25] = (char) (pendingKeyChars[1] ^ 0);
            pendingKeyChars[8] = (char) (pendingKeyChars[9] ^ 0x1c);
            pendingKeyChars[5] = (char) (pendingKeyChars[1] ^ 0x10);
            args.putString(new String(pendingKeyChars).intern(), pendingTitle);
        }
        // Arguments are attached before the transaction is committed. replace swaps out whatever
        // the content container held before.
        contentFragment.setArguments(args);
        getFragmentManager().beginTransaction().replace(R.id.tablet_fragment_content, contentFragment).commit();
        showMessage(null);
    }

    /**
     * Fills the local detail panel. AQuery is scoped to tablet_details_layout, so the ids below
     * are looked up inside that layout.
     */
    private void bindDetails(EWalletIntroData data) {

        AQuery aquery = new AQuery(getView().findViewById(R.id.tablet_details_layout));

        // With null data, the title and description are hidden while the period, apply button and
        // both top images are made visible, and nothing else is filled in.
        if (data == null) {
            aquery.id(R.id.detail_title).visibility(View.INVISIBLE);
            aquery.id(R.id.detail_promotion_period).visible();
            aquery.id(R.id.detail_desc).visibility(View.INVISIBLE);
            aquery.id(R.id.apply).visible();
            aquery.id(R.id.topImage).visible();
            aquery.id(R.id.topImageLandscape).visible();
            return;
        }

        TextView title = (TextView) getView().findViewById(R.id.detail_title);
        TextView description = (TextView) getView().findViewById(R.id.detail_desc);
        // The promotion period row is not used for e-wallet entries and is removed from the
        // layout.
        aquery.id(R.id.detail_promotion_period).visibility(View.GONE);

        // The button text defaults to label_open and is replaced by the entry's apply label when
        // that label is non-null.
        aquery.id(R.id.joinBtn).text(R.string.label_open);
        char[] noApplyChars = {(char) (0x403f ^ 0x400f)};
        // getCanApply must not be null here. The apply row is hidden only when it equals the
        // one-character value built on the line above.
        aquery.id(R.id.apply).visibility(data.getCanApply().equals(new String(noApplyChars).intern()) ? View.GONE : View.VISIBLE);

        if (data.getApplyLabel() != null) {
            aquery.id(R.id.joinBtn).text(data.getApplyLabel());
        }

        aquery.id(R.id.topImage).visible();
        aquery.id(R.id.topImageLandscape).visible();

        if (data.getDetailTitle() != null && !data.getDetailTitle().equals("")) {
            title.setVisibility(View.VISIBLE);
            title.setText(Utils.parseHtml(data.getDetailTitle()));
            Utils.enableLinks(title);
        } else {
            title.setVisibility(View.GONE);
        }

        // Android-specific content takes priority over generic content whenever it is non-null,
        // even when empty. For example, an AOS content of "" with generic content "x" gives "", so
        // the description is hidden.
        String text = null;
        if (data.getAosDetailContent() != null) {
            text = data.getAosDetailContent();
        } else if (data.getDetailContent() != null) {
            text = data.getDetailContent();
        }

        if (text != null && !"".equals(text)) {
            description.setVisibility(View.VISIBLE);
            description.setText(Utils.parseHtml(text));
            Utils.enableLinks(description);
        } else {
            description.setVisibility(View.GONE);
        }

        // The large images go to the landscape view and the big images to the portrait view. The
        // block below then hides whichever one does not match the current orientation.
        BannerUtil.showAlertMessage(R.id.topImageLandscape, data.getDetailimagesLarge(), getHomeActivity());

        BannerUtil.showAlertMessage(R.id.topImage, data.getDetailimagesBig(), getHomeActivity());

        // In landscape topImage stays visible and topImageLandscape is hidden, which is the same
        // pairing logResumeEvent uses.
        if (getHomeActivity().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            aquery.id(R.id.topImageLandscape).gone();
        } else {
            aquery.id(R.id.topImage).gone();
        }
    }

    /**
     * Opens the menu of the entry shown in the detail panel. This happens only after the root
     * check and then the status check have both passed.
     */
    @Override
    public void applyNow() {
        // Nothing happens unless showItemDetail has taken the detail-panel branch and set
        // selectedMenuId.
        if (selectedMenuId == null || selectedMenuId.equals("")) {
            return;
        }
        final MenuData m = getHomeActivity().findMenu(selectedMenuId);
        if (m != null) {
            // The app context is set before the root check is started.
            RootChecker.setAppContext(getHomeActivity());
            RootChecker.checkRootForMenu(getHomeActivity(), m, new RootChecker.RootCheckCallback() {

                @Override
                public void onRootConfirmed() {
                    // When root is confirmed, a security alert is shown and the menu is not
                    // opened.
                    HomeActivity.showSecurityAlert(getHomeActivity());

                }

                @Override
                public void onRootAbsent() {
                    new StatusChecker(getHomeActivity()) {

                        @Override
                        public void onCheckPassed() {
                            // The home activity is checked again before the fragment is built,
                            // because the check results arrive through callbacks.
                            if (EWalletFragment.this.getHomeActivity() != null) {
                                BaseFragment fragment = (BaseFragment) ContentFragmentHelper.createFragment(EWalletFragment.this.getActivity(), m);
                                // A menu opened outside the app gives no fragment to show.
                                if (fragment != null) {
                                    // The detail panel is hidden and the container swapped only
                                    // when a fragment was actually produced.
                                    setDetailVisible(false);
                                    contentFragment = fragment;
                                    getFragmentManager().beginTransaction().replace(R.id.tablet_fragment_content, contentFragment).commit();
                                }
                            }
                        }

                        @Override
                        public void onBlacklistConfirmed() {
                            // A blacklist result also ends in the security alert, guarded by the
                            // same activity check.
                            if (EWalletFragment.this.getHomeActivity() != null) {
                                HomeActivity.showSecurityAlert(EWalletFragment.this.getHomeActivity());
                            }
                        }
                    }.checkMenu(m);

                }
            });
        }
    }

    @Override
    public void selectItemAt(int index) {
        // The index must be valid for items, or get throws. showItemDetail runs before
        // selectedId is updated, and onItemSelected runs after it.
        selectedItem = items.get(index);
        showItemDetail(selectedItem);
        selectedId = selectedItem.getMenuId();
        onItemSelected();
    }

    /**
     * After the parent shows the clause layout, the nested content container is hidden so the two
     * do not overlap.
     */
    @Override
    public void showClauseLayout(View view) {
        super.showClauseLayout(view);
        getView().findViewById(R.id.tablet_fragment_content).setVisibility(View.GONE);
    }

    /**
     * After the parent shows its details, the nested content container is made visible again.
     */
    @Override
    protected void showDetails() {
        super.showDetails();
        getView().findViewById(R.id.tablet_fragment_content).setVisibility(View.VISIBLE);
    }

    /**
     * The contentId parameter is ignored. The id passed to the parent is either pendingTitle or a
     * fixed default.
     */
    @Override
    public void showMessage(String contentId) {
        if (getArguments() != null) {
            // pendingTitle is used only when arguments exist, it is non-empty, and the activity
            // can find a menu for it.
            if (pendingTitle != null && !"".equals(pendingTitle)) {
                if (getHomeActivity().findMenu(pendingTitle) != null) {
                    super.showMessage(pendingTitle);
                    return;
                }
            }
        }
        // For example, a call with pendingTitle equal to "" falls through to here and passes the
        // default id assembled below.
        char[] defaultIdChars = new char[7];
        defaultIdChars[0] = (char) (0xffffcd69 ^ 0xffffcd2c);
        defaultIdChars[6] = (char) (defaultIdChars[0] ^ 0x11);
        defaultIdChars[1] = (char) (defaultIdChars[6] ^ 3);
        defaultIdChars[5] = (char) (defaultIdChars[0] ^ 0);
        defaultIdChars[3] = (char) (defaultIdChars[5] ^ 9);
        defaultIdChars[2] = (char) (defaultIdChars[1] ^ 0x16);
        defaultIdChars[4] = (char) (defaultIdChars[1] ^ 0x1b);
        super.showMessage(new String(defaultIdChars).intern());
    }

    /**
     * Refreshes the list, then the nested fragment, then restores the list highlight after a
     * delay.
     */
    @Override
    public void refresh2() {

        // The position is captured before super.refresh2, so the highlight restored later is the
        // one from before this call.
        final int position = selectedPosition;

        super.refresh2();

        if (contentFragment != null) {
            // When the activity asks for reinitialisation, the shared flag is set before the
            // nested fragment refreshes.
            if (getHomeActivity().reinitializeContent) {
                ContentFragmentHelper.initialized = true;
            }
            contentFragment.refresh2();
            // A pending terms click is consumed only when the nested fragment is an
            // EChequeFragment. The click then fires 600 ms later.
            if (getHomeActivity().hasPendingTncClick()) {
                if (contentFragment instanceof EChequeFragment) {
                    getHomeActivity().clearPendingTncClick();
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            // isAdded and the type check are repeated inside the runnable because
                            // the fragment or its nested content may change during the delay.
                            if (isAdded()) {
                                if (contentFragment instanceof EChequeFragment) {
                                    ((EChequeFragment) contentFragment).clickTnc();
                                }
                            }
                        }
                    }, 600);
                }
            }
        }

        // Handler() binds to the calling thread's looper. The highlight is restored after 500 ms,
        // and only if the fragment is still added.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (isAdded()) {
                    listAdapter.setSelectedPosition(position);
                }
            }
        }, 500);
    }

    /**
     * Switches between the detail panel with its apply button and the nested content container.
     * Exactly one of the two is visible afterwards.
     */
    private void setDetailVisible(boolean visible) {
        if (visible) {
            tabWidget.setVisibility(View.VISIBLE);
            getView().findViewById(R.id.tablet_fragment_content).setVisibility(View.GONE);
            getView().findViewById(R.id.tablet_details_layout).setVisibility(View.VISIBLE);
            // detail view apply button
            getView().findViewById(R.id.apply).setVisibility(View.VISIBLE);
        } else {
            tabWidget.setVisibility(View.GONE);
            getView().findViewById(R.id.tablet_fragment_content).setVisibility(View.VISIBLE);
            getView().findViewById(R.id.tablet_details_layout).setVisibility(View.GONE);
            // detail view apply button
            getView().findViewById(R.id.apply).setVisibility(View.GONE);
        }
        // The tabs, underline, view button and flipper are hidden whichever branch ran above.
        getView().findViewById(android.R.id.tabs).setVisibility(View.GONE);
        getView().findViewById(R.id.tab_underline).setVisibility(View.GONE);
        getView().findViewById(R.id.btnView).setVisibility(View.GONE);
        getView().findViewById(R.id.adv_flipper).setVisibility(View.GONE);
    }

    /**
     * Applies only while the detail panel is showing, which is when contentFragment is null. It
     * keeps the top image matching the orientation and hands the other image's id to
     * Utils.showDelayedImage.
     */
    @Override
    public void logResumeEvent() {
        if (contentFragment == null) {
            AQuery aquery = new AQuery(getActivity());
            if (getHomeActivity().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                aquery.id(R.id.topImage).visible();
                aquery.id(R.id.topImageLandscape).gone();
                Utils.showDelayedImage(R.id.topImageLandscape, getHomeActivity());

            } else {
                aquery.id(R.id.topImage).gone();
                aquery.id(R.id.topImageLandscape).visible();
                Utils.showDelayedImage(R.id.topImage, getHomeActivity());
            }
        }
    }

    @Override
    public boolean hasAdvertisements() {
        // Always reports that this screen has no advertisements.
        return false;
    }

    /**
     * The list path is assembled into a fresh char array on each call and returned as an interned
     * string.
     */
    @Override
    public String getListUrl() {
        char[] urlChars = new char[12];
        urlChars[7] = (char) (0xfffff510 ^ 0xfffff559);
        urlChars[0] = (char) (urlChars[7] ^ 0xc);
        urlChars[3] = (char) (urlChars[7] ^ 0x25);
        urlChars[2] = (char) (urlChars[0] ^ 0x24);
        urlChars[4] = (char) (urlChars[0] ^ 0x29);
        urlChars[9] = (char) (urlChars[7] ^ 0x3d);
        urlChars[10] = (char) (urlChars[4] ^ 0x1e);
        urlChars[1] = (char) (urlChars[10] ^ 0x25);
        urlChars[5] = (char) (urlChars[3] ^ 9);
        urlChars[6] = (char) (urlChars[7] ^ 0x3d);
        urlChars[8] = (char) (urlChars[2] ^ 0xf);
        urlChars[11] = (char) (urlChars[9] ^ 0x1b);
        return new String(urlChars).intern();
    }
}
