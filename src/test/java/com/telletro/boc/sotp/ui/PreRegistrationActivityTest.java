/*
 * Runs the first registration step end to end against a local RelyingPartyServer. setUp starts the
 * server and stores its base URL under ServerRequestTask's preference key; the test launches
 * pre-registration from a host activity, creates PreRegistrationActivity from the intent that
 * launch started, and takes the body from its one result extra. That body is relayed to the
 * server, and the answer is decoded from URL-safe Base64 into a UafResponse whose payload is
 * checked.
 */
package com.telletro.boc.sotp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.util.Base64;

import org.robolectric.RuntimeEnvironment;

import com.ixdario.uaf.offlineauth.JsonConverter;
import com.ixdario.uaf.offlineauth.OfflineAuthLauncher;
import com.ixdario.uaf.offlineauth.ServerRequestTask;
import com.ixdario.uaf.offlineauth.UafResponse;
import com.telletro.rpserver.RelyingPartyServer;
import com.telletro.boc.RpTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

/** Soft-token registration, first step: the pre-registration body relayed to the relying party. */
@RunWith(RobolectricTestRunner.class)
public class PreRegistrationActivityTest {

    /**
     * Started fresh in setUp and stopped in tearDown, once per test.
     */
    private RelyingPartyServer server;

    @Before
    public void setUp() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        RpTestSupport.resetSdkManager(context);
        server = new RelyingPartyServer("https://127.0.0.1/facets",
                Collections.singletonList(Arrays.asList("AAAA#0001")), Collections.singletonList("robolectric")).start(null);
        // commit writes synchronously, so the server's URL is stored before the test's
        // ServerRequestTask reads it.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(ServerRequestTask.baseUrlKey(), server.getBaseUrl()).commit();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void preRegistrationBodyGetsARegistrationOrderForTheCin() {
        Activity host = Robolectric.setupActivity(Activity.class);
        OfflineAuthLauncher.startPreRegistration("12345678", "MB", "", "1", host);
        // The intent the launcher started from the host carries the pre-registration arguments.
        Intent started = shadowOf(host).getNextStartedActivity();
        // Only create() runs, and the result is read straight after, so the activity sets it
        // during onCreate.
        PreRegistrationActivity pre = Robolectric.buildActivity(PreRegistrationActivity.class, started).create().get();
        Intent result = shadowOf(pre).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(pre).getResultCode());
        // With exactly one extra, the next line can take its value without knowing the key's name.
        assertEquals(1, result.getExtras().size());
        String body = result.getExtras().getString(result.getExtras().keySet().iterator().next());

        // Sends the body to the server at the stored base URL and returns its answer as a string.
        String answer = new ServerRequestTask(host).relayString(body);

        UafResponse order = new JsonConverter().fromJson(new String(Base64.decode(answer, Base64.URL_SAFE)), UafResponse.class);
        // The order's user is the UAF user name of the registration it asks for (the new FIO key).
        assertTrue(order.getPayload().contains("\"username\":\"" + order.getUserId() + "\""));
        assertEquals(1200, order.getResultCode().intValue());
        assertTrue(order.getPayload().contains("\"challenge\""));
    }
}
