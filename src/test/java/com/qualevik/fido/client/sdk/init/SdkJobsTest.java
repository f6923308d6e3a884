package com.qualevik.fido.client.sdk.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.qualevik.fido.client.sdk.model.DiscoveryData;
import com.qualevik.fido.client.sdk.core.Error;
import com.qualevik.fido.client.sdk.core.FidoSdkFactory;
import com.qualevik.fido.client.sdk.core.IFidoSdk;
import com.qualevik.fido.client.sdk.core.IUafCheckPolicyCallback;
import com.qualevik.fido.client.sdk.core.IUafInitialiseCallback;
import com.qualevik.fido.testing.InMemoryAndroidKeyStore;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * The SDK's jobs through IFidoSdk as FidoSdkFactory hands it out. The SDK is a process-wide
 * singleton, so the licence refusal runs first (by name); the later jobs start the SDK past the
 * licence through the package-private UafSdk.start, as a licensed initialise would.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SdkJobsTest {

    static class InitResult implements IUafInitialiseCallback {
        Integer code;
        String message;
        boolean complete;

        @Override
        public void onUafInitialiseComplete() {
            complete = true;
        }

        @Override
        public void onUafInitialiseFailed(int errorCode, String errorMessage) {
            code = errorCode;
            message = errorMessage;
        }
    }

    private static IFidoSdk startedSdk() throws InterruptedException {
        InMemoryAndroidKeyStore.install();
        IFidoSdk sdk = FidoSdkFactory.getFidoSdk(RuntimeEnvironment.application);
        if (!sdk.isInitialised()) {
            InitResult result = new InitResult();
            UafSdk.getInstance().start(null, null, result);
            // The embedded authenticators are set up on a worker thread that reports to the main looper.
            for (int i = 0; i < 200 && !result.complete && result.code == null; i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(50);
            }
            assertTrue("start failed: " + result.code + " " + result.message, result.complete);
        }
        return sdk;
    }

    @Test
    public void a_initialiseWithoutLicenceIsRefusedWithTheSdksOwnError() {
        IFidoSdk sdk = FidoSdkFactory.getFidoSdk(RuntimeEnvironment.application);
        InitResult result = new InitResult();
        sdk.initialise(result);
        assertEquals(Integer.valueOf(Error.LICENSE_NOT_VERIFIED.getCode()), result.code);
        assertEquals(Error.LICENSE_NOT_VERIFIED.getMessage(), result.message);
        assertTrue(!result.complete && !sdk.isInitialised());
    }

    @Test
    public void b_startedPastTheLicenceTheSdkDiscoversItsEmbeddedAuthenticators() throws Exception {
        IFidoSdk sdk = startedSdk();
        assertTrue(sdk.isInitialised());
        DiscoveryData data = sdk.discover();
        assertNotNull(data);
        assertTrue(data.getAvailableAuthenticators().length > 0);
    }

    @Test
    public void c_checkPolicyIsMetOnlyByAnAuthenticatorOnTheDevice() throws Exception {
        IFidoSdk sdk = startedSdk();
        String aaid = sdk.discover().getAvailableAuthenticators()[0].getAaid();
        final int[] outcome = {-1};
        IUafCheckPolicyCallback callback = new IUafCheckPolicyCallback() {
            @Override
            public void onUafCheckPolicyComplete() {
                outcome[0] = 0;
            }

            @Override
            public void onUafCheckPolicyFailed(int errorCode, String errorMessage) {
                outcome[0] = errorCode;
            }
        };
        sdk.checkPolicy("{\"accepted\":[[{\"aaid\":[\"" + aaid + "\"]}]]}", callback);
        assertEquals(0, outcome[0]);
        sdk.checkPolicy("{\"accepted\":[[{\"aaid\":[\"FFFF#0000\"]}]],\"disallowed\":[]}", callback);
        assertEquals(Error.NO_SUITABLE_AUTHENTICATOR.getCode(), outcome[0]);
        sdk.checkPolicy("{\"accepted\":[[{\"aaid\":[\"" + aaid + "\"]}]],\"disallowed\":[{\"aaid\":[\"" + aaid + "\"]}]}", callback);
        assertEquals(Error.NO_SUITABLE_AUTHENTICATOR.getCode(), outcome[0]);
    }

    private static Error refusal(String message) {
        try {
            com.qualevik.fido.client.sdk.uaf.UafMessageUtils.validateUafMessage(message,
                    com.qualevik.fido.client.sdk.uaf.UafMessageUtils.OpDirection.Request,
                    com.qualevik.fido.client.sdk.model.Operation.Reg);
            return Error.NO_ERROR;
        } catch (com.qualevik.fido.client.sdk.exception.UafProcessingException e) {
            return e.getError();
        }
    }

    @Test
    public void e_uafMessagesWithoutHeaderVersionOrOpOrWithAnUnknownVersionAreRefused() throws Exception {
        startedSdk();
        String body = ",\"challenge\":\"Y2hhbGxlbmdl\",\"username\":\"alice\",\"policy\":{\"accepted\":[[{\"aaid\":[\"D409#0602\"]}]]}}]";
        assertEquals(Error.NO_ERROR, refusal("[{\"header\":{\"upv\":{\"major\":1,\"minor\":0},\"op\":\"Reg\"}" + body));
        assertEquals(Error.PROTOCOL_ERROR, refusal("[{\"x\":0" + body));
        assertEquals(Error.PROTOCOL_ERROR, refusal("[{\"header\":{\"op\":\"Reg\"}" + body));
        assertEquals(Error.PROTOCOL_ERROR, refusal("[{\"header\":{\"upv\":{\"major\":1,\"minor\":0}}" + body));
        assertEquals(Error.PROTOCOL_ERROR, refusal("[{\"header\":{\"upv\":{\"major\":1,\"minor\":0},\"op\":\"Auth\"}" + body));
        assertEquals(Error.UNSUPPORTED_VERSION, refusal("[{\"header\":{\"upv\":{\"major\":9,\"minor\":9},\"op\":\"Reg\"}" + body));
    }
}
