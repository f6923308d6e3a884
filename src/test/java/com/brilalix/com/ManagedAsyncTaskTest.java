package com.brilalix.com;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ManagedAsyncTaskTest {

    private final List<String> results = new ArrayList<String>();

    class Loader extends ManagedAsyncTask<String, Void, String> {
        Loader() {
            super(RuntimeEnvironment.application, "k");
        }

        @Override
        protected String fetchInBackground(String... params) throws Exception {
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
        ShadowLooper.idleMainLooper(); // a new task under the same key cancels one still pending
        new Loader().execute((String) null).get();
        ShadowLooper.idleMainLooper();
        assertEquals("[OK, null]", results.toString());
    }
}
