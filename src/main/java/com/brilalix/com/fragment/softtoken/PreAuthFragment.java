/*
 * Shows a fixed two-row settings list in a RecyclerView. onCreateView inflates the layout and
 * creates the settings list. setupRecyclerView then wraps that list in a PreAuthSettingAdapter,
 * and loadSettings fills it. The adapter and the settings list are shared state: loadSettings
 * appends rows and then notifies the adapter. onResume notifies the adapter again so the rows are
 * redrawn from the same list.
 */
package com.brilalix.com.fragment.softtoken;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brilalix.com.R;
import com.brilalix.com.adapter.PreAuthSettingAdapter;
import com.brilalix.com.fragment.BaseFragment;
import com.brilalix.com.model.PreAuthSettingModel;

import java.util.ArrayList;

public class PreAuthFragment extends BaseFragment {
    private RecyclerView recyclerView;
    private PreAuthSettingAdapter adapter;
    /**
     * This is the same list instance that setupRecyclerView hands to the adapter. Rows must be
     * added to it rather than replacing it, or the adapter keeps showing the old list.
     */
    ArrayList<PreAuthSettingModel> settings;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View rootView = inflater.inflate(
                R.layout.pre_auth_setting, container, false);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_pre_auth_setting_cv);
        // Must exist before setupRecyclerView runs, because that method passes this list to the
        // adapter constructor.
        settings = new ArrayList<>();
        setupRecyclerView();
        // Must follow setupRecyclerView, since loadSettings ends with adapter.notifyDataSetChanged
        // and adapter is only assigned there.
        loadSettings();
        return rootView;
    }

    @Override
    public void onResume() {
        // adapter is set in onCreateView, which the fragment lifecycle runs before onResume, so it
        // is non-null here.
        adapter.notifyDataSetChanged();
        super.onResume();
    }


    @Override
    public int getLayoutResID() {
        return 0;
    }

    @Override
    public void refresh() {

    }

    private void setupRecyclerView() {
        adapter = new PreAuthSettingAdapter(settings, getContext(), getActivity());
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL));
        adapter.notifyDataSetChanged();
    }


    private void loadSettings() {
        Drawable icon;
        String title;
        String subTitle;
        int viewType;

        icon = getResources().getDrawable(R.drawable.ic_tran_confirm_code);
        // Each title and subtitle is assembled from XORed char constants. The ^ 0 steps copy one
        // character into the other slots, so every char within each array is identical.
        char[] titleChars = new char[2];
        titleChars[1] = (char) (0x5ee7 ^ 0x5ed6);
        titleChars[0] = (char) (titleChars[1] ^ 0);
        title = new String(titleChars).intern();
        char[] subTitleChars = new char[3];
        subTitleChars[1] = (char) (0xfffff18d ^ 0xfffff1bc);
        subTitleChars[0] = (char) (subTitleChars[1] ^ 0);
        subTitleChars[2] = (char) (subTitleChars[1] ^ 0);
        subTitle = new String(subTitleChars).intern();
        viewType = 1;
        // Each row is built from an icon, a title, a subtitle and a view type, and both rows use
        // view type 1.
        PreAuthSettingModel transactionRequest = new PreAuthSettingModel(icon, title, subTitle, viewType);
        settings.add(transactionRequest);

        icon = getResources().getDrawable(R.drawable.ic_login_security);
        char[] secondTitleChars = new char[2];
        secondTitleChars[1] = (char) (0xffffd305 ^ 0xffffd337);
        secondTitleChars[0] = (char) (secondTitleChars[1] ^ 0);
        title = new String(secondTitleChars).intern();
        char[] secondSubTitleChars = new char[3];
        secondSubTitleChars[1] = (char) (0x896 ^ 0x8a4);
        secondSubTitleChars[2] = (char) (secondSubTitleChars[1] ^ 0);
        secondSubTitleChars[0] = (char) (secondSubTitleChars[2] ^ 0);
        subTitle = new String(secondSubTitleChars).intern();
        viewType = 1;
        PreAuthSettingModel loginSecurity = new PreAuthSettingModel(icon, title, subTitle, viewType);
        settings.add(loginSecurity);
        // One notify after both adds covers the two new rows at once.
        adapter.notifyDataSetChanged();

    }
}
