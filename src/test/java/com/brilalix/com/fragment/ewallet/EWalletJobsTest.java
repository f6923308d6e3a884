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
import com.brilalix.stubserver.FeatB5Handlers;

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
 * E-wallet against the stand-in server: the AA transfer intro and its calculator, the e-cheque
 * deposit from the captcha to completion, a QR code from a picked image. The captcha verify reply and the e-cheque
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
        ((EditText) intro.getView().findViewById(R.id.et_captcha)).setText("00000".equals(server.featB5.captcha) ? "11111" : "00000");
        intro.getView().findViewById(R.id.btn_bottom_right).performClick();
        settle(2500);
        assertTrue("requests: " + server.requests, server.requests.contains("/mbs/captcha/verify"));
        assertEquals(View.VISIBLE, intro.getView().findViewById(R.id.tv_captcha_warning).getVisibility());
    }

    private static String langs(String t) {
        return "{\"errorCode\":0,\"errorMessage\":\"\",\"result\":{\"en_US\":" + t + ",\"zh_HK\":" + t + ",\"zh_CN\":" + t + "}}";
    }

    /** AA transfer: the intro shows its content; the calculator button opens the currency calculator. */
    @Test
    public void aaTransferOpensCalculator() throws Exception {
        server.featA.expect(langs("{\"title\":\"AA transfer\",\"detailContent\":\"Split the bill with friends.\",\"detailTc\":\"Terms apply.\","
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

    /** The intro, past a verified captcha, opens the input page with the server's merchants. */
    private EChequeInputFragment openInput() throws Exception {
        server.featA.expect(langs("{\"name\":\"e-Cheque\",\"infoAos\":\"Deposit cheques\",\"tcAos\":\"Terms apply.\"}"), FeatB5Handlers.MERCHANTS);
        EChequeFragment intro = show(new EChequeFragment());
        Method ok = EChequeFragment.class.getDeclaredMethod("onCaptchaResult", boolean.class);
        ok.setAccessible(true);
        ok.invoke(intro, true);
        settle(3000);
        assertTrue(String.valueOf(top()), top() instanceof EChequeInputFragment);
        return (EChequeInputFragment) top();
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
        String ref = server.featB5.deposits.keySet().iterator().next();
        assertTrue(((EChequeCompletionFragment) top()).topMessage.getText().toString().contains(ref));
    }

    /** A picked image: a QR code in it is decoded; an image without one is refused. */
    @Test
    public void qrFromPickedImage() throws Exception {
        com.google.zxing.common.BitMatrix m = new com.google.zxing.qrcode.QRCodeWriter().encode("1010112345678", com.google.zxing.BarcodeFormat.QR_CODE, 240, 240);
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
        // the loading mask the splash screen makes
        new com.brilalix.com.fragment.LoadingMask(home, View.inflate(home, R.layout.activity_splash, null).findViewById(R.id.loading_mask_wrapper));
        final String[] decoded = new String[2];
        for (final java.io.File f : new java.io.File[]{good, blank}) {
            final int i = f == good ? 0 : 1;
            new com.brilalix.com.util.QrDecodeTask(home, Uri.fromFile(f)) {
                @Override
                public void onDecoded(com.google.zxing.Result result) {
                    decoded[i] = result.getText();
                }

                @Override
                public void onNotDecoded() {
                    decoded[i] = "none";
                }
            }.execute();
            settle(2000);
        }
        assertEquals("1010112345678", decoded[0]);
        assertEquals("none", decoded[1]);
    }
}
