/*
 * Tests CreateTransactionRequestTask against a RelyingPartyServer on 127.0.0.1. The server's base
 * URL is written into the default shared preferences under ServerRequestTask's key. setUp clears
 * the SDK manager's static state and starts the FIDO service for this test's application before
 * the server is brought up. requestTransaction runs the task to its callback. The two tests check
 * that a refusal carries the server's own error code and that a stopped server yields code 901.
 */
package com.telletro.boc.authapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.preference.PreferenceManager;

import org.robolectric.RuntimeEnvironment;

import com.ixdario.uaf.offlineauth.PreferenceHelper;
import com.ixdario.uaf.offlineauth.ServerRequestTask;
import com.ixdario.uaf.offlineauth.UafSdkManager;
import com.telletro.boc.authapp.model.FioTransactionRequestResponse;
import com.telletro.boc.authapp.model.RelyingPartyResponse;
import com.telletro.boc.authapp.task.CreateTransactionRequestTask;
import com.telletro.rpserver.RelyingPartyServer;
import com.telletro.boc.RpTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.Collections;

/** Relying-party calls of the auth app against the stand-in, and how their failures are reported. */
@RunWith(RobolectricTestRunner.class)
public class RelyingPartyTasksTest {

    private RelyingPartyServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // The manager holds statics from the first context in the process, so they are cleared
        // first and the FIDO service is then started for the current application.
        RpTestSupport.resetSdkManager(context);
        UafSdkManager.ensureFidoService(context);
        // One policy entry holding a single AAID and one device model; start(null) must run before
        // getBaseUrl is read on the next line.
        server = new RelyingPartyServer("https://127.0.0.1/facets",
                Collections.singletonList(Arrays.asList("AAAA#0001")), Collections.singletonList("robolectric")).start(null);
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(ServerRequestTask.baseUrlKey(), server.getBaseUrl()).commit();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private RelyingPartyResponse<FioTransactionRequestResponse> requestTransaction() throws Exception {
        // A one-slot array lets the callback lambda store the response, since a lambda may only
        // capture effectively final locals.
        final RelyingPartyResponse<?>[] out = new RelyingPartyResponse<?>[1];
        CreateTransactionRequestTask task = new CreateTransactionRequestTask();
        task.setOnPostExecute(response -> out[0] = response);
        // get() waits for the background work, but the post-execute callback goes through the main
        // looper; idling it on the next line runs the callback so out[0] is set.
        task.execute().get();
        ShadowLooper.idleMainLooper();
        @SuppressWarnings("unchecked")
        RelyingPartyResponse<FioTransactionRequestResponse> r = (RelyingPartyResponse<FioTransactionRequestResponse>) out[0];
        return r;
    }

    @Test
    public void transactionForUnknownFioKeyIsRefusedWithTheServersError() throws Exception {
        PreferenceHelper.setFioKey("not-registered");

        RelyingPartyResponse<FioTransactionRequestResponse> response = requestTransaction();

        assertFalse(response.isSuccessful());
        assertEquals(RelyingPartyServer.NOT_FOUND, response.getError().getCode());
    }

    @Test
    public void unreachableServerIsReportedAsCommunicationError() throws Exception {
        PreferenceHelper.setFioKey("any");
        // Stopping the server before the request makes the call fail to connect instead of
        // receiving an HTTP answer.
        server.stop();

        RelyingPartyResponse<FioTransactionRequestResponse> response = requestTransaction();

        assertFalse(response.isSuccessful());
        assertEquals(901, response.getError().getCode());
    }
}
