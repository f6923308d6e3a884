/*
 * Robolectric tests of the e-coupon flows against a stub BankServer: browsing and claiming,
 * refusal of full or ended coupons, filtering and deleting claimed coupons, redeeming through the
 * QR scanner, and leaving screens while requests are still running. setUp calls
 * StartApp.deviceAsInstalled, clears the CameraManager singleton, starts the server on the port of
 * the app's JSON domain and drives the app to HomeActivity. Each test swaps fragments into
 * content_frame with show, and settle repeatedly drains the paused main looper while background
 * work finishes. Server state is changed directly through server.coupon, and the tests check both
 * the screens and those server records.
 */
package com.brilalix.com.fragment.promotion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.graphics.Rect;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brilalix.com.HomeActivity;
import com.brilalix.com.R;
import com.brilalix.com.manager.DataManager;
import com.brilalix.stubserver.BankServer;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.ixdario.uaf.offlineauth.CameraManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;

/** E-coupons: the catalogue, claiming, my e-coupons (filter, delete), redeeming by a merchant's QR code. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class CouponJobsTest {

    private BankServer server;
    private HomeActivity home;

    /**
     * Loops on wall-clock time. Each pass runs the queued main-looper tasks, advances the paused
     * looper's clock by 100 ms, then sleeps 50 ms so other threads such as server requests can
     * progress. Every pass takes at least 50 ms, so settle(2500) makes at most 50 passes and
     * advances looper time by up to 5 s.
     */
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
        java.lang.reflect.Field camera = CameraManager.class.getDeclaredField("instance");
        camera.setAccessible(true);
        camera.set(null, null); // it holds the activity of an earlier test
        // The server listens on the port of the app's own JSON domain, so the app's requests reach
        // the stub.
        server = new BankServer(Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.prod_json_domain)).getPort()).start();
        home = com.brilalix.com.StartApp.startToHome(server);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private <T extends Fragment> T show(T f) throws Exception {
        // commitAllowingStateLoss does not throw if the activity's state has already been saved.
        // The settle that follows lets the fragment's loads finish before the test reads it.
        home.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, f).commitAllowingStateLoss();
        settle(2500);
        return f;
    }

    private Fragment top() {
        return home.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    private static void clickRow(ListView rows, int position) {
        // Builds a fresh, unattached row view for the click; the item listener gets the position
        // and the adapter's id, which is all it needs.
        rows.performItemClick(rows.getAdapter().getView(position, null, rows), position, rows.getAdapter().getItemId(position));
    }

    private static ListView rows(Fragment f) {
        return (ListView) f.getView().findViewById(R.id.ecoupons_list);
    }

    /** The text of the dialog of this type on screen. */
    private String dialogText(Class<? extends DialogFragment> type) {
        // Returns title and message joined by "|" for the first dialog of the type that has a
        // view, or null if there is none.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) {
                TextView title = (TextView) f.getView().findViewById(R.id.titleView);
                TextView message = (TextView) f.getView().findViewById(R.id.messageView);
                return title.getText() + "|" + message.getText();
            }
        }
        return null;
    }

    @Test
    public void claimedCouponShowsUnderMyCoupons() throws Exception {
        EcouponsListFragment list = show(new EcouponsListFragment());
        // The catalogue lists four coupons. Row 0 is tapped to open its detail.
        assertEquals(4, rows(list).getAdapter().getCount());
        clickRow(rows(list), 0);
        settle(2500);
        assertTrue(String.valueOf(top()), top() instanceof EcouponDetailFragment);
        top().getView().findViewById(R.id.apply).performClick();
        settle(2500);
        // The confirmation dialog's text must begin with the app's download-complete string; the
        // claimed coupon then shows up under my e-coupons.
        assertTrue(dialogText(com.brilalix.com.fragment.AlertDialogFragment.class).startsWith(home.getString(R.string.coupons_download_complete)));

        MyEcouponsListFragment mine = show(new MyEcouponsListFragment());
        assertEquals(1, rows(mine).getAdapter().getCount());
        View row = rows(mine).getAdapter().getView(0, null, rows(mine));
        assertEquals("Coffee 20% off", ((TextView) row.findViewById(R.id.name)).getText().toString());
    }

    @Test
    public void fullOrExpiredCouponIsRefusedWithTheAppsMessage() throws Exception {
        EcouponsListFragment list = show(new EcouponsListFragment());
        clickRow(rows(list), 1); // fully taken when the list loaded
        settle(2500);
        View detail = top().getView();
        // For a coupon already full when the list loaded, the detail hides the apply button and
        // shows the app's full message.
        assertEquals(View.GONE, detail.findViewById(R.id.apply).getVisibility());
        assertEquals(home.getString(R.string.lable_mcoupon_full), ((TextView) detail.findViewById(R.id.my_coupon_no_collection)).getText().toString());

        home.getSupportFragmentManager().popBackStackImmediate();
        // Going back reloads the list. The server record is changed only after that reload, so the
        // list still offers the coupon.
        settle(2500); // the list loads again as it comes back
        server.coupon.coupons.get("4")[2] = "2020-01-01"; // it ends while the list is on screen
        clickRow(rows(list), 3);
        settle(2500);
        detail = top().getView();
        // The detail still shows apply because it read the coupon before the change. Tapping it
        // must switch the screen to the full state and record no claim on the server.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.apply).getVisibility());
        detail.findViewById(R.id.apply).performClick();
        settle(2500);
        assertEquals(View.GONE, detail.findViewById(R.id.apply).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.full_coupon).getVisibility());
        assertEquals(home.getString(R.string.lable_mcoupon_full), ((TextView) detail.findViewById(R.id.my_coupon_no_collection)).getText().toString());
        assertTrue(server.coupon.claimed.isEmpty());
    }

    @Test
    public void myCouponsAreFilteredAndDeleted() throws Exception {
        // Claims are made straight through DataManager, skipping the claim screens; coupon 4 is
        // then ended on the server.
        DataManager.getInstance().claimCoupon("1");
        DataManager.getInstance().claimCoupon("4");
        server.coupon.coupons.get("4")[2] = "2020-01-01"; // the bookshop coupon has ended since
        MyEcouponsListFragment mine = show(new MyEcouponsListFragment());
        assertEquals(2, rows(mine).getAdapter().getCount());

        // the filter panel: clear all, tick "expired", search
        mine.filterLayout.findViewById(R.id.titleView).performClick();
        mine.filterLayout.checkboxAll.performClick();
        ListView filters = (ListView) mine.filterLayout.findViewById(R.id.filterList);
        filters.getAdapter().getView(3, null, filters).findViewById(android.R.id.checkbox).performClick();
        mine.filterLayout.searchButton.performClick();
        settle(500);
        assertEquals(1, rows(mine).getAdapter().getCount());
        assertEquals(4, ((com.brilalix.com.data.MyEcouponsData) rows(mine).getAdapter().getItem(0)).getCouponId());

        // delete it: long press, confirm
        rows(mine).getOnItemLongClickListener().onItemLongClick(rows(mine), null, 0, 0);
        settle(500);
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof com.brilalix.com.fragment.AlertDialogFragment) {
                f.getView().findViewById(R.id.positiveBtn).performClick();
            }
        }
        settle(2500);
        // The list is now empty because the expired-only filter still applies. The server keeps
        // exactly one claim, the one whose second field is "1".
        assertEquals(0, rows(mine).getAdapter().getCount());
        assertEquals(1, server.coupon.claimed.size());
        assertEquals("1", server.coupon.claimed.values().iterator().next()[1]);
    }

    @Test
    public void couponIsRedeemedByScanningTheMerchantsQrCodeAndLeavesTheList() throws Exception {
        // A back-facing camera at id 0 and the CAMERA permission let the scanner open the camera.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        DataManager.getInstance().claimCoupon("1");
        MyEcouponsListFragment mine = show(new MyEcouponsListFragment());
        clickRow(rows(mine), 0);
        settle(2500);
        MyEcouponsDetailFragment detail = (MyEcouponsDetailFragment) top();
        View use = detail.getView().findViewById(R.id.apply_layout);
        assertEquals(View.VISIBLE, use.getVisibility());
        use.performClick();
        settle(2500);
        MyEcouponsDetailQRCodeScanFragment scan = (MyEcouponsDetailQRCodeScanFragment) top();
        SurfaceHolder holder = ((SurfaceView) scan.getView().findViewById(R.id.preview_view)).getHolder();
        // Robolectric's SurfaceView never creates a surface by itself, so surfaceCreated is sent
        // to each registered callback; the scanner starts its preview from there.
        for (SurfaceHolder.Callback callback : Shadows.shadowOf((SurfaceView) scan.getView().findViewById(R.id.preview_view)).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        settle(500);
        assertNotNull("the camera preview did not start", scan.getCaptureHandler());

        // the camera sees the merchant's QR code
        Camera camera = CameraManager.getInstance().getCamera();
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The synthetic frame is sized to the preview, so the decoder sees a buffer of the size it
        // expects.
        Shadows.shadowOf(camera).invokePreviewCallback(frame(size.width, size.height, "MERCHANT-CAFE-01"));
        settle(2500);
        // After the scan, the server's claim is marked redeemed in its third field. The detail's
        // coupon switches to action type 2 and carries the redeem code stored in the claim's
        // fourth field; the coupon then drops out of my list.
        String[] held = server.coupon.claimed.values().iterator().next();
        assertEquals("redeemed", "1", held[2]);
        assertEquals(2, detail.couponData.getActionType());
        assertEquals(held[3], detail.couponData.getRedeemCode());

        assertEquals(0, rows(show(new MyEcouponsListFragment())).getAdapter().getCount());
    }

    /** A Seldelia coupon opens a detail that has no coupon to show; going back from it leaves it without a crash. */
    @Test
    public void seldeliaCouponDetailIsLeftWithoutACrash() throws Exception {
        DataManager.getInstance().claimCoupon("1");
        MyEcouponsListFragment mine = show(new MyEcouponsListFragment());
        ((com.brilalix.com.data.MyEcouponsData) rows(mine).getAdapter().getItem(0)).setIsSeldelia(1);
        clickRow(rows(mine), 0);
        settle(2500);
        assertTrue(String.valueOf(top()), top() instanceof MyEcouponsDetailFragment);
        home.getSupportFragmentManager().popBackStackImmediate();
        settle(500);
        assertTrue(String.valueOf(top()), top() == mine);
    }

    /** Leaving the coupon while its use, or its receipt from the scanner, is still sent keeps the app running. */
    @Test
    public void leavingTheCouponWhileItsRequestRunsKeepsTheApp() throws Exception {
        DataManager.getInstance().claimCoupon("1");
        MyEcouponsListFragment mine = show(new MyEcouponsListFragment());
        clickRow(rows(mine), 0);
        settle(2500);
        // Back is pressed straight after the tap, with no settle, so the use request is still
        // running when the detail leaves.
        top().getView().findViewById(R.id.apply_layout).performClick();
        home.getSupportFragmentManager().popBackStackImmediate();
        settle(2500);
        assertTrue(String.valueOf(top()), top() == mine);

        // A default CameraInfo faces back (CAMERA_FACING_BACK is 0).
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        clickRow(rows(mine), 0);
        settle(2500);
        top().getView().findViewById(R.id.apply_layout).performClick();
        settle(2500);
        ((MyEcouponsDetailQRCodeScanFragment) top()).onTextResult("MERCHANT-CAFE-01");
        home.getSupportFragmentManager().popBackStackImmediate();
        home.getSupportFragmentManager().popBackStackImmediate();
        settle(2500);
        assertTrue(String.valueOf(top()), top() == mine);
    }

    /**
     * A camera preview frame (NV21, landscape as the sensor gives it) showing a QR code inside the
     * scanner's frame: the decoder turns the frame upright and reads the frame's rectangle.
     */
    private static byte[] frame(int width, int height, String text) throws Exception {
        // The box is in upright coordinates. A 4-pixel margin inside it is kept on every side,
        // which is why side is the shorter edge minus 8.
        Rect box = CameraManager.getInstance().getFramingRectInPreview(); // in upright coordinates
        int side = Math.min(box.width(), box.height()) - 8;
        BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
        // NV21 is a full Y plane of width × height bytes, followed by interleaved chroma at half
        // size, hence × 3 / 2. Only the Y plane is written, and the 0xff fill makes the background
        // white.
        byte[] data = new byte[width * height * 3 / 2];
        java.util.Arrays.fill(data, (byte) 0xff);
        for (int r = 0; r < side; r++) {
            for (int c = 0; c < side; c++) {
                int row = box.top + 4 + r;
                int col = box.left + 4 + c;
                // upright (row, col) comes from sensor (height - 1 - col, row)
                data[(height - 1 - col) * width + row] = qr.get(c, r) ? 0 : (byte) 0xff;
            }
        }
        return data;
    }
}
