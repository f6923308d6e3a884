package com.qualevik.sdk.authenticator.capture;
import android.os.Bundle;
import com.qualevik.sdk.crypto.KeyManager2;
import com.ixdario.uaf.offlineauth.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DbgLockTest {
    @Test public void t() throws Exception {
        KeyManager2.getInstance().init(RuntimeEnvironment.application, new Bundle(), new KeyManager2.ResultCallback() {
            @Override public void onComplete(Throwable tr) { System.out.println("INIT " + tr); }
        });
        AuthStorage s = OfflineAuthStore3.getFactory(RuntimeEnvironment.application);
        System.out.println("STORE " + s);
        java.io.File dir = RuntimeEnvironment.application.getFilesDir();
        try { s.putString("abc", "1"); 
          for (java.io.File f : dir.listFiles()) System.out.println("FILE " + f.getName() + " " + f.length());
          System.out.println("GET " + s.getString("abc")); } catch (Throwable e) { e.printStackTrace(System.out); }
        try { System.out.println("LOCK " + s.getLock("u")); } catch (Throwable e) { e.printStackTrace(System.out); }
        for (java.io.File f : dir.listFiles()) System.out.println("FILE " + f.getName() + " " + f.length());
    }
}
