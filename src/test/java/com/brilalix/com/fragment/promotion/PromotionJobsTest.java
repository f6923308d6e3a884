package com.brilalix.com.fragment.promotion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TabHost;

import com.brilalix.com.HomeActivity;
import com.brilalix.com.R;
import com.brilalix.com.fragment.BasePromotionContentFragment;
import com.brilalix.com.manager.DataManager;
import com.brilalix.stubserver.BankServer;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowViewGroup;

/** Promotions against the stand-in server, shown in the home screen's content frame. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = {PromotionJobsTest.PlatformTabHost.class, PromotionJobsTest.PlatformTabSpec.class})
public class PromotionJobsTest {

    /**
     * Runs the platform's own TabHost: Robolectric's stand-in calls the tab listener again when
     * the current tab is selected again (the platform does not), which the offer tabs do.
     */
    @Implements(TabHost.class)
    public static class PlatformTabHost extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class PlatformTabSpec {
    }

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
        server = new BankServer(Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.prod_json_domain)).getPort()).start();
        DataManager.init(RuntimeEnvironment.getApplication()); // as the splash screen does
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        settle(1500);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Flings the list to its last row (the footer), as a user would. */
    static void scrollToEnd(ListView rows) throws Exception {
        Field f = AbsListView.class.getDeclaredField("mOnScrollListener");
        f.setAccessible(true);
        AbsListView.OnScrollListener listener = (AbsListView.OnScrollListener) f.get(rows);
        int total = rows.getAdapter().getCount();
        listener.onScrollStateChanged(rows, AbsListView.OnScrollListener.SCROLL_STATE_FLING);
        listener.onScroll(rows, total - 3, 3, total);
        settle(2500);
    }

    private Fragment show(Fragment f) throws Exception {
        home.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, f).commitAllowingStateLoss();
        settle(3000);
        return f;
    }

    @Test
    public void bankPromotionsArePagedAsTheListScrolls() throws Exception {
        BasePromotionContentFragment list = (BasePromotionContentFragment) show(new BankPromotionListFragment());
        ListView rows = (ListView) list.getView().findViewById(R.id.promotion_list);
        assertEquals("requests: " + server.requests, 10, list.pageOffset);
        scrollToEnd(rows);
        assertEquals(20, list.pageOffset);
        scrollToEnd(rows);
        assertEquals(25, list.pageOffset);
        assertEquals(25, rows.getAdapter().getCount() - rows.getFooterViewsCount());
    }

    @Test
    public void anOfferNotYetLoadedIsOpenedByIdAfterItsPagesLoad() throws Exception {
        BasePromotionContentFragment list = (BasePromotionContentFragment) show(new BankPromotionListFragment());
        String id = list.promotionList.get(0).getId();
        String wanted = "P" + (Integer.parseInt(id.substring(1)) + 14);
        list.loadOffset(wanted);
        settle(4000);
        assertEquals(20, list.pageOffset);
        assertNotNull("requests: " + server.requests, list.detailFragment);
        assertEquals(wanted, list.selectedId);
    }

    /** After a far offer is opened by id, scrolling on loads the next page of 10, not of the jump's size. */
    @Test
    public void afterAFarOfferIsOpenedTheListPagesByTenAgain() throws Exception {
        server.promotionAndQueuing.promotionsPerType = 60;
        BasePromotionContentFragment list = (BasePromotionContentFragment) show(new BankPromotionListFragment());
        String id = list.promotionList.get(0).getId();
        list.loadOffset("P" + (Integer.parseInt(id.substring(1)) + 22)); // the 23rd: 20 more are fetched
        settle(4000);
        assertEquals(30, list.pageOffset);
        scrollToEnd((ListView) list.getView().findViewById(R.id.promotion_list));
        assertEquals(40, list.pageOffset);
    }
}
