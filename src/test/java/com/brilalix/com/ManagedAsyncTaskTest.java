/*
 * Tests two behaviours of ManagedAsyncTask through subclasses. In the first, fetchInBackground and
 * onLoaded are overridden, and an exception thrown in the background must reach onLoaded as null.
 * In the second, a task built with a dialog overrides onPostExecute without calling super, and no
 * dialog may be left showing when it ends.
 */
package com.brilalix.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.brilalix.com.fragment.ScreenHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ManagedAsyncTaskTest {

    /**
     * The callbacks fill this list in the order they run on the main looper. JUnit makes a new
     * instance for each test, so each test starts with an empty list.
     */
    private final List<String> results = new ArrayList<String>();

    class Loader extends ManagedAsyncTask<String, Void, String> {
        Loader() {
            super(RuntimeEnvironment.application, "k");
        }

        @Override
        protected String fetchInBackground(String... params) throws Exception {
            // A null parameter makes the load fail, so the second run in the first test takes the
            // failure path.
            if (params[0] == null) {
                throw new java.io.IOException("offline");
            }
            return params[0].toUpperCase();
        }

        @Override
        protected void onLoaded(String result) {
            results.add(String.valueOf(result));
        }
    }

    @Test
    public void subclassHooksRunAndAFailureIsReportedAsNull() throws Exception {
        new Loader().execute("ok").get();
        // get() blocks until the background step ends, so "ok" finishes before this run starts.
        // That fixes the order in results as OK, then the failure's null printed as "null".
        new Loader().execute((String) null).get();
        ShadowLooper.idleMainLooper();
        assertEquals("[OK, null]", results.toString());
    }

    /** A task's progress dialog goes when the task ends, though its subclass overrides onPostExecute without super. */
    @Test
    public void theDialogGoesWhenTheTaskEnds() throws Exception {
        // The override never calls super, so nothing in it closes the dialog. The result it
        // records is null, as asserted below.
        new ManagedAsyncTask<String, Void, String>(Robolectric.buildActivity(Activity.class).setup().get(), "k", true) {
            @Override
            protected void onPostExecute(String result) {
                results.add(result);
            }
        }.executeParallel("x");
        ScreenHost.settle(500);
        assertEquals("ended", "[null]", results.toString());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
