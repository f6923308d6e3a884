/*
 * Opens the branch search screen through ScreenHost, which starts BankServer and brings the app to
 * HomeActivity, then types a keyword and presses Go. After settling, the screen on top of the
 * content frame must be the nearby-branch list showing its no-result frame with the app's own
 * message. A queuing menu entry is added first and removed in tearDown.
 */
package com.brilalix.com.fragment.branch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.brilalix.com.R;
import com.brilalix.com.data.MenuData;
import com.brilalix.com.fragment.queuing.OnlineQueuingFragment;
import com.brilalix.com.fragment.taxloan.MenuEntries;
import com.brilalix.com.fragment.ScreenHost;
import com.brilalix.com.fragment.branch.phone.NearByBranchFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

/** The branch finder's keyword search from its search screen (opened by its menu entry): a keyword that no branch matches. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class BranchSearchJobTest {

    private final ScreenHost app = new ScreenHost();

    private MenuData queue;

    @After
    public void tearDown() throws Exception {
        // The entry is removed before the server stops, while app.home still exists.
        MenuEntries.remove(app.home, queue);
        app.stop();
    }

    @Test
    public void aSearchWithNoMatchShowsTheAppsMessage() throws Exception {
        app.start();
        // the result list titles its queue button with the queuing screen's menu entry, which the server's menu holds
        queue = MenuEntries.add(app.home, new OnlineQueuingFragment(), "Queue");
        // app.open builds a menu entry for this layout, opens it as a tap would and settles for
        // 2.5 seconds.
        Fragment search = app.open(R.layout.fragment_regional_service_search);
        EditText keyword = (EditText) search.getView().findViewById(R.id.keywordText);
        keyword.setText("Nowhere");
        // IME_ACTION_GO is the action the keyboard's Go key sends, so the search starts as a
        // user's would.
        keyword.onEditorAction(EditorInfo.IME_ACTION_GO);
        ScreenHost.settle(2500);
        // top() returns the last visible fragment added to the content frame, which must be the
        // pushed result list.
        assertTrue(String.valueOf(app.top()), app.top() instanceof NearByBranchFragment);
        View results = app.top().getView();
        assertEquals(View.VISIBLE, results.findViewById(R.id.branch_list_norecord_frame).getVisibility());
        assertEquals(app.home.getString(R.string.branch_search_no_result),
                ((TextView) results.findViewById(R.id.branch_list_norecord)).getText().toString());
    }
}
