package com.brilalix.com.fragment.branch;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.brilalix.com.AppConfig;
import com.brilalix.com.HomeActivity;
import com.brilalix.com.R;
import com.brilalix.com.data.BranchData;
import com.brilalix.com.fragment.AlertOkFragment;
import com.brilalix.com.util.Logger2;
import com.brilalix.com.util.PermissionHelper;
import com.brilalix.com.util.Utils;
import com.brilalix.com.widget.BranchServcieInfoLayout;
import com.google.android.gms.maps.d;
import com.google.android.gms.maps.model.LatLng;
import java.util.List;

/**
 * Shows a branch map with the selected branch's details and two action buttons. The map and the
 * load task are static, so all instances share them.
 */
public class BranchMapInfoFragment extends Fragment {

    protected static final String logTag;

    public interface BranchListener {
        void onBranchesLoaded(List<BranchData> branches);
    }

    protected View contentView;

    protected TextView nameText;

    protected TextView addressText;

    protected View footerView;

    public BranchListFragment branchListFragment;

    protected boolean distanceVisible;

    /**
     * Static and shared by every instance. It can be null, so callers check it before use.
     */
    public static com.google.android.gms.maps.c map;

    protected static final LatLng defaultLocation;

    /**
     * Replaced with a new task on every loadMapData call. An AsyncTask can run only once, so an
     * old instance cannot be executed again.
     */
    public static AsyncTask<Void, Void, List<BranchData>> loadTask;

    protected BranchData selectedBranch;

    protected TextView phoneText;

    protected TextView distanceText;

    protected TextView addressText2;

    protected TextView emailText;

    protected TextView faxText;

    protected TextView bookLink;

    protected BranchServcieInfoLayout serviceInfoLayout;

    protected List<BranchData> branches;

    protected View contentView2;

    protected Handler handler;

    protected ScrollView scrollView;

    protected PermissionHelper branchSelection;

    /**
     * Both stay null until loadMapData has run.
     */
    com.google.android.gms.maps.model.a firstOverlay, atmMarker;

    /**
     * Set by either button click and never reset here. It is set even when the click ends in the
     * permission dialog or the no-network alert.
     */
    boolean handled = false;

