/*
 * Covers two helper paths. The first test stores an FIO key for alice and runs the headless lookup
 * through NcbHelperActivity for a known user, an unknown user and an intent with no task. The
 * second signs requests with Utils2 against a local NcbServer started with the same secret and
 * device id passed to initConfig, then counts what the server accepted and refused.
 */
package com.ixdario.ncb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;

import com.ixdario.appsdk.util.AuthCommonUtils;
import com.ixdario.ncb.http.ErrorCode;
import com.ixdario.ncb.http.HttpRequester;
import com.ixdario.ncb.storage.Utils2;
import com.ixdario.ncb.task.PcLookupAction;
import com.ixdario.ncbserver.NcbServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/** The headless helper flows and the signed requests. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NcbHelperActivityTest {

    @Test
    public void fioKeyLookupRunsHeadlessAndUnknownTaskIsRefused() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // Only alice gets a stored FIO key, so the lookup for bob below has nothing to find.
        AuthCommonUtils.setFioKey(caller, "alice", "fio-alice");

        // getFioKey starts the helper for result; the popped intent is what drives the helper.
        SoftTokenOperationUtils.getFioKey("alice", caller);
        Intent request = Shadows.shadowOf(caller).getNextStartedActivityForResult().intent;
        NcbHelperActivity helper = Robolectric.buildActivity(NcbHelperActivity.class, request).create().get();
        HelperResults.awaitFinish(helper);
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(helper).getResultCode());
        // On success the key comes back under PcLookupAction.EXTRA_FIO_KEY.
        assertEquals("fio-alice", Shadows.shadowOf(helper).getResultIntent().getStringExtra(PcLookupAction.EXTRA_FIO_KEY));

        SoftTokenOperationUtils.getFioKey("bob", caller);
        request = Shadows.shadowOf(caller).getNextStartedActivityForResult().intent;
        helper = Robolectric.buildActivity(NcbHelperActivity.class, request).create().get();
        HelperResults.awaitFinish(helper);
        assertEquals(ErrorCode.FIOID_NOT_FOUND.code, HelperResults.error(helper).getCode());

        // An intent with no task is checked straight after create, without awaitFinish, so the
        // refusal must already be set during onCreate.
        helper = Robolectric.buildActivity(NcbHelperActivity.class, new Intent()).create().get();
        assertEquals(Activity.RESULT_CANCELED, Shadows.shadowOf(helper).getResultCode());
        assertEquals(ErrorCode.UNKNOW_ERROR.code, HelperResults.error(helper).getCode());
    }

    @Test
    public void standInAcceptsSignedRequestsAndRefusesABadSignature() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The server's secret and device id equal the values passed to initConfig, which is what
        // lets the first signed request pass.
        NcbServer server = new NcbServer("secret", "device-1").start();
        try {
            SoftTokenOperationUtils.initConfig(activity, server.baseUrl(), "secret", "alice", "device-1", "ec");
            JSONObject request = Utils2.signRequest(new JSONObject().put("data", "login").put("id", "t1"), "");
            // A non-null reply means the server accepted the request.
            assertNotNull(new HttpRequester().postForm(server.baseUrl() + "auth", request.toString()));

            // The id is changed on a copy after signing, so its signature no longer matches the
            // body and the server must refuse it.
            JSONObject tampered = new JSONObject(request.toString()).put("id", "t2");
            assertNull(new HttpRequester().postForm(server.baseUrl() + "auth", tampered.toString()));

            // appSecret is a static field, so the changed value stays for the rest of the process,
            // after this test as well.
            Utils2.appSecret = "wrong";
            JSONObject wrongSecret = Utils2.signRequest(new JSONObject().put("data", "login"), "");
            assertNull(new HttpRequester().postForm(server.baseUrl() + "auth", wrongSecret.toString()));
            // Of the three posts, only the first, untouched request is accepted.
            assertEquals(1, server.accepted().size());
            assertEquals(2, server.refused().size());
        } finally {
            // Stopping in finally frees the server even when an assertion fails.
            server.stop();
        }
    }
}
