package com.brilalix.com.fragment.promotion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.brilalix.com.HomeActivity;
import com.brilalix.com.R;
import com.brilalix.stubserver.BankServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;

/** E-coupons: the catalogue, claiming a coupon so that it is among my e-coupons. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class CouponJobsTest {

    private BankServer server;
    private HomeActivity home;

    static void settle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }

    @Before
    public void setUp() throws Exception {
        com.brilalix.com.StartApp.deviceAsInstalled();
        server = new BankServer(Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.prod_json_domain)).getPort()).start();
        home = com.brilalix.com.StartApp.startToHome(server);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private Fragment show(Fragment f) throws Exception {
        home.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, f).commitAllowingStateLoss();
        settle(3000);
        return f;
    }

    @Test
    public void claimedCouponShowsUnderMyCoupons() throws Exception {
        EcouponsListFragment list = (EcouponsListFragment) show(new EcouponsListFragment());
        ListView rows = (ListView) list.getView().findViewById(R.id.ecoupons_list);
        assertEquals(3, rows.getAdapter().getCount());
        // open the first coupon and download it
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, rows.getAdapter().getItemId(0));
        settle(3000);
        Fragment detail = home.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        assertTrue(String.valueOf(detail), detail instanceof EcouponDetailFragment);
        detail.getView().findViewById(R.id.apply).performClick();
        settle(3000);
        // the claimed coupon is now among the user's coupons that the my e-coupons screen loads
        java.util.List<com.brilalix.com.data.MyEcouponsData> mine =
                com.brilalix.com.manager.DataManager.getInstance().getMyEcoupons().getResult().getEn_US();
        assertEquals("requests: " + server.requests, 1, mine.size());
    }
}