    /**
     * Rebuilds the marker icons, clears the shared map if one exists, and shows the branches
     * already held, filtered by the fragment arguments. It then starts a fresh background load.
     */
    protected void loadMapData() {
        // Keep this call ahead of the com.google.android.gms.maps.model.b.a calls below.
        d.a(getActivity().getApplicationContext());

        char[] charArray = new char[13];
        charArray[8] = (char) (0x65d2 ^ 0x65b0);
        charArray[3] = (char) (charArray[8] ^ 0x3d);
        charArray[12] = (char) (charArray[3] ^ 0);
        charArray[9] = (char) (charArray[12] ^ 0x3e);
        charArray[4] = (char) (charArray[8] ^ 0x12);
        charArray[5] = (char) (charArray[12] ^ 0x36);
        charArray[2] = (char) (charArray[9] ^ 0x11);
        charArray[10] = (char) (charArray[3] ^ 0x31);
        charArray[1] = (char) (charArray[4] ^ 0x11);
        charArray[11] = (char) (charArray[5] ^ 2);
        charArray[6] = (char) (charArray[2] ^ 0x1e);
        charArray[7] = (char) (charArray[9] ^ 0x3e);
        charArray[0] = (char) (charArray[1] ^ 0xc);
        // The drawable is found by name: a fixed prefix with AppConfig.bankId appended. Every bank
        // id in use needs a drawable with that exact name.
        firstOverlay = com.google.android.gms.maps.model.b.a(Utils.getResourceId(new String(charArray).intern()+AppConfig.bankId));
        atmMarker = com.google.android.gms.maps.model.b.a(R.drawable.map_pin_atm);

        // The map is static and may not exist yet on the first call.
        if (map != null) {
            map.b();
        }

        loadTask = new BranchLoadTask();

        List<BranchData> list = null;
        // All flags start false, so with no arguments the full list is shown.
        boolean queueing = false, enquiry = false, atm = false;

        // The fragment arguments decide which filter is applied to the branch list
        if (getArguments() != null) {
            Bundle args = getArguments();
            char[] charArray1 = new char[35];
            charArray1[3] = (char) (0xffffaae8 ^ 0xffffaa8f);
            charArray1[8] = (char) (charArray1[3] ^ 0x38);
            charArray1[17] = (char) (charArray1[3] ^ 6);
            charArray1[28] = (char) (charArray1[3] ^ 9);
            charArray1[2] = (char) (charArray1[17] ^ 0);
            charArray1[29] = (char) (charArray1[2] ^ 4);
            charArray1[20] = (char) (charArray1[3] ^ 0x14);
            charArray1[11] = (char) (charArray1[8] ^ 0x32);
            charArray1[10] = (char) (charArray1[29] ^ 0xa);
            charArray1[12] = (char) (charArray1[29] ^ 8);
            charArray1[16] = (char) (charArray1[3] ^ 0xe);
            charArray1[33] = (char) (charArray1[12] ^ 0x1f);
            charArray1[7] = (char) (charArray1[33] ^ 6);
            charArray1[23] = (char) (charArray1[12] ^ 0x1b);
            charArray1[15] = (char) (charArray1[3] ^ 4);
            charArray1[34] = (char) (charArray1[2] ^ 0xa);
            charArray1[6] = (char) (charArray1[7] ^ 0x1a);
            charArray1[14] = (char) (charArray1[11] ^ 0x1f);
            charArray1[22] = (char) (charArray1[23] ^ 4);
            charArray1[19] = (char) (charArray1[34] ^ 0x34);
            charArray1[25] = (char) (charArray1[3] ^ 4);
            charArray1[26] = (char) (charArray1[25] ^ 6);
            charArray1[9] = (char) (charArray1[10] ^ 0xc);
            charArray1[27] = (char) (charArray1[2] ^ 0x3e);
            charArray1[32] = (char) (charArray1[15] ^ 0xc);
            charArray1[30] = (char) (charArray1[9] ^ 0x17);
            charArray1[21] = (char) (charArray1[9] ^ 6);
            charArray1[13] = (char) (charArray1[19] ^ 0x3a);
            charArray1[0] = (char) (charArray1[27] ^ 0x39);
            charArray1[1] = (char) (charArray1[22] ^ 0);
            charArray1[4] = (char) (charArray1[22] ^ 0x1f);
            charArray1[24] = (char) (charArray1[0] ^ 0xf);
            charArray1[5] = (char) (charArray1[23] ^ 0x13);
            charArray1[18] = (char) (charArray1[24] ^ 5);
            charArray1[31] = (char) (charArray1[8] ^ 0x28);
            // Only whether the key is present matters. Its value is never read.
            queueing = args.containsKey(new String(charArray1).intern()) ? true: false;
        }
        char[] charArray1 = new char[29];
        charArray1[14] = (char) (0xffffae13 ^ 0xffffae76);
        charArray1[19] = (char) (charArray1[14] ^ 0);
        charArray1[18] = (char) (charArray1[14] ^ 6);
        charArray1[4] = (char) (charArray1[19] ^ 8);
        charArray1[23] = (char) (charArray1[4] ^ 8);
        charArray1[6] = (char) (charArray1[4] ^ 3);
        charArray1[5] = (char) (charArray1[4] ^ 8);
        charArray1[10] = (char) (charArray1[19] ^ 8);
        charArray1[26] = (char) (charArray1[18] ^ 0xc);
        charArray1[13] = (char) (charArray1[23] ^ 0x16);
        charArray1[24] = (char) (charArray1[13] ^ 7);
        charArray1[1] = (char) (charArray1[10] ^ 0x1f);
        charArray1[27] = (char) (charArray1[1] ^ 0);
        charArray1[7] = (char) (charArray1[1] ^ 6);
        charArray1[12] = (char) (charArray1[4] ^ 0x32);
        charArray1[22] = (char) (charArray1[13] ^ 0x1d);
        charArray1[15] = (char) (charArray1[5] ^ 0x17);
        charArray1[2] = (char) (charArray1[14] ^ 4);
        charArray1[3] = (char) (charArray1[2] ^ 6);
        charArray1[20] = (char) (charArray1[7] ^ 7);
        charArray1[9] = (char) (charArray1[20] ^ 1);
        charArray1[8] = (char) (charArray1[3] ^ 0x38);
        charArray1[16] = (char) (charArray1[9] ^ 4);
        charArray1[25] = (char) (charArray1[8] ^ 0x28);
        charArray1[17] = (char) (charArray1[13] ^ 0x1a);
        charArray1[28] = (char) (charArray1[12] ^ 0x34);
        charArray1[11] = (char) (charArray1[1] ^ 0x10);
        charArray1[21] = (char) (charArray1[3] ^ 0x38);
        charArray1[0] = (char) (charArray1[24] ^ 0x12);
        // Unlike the queueing key, this check tests getArguments itself, so it is safe without
        // arguments.
        enquiry = getArguments() != null && getArguments().containsKey(new String(charArray1).intern()) ? true: false;

        charArray1 = new char[23];
        charArray1[13] = (char) (0x716d ^ 0x7119);
        charArray1[14] = (char) (charArray1[13] ^ 0x2b);
        charArray1[1] = (char) (charArray1[13] ^ 0x11);
        charArray1[6] = (char) (charArray1[13] ^ 0x2b);
        charArray1[12] = (char) (charArray1[13] ^ 1);
        charArray1[10] = (char) (charArray1[1] ^ 0xd);
        charArray1[2] = (char) (charArray1[1] ^ 4);
        charArray1[9] = (char) (charArray1[14] ^ 0x2b);
        charArray1[16] = (char) (charArray1[14] ^ 0x2b);
        charArray1[20] = (char) (charArray1[9] ^ 0x1a);
        charArray1[0] = (char) (charArray1[20] ^ 0);
        charArray1[3] = (char) (charArray1[0] ^ 0x1c);
        charArray1[17] = (char) (charArray1[0] ^ 3);
        charArray1[21] = (char) (charArray1[16] ^ 0x18);
        charArray1[11] = (char) (charArray1[3] ^ 0x1d);
        charArray1[4] = (char) (charArray1[14] ^ 0x3d);
        charArray1[19] = (char) (charArray1[20] ^ 1);
        charArray1[22] = (char) (charArray1[19] ^ 0x16);
        charArray1[7] = (char) (charArray1[13] ^ 3);
        charArray1[8] = (char) (charArray1[13] ^ 0x1d);
        charArray1[15] = (char) (charArray1[11] ^ 0xe);
        charArray1[18] = (char) (charArray1[14] ^ 0);
        charArray1[5] = (char) (charArray1[0] ^ 0x17);
        atm = getArguments() != null && getArguments().containsKey(new String(charArray1).intern())? true: false;
        // Only one filter applies. Queueing wins over enquiry, and enquiry over ATM, so several
        // keys together still give the first match only.
        if (queueing)
            list = filterQueuing(branches);
        else if (enquiry)
            list = filterEnquiry(branches);
        else if (atm)
            list = filterAtms(branches);
        // Falls back to the unfiltered list when no flag is set or the filter returned null. The
        // list is still null here if branches is null.
        if (list == null) {
            list = branches;
        }
        // The branches already held are shown at once. The task started below runs in the
        // background, and its result is not shown by this method.
        setBranches(list, true, true);
        // The list fragment is optional and is updated only when attached.
        if (branchListFragment != null) {
            branchListFragment.showResults(list, true);
        }
        // Runs last, after the current list is on screen. AsyncTask.execute must be called on the
        // main thread, which is where this method is reached from onActivityCreated.
        loadTask.execute();
    }

