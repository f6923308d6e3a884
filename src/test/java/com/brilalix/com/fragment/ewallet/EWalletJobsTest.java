package com.brilalix.com.fragment.ewallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.brilalix.com.HomeActivity;
import com.brilalix.com.R;
import com.brilalix.com.data.ECheque;
import com.brilalix.com.manager.DataManager;
import com.brilalix.stubserver.BankServer;
import com.brilalix.stubserver.EChequeHandlers;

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

import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * E-wallet against the stand-in server: the hub's rows, the AA transfer intro and its calculator, the
 * e-cheque deposit from the captcha to completion, a cheque's QR code from the camera preview and from a picked image. The captcha verify reply and the e-cheque
 * replies carry keys hidden in the app, so the flow is taken past them through the screens' own
 * continuations (onCaptchaResult, showConfirmation).
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class EWalletJobsTest {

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
        DataManager.init(RuntimeEnvironment.getApplication());
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        settle(1500);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private <T extends Fragment> T show(T f) throws Exception {
        home.getSupportFragmentManager().beginTransaction().add(R.id.content_frame, f).addToBackStack(null).commitAllowingStateLoss();
        settle(2500);
        return f;
    }

    private Fragment top() {
        Fragment last = null;
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f != null && f.isAdded() && !f.isHidden() && f.getId() == R.id.content_frame) last = f;
        }
        return last;
    }

    /** E-cheque intro: the captcha image comes from the server; a wrong code shows the app's warning. */
    @Test
    public void wrongCaptchaShowsWarning() throws Exception {
        EChequeFragment intro = show(new EChequeFragment());
        assertTrue("requests: " + server.requests, server.requests.contains("/mbs/captcha/image"));
        assertNotNull(((ImageView) intro.getView().findViewById(R.id.iv_captcha)).getDrawable());
        ((EditText) intro.getView().findViewById(R.id.et_captcha)).setText("00000".equals(server.echeque.captcha) ? "11111" : "00000");
        intro.getView().findViewById(R.id.btn_bottom_right).performClick();
        settle(2500);
        assertTrue("requests: " + server.requests, server.requests.contains("/mbs/captcha/verify"));
        assertEquals(View.VISIBLE, intro.getView().findViewById(R.id.tv_captcha_warning).getVisibility());
        assertEquals(home.getString(R.string.label_wrong_verification_code), ((TextView) intro.getView().findViewById(R.id.tv_captcha_warning)).getText().toString());
    }

    private static String langs(String t) {
        return "{\"errorCode\":0,\"errorMessage\":\"\",\"result\":{\"en_US\":" + t + ",\"zh_HK\":" + t + ",\"zh_CN\":" + t + "}}";
    }

    /** AA transfer: the intro shows its content; the calculator button opens the currency calculator. */
    @Test
    public void aaTransferOpensCalculator() throws Exception {
        server.contentFiles.expect(langs("{\"title\":\"AA transfer\",\"detailContent\":\"Split the bill with friends.\",\"detailTc\":\"Terms apply.\","
                + "\"canApply\":\"\",\"applyLabel\":\"Apply\",\"aosUrl\":\"http://127.0.0.1/mbs/aa\",\"urlMode\":0}"));
        // the app settings the splash screen fetches (the calculator reads its clause from them)
        DataManager.download("appConfig", new com.brilalix.com.manager.FileDownloader.DownloadListener2() {
            @Override
            public void onStart2() {
            }

            @Override
            public void onFinish(boolean success) {
            }
        }, true);
        AATransferFragment aa = show(new AATransferFragment());
        assertEquals("Split the bill with friends.", ((TextView) aa.getView().findViewById(R.id.content)).getText().toString());
        aa.getView().findViewById(R.id.calcBtn).performClick();
        settle(2500);
        assertTrue(String.valueOf(top()), top() instanceof AATransferFragment.AATransferCurrencyCalculatorFragment);
    }

    /** AA transfer: the intro's reload that ends after the calculator replaced the intro leaves the calculator shown. */
    @Test
    public void aaTransferReloadAfterTheIntroLeft() throws Exception {
        server.contentFiles.expect(langs("{\"title\":\"AA transfer\",\"detailContent\":\"Split the bill with friends.\",\"detailTc\":\"Terms apply.\","
                + "\"canApply\":\"\",\"applyLabel\":\"Apply\",\"aosUrl\":\"http://127.0.0.1/mbs/aa\",\"urlMode\":0}"));
        AATransferFragment aa = show(new AATransferFragment());
        aa.refresh(); // registers the reload listener and reloads the intro
        aa.showCalculator();
        home.getSupportFragmentManager().executePendingTransactions();
        assertEquals(null, aa.getView());
        settle(2500);
        assertTrue(String.valueOf(top()), top() instanceof AATransferFragment.AATransferCurrencyCalculatorFragment);
    }

    /** The intro, past a verified captcha, opens the input page with the server's merchants. */
    private EChequeInputFragment openInput() throws Exception {
        server.contentFiles.expect(langs("{\"name\":\"e-Cheque\",\"infoAos\":\"Deposit cheques\",\"tcAos\":\"Terms apply.\"}"), EChequeHandlers.MERCHANTS);
        EChequeFragment intro = show(new EChequeFragment());
        Method ok = EChequeFragment.class.getDeclaredMethod("onCaptchaResult", boolean.class);
        ok.setAccessible(true);
        ok.invoke(intro, true);
        settle(3000);
        assertTrue(String.valueOf(top()), top() instanceof EChequeInputFragment);
        return (EChequeInputFragment) top();
    }

    /** Input: an account number of the wrong length shows the app's message once the field is left; the deposit cannot go on. */
    @Test
    public void shortAccountNumberShowsMessage() throws Exception {
        EChequeInputFragment input = openInput();
        EditText account = (EditText) input.getView().findViewById(R.id.et_echeque_account);
        account.setText("0123456789");
        account.getOnFocusChangeListener().onFocusChange(account, false);
        TextView message = (TextView) input.getView().findViewById(R.id.tv_echeque_account_error_msg);
        assertEquals(View.VISIBLE, message.getVisibility());
        assertEquals(home.getString(R.string.message_deposit_account_length_error), message.getText().toString());
    }

    /** Input: no more cheques than the allowed count are taken. */
    @Test
    public void chequeCountIsCapped() throws Exception {
        EChequeInputFragment input = openInput();
        for (int i = 0; i <= DataManager.maxChequeCount; i++) {
            EChequeInputFragment.UploadTask task = input.new UploadTask();
            task.chequeId = (long) i;
            task.prepare();
        }
        settle(500);
        assertEquals(DataManager.maxChequeCount.intValue(), input.getChequeCount());
    }

    /** Cheque images: on the deposit tab with an account number, each image picked by the add button is added to the page's cheques and uploaded. */
    @Test
    public void pickedChequesAreUploaded() throws Exception {
        EChequeInputFragment input = openInput();
        ((EditText) input.getView().findViewById(R.id.et_echeque_account)).setText("0123456789012");
        java.util.List<java.io.File> images = new ArrayList<java.io.File>();
        for (int i = 0; i < 2; i++) {
            java.io.File image = java.io.File.createTempFile("cheque", ".png");
            javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(200 + 50 * i, 100, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", image);
            images.add(image);
            input.getView().findViewById(R.id.layout_echeque_item_single_add_button).performClick();
            settle(500);
            org.robolectric.shadows.ShadowActivity.IntentForResult pick = Shadows.shadowOf(home).getNextStartedActivityForResult();
            assertEquals(31, pick.requestCode);
            Shadows.shadowOf(home).receiveResult(pick.intent, android.app.Activity.RESULT_OK, new android.content.Intent().setData(Uri.fromFile(image)));
            settle(1500);
        }
        assertEquals(2, input.getChequeCount());
        assertEquals(2, server.echeque.uploads.size());
        int i = 0;
        for (String[] upload : server.echeque.uploads.values()) {
            java.io.File image = images.get(i++);
            assertEquals("0123456789012", upload[0]);
            assertEquals(image.getName(), upload[1]);
            assertEquals(String.valueOf(image.length()), upload[2]);
        }
    }

    /** Confirmation: confirming sends the cheques; the completion page shows the server's reference. */
    @Test
    public void confirmationShowsReference() throws Exception {
        EChequeInputFragment input = openInput();
        ECheque cheque = new ECheque(false);
        cheque.setId(1L);
        ArrayList<ECheque> cheques = new ArrayList<ECheque>();
        cheques.add(cheque);
        EChequeDetailFragment.EChequeSummary summary = input.new EChequeSummary(); // as the input page fills it from the cheque list
        summary.setStatus(0);
        summary.setAccountNumber("012-345-6-789012");
        EChequeConfirmationFragment confirm = show(new EChequeConfirmationFragment(cheques, summary, EChequeDetailFragment.EChequeTabType.DEPOSIT));
        confirm.getView().findViewById(R.id.btn_bottom_right).performClick();
        settle(3000);
        assertTrue(String.valueOf(top()), top() instanceof EChequeCompletionFragment);
        String ref = server.echeque.deposits.keySet().iterator().next();
        assertTrue(((EChequeCompletionFragment) top()).topMessage.getText().toString().contains(ref));
    }

    /** A picked image: the scanner's gallery button asks for an image; a QR code in it fills in the bill, an image without one is refused. */
    @Test
    public void qrFromPickedImage() throws Exception {
        com.google.zxing.common.BitMatrix m = new com.google.zxing.qrcode.QRCodeWriter().encode("10102654321", com.google.zxing.BarcodeFormat.QR_CODE, 240, 240);
        java.awt.image.BufferedImage qr = new java.awt.image.BufferedImage(240, 240, java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 240; x++) {
            for (int y = 0; y < 240; y++) {
                qr.setRGB(x, y, m.get(x, y) ? 0 : 0xFFFFFF);
            }
        }
        java.io.File good = java.io.File.createTempFile("qrcode", ".png");
        javax.imageio.ImageIO.write(qr, "png", good);
        java.io.File blank = java.io.File.createTempFile("blank", ".png");
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(240, 240, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", blank);
        org.robolectric.shadows.ShadowCamera.addCameraInfo(0, new android.hardware.Camera.CameraInfo());
        EChequeInputFragment input = openInput();
        // the loading mask the splash screen makes
        new com.brilalix.com.fragment.LoadingMask(home, View.inflate(home, R.layout.activity_splash, null).findViewById(R.id.loading_mask_wrapper));
        for (java.io.File picked : new java.io.File[]{good, blank}) {
            input.getView().findViewById(R.id.ib_load_qr_code).performClick();
            settle(1500);
            top().getView().findViewById(R.id.iv_load_qr_from_gallery).performClick();
            settle(1000);
            org.robolectric.shadows.ShadowActivity.IntentForResult pick = Shadows.shadowOf(home).getNextStartedActivityForResult();
            assertEquals(33, pick.requestCode);
            java.util.List<Fragment> before = new ArrayList<Fragment>(home.getSupportFragmentManager().getFragments());
            Shadows.shadowOf(home).receiveResult(pick.intent, android.app.Activity.RESULT_OK, new android.content.Intent().setData(Uri.fromFile(picked)));
            settle(2500);
            assertTrue(String.valueOf(top()), top() == input);
            com.brilalix.com.fragment.AlertOkFragment error = null;
            for (Fragment f : home.getSupportFragmentManager().getFragments()) {
                if (f instanceof com.brilalix.com.fragment.AlertOkFragment && !before.contains(f)) error = (com.brilalix.com.fragment.AlertOkFragment) f;
            }
            if (picked == good) {
                assertEquals(null, error);
                assertEquals("654321", ((EditText) input.getView().findViewById(R.id.et_demand_note_number)).getText().toString());
            } else {
                assertNotNull("the app's QR error", error);
            }
        }
    }

    /** The menu key under which the app looks up a screen's menu entry (asked of the menu, as the app does). */
    private String menuKeyOf(Fragment screen) {
        final java.util.List<String> asked = new ArrayList<String>();
        com.brilalix.com.fragment.MenuFragment real = home.menuFragment;
        home.menuFragment = new com.brilalix.com.fragment.MenuFragment() {
            @Override
            public java.util.Map<String, com.brilalix.com.data.MenuData> getMenuMap() {
                return new java.util.HashMap<String, com.brilalix.com.data.MenuData>() {
                    @Override
                    public com.brilalix.com.data.MenuData get(Object key) {
                        asked.add((String) key);
                        return null;
                    }
                };
            }
        };
        new com.brilalix.com.util.MenuNavigator(home).menuDataFor(screen);
        home.menuFragment = real;
        return asked.get(0);
    }

    /** The left menu shows the bank menu's entries as they now stand. */
    private void showBankMenu(java.util.List<com.brilalix.com.data.MenuData> menus) throws Exception {
        java.lang.reflect.Field a = com.brilalix.com.fragment.MenuFragment.class.getDeclaredField("bankMenuAdapter");
        a.setAccessible(true);
        ((com.brilalix.com.adapter.MenuExpandableAdapter<com.brilalix.com.data.MenuData>) a.get(home.menuFragment))
                .refresh(menus, new ArrayList<com.brilalix.com.data.MenuData>());
    }

    /** E-wallet hub: the server's intro rows for menu entries; each row opens its screen. */
    @Test
    public void hubRowsOpenTheirScreens() throws Exception {
        String aa = menuKeyOf(new AATransferFragment()), cheque = menuKeyOf(new EChequeFragment());
        // the bank's menu holds both entries
        java.lang.reflect.Field f = com.brilalix.com.fragment.MenuFragment.class.getDeclaredField("menuList");
        f.setAccessible(true);
        @SuppressWarnings("unchecked")
        final java.util.List<com.brilalix.com.data.MenuData> menus = (java.util.List<com.brilalix.com.data.MenuData>) f.get(null);
        for (String[] m : new String[][]{{aa, "AA transfer"}, {cheque, "e-Cheque deposit"}}) {
            com.brilalix.com.data.MenuData md = new com.brilalix.com.data.MenuData();
            md.setId(m[0]);
            md.setPath(m[0]);
            md.setTitle(m[1]);
            md.setEnabled(true);
            menus.add(md);
        }
        showBankMenu(menus);
        server.contentFiles.expect(langs("[{\"menuId\":\"" + aa + "\",\"title\":\"AA transfer\",\"aosContent\":\"Split the bill\"},"
                + "{\"menuId\":\"" + cheque + "\",\"title\":\"e-Cheque deposit\",\"aosContent\":\"\"},"
                + "{\"menuId\":\"no_such_menu\",\"title\":\"Not in the menu\"}]"));
        Class<?>[] opens = {AATransferFragment.class, EChequeFragment.class};
        try {
            for (int i = 0; i < opens.length; i++) {
                com.brilalix.com.fragment.ewallet.phone.EWalletFragment hub = show(new com.brilalix.com.fragment.ewallet.phone.EWalletFragment());
                android.widget.ListView rows = (android.widget.ListView) hub.getView().findViewById(R.id.promotion_list);
                assertEquals("rows of entries in the menu", 2, rows.getAdapter().getCount());
                rows.performItemClick(rows.getAdapter().getView(i, null, rows), i, i);
                settle(2500);
                assertTrue(String.valueOf(top()), opens[i].isInstance(top()));
            }
        } finally {
            menus.removeIf(m -> aa.equals(m.getId()) || cheque.equals(m.getId()));
            showBankMenu(menus);
        }
    }
    /** Scanning from the camera: a preview frame holding the cheque's QR code fills in the bill on the input page, its merchant and bill type kept once the page is rebuilt. */
    @Test
    public void qrFromCameraPreviewFillsTheBill() throws Exception {
        android.hardware.Camera.CameraInfo back = new android.hardware.Camera.CameraInfo();
        back.facing = android.hardware.Camera.CameraInfo.CAMERA_FACING_BACK;
        org.robolectric.shadows.ShadowCamera.addCameraInfo(0, back);
        EChequeInputFragment input = openInput();
        input.getView().findViewById(R.id.ib_load_qr_code).performClick();
        settle(1500);
        EChequeQRCodeScanFragment scan = (EChequeQRCodeScanFragment) top();
        // the system reports the preview surface: the camera opens and the decoding starts
        scan.surfaceCreated(((android.view.SurfaceView) scan.getView().findViewById(R.id.preview_view)).getHolder());
        android.hardware.Camera camera = com.ixdario.uaf.offlineauth.CameraManager.getInstance().getCamera();
        android.hardware.Camera.Size size = camera.getParameters().getPreviewSize();
        int w = size.width, h = size.height;
        // the decoder turns the frame a quarter round and reads the framing rectangle of it: the code is drawn there
        android.graphics.Rect r = com.ixdario.uaf.offlineauth.CameraManager.getInstance().getFramingRectInPreview();
        com.google.zxing.common.BitMatrix m = new com.google.zxing.qrcode.QRCodeWriter().encode("10101123456", com.google.zxing.BarcodeFormat.QR_CODE, r.width(), r.height());
        byte[] frame = new byte[w * h * 3 / 2];
        for (int x = 0; x < h; x++) {
            for (int y = 0; y < w; y++) {
                int col = h - 1 - x, row = y;
                boolean dark = r.contains(col, row) && m.get(col - r.left, row - r.top);
                frame[x * w + y] = (byte) (dark ? 0 : 255);
            }
        }
        Shadows.shadowOf(camera).invokePreviewCallback(frame);
        settle(3000);
        assertTrue(String.valueOf(top()), top() == input);
        assertEquals("123456", ((EditText) input.getView().findViewById(R.id.et_demand_note_number)).getText().toString());
        // the page rebuilt after the scanner closed keeps the scanned merchant and bill type
        assertEquals("City Power", String.valueOf(((android.widget.Spinner) input.getView().findViewById(R.id.merchant_name_selector)).getSelectedItem()));
        assertEquals("Electricity", String.valueOf(((android.widget.Spinner) input.getView().findViewById(R.id.demand_note_type_selector)).getSelectedItem()));
    }

    /** Scanning: the points the decoder reports while the viewfinder draws are each drawn once, none lost. */
    @Test
    public void viewfinderDrawsEveryPointTheDecoderReports() throws Exception {
        android.hardware.Camera.CameraInfo back = new android.hardware.Camera.CameraInfo();
        back.facing = android.hardware.Camera.CameraInfo.CAMERA_FACING_BACK;
        org.robolectric.shadows.ShadowCamera.addCameraInfo(0, back);
        openInput().getView().findViewById(R.id.ib_load_qr_code).performClick();
        settle(1500);
        EChequeQRCodeScanFragment scan = (EChequeQRCodeScanFragment) top();
        scan.surfaceCreated(((android.view.SurfaceView) scan.getView().findViewById(R.id.preview_view)).getHolder());
        final com.brilalix.app.zxing.view.ViewfinderView finder = scan.getViewfinderView();
        final int points = 10000;
        final int[] drawn = {0};
        android.graphics.Canvas canvas = new android.graphics.Canvas() {
            @Override
            public void drawCircle(float cx, float cy, float radius, android.graphics.Paint paint) {
                drawn[0]++;
            }
        };
        for (int round = 0; round < 10; round++) {
            final int from = round * points;
            Thread decoder = new Thread(() -> {
                for (int i = from; i < from + points; i++) finder.addPossibleResultPoint(new com.google.zxing.ResultPoint(i, 0));
            });
            decoder.start();
            while (decoder.isAlive()) finder.onDraw(canvas);
            decoder.join();
            finder.onDraw(canvas);
            assertEquals(from + points, drawn[0]);
        }
    }

    /** Input: after the maximum of cheques and a reset of the form, a newly picked cheque is taken again. */
    @Test
    public void resetFormTakesChequesAgain() throws Exception {
        EChequeInputFragment input = openInput();
        for (int i = 0; i < DataManager.maxChequeCount; i++) {
            EChequeInputFragment.UploadTask task = input.new UploadTask();
            task.chequeId = (long) i;
            task.prepare();
        }
        input.getView().findViewById(R.id.btn_bottom_left).performClick();
        settle(500);
        EChequeInputFragment.UploadTask task = input.new UploadTask();
        task.chequeId = 99L;
        task.prepare();
        settle(500);
        assertEquals(1, input.getChequeCount());
    }
}
