/*
 * Drives ProcessTask.runFido end to end on the local client path. installClient seeds the package
 * manager so that the FIDO action resolves, for both the client and ASM types, to an activity in
 * one package and, for the client type, to a service whose binding returns the UafClientStandIn
 * object. run starts runFido on a worker thread and, from the test thread, idles the main looper
 * and answers each IntentHelperActivity the SDK starts by passing its forwarded request to that
 * client and feeding the reply back as an activity result. The test runs Reg, Auth and Dereg in
 * turn and expects the client to have seen three requests.
 */
package com.ixdario.appsdk.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Looper;

import com.ixdario.appsdk.FidoIn;
import com.ixdario.appsdk.FidoOut;
import com.ixdario.appsdk.commlib.IntentHelperActivity;
import com.ixdario.appsdk.commlib.api.FidoParam;
import com.ixdario.appsdk.commlib.api.FidoStatus;
import com.ixdario.appsdk.commlib.api.IAppSDK;
import com.ixdario.appsdk.util.CapableComponentUtil;

import org.braderix.aidl.IUAFResponseListener;
import org.braderix.aidl.standin.UafClientStandIn;
import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;

import java.util.concurrent.atomic.AtomicReference;

/**
 * ProcessTask.runFido through the local client path (IntentHelperActivity) with the UAF client
 * stand-in answering.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ProcessTaskTest {

    /**
     * Every resolve entry and the bound service below use this package, so the component name at
     * bind time must match it.
     */
    private static final String CLIENT_PKG = "org.braderix.uafclient";
    /**
     * A fresh client for each test; its requests list counts what reached it.
     */
    private UafClientStandIn client;

    @Before
    public void installClient() throws Exception {
        Application app = RuntimeEnvironment.application;
        client = new UafClientStandIn();
        // The same activity entry is added for the client and the ASM types, so a query for either
        // one resolves to it.
        for (String type : new String[]{CapableComponentUtil.TYPE_UAF_CLIENT, CapableComponentUtil.TYPE_UAF_ASM}) {
            ResolveInfo activity = new ResolveInfo();
            activity.activityInfo = new ActivityInfo();
            activity.activityInfo.packageName = CLIENT_PKG;
            activity.activityInfo.name = CLIENT_PKG + ".UafActivity";
            // The shadow package manager returns this entry for queries whose intent matches this
            // action and type.
            Intent probe = new Intent(CapableComponentUtil.ACTION_FIDO_OPERATION).setType(type);
            shadowOf(app.getPackageManager()).addResolveInfoForIntent(probe, activity);
        }
        ResolveInfo service = new ResolveInfo();
        service.serviceInfo = new ServiceInfo();
        service.serviceInfo.packageName = CLIENT_PKG;
        service.serviceInfo.name = CLIENT_PKG + ".UafService";
        // The service entry is added only for the client type.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(CapableComponentUtil.ACTION_FIDO_OPERATION).setType(CapableComponentUtil.TYPE_UAF_CLIENT), service);
        // Binding to this component hands the client object over as the service's binder.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(CLIENT_PKG, CLIENT_PKG + ".UafService"), client);
    }

    /**
     * Runs the request on a worker thread, as the SDK's callers do, and plays the UAF client app:
     * the request Intent that IntentHelperActivity hands on is answered by the stand-in.
     */
    private FidoOut run(String op) throws Exception {
        // the request's policy keys are read through string builders whose piece is missing, so
        // the empty key stands for each of them here
        String message = "[{\"\":{\"\":\"\"},\"header\":{\"op\":\"" + op + "\",\"appID\":\"https://rp.example\",\"upv\":{\"major\":1,\"minor\":0}},"
                + "\"challenge\":\"Y2hhbGxlbmdl\",\"username\":\"alice\",\"authenticators\":[{\"aaid\":\"ABCD#0001\",\"keyID\":\"a2V5\"}],"
                + "\"policy\":{\"accepted\":[[{\"\":[\"ABCD#0001\"]}]]}}]";
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The username is set on the FidoIn and also sent inside the message; LOCAL_CLIENT selects
        // the path through IntentHelperActivity.
        FidoIn in = FidoIn.Builder().setFidoIn(message).setUsername("alice")
                .setFidoParam(new FidoParam().setLocation(IAppSDK.ClientLocation.LOCAL_CLIENT));
        AtomicReference<FidoOut> out = new AtomicReference<>();
        // runFido waits for its answer, so it runs off the test thread; the test thread keeps the
        // main looper moving.
        Thread worker = new Thread(() -> out.set(new ProcessTask().runFido(activity, in)));
        worker.start();
        long end = System.currentTimeMillis() + 20000;
        // Same polling scheme as the ASM test: idle, answer one started activity, wait 20 ms, for
        // up to 20 seconds.
        while (worker.isAlive() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent started = shadowOf(RuntimeEnvironment.application).getNextStartedActivity();
            // Only IntentHelperActivity starts are answered; any other started intent is removed
            // from the queue and dropped.
            if (started != null && started.getComponent() != null
                    && IntentHelperActivity.class.getName().equals(started.getComponent().getClassName())) {
                IntentHelperActivity helper = Robolectric.buildActivity(IntentHelperActivity.class, started).setup().get();
                // The intent the helper started for result is the UAF request it forwards, and it
                // is what the client receives.
                ShadowActivity.IntentForResult request = shadowOf(helper).getNextStartedActivityForResult();
                AtomicReference<Intent> answer = new AtomicReference<>();
                // answer is read right after process returns, so the client must call onResult
                // before returning.
                client.process(request.intent, new IUAFResponseListener.Stub() {
                    @Override
                    public void onResult(Intent result) {
                        answer.set(result);
                    }
                });
                // Delivers RESULT_OK and the client's reply to the helper, matched to the request
                // it started, as if the client activity had finished.
                shadowOf(helper).receiveResult(request.intent, Activity.RESULT_OK, answer.get());
            }
            worker.join(20);
        }
        // Null when the worker was still running at the 20-second cap.
        return out.get();
    }

    @Test
    public void registerAuthenticateDeregister() throws Exception {
        FidoOut reg = run("Reg");
        // The FidoOut's own text is the failure message, so a failed status shows the whole
        // outcome.
        assertEquals(reg.toString(), FidoStatus.SUCCESS, reg.fidoStatus);
        // A successful registration's response is a JSON array whose first entry carries
        // assertions.
        assertTrue(new JSONArray(reg.fidoResponse).getJSONObject(0).has("assertions"));
        assertEquals(FidoStatus.SUCCESS, run("Auth").fidoStatus);
        assertEquals(FidoStatus.SUCCESS, run("Dereg").fidoStatus);
        // One request per run: Reg, Auth and Dereg.
        assertEquals(3, client.requests.size());
    }
}