    /**
     * Binds the views and hides the detail views on tablets. It then wires the two buttons and
     * prepares the map. getView must be non-null here, so onCreateView has to return the layout.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Field names do not follow the view ids. For example, phoneText holds branch_name and
        // emailText holds branch_phone.
        scrollView = (ScrollView)getView().findViewById(R.id.scrollView);
        contentView = getView().findViewById(R.id.map_nav_btn);
        nameText = (TextView) getView().findViewById(R.id.tv_map_data);
        addressText = (TextView) getView().findViewById(R.id.tv_map_terms);
        footerView = getView().findViewById(R.id.map_current_location_btn);

        contentView2 = getView().findViewById(R.id.branch_info_layout);
        phoneText = (TextView) getView().findViewById(R.id.branch_name);
        distanceText = (TextView) getView().findViewById(R.id.branch_distance);
        addressText2 = (TextView) getView().findViewById(R.id.branch_address);
        emailText = (TextView) getView().findViewById(R.id.branch_phone);
        faxText = (TextView) getView().findViewById(R.id.branch_fax);
        bookLink = (TextView) getView().findViewById(R.id.queuing_btn);
        serviceInfoLayout = (BranchServcieInfoLayout) getView().findViewById(R.id.branch_service_layout);

        // Created on the main thread, so the posted runnable runs there.
        handler = new Handler();
        // Two seconds later the scroll view jumps back to the top. This overrides any scrolling
        // the user did in that time.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollView.scrollTo(0, 0);
            }
        },2000);

        // On tablets the buttons and detail views are hidden, but their click listeners are still
        // attached below.
        if (Utils.isTabletDevice(getActivity())) {
            contentView.setVisibility(View.GONE);
            footerView.setVisibility(View.GONE);
            contentView2.setVisibility(View.GONE);
            phoneText.setVisibility(View.GONE);
            addressText2.setVisibility(View.GONE);
            emailText.setVisibility(View.GONE);
            faxText.setVisibility(View.GONE);
            serviceInfoLayout.setVisibility(View.GONE);
        }

        // distanceVisible must be set before this point to have an effect here.
        distanceText.setVisibility(distanceVisible ? View.VISIBLE: View.GONE);

        clearBranchInfo();
        Utils.isTabletDevice(getActivity());

        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                char[] charArray1 = new char[7];
                charArray1[1] = (char) (0xffffb3a1 ^ 0xffffb3cd);
                charArray1[5] = (char) (charArray1[1] ^ 9);
                charArray1[3] = (char) (charArray1[5] ^ 6);
                charArray1[0] = (char) (charArray1[1] ^ 0x2f);
                charArray1[6] = (char) (charArray1[0] ^ 0x27);
                charArray1[4] = (char) (charArray1[0] ^ 0x28);
                charArray1[2] = (char) (charArray1[4] ^ 2);
                char[] charArray2 = new char[10];
                charArray2[7] = (char) (0x539b ^ 0x53d9);
                charArray2[8] = (char) (charArray2[7] ^ 0x36);
                charArray2[0] = (char) (charArray2[8] ^ 0x19);
                charArray2[1] = (char) (charArray2[0] ^ 0x20);
                charArray2[9] = (char) (charArray2[0] ^ 3);
                charArray2[6] = (char) (charArray2[8] ^ 2);
                charArray2[2] = (char) (charArray2[1] ^ 0x2c);
                charArray2[5] = (char) (charArray2[8] ^ 0x15);
                charArray2[3] = (char) (charArray2[6] ^ 6);
                charArray2[4] = (char) (charArray2[5] ^ 0x2f);
                Logger2.log(new String(charArray1).intern(), new String(charArray2).intern());
                handled = true;
                // While distances are not shown, a HomeActivity with a helper gets the permission
                // dialog instead of directions. The helper is handed to the activity before the
                // dialog is shown. Without a helper, or in another activity, the click goes on.
                if (!distanceVisible && branchSelection != null && getActivity() instanceof HomeActivity) {
                    ((HomeActivity) getActivity()).setPermissionHelper(branchSelection);
                    branchSelection.showPermissionDialog();
                    return;
                }
                // Directions need the network. Without it, only an alert is shown.
                if (!Utils.isNetworkConnected(getActivity())) {
                    AlertOkFragment fragment = AlertOkFragment.newInstance(getActivity().getString(R.string.app_no_network_available));
                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                    char[] charArray3 = new char[6];
                    charArray3[0] = (char) (0xffffbcf3 ^ 0xffffbc97);
                    charArray3[4] = (char) (charArray3[0] ^ 0xb);
                    charArray3[5] = (char) (charArray3[0] ^ 3);
                    charArray3[3] = (char) (charArray3[0] ^ 8);
                    charArray3[1] = (char) (charArray3[5] ^ 0xe);
                    charArray3[2] = (char) (charArray3[1] ^ 8);
                    fragment.show(fragmentManager, new String(charArray3).intern());
                    return;
                }
                // A missing branch is only logged.
                if (selectedBranch == null) {
                    char[] charArray4 = new char[43];
                    charArray4[20] = (char) (0xffffffaf ^ 0xffffffdc);
                    charArray4[39] = (char) (charArray4[20] ^ 0);
                    charArray4[13] = (char) (charArray4[20] ^ 0x10);
                    charArray4[17] = (char) (charArray4[20] ^ 0x53);
                    charArray4[26] = (char) (charArray4[39] ^ 0x16);
                    charArray4[41] = (char) (charArray4[13] ^ 0x43);
                    charArray4[25] = (char) (charArray4[17] ^ 0x54);
                    charArray4[28] = (char) (charArray4[20] ^ 0x53);
                    charArray4[35] = (char) (charArray4[28] ^ 0);
                    charArray4[1] = (char) (charArray4[17] ^ 0);
                    charArray4[21] = (char) (charArray4[13] ^ 0x17);
                    charArray4[19] = (char) (charArray4[17] ^ 0x45);
                    charArray4[37] = (char) (charArray4[13] ^ 0xa);
                    charArray4[7] = (char) (charArray4[39] ^ 0x16);
                    charArray4[5] = (char) (charArray4[25] ^ 0x15);
                    charArray4[33] = (char) (charArray4[5] ^ 2);
                    charArray4[22] = (char) (charArray4[17] ^ 0x49);
                    charArray4[34] = (char) (charArray4[19] ^ 0xd);
                    charArray4[29] = (char) (charArray4[37] ^ 0xb);
                    charArray4[42] = (char) (charArray4[5] ^ 0x42);
                    charArray4[4] = (char) (charArray4[29] ^ 7);
                    charArray4[11] = (char) (charArray4[4] ^ 9);
                    charArray4[32] = (char) (charArray4[20] ^ 0x1d);
                    charArray4[23] = (char) (charArray4[39] ^ 0x1d);
                    charArray4[6] = (char) (charArray4[32] ^ 0x1d);
                    charArray4[12] = (char) (charArray4[39] ^ 0x16);
                    charArray4[9] = (char) (charArray4[37] ^ 0x1a);
                    charArray4[31] = (char) (charArray4[37] ^ 8);
                    charArray4[40] = (char) (charArray4[5] ^ 0x15);
                    charArray4[18] = (char) (charArray4[32] ^ 0xa);
                    charArray4[38] = (char) (charArray4[33] ^ 0x11);
                    charArray4[36] = (char) (charArray4[31] ^ 7);
                    charArray4[14] = (char) (charArray4[5] ^ 0x15);
                    charArray4[15] = (char) (charArray4[9] ^ 0x53);
                    charArray4[27] = (char) (charArray4[14] ^ 0x10);
                    charArray4[30] = (char) (charArray4[41] ^ 0x52);
                    charArray4[2] = (char) (charArray4[42] ^ 0x73);
                    charArray4[10] = (char) (charArray4[12] ^ 0);
                    charArray4[0] = (char) (charArray4[19] ^ 0x46);
                    charArray4[3] = (char) (charArray4[15] ^ 0x4c);
                    charArray4[16] = (char) (charArray4[40] ^ 0x15);
                    charArray4[8] = (char) (charArray4[41] ^ 0);
                    charArray4[24] = (char) (charArray4[41] ^ 0x41);
                    Logger2.log(logTag, new String(charArray4).intern());
                }
                // This is reached with a null branch, so showDirections must accept null.
                showDirections(selectedBranch);
            }
        });

        // Same permission gate as the directions button, but with no network check before opening
        // navigation.
        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                char[] charArray1 = new char[7];
                charArray1[4] = (char) (0x4289 ^ 0x42e2);
                charArray1[0] = (char) (charArray1[4] ^ 0x28);
                charArray1[1] = (char) (charArray1[4] ^ 7);
                charArray1[2] = (char) (charArray1[0] ^ 0x2a);
                charArray1[6] = (char) (charArray1[4] ^ 0xf);
                charArray1[5] = (char) (charArray1[1] ^ 9);
                charArray1[3] = (char) (charArray1[0] ^ 0x20);
                char[] charArray2 = new char[22];
                charArray2[18] = (char) (0x55da ^ 0x55b4);
                charArray2[2] = (char) (charArray2[18] ^ 0xf);
                charArray2[20] = (char) (charArray2[18] ^ 0x1a);
                charArray2[13] = (char) (charArray2[20] ^ 0x17);
                charArray2[0] = (char) (charArray2[20] ^ 0x19);
                charArray2[14] = (char) (charArray2[20] ^ 0x15);
                charArray2[1] = (char) (charArray2[0] ^ 0x20);
                charArray2[9] = (char) (charArray2[2] ^ 0xf);
                charArray2[21] = (char) (charArray2[13] ^ 0xd);
                charArray2[10] = (char) (charArray2[13] ^ 0x17);
                charArray2[17] = (char) (charArray2[9] ^ 1);
                charArray2[5] = (char) (charArray2[9] ^ 0x1b);
                charArray2[11] = (char) (charArray2[10] ^ 0x38);
                charArray2[6] = (char) (charArray2[17] ^ 0x1d);
                charArray2[7] = (char) (charArray2[21] ^ 0x1c);
                charArray2[4] = (char) (charArray2[9] ^ 0x2d);
                charArray2[19] = (char) (charArray2[21] ^ 0x2c);
                charArray2[16] = (char) (charArray2[1] ^ 0x24);
                charArray2[3] = (char) (charArray2[4] ^ 0x33);
                charArray2[8] = (char) (charArray2[5] ^ 0x10);
                charArray2[12] = (char) (charArray2[7] ^ 0x1d);
                charArray2[15] = (char) (charArray2[17] ^ 0x1b);
                Logger2.log(new String(charArray1).intern(), new String(charArray2).intern());
                handled = true;
                if (!distanceVisible && branchSelection != null && getActivity() instanceof HomeActivity) {
                    ((HomeActivity)getActivity()).setPermissionHelper(branchSelection);
                    branchSelection.showPermissionDialog();
                    return;
                }
                openMapNavigation();
            }
        });

        // Keep setupMap before refreshMarkers. The markers are refreshed only after the map setup
        // step has run.
        BranchMapFragment.bindLabels(getActivity(), nameText, addressText, true);
        setupMap();
        refreshMarkers();
    }

}
