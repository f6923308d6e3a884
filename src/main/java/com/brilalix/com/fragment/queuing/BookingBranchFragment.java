/*
 * Shows a map and search screen of bookable branches, built from the queuing branch list and
 * matched against the local branch database. A default-constructed instance fetches the queuing
 * branches in a background task, keeps only those found in the database, fills branchList and then
 * adds the shared map info fragment into the main content area. Focusing the keyword field lays a
 * regional branch fragment and a cover mask over the content. A submitted search queries the
 * database and replaces the whole content frame with a new instance of this class, built from the
 * results and carrying the full branch list and keyword in its arguments. setEmptyState and
 * setNoRecordState switch between the content, empty and no-result views, and both clear
 * focusChanged so the next focus event applies state again.
 */
package com.brilalix.com.fragment.queuing;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brilalix.com.HomeActivity;
import com.brilalix.com.ManagedAsyncTask;
import com.brilalix.com.R;
import com.brilalix.com.data.BranchData;
import com.brilalix.com.data.QueuingBranchData;
import com.brilalix.com.data.QueuingBranchListData;
import com.brilalix.com.fragment.BaseContentFragment;
import com.brilalix.com.fragment.BaseFragment;
import com.brilalix.com.fragment.branch.BranchDistances;
import com.brilalix.com.manager.BranchDatabase;
import com.brilalix.com.manager.DataManager;
import com.brilalix.com.util.Logger2;
import com.brilalix.com.util.Utils;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BookingBranchFragment extends BaseContentFragment
{
    // The search fragment
    QueuingSearchFragment searchFragment = new QueuingSearchFragment();

    // The fragment for showing view info
    QueuingMapInfoFragment mapInfoFragment = new QueuingMapInfoFragment();

    /**
     * Added over the main content when the keyword field gains focus, and removed again by cancel
     * or a search; it is given queuingBranches before each add.
     */
    BookingRegionalBranchFragment regionalBranchFragment = new BookingRegionalBranchFragment();

    // Section views
    RelativeLayout mainContent;          // shows if there are contents
    View emptyBranchLayout;         // shows if there is no data
    RelativeLayout noRecordFrame;        // shows if there is no search result

    // Text labels
    TextView emptyBranchText;
    TextView noRecordText;
    TextView copyrightText;

    // UI components
    private InputMethodManager inputMethodManager;
    private EditText keywordEditText;
    private ImageButton searchButton;
    private TextView cancelButton;
    /**
     * Visible while the keyword field has focus; touching it hides the keyboard and the mask
     * itself.
     */
    View coverMask;
    LinearLayout copyrightLayout;

    // Database
    private static BranchDatabase branchManager;
    /**
     * Kept so that a new load can cancel the one still in flight and only one result updates the
     * lists.
     */
    BranchListTask branchListTask;

    /**
     * Set to true once the focus listener has applied a state; both state setters reset it to
     * false, so only the first focus event after a state change adjusts the empty and no-record
     * views.
     */
    boolean focusChanged = false;
    boolean initialLoad = false;    // True if just loaded. Use to determine what action to perform after the branch list is fetched

    /**
     * Full set of bookable branches, taken from the task result or a constructor; empty state is
     * judged on it and cancel restores branchList from it.
     */
    List<BranchData> allBranches;
    /**
     * Branches currently shown and passed to the map. The task result calls clear() and addAll()
     * on this same object, so it must be non-null when the result arrives; the default constructor
     * creates it, and the two-list constructor leaves it for setBranchList.
     */
    private List<BranchData> branchList;
    /**
     * Queuing records whose branch ids were found in the database; the task result refills this
     * object in place rather than replacing the reference.
     */
    List<QueuingBranchData> queuingBranches;

    /**
     * When true, refresh sets a title if a MyQueuingFragment is present instead of showing the
     * navigation buttons.
     */
    boolean hasPresetBranches = false;  // True if the branch list is preset

    // The selected branch, read from the arguments
    BranchData selectedBranch;

    // False: the map sits above the branch list; true: the map alone with the branch details
    boolean mapMode;

    /**
     * initialLoad makes onActivityCreated start the fetch and stops refresh from adding the map
     * before any data has arrived.
     */
    public BookingBranchFragment() {
        super();

        initialLoad = true;
        branchList = new ArrayList();
        queuingBranches = new ArrayList();

        loadBranchList();
    }

    // Construct with a list of branches
    public BookingBranchFragment(List<BranchData> allB) {
        super();

        // initialLoad stays false here, so refresh adds the map at once with the preset list.
        hasPresetBranches = true;
        branchList = allB;
        queuingBranches = new ArrayList();

        // The map info fragment receives ids as strings; for example a branch whose bocbranchid is
        // 105 is passed as "105".
        ArrayList<String> list = new ArrayList();

        for (BranchData b : allB) {
            list.add("" + b.getBocbranchid());
        }

        // Sharing the list and pass it to the QueuingMapInfoFragment
        mapInfoFragment.setBranchIds(list);
    }

    // Constructor, with all branches and queuing branches
    public BookingBranchFragment(List<BranchData> allBranches,
                              List<QueuingBranchData> queuingBranches) {

        // Used for search results: initialLoad stays false, so refresh shows the map at once, and
        // branchList comes from a later setBranchList call.
        this.allBranches = allBranches;
        this.queuingBranches = queuingBranches;

        // Share the queuing branches with the map info fragment
        if (mapInfoFragment.queuingBranchList != null) {
            // The queuing records are copied into the map fragment's list only when that list
            // already exists; otherwise nothing is shared here.
            mapInfoFragment.queuingBranchList.clear();
            mapInfoFragment.queuingBranchList.addAll(queuingBranches);
        }
    }

    /**
     * Replaces the reference and does not copy it; createResultFragment uses this to hand the
     * search results to the new instance.
     */
    public void setBranchList(List<BranchData> bList) {
        branchList = bList;
    }

    /**
     * Uses the default constructor, so the returned fragment fetches its own branch list once its
     * activity exists.
     */
    public static BookingBranchFragment newInstance() {
        return new BookingBranchFragment();
    }

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_booking_branch;
    }

    @Override
    public void refresh() {
        // Stays empty when there are no arguments; when arguments exist but lack the key,
        // getString returns null.
        String keyword = "";

        if (getArguments() != null) {
            // The argument key is assembled at runtime, one char at a time; each element is
            // derived from an element set earlier, so the order of these assignments matters.
            char[] keywordKey = new char[22];
            keywordKey[17] = (char) (0xd2d ^ 0xd74);
            keywordKey[15] = (char) (keywordKey[17] ^ 0x12);
            keywordKey[18] = (char) (keywordKey[17] ^ 0xe);
            keywordKey[3] = (char) (keywordKey[18] ^ 2);
            keywordKey[19] = (char) (keywordKey[18] ^ 0x18);
            keywordKey[8] = (char) (keywordKey[17] ^ 0xa);
            keywordKey[16] = (char) (keywordKey[17] ^ 0x1c);
            keywordKey[21] = (char) (keywordKey[8] ^ 0x17);
            keywordKey[13] = (char) (keywordKey[21] ^ 0xc);
            keywordKey[4] = (char) (keywordKey[18] ^ 0x1e);
            keywordKey[7] = (char) (keywordKey[8] ^ 0xc);
            keywordKey[2] = (char) (keywordKey[16] ^ 0);
            keywordKey[9] = (char) (keywordKey[4] ^ 0xc);
            keywordKey[20] = (char) (keywordKey[8] ^ 1);
            keywordKey[6] = (char) (keywordKey[16] ^ 2);
            keywordKey[5] = (char) (keywordKey[13] ^ 6);
            keywordKey[10] = (char) (keywordKey[2] ^ 4);
            keywordKey[12] = (char) (keywordKey[2] ^ 6);
            keywordKey[0] = (char) (keywordKey[15] ^ 0x1a);
            keywordKey[1] = (char) (keywordKey[5] ^ 0x1b);
            keywordKey[11] = (char) (keywordKey[6] ^ 0x15);
            keywordKey[14] = (char) (keywordKey[7] ^ 0);
            keyword = getArguments().getString(new String(keywordKey).intern());

            // A second key is only tested for presence; the selected branch is read under a third
            // key only when it exists, otherwise selectedBranch keeps its previous value.
            char[] branchCheckKey = new char[15];
            branchCheckKey[2] = (char) (0x4d0e ^ 0x4d42);
            branchCheckKey[8] = (char) (branchCheckKey[2] ^ 0x13);
            branchCheckKey[1] = (char) (branchCheckKey[2] ^ 9);
            branchCheckKey[3] = (char) (branchCheckKey[2] ^ 9);
            branchCheckKey[10] = (char) (branchCheckKey[8] ^ 0xd);
            branchCheckKey[4] = (char) (branchCheckKey[10] ^ 0x11);
            branchCheckKey[9] = (char) (branchCheckKey[1] ^ 7);
            branchCheckKey[0] = (char) (branchCheckKey[2] ^ 0x1f);
            branchCheckKey[6] = (char) (branchCheckKey[0] ^ 0x16);
            branchCheckKey[5] = (char) (branchCheckKey[3] ^ 0x11);
            branchCheckKey[14] = (char) (branchCheckKey[6] ^ 0xd);
            branchCheckKey[11] = (char) (branchCheckKey[5] ^ 0x15);
            branchCheckKey[12] = (char) (branchCheckKey[8] ^ 0x11);
            branchCheckKey[13] = (char) (branchCheckKey[9] ^ 1);
            branchCheckKey[7] = (char) (branchCheckKey[12] ^ 0xa);

            if (getArguments().containsKey(new String(branchCheckKey).intern())) {
                char[] branchKey = new char[15];
                branchKey[0] = (char) (0x875 ^ 0x826);
                branchKey[6] = (char) (branchKey[0] ^ 0x16);
                branchKey[2] = (char) (branchKey[6] ^ 9);
                branchKey[13] = (char) (branchKey[6] ^ 6);
                branchKey[12] = (char) (branchKey[6] ^ 0xb);
                branchKey[5] = (char) (branchKey[0] ^ 7);
                branchKey[9] = (char) (branchKey[2] ^ 0xe);
                branchKey[8] = (char) (branchKey[13] ^ 0x1c);
                branchKey[14] = (char) (branchKey[9] ^ 0xa);
                branchKey[1] = (char) (branchKey[9] ^ 7);
                branchKey[10] = (char) (branchKey[2] ^ 0x1e);
                branchKey[4] = (char) (branchKey[9] ^ 1);
                branchKey[3] = (char) (branchKey[0] ^ 0x16);
                branchKey[7] = (char) (branchKey[3] ^ 1);
                branchKey[11] = (char) (branchKey[10] ^ 0x13);
                // The stored value has to be a serialized BranchData, or this cast throws.
                selectedBranch = (BranchData) getArguments().getSerializable(new String(branchKey).intern());
            }
        }

        // Static back-reference for the map info fragment; the instance refreshed most recently
        // replaces any earlier one.
        QueuingMapInfoFragment.bookingFragment = this;

        // Initiate label components
        mainContent = (RelativeLayout)getView().findViewById(R.id.rl_main_content);
        emptyBranchLayout = (View)getView().findViewById(R.id.rl_empty_booking_branch);
        // mainContent and emptyBranchLayout are bound just above, so this call can toggle them; it
        // also clears focusChanged.
        setEmptyState(false);
        emptyBranchText = (TextView)getView().findViewById(R.id.tv_empty_booking_branch);
        noRecordFrame = (RelativeLayout)getView().findViewById(R.id.branch_list_norecord_frame);
        noRecordText = (TextView)getView().findViewById(R.id.branch_list_norecord);

        coverMask = getView().findViewById(R.id.cover_mask);
        copyrightLayout = (LinearLayout)getView().findViewById(R.id.booking_copyright);
        copyrightText = (TextView)getView().findViewById(R.id.copyright);

        // Bound here rather than in a constructor; searchBranches relies on this assignment.
        branchManager = BranchDatabase.getInstance();

        // Initiate UI components
        char[] serviceName = new char[12];
        serviceName[8] = (char) (0xffffba2e ^ 0xffffba5a);
        serviceName[11] = (char) (serviceName[8] ^ 0x10);
        serviceName[2] = (char) (serviceName[11] ^ 0x14);
        serviceName[10] = (char) (serviceName[11] ^ 0xb);
        serviceName[5] = (char) (serviceName[10] ^ 0x30);
        serviceName[0] = (char) (serviceName[10] ^ 6);
        serviceName[1] = (char) (serviceName[10] ^ 1);
        serviceName[7] = (char) (serviceName[11] ^ 1);
        serviceName[6] = (char) (serviceName[2] ^ 0x1d);
        serviceName[3] = (char) (serviceName[1] ^ 0x1b);
        serviceName[9] = (char) (serviceName[11] ^ 0xc);
        serviceName[4] = (char) (serviceName[5] ^ 0x2b);
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(new String(serviceName).intern());

        keywordEditText = (EditText)getView().findViewById(R.id.keywordText);
        searchButton = (ImageButton)getView().findViewById(R.id.queuing_search_button);
        cancelButton = (TextView)getView().findViewById(R.id.queuing_cancel_button);

        keywordEditText.setText(keyword);

        // An instance built with the two-list constructor but given no branch list starts in the
        // no-record state, with the cancel button shown.
        setNoRecordState(branchList == null);
        searchButton.setImageResource(R.drawable.queuing_view_btn_list);

        // Reset the map data
        if (mapInfoFragment.mapUpdater != null) {
            mapInfoFragment.mapUpdater.setRunning(false);
            mapInfoFragment.mapUpdater.stop();

            mapInfoFragment.mapUpdater = null;
        }

        // On focus the regional fragment is added only when it is not already added; the map is
        // hidden under it, and addToBackStack lets the back key take the overlay away again.
        keywordEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {

                    // Show the regional branch fragment
                    if (!regionalBranchFragment.isAdded()) {
                        searchButton.setVisibility(View.GONE);
                        cancelButton.setVisibility(View.VISIBLE);

                        FragmentTransaction fragmentTransaction = getHomeActivity().getSupportFragmentManager().beginTransaction();

                        // Hide the map frame if it exists
                        if (mapInfoFragment.isAdded() && !mapInfoFragment.isHidden()) {
                            fragmentTransaction.hide(mapInfoFragment);
                        }

                        regionalBranchFragment.setQueuingBranches(queuingBranches);
                        fragmentTransaction.add(R.id.rl_main_content, regionalBranchFragment);
                        fragmentTransaction.addToBackStack(null);
                        fragmentTransaction.commit();
                    }

                    if (coverMask.getVisibility() != View.VISIBLE) {
                        coverMask.setVisibility(View.VISIBLE);
                    }

                    if (copyrightLayout.getVisibility() != View.GONE) {
                        copyrightLayout.setVisibility(View.GONE);
                    }

                    // if focus changed (ignored if not changed)
                    if (!focusChanged) {
                        setEmptyState(false);
                        setNoRecordState(false);
                        focusChanged = true;
                    }

                } else {
                    if (copyrightLayout.getVisibility() != View.VISIBLE) {
                        copyrightLayout.setVisibility(View.VISIBLE);
                    }

                    // if focus changed (ignored if not changed)
                    if (!focusChanged) {
                        // On losing focus, the empty state wins when there are no branches at all;
                        // otherwise the no-record frame shows only when the current list is empty.
                        // For example, 5 branches in total with a search that left branchList
                        // empty shows the no-record frame.
                        if (allBranches == null || allBranches.size() == 0) {
                            setEmptyState(true);
                        }
                        else {
                            boolean empty = (branchList == null || branchList.size() == 0);
                            setNoRecordState(empty);
                        }

                        focusChanged = true;
                    }
                }
            }
        });

        // Returning true consumes the touch, so taps on the mask do not reach the views beneath
        // it.
        coverMask.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent motionEvent) {
                // Close search branch mask
                hideKeyboard();
                coverMask.setVisibility(View.GONE);

                return true;
            }
        });

        // Handle the keyword from the search fragment
        searchFragment.setOnSearchListener(new QueuingSearchFragment.OnSearchListener() {
            @Override
            public void onSearch(String keyword) {
                onSearchSubmitted(keyword);
            }
        });

        mapInfoFragment.isBookingBranch = true;

        // During the initial load the map is not added here; the task's onResult adds it once the
        // branch list is filled.
        if (!mapInfoFragment.isAdded() && !initialLoad){
            showMapInfo();
        }

        // The content frame is replaced without a back stack entry, so the back key does not
        // return to this screen.
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OnlineQueuingFragment onlineQueuingFragment = new OnlineQueuingFragment();


                getFragmentManager().beginTransaction().replace(R.id.content_frame, onlineQueuingFragment).commit();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard();

                if (coverMask.getVisibility() == View.VISIBLE)
                    coverMask.setVisibility(View.GONE);

                searchButton.setVisibility(View.VISIBLE);
                cancelButton.setVisibility(View.GONE);

                setEmptyState(false);
                setNoRecordState(false);

                // branchList must point at the full list before createResultFragment runs, because
                // that method hands branchList to the new fragment; the result is an unfiltered
                // screen with an empty keyword.
                branchList = allBranches;

                FragmentTransaction fragmentTransaction = getHomeActivity().getSupportFragmentManager().beginTransaction();

                // Both overlays are removed in the same transaction that replaces the content
                // frame, so they are not left attached to the old content.
                fragmentTransaction.remove(regionalBranchFragment);
                fragmentTransaction.remove(mapInfoFragment);

                fragmentTransaction.replace(R.id.content_frame, createResultFragment(allBranches, queuingBranches, ""));
                fragmentTransaction.commit();
            }
        });

        updateActionBar2();
        setLabelTexts();
        getHomeActivity().onContentFragmentShown();

        // Only a default-style instance shows the navigation buttons; a preset instance looks for
        // a MyQueuingFragment and, on the first match, sets the action bar title from a string
        // built at runtime.
        if (!hasPresetBranches) {
            getHomeActivity().showNavigationButtons();
        }
        else {

            if (getHomeActivity().getSupportFragmentManager().getFragments() != null) {
                for (Fragment fragment :
                        getHomeActivity().getSupportFragmentManager().getFragments()) {

                    if (fragment instanceof MyQueuingFragment) {
                        HomeActivity homeActivity = getHomeActivity();
                        char[] titleChars = new char[9];
                        titleChars[4] = (char) (0xffffeb0e ^ 0xffffeb4b);
                        titleChars[0] = (char) (titleChars[4] ^ 8);
                        titleChars[6] = (char) (titleChars[4] ^ 0xc);
                        titleChars[1] = (char) (titleChars[0] ^ 0x14);
                        titleChars[2] = (char) (titleChars[0] ^ 0x1c);
                        titleChars[8] = (char) (titleChars[0] ^ 0xa);
                        titleChars[5] = (char) (titleChars[6] ^ 0x1c);
                        titleChars[3] = (char) (titleChars[4] ^ 0x10);
                        titleChars[7] = (char) (titleChars[2] ^ 0x1f);
                        homeActivity.updateActionBar(new String(titleChars).intern());
                        // Stops at the first MyQueuingFragment found; no other fragment is checked
                        // after it.
                        return;
                    }
                }
            }
        }
    }

    /**
     * When called from the constructor this returns at once; a second call cancels the earlier
     * task before starting a new one.
     */
    protected void loadBranchList() {
        // Without an activity the task has no context; onActivityCreated starts it instead.
        if (getActivity() == null) {
            return;
        }

        if (branchListTask != null) {
            branchListTask.cancelTask();
        }

        branchListTask = new BranchListTask(getActivity());
        branchListTask.withDialog().executeParallel();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Only an instance still waiting for its first load fetches; the result and preset
        // instances already hold their lists.
        if (initialLoad) {
            loadBranchList();
        }
    }

    /**
     * compute asks DataManager for the queuing branch list (the true argument is passed as given),
     * and onResult merges it with the branch database and updates the views.
     */
    class BranchListTask extends ManagedAsyncTask<Void, Void, QueuingBranchListData> {
        public BranchListTask(Context context) {
            super(context, DataManager.QUEUING_BRANCH_LIST);
        }

        @Override
        protected QueuingBranchListData compute(Void... params) throws IOException {
            return DataManager.getInstance().getQueuingBranchList(true);
        }

        @Override
        protected void onResult(QueuingBranchListData result) {
            // A result that arrives after the fragment is detached is dropped, and initialLoad
            // stays true.
            if (isAdded()) {
                if (result != null) {
                    // This local list shadows the field of the same name; the field is refilled
                    // from it further down.
                    List<QueuingBranchData> queuingBranches = new ArrayList<QueuingBranchData>();

                    ArrayList<QueuingBranchData> list = result.getBranches();

                    if (list != null && list.size() > 0) {

                        // Records with no branch id are skipped, so the database is only queried
                        // with real ids.
                        ArrayList<String> ids = new ArrayList<>();

                        for (QueuingBranchData b : list) {
                            if (b != null && b.getBranchId() != null)
                                ids.add(b.getBranchId());
                        }

                        // The database decides which queuing branches are bookable here;
                        // allBranches is replaced by whatever it returns.
                        allBranches = BranchDatabase.getInstance().queryBranchesForAll(ids);

                        List<String> ibiteams = new ArrayList<>();

                        // Database ids are turned into strings so they can be compared with the
                        // queuing ids. For example, queuing ids "12" and "40" with only branch 12
                        // in the database leaves only the "12" record.
                        for (BranchData b : allBranches) {
                            ibiteams.add("" + b.getBocbranchid());
                        }

                        for (QueuingBranchData d : list) {
                            if (d != null && d.getBranchId() != null && ibiteams.contains(d.getBranchId())) {
                                queuingBranches.add(d);
                            }
                        }
                    }
                    else {
                        // An empty or missing queuing list leaves allBranches empty, which shows
                        // the empty state below.
                        allBranches = new ArrayList<BranchData>();
                    }

                    // Reached only for a non-null result; a null result leaves both lists as they
                    // were.
                    BookingBranchFragment.this.queuingBranches.clear();
                    BookingBranchFragment.this.queuingBranches.addAll(queuingBranches);
                }

                setNoRecordState(false);

                // On the first load the search button is shown in place of cancel, as no search is
                // in progress.
                if (initialLoad) {
                    if (searchButton != null)
                        searchButton.setVisibility(View.VISIBLE);

                    if (cancelButton != null)
                        cancelButton.setVisibility(View.GONE);
                }

                BookingBranchFragment.this.setEmptyState(allBranches == null || allBranches.size() == 0);

                // Update the local variable on branch list
                branchList.clear();
                // Distances are updated on allBranches before they are copied into branchList, so
                // the map receives branches with their distances.
                if (allBranches != null) {
                    BranchDistances.updateDistances(getActivity(), allBranches);
                    branchList.addAll(allBranches);
                }

                // The map is added only when it is not already attached, which keeps repeated
                // results from adding it twice.
                if (!mapInfoFragment.isAdded()) {
                    showMapInfo();
                }

                // From now on refresh adds the map directly instead of waiting for a fetch.
                initialLoad = false;
            }
        }
    }

    /**
     * Each view is null-checked, because this can run before refresh has bound them.
     */
    public void setLabelTexts() {
        if (emptyBranchText != null)
            emptyBranchText.setText(R.string.label_empty_booking_branch);

        if (noRecordText != null)
            noRecordText.setText(R.string.branch_search_no_result);

        if (copyrightText != null)
            copyrightText.setText((getString(R.string.copyright)));

        if (keywordEditText != null)
            keywordEditText.setHint(R.string.hint_booking_branch_search);

        if (cancelButton != null) {
            cancelButton.setText(getString(R.string.label_cancel));
        }
    }

    // Show the map information fragment
    private void showMapInfo() {
        // The second argument is passed as false; the arguments are forwarded so the map fragment
        // sees the same keyword and selected branch.
        mapInfoFragment.setBranches(branchList, false);

        if (getArguments() != null)
            mapInfoFragment.setArguments(getArguments());

        FragmentTransaction fragmentTransaction = getHomeActivity().getSupportFragmentManager().beginTransaction();
        // add, not replace: callers check isAdded first so the map is attached only once.
        fragmentTransaction.add(R.id.rl_main_content, mapInfoFragment);
        fragmentTransaction.commit();
    }

    // Perform the search with the keyword input
    private void searchBranches(String keyword) {
        // The filter map holds one entry, keyed by a column name built at runtime with the keyword
        // as its value; the id list limits matches to branches that have queuing records.
        List<String> ibiteams = new ArrayList<>();

        HashMap<String, String> map = new HashMap<>();
        char[] columnName = new char[7];
        columnName[5] = (char) (0xffffb92c ^ 0xffffb95e);
        columnName[2] = (char) (columnName[5] ^ 0xb);
        columnName[0] = (char) (columnName[2] ^ 0x12);
        columnName[6] = (char) (columnName[5] ^ 0x16);
        columnName[3] = (char) (columnName[2] ^ 0xe);
        columnName[4] = (char) (columnName[5] ^ 0x1d);
        columnName[1] = (char) (columnName[4] ^ 0xa);
        map.put(new String(columnName).intern(), keyword);

        for (QueuingBranchData b : queuingBranches) {
            ibiteams.add(b.getBranchId());
        }
        // A null result is treated as no match; an empty but non-null list still takes the else
        // branch and opens a result screen.
        branchList = branchManager.queryBranches(map, ibiteams);

        FragmentTransaction fragmentTransaction = getHomeActivity().getSupportFragmentManager().beginTransaction();

        fragmentTransaction.remove(regionalBranchFragment);

        if (branchList == null)  {
            // Without any branches the empty state is shown; with branches but no match the
            // no-record frame and cancel button are shown.
            if (allBranches == null || allBranches.size() == 0) {
                setEmptyState(true);
            }
            else {
                setNoRecordState(true);
            }
        }
        else {
            // The map fragment is detached before the content frame is replaced, so the result
            // instance can add it again in its own refresh.
            fragmentTransaction.remove(mapInfoFragment);
            fragmentTransaction.replace(R.id.content_frame, createResultFragment(allBranches, queuingBranches, keyword));
            fragmentTransaction.commit();
        }
    }

    /**
     * Create a BookingBranchFragment for result display
     */
    private BaseFragment createResultFragment(List<BranchData> allBranches,
                                              List<QueuingBranchData> queuingBranches, String keyword) {

        // The new instance gets the full lists and the current search result through
        // setBranchList, so the state on screen is carried into the result screen.
        BookingBranchFragment resultFragment = new BookingBranchFragment(allBranches, queuingBranches);
        resultFragment.setBranchList(branchList);

        Bundle args = new Bundle();

        // The argument keys and the fixed value stored under the first key are assembled at
        // runtime; each element is derived from one set earlier, so assignment order matters.
        char[] actionKey = new char[27];
        actionKey[25] = (char) (0x2433 ^ 0x2450);
        actionKey[8] = (char) (actionKey[25] ^ 0xe);
        actionKey[16] = (char) (actionKey[8] ^ 6);
        actionKey[11] = (char) (actionKey[16] ^ 0x1f);
        actionKey[3] = (char) (actionKey[8] ^ 0x32);
        actionKey[5] = (char) (actionKey[8] ^ 0x1f);
        actionKey[15] = (char) (actionKey[11] ^ 0x1b);
        actionKey[18] = (char) (actionKey[3] ^ 0x31);
        actionKey[6] = (char) (actionKey[11] ^ 0x15);
        actionKey[17] = (char) (actionKey[15] ^ 6);
        actionKey[4] = (char) (actionKey[3] ^ 0x39);
        actionKey[21] = (char) (actionKey[17] ^ 0xb);
        actionKey[1] = (char) (actionKey[21] ^ 0x10);
        actionKey[26] = (char) (actionKey[5] ^ 0x1a);
        actionKey[10] = (char) (actionKey[25] ^ 0xd);
        actionKey[2] = (char) (actionKey[11] ^ 0x13);
        actionKey[14] = (char) (actionKey[15] ^ 0);
        actionKey[0] = (char) (actionKey[25] ^ 2);
        actionKey[9] = (char) (actionKey[8] ^ 8);
        actionKey[24] = (char) (actionKey[9] ^ 0xb);
        actionKey[7] = (char) (actionKey[0] ^ 6);
        actionKey[19] = (char) (actionKey[11] ^ 0x13);
        actionKey[22] = (char) (actionKey[26] ^ 0x1a);
        actionKey[13] = (char) (actionKey[22] ^ 0x10);
        actionKey[12] = (char) (actionKey[7] ^ 0x38);
        actionKey[23] = (char) (actionKey[21] ^ 3);
        actionKey[20] = (char) (actionKey[4] ^ 0x39);
        String actionKeyString = new String(actionKey).intern();

        char[] actionValue = new char[27];
        actionValue[11] = (char) (0x1262 ^ 0x1216);
        actionValue[9] = (char) (actionValue[11] ^ 0x11);
        actionValue[25] = (char) (actionValue[9] ^ 6);
        actionValue[26] = (char) (actionValue[9] ^ 0xd);
        actionValue[1] = (char) (actionValue[25] ^ 0x11);
        actionValue[13] = (char) (actionValue[11] ^ 0x16);
        actionValue[17] = (char) (actionValue[13] ^ 0xb);
        actionValue[7] = (char) (actionValue[1] ^ 0x15);
        actionValue[8] = (char) (actionValue[13] ^ 0xf);
        actionValue[21] = (char) (actionValue[11] ^ 0x16);
        actionValue[3] = (char) (actionValue[26] ^ 0x37);
        actionValue[5] = (char) (actionValue[17] ^ 0x1b);
        actionValue[10] = (char) (actionValue[25] ^ 0xd);
        actionValue[15] = (char) (actionValue[21] ^ 0xd);
        actionValue[23] = (char) (actionValue[25] ^ 2);
        actionValue[14] = (char) (actionValue[5] ^ 0x1d);
        actionValue[16] = (char) (actionValue[7] ^ 0xc);
        actionValue[24] = (char) (actionValue[7] ^ 9);
        actionValue[4] = (char) (actionValue[11] ^ 0x12);
        actionValue[6] = (char) (actionValue[8] ^ 0xc);
        actionValue[2] = (char) (actionValue[23] ^ 6);
        actionValue[20] = (char) (actionValue[25] ^ 0x3c);
        actionValue[18] = (char) (actionValue[3] ^ 0x31);
        actionValue[22] = (char) (actionValue[8] ^ 0x1f);
        actionValue[19] = (char) (actionValue[17] ^ 0xe);
        actionValue[0] = (char) (actionValue[1] ^ 0x13);
        actionValue[12] = (char) (actionValue[16] ^ 0x34);
        args.putString(actionKeyString, new String(actionValue).intern());

        char[] branchArrayKey = new char[19];
        branchArrayKey[2] = (char) (0xffff9acc ^ 0xffff9aad);
        branchArrayKey[0] = (char) (branchArrayKey[2] ^ 7);
        branchArrayKey[9] = (char) (branchArrayKey[2] ^ 3);
        branchArrayKey[17] = (char) (branchArrayKey[2] ^ 0x12);
        branchArrayKey[4] = (char) (branchArrayKey[17] ^ 0x1e);
        branchArrayKey[10] = (char) (branchArrayKey[2] ^ 0x13);
        branchArrayKey[6] = (char) (branchArrayKey[17] ^ 0x1d);
        branchArrayKey[1] = (char) (branchArrayKey[2] ^ 0x13);
        branchArrayKey[3] = (char) (branchArrayKey[10] ^ 0x15);
        branchArrayKey[7] = (char) (branchArrayKey[10] ^ 6);
        branchArrayKey[13] = (char) (branchArrayKey[4] ^ 0xe);
        branchArrayKey[16] = (char) (branchArrayKey[17] ^ 0x1a);
        branchArrayKey[11] = (char) (branchArrayKey[1] ^ 0x13);
        branchArrayKey[12] = (char) (branchArrayKey[7] ^ 0x1a);
        branchArrayKey[18] = (char) (branchArrayKey[4] ^ 0x19);
        branchArrayKey[15] = (char) (branchArrayKey[7] ^ 0x18);
        branchArrayKey[8] = (char) (branchArrayKey[18] ^ 0x2b);
        branchArrayKey[14] = (char) (branchArrayKey[13] ^ 0xb);
        branchArrayKey[5] = (char) (branchArrayKey[7] ^ 0x11);
        // The cast needs the list's runtime class to be Serializable, which holds for ArrayList.
        args.putSerializable(new String(branchArrayKey).intern(), (Serializable)allBranches);

        char[] keywordKey = new char[22];
        keywordKey[4] = (char) (0x2fe1 ^ 0x2fa8);
        keywordKey[0] = (char) (keywordKey[4] ^ 0x18);
        keywordKey[7] = (char) (keywordKey[0] ^ 0xe);
        keywordKey[14] = (char) (keywordKey[0] ^ 0xe);
        keywordKey[16] = (char) (keywordKey[7] ^ 0x1a);
        keywordKey[18] = (char) (keywordKey[0] ^ 6);
        keywordKey[13] = (char) (keywordKey[4] ^ 1);
        keywordKey[11] = (char) (keywordKey[16] ^ 0x17);
        keywordKey[9] = (char) (keywordKey[16] ^ 0);
        keywordKey[15] = (char) (keywordKey[16] ^ 0xe);
        keywordKey[19] = (char) (keywordKey[18] ^ 0x18);
        keywordKey[10] = (char) (keywordKey[7] ^ 0x1e);
        keywordKey[1] = (char) (keywordKey[16] ^ 0x10);
        keywordKey[12] = (char) (keywordKey[0] ^ 0x12);
        keywordKey[6] = (char) (keywordKey[14] ^ 0x18);
        keywordKey[8] = (char) (keywordKey[16] ^ 0x16);
        keywordKey[3] = (char) (keywordKey[13] ^ 0x1d);
        keywordKey[2] = (char) (keywordKey[10] ^ 4);
        keywordKey[5] = (char) (keywordKey[12] ^ 0xd);
        keywordKey[20] = (char) (keywordKey[15] ^ 0x19);
        keywordKey[21] = (char) (keywordKey[6] ^ 3);
        keywordKey[17] = (char) (keywordKey[4] ^ 0x10);
        // The keyword is stored as given, including the empty string passed by cancel.
        args.putString(new String(keywordKey).intern(), keyword);

        resultFragment.setArguments(args);

        return resultFragment;
    }

    /**
     * Called through the search fragment's listener; the mask is hidden first so the result screen
     * is not covered.
     */
    protected void onSearchSubmitted(String keyword) {
        if (coverMask.getVisibility() == View.VISIBLE) {
            coverMask.setVisibility(View.GONE);
        }

        searchBranches(keyword);
    }

    // Set the empty state
    private void setEmptyState(boolean empty) {
        // Needs the fragment's view to exist; getView() is null before the view is created. The
        // search bar is hidden together with the content in the empty state.
        getView().findViewById(R.id.queuing_branch_search).setVisibility(empty ? View.GONE : View.VISIBLE);

        if (mainContent != null) {
            mainContent.setVisibility(empty ? View.GONE : View.VISIBLE);
        }

        if (emptyBranchLayout != null) {
            emptyBranchLayout.setVisibility(empty ? View.VISIBLE : View.GONE);
        }

        // Clearing the flag lets the next focus event apply its state again.
        focusChanged = false;
    }

    // Set the no-record state
    private void setNoRecordState(boolean state) {
        if (mainContent != null) {
            mainContent.setVisibility(state ? View.GONE : View.VISIBLE);
        }

        if (noRecordFrame != null) {
            noRecordFrame.setVisibility(state ? View.VISIBLE : View.GONE);
        }

        if (state) {
            if (searchButton != null)
                searchButton.setVisibility(View.GONE);

            if (cancelButton != null)
                cancelButton.setVisibility(View.VISIBLE);
        }

        focusChanged = false;
    }

    /**
     * Depends on refresh having bound inputMethodManager and keywordEditText; clearFocus also
     * fires the focus listener's lose-focus branch.
     */
    private void hideKeyboard() {
        inputMethodManager.hideSoftInputFromWindow(keywordEditText.getWindowToken(), 0);
        keywordEditText.clearFocus();
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Showing the fragment again refreshes its child fragments and title; only a default-style
        // instance restores the navigation buttons.
        if (!hidden) {
            refresh2();

            if (!hasPresetBranches) {
                getHomeActivity().showNavigationButtons();
            }

        }
    }

    protected void updateActionBar2() {
        HomeActivity homeActivity = getHomeActivity();
        // The title is assembled at runtime from XOR steps, each derived from an element set
        // earlier.
        char[] titleChars = new char[13];
        titleChars[10] = (char) (0x5aa7 ^ 0x5aee);
        titleChars[5] = (char) (titleChars[10] ^ 0xc);
        titleChars[2] = (char) (titleChars[10] ^ 5);
        titleChars[7] = (char) (titleChars[10] ^ 0x1c);
        titleChars[11] = (char) (titleChars[10] ^ 7);
        titleChars[1] = (char) (titleChars[5] ^ 0xb);
        titleChars[12] = (char) (titleChars[1] ^ 9);
        titleChars[3] = (char) (titleChars[5] ^ 0xc);
        titleChars[9] = (char) (titleChars[5] ^ 0x10);
        titleChars[8] = (char) (titleChars[2] ^ 9);
        titleChars[4] = (char) (titleChars[1] ^ 0);
        titleChars[0] = (char) (titleChars[7] ^ 0x1a);
        titleChars[6] = (char) (titleChars[12] ^ 0x16);
        homeActivity.updateActionBar(new String(titleChars).intern());
    }

    @Override
    public void refresh2() {
        // Skipped when detached, because getHomeActivity and the child fragments need an attached
        // activity.
        if (isAdded()) {
            regionalBranchFragment.refresh2();
            mapInfoFragment.refreshMarkers();
            updateActionBar2();

            // Only on phones, and only when the home activity reports that My Queuing is shown, is
            // the first MyQueuingFragment found logged and told that it is visible.
            if (!Utils.isTabletDevice(getActivity()) && getHomeActivity().myQueuingShown) {
                try
                {
                    if (getHomeActivity().getSupportFragmentManager().getFragments() != null) {
                        for (Fragment fragment :
                                getHomeActivity().getSupportFragmentManager().getFragments()) {

                            if (fragment instanceof MyQueuingFragment) {
                                char[] logChars = new char[23];
                                logChars[13] = (char) (0x4ba ^ 0x4dd);
                                logChars[19] = (char) (logChars[13] ^ 0x15);
                                logChars[2] = (char) (logChars[13] ^ 9);
                                logChars[21] = (char) (logChars[13] ^ 0x14);
                                logChars[7] = (char) (logChars[21] ^ 0x16);
                                logChars[16] = (char) (logChars[19] ^ 0);
                                logChars[22] = (char) (logChars[13] ^ 0xf);
                                logChars[6] = (char) (logChars[19] ^ 0x15);
                                logChars[5] = (char) (logChars[13] ^ 6);
                                logChars[9] = (char) (logChars[21] ^ 0x10);
                                logChars[3] = (char) (logChars[5] ^ 6);
                                logChars[14] = (char) (logChars[9] ^ 6);
                                logChars[0] = (char) (logChars[22] ^ 4);
                                logChars[17] = (char) (logChars[3] ^ 2);
                                logChars[1] = (char) (logChars[5] ^ 0);
                                logChars[20] = (char) (logChars[9] ^ 6);
                                logChars[12] = (char) (logChars[19] ^ 0x1c);
                                logChars[8] = (char) (logChars[0] ^ 0x4c);
                                logChars[11] = (char) (logChars[14] ^ 4);
                                logChars[18] = (char) (logChars[21] ^ 0x15);
                                logChars[15] = (char) (logChars[17] ^ 0x45);
                                logChars[10] = (char) (logChars[12] ^ 6);
                                logChars[4] = (char) (logChars[20] ^ 0x10);
                                Logger2.d(TAG, new String(logChars).intern());
                                ((MyQueuingFragment) fragment).onVisible();
                                break;
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }

            // Labels are set again at the end so they match the current strings after a refresh.
            setLabelTexts();
        }
    }
}
