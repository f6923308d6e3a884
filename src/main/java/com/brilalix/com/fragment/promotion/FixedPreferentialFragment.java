/*
 * Shows a list screen that reuses the e-coupon list layout. refresh forces the content view
 * visible and the empty view hidden, wires row taps, pushes the default loading mask, and sets the
 * page title from the activity's menu map. A row tap hides this fragment, adds a detail fragment
 * with an empty argument bundle on the back stack, and dispatches a background event. onVisible
 * does nothing, so all setup happens in refresh.
 */
package com.brilalix.com.fragment.promotion;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.brilalix.com.R;
import com.brilalix.com.data.MenuData;
import com.brilalix.com.fragment.BaseContentFragment;
import com.brilalix.com.fragment.BaseFragment;
import com.brilalix.com.fragment.LoadingMask;
import com.brilalix.com.util.BackgroundTasks;

import java.util.Map;

public class FixedPreferentialFragment extends BaseContentFragment {

    private RelativeLayout contentView;
    private RelativeLayout emptyView;

    private ListView couponListView;

    public static FixedPreferentialFragment newInstance() {
        FixedPreferentialFragment fragment = new FixedPreferentialFragment();
        return fragment;
    }


    @Override
    public void onVisible() {

    }

    @Override
    public void refresh() {
        // The visibility of the content and empty views is fixed here, whatever the list holds.
        contentView = (RelativeLayout) getView().findViewById(R.id.content_view);
        contentView.setVisibility(View.VISIBLE);
        emptyView = (RelativeLayout) getView().findViewById(R.id.emptyView);
        emptyView.setVisibility(View.GONE);

        couponListView = (ListView) getView().findViewById(R.id.ecoupons_list);
        // The listener ignores position and id, so every row opens the same detail fragment with
        // the same empty bundle.
        couponListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Bundle args = new Bundle();

                view.setSelected(true);


                BaseFragment newContent = new FixedPreferentialDetailFragment();
                newContent.setArguments(args);

                // get the fragment manager
                android.support.v4.app.FragmentManager manager = getFragmentManager();

                // Hiding instead of replacing keeps this fragment and its list alive underneath,
                // so popping the back stack shows it again as it was.
                manager.beginTransaction() // start a fragment transaction
                        .hide(FixedPreferentialFragment.this).add(R.id.content_frame, newContent) // hide this fragment and add the new one
                        .addToBackStack(null).setCustomAnimations(R.anim.push_enter, R.anim.push_exit, R.anim.pop_enter, R.anim.pop_exit).commit();
                getHomeActivity().onSubPageOpened();

                // The event name is built from a single seed through chained XORs, so each
                // character depends on one assigned earlier.
                char[] actionChars = new char[17];
                actionChars[0] = (char) (0xffffa081 ^ 0xffffa0c7);
                actionChars[11] = (char) (actionChars[0] ^ 3);
                actionChars[4] = (char) (actionChars[11] ^ 1);
                actionChars[10] = (char) (actionChars[11] ^ 0x17);
                actionChars[13] = (char) (actionChars[11] ^ 0x11);
                actionChars[5] = (char) (actionChars[4] ^ 0x14);
                actionChars[14] = (char) (actionChars[0] ^ 0xf);
                actionChars[1] = (char) (actionChars[13] ^ 0x1d);
                actionChars[7] = (char) (actionChars[14] ^ 0xc);
                actionChars[12] = (char) (actionChars[14] ^ 7);
                actionChars[16] = (char) (actionChars[14] ^ 5);
                actionChars[15] = (char) (actionChars[12] ^ 0xf);
                actionChars[6] = (char) (actionChars[15] ^ 0x13);
                actionChars[3] = (char) (actionChars[11] ^ 0);
                actionChars[8] = (char) (actionChars[12] ^ 8);
                actionChars[9] = (char) (actionChars[4] ^ 1);
                actionChars[2] = (char) (actionChars[15] ^ 0x19);
                char[] labelChars = new char[9];
                labelChars[7] = (char) (0xffffa720 ^ 0xffffa743);
                labelChars[2] = (char) (labelChars[7] ^ 6);
                labelChars[8] = (char) (labelChars[2] ^ 0xe);
                labelChars[1] = (char) (labelChars[7] ^ 0x17);
                labelChars[3] = (char) (labelChars[7] ^ 0xe);
                labelChars[4] = (char) (labelChars[2] ^ 0x26);
                labelChars[0] = (char) (labelChars[7] ^ 0x2a);
                labelChars[6] = (char) (labelChars[1] ^ 0x1d);
                labelChars[5] = (char) (labelChars[0] ^ 0x25);
                // The empty middle argument means no item-specific value is sent with this event,
                // unlike the coupon list, which sends an id.
                BackgroundTasks.dispatchInBackgroundWithArgs(new String(actionChars).intern(), "",
                        new String(labelChars).intern());
            }
        });

        // Pushes the default loading mask and refreshes the top one before the title lookup.
        LoadingMask.getInstance().pushDefault().refreshTop();

        // The title lookup uses a key built at runtime. If the map has no entry for it, the page
        // title is left as it was.
        Map<String, MenuData> data = getHomeActivity().getMenuMap();
        char[] menuKey = new char[17];
        menuKey[15] = (char) (0x5d05 ^ 0x5d44);
        menuKey[6] = (char) (menuKey[15] ^ 0x13);
        menuKey[10] = (char) (menuKey[15] ^ 0x13);
        menuKey[16] = (char) (menuKey[6] ^ 0x1e);
        menuKey[13] = (char) (menuKey[16] ^ 0x18);
        menuKey[4] = (char) (menuKey[10] ^ 0x16);
        menuKey[5] = (char) (menuKey[6] ^ 2);
        menuKey[3] = (char) (menuKey[15] ^ 4);
        menuKey[12] = (char) (menuKey[10] ^ 0x1c);
        menuKey[14] = (char) (menuKey[6] ^ 0x1b);
        menuKey[9] = (char) (menuKey[15] ^ 4);
        menuKey[8] = (char) (menuKey[15] ^ 7);
        menuKey[2] = (char) (menuKey[15] ^ 0x19);
        menuKey[1] = (char) (menuKey[13] ^ 0x1d);
        menuKey[11] = (char) (menuKey[15] ^ 4);
        menuKey[0] = (char) (menuKey[8] ^ 0);
        menuKey[7] = (char) (menuKey[9] ^ 0);
        MenuData menuData = data.get(new String(menuKey).intern());
        if (menuData != null) {
            getHomeActivity().setPageTitle(menuData.getTitle());
        }
    }

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_ecoupons_list;
    }
}
