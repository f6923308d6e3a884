package com.brilalix.com;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import com.brilalix.com.fragment.LoadingMask;
import com.brilalix.com.fragment.TutorialFragment;
import com.brilalix.com.util.Logger2;
import java.util.Locale;

@SuppressLint("NewApi")
public class SplashActivity extends FragmentActivity implements TutorialFragment.TutorialListener {
    /**
     * Static, so the value is shared by every instance and outlives this activity for the life of
     * the process. Nothing here resets it, so only the first navigate() call in a process takes
     * the debugMode == false branch.
     */
    public static boolean debugMode;
    private boolean bootstrapped = false;
    /**
     * Runs loadInBackground on a worker thread, then onInitDone on the UI thread. loadInBackground
     * does nothing and returns null, so the result passed along is always null.
     */
    private class InitTask extends AsyncTask<String, Void, Void>  {
        @Override
        protected void onPostExecute(Void result) {
            onInitDone(result);
        }

        protected void onInitDone(Void result) {
            // Removes the default loading mask before initViews builds the screen. This runs on
            // the UI thread because it is called from onPostExecute.
            LoadingMask.getInstance().removeDefault().refreshTop();
            initViews();
        }

        @Override
        protected Void doInBackground(String... param) {
            return loadInBackground(param);
        }

        protected Void loadInBackground(String... param) {
            return null;
        }
    }

	View footerView;
	
	View loadingView;

	TextView messageText2;
	WebView webView;
	Button acceptButton;


	TextView titleText;
	TextView subtitleText;
	TextView messageText;
	View contentView;
	View hkButton;
	
	
    /**
     * Builds the HomeActivity intent and forwards the caller's extras and data URI. With no
     * extras, it adds one boolean extra set to false. With extras, it may add a boolean under a
     * second key before copying them all.
     */
    private Intent buildHomeIntent() {
        Intent intent = new Intent(this, HomeActivity.class);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // extra key assembled at runtime
            char[] cs = new char[26];
            cs[23] = (char) (0x188a ^ 0x18cb);
            cs[2] = (char) (cs[23] ^ 0x18);
            cs[24] = (char) (cs[2] ^ 0xa);
            cs[4] = (char) (cs[24] ^ 0x1b);
            cs[22] = (char) (cs[4] ^ 4);
            cs[19] = (char) (cs[23] ^ 0x1e);
            cs[7] = (char) (cs[19] ^ 0x1a);
            cs[15] = (char) (cs[2] ^ 0x12);
            cs[3] = (char) (cs[15] ^ 0x14);
            cs[25] = (char) (cs[19] ^ 0x17);
            cs[16] = (char) (cs[23] ^ 0x1e);
            cs[6] = (char) (cs[15] ^ 6);
            cs[10] = (char) (cs[6] ^ 2);
            cs[21] = (char) (cs[25] ^ 0x18);
            cs[13] = (char) (cs[21] ^ 0x11);
            cs[17] = (char) (cs[10] ^ 0x1b);
            cs[18] = (char) (cs[24] ^ 0x1c);
            cs[12] = (char) (cs[4] ^ 0xa);
            cs[0] = (char) (cs[22] ^ 7);
            cs[20] = (char) (cs[24] ^ 0);
            cs[11] = (char) (cs[0] ^ 0x14);
            cs[5] = (char) (cs[0] ^ 4);
            cs[8] = (char) (cs[24] ^ 0xc);
            cs[1] = (char) (cs[20] ^ 0x16);
            cs[9] = (char) (cs[8] ^ 0x18);
            cs[14] = (char) (cs[22] ^ 0xf);
        	// The lookup defaults to false, so a missing key behaves the same as an explicit false
        	// and the second key is written.
        	if(!extras.getBoolean(new String(cs).intern(), false))
        	{
                char[] cs1 = new char[26];
                cs1[25] = (char) (0xfffffc43 ^ 0xfffffc0b);
                cs1[4] = (char) (cs1[25] ^ 0);
                cs1[20] = (char) (cs1[4] ^ 0x1b);
                cs1[13] = (char) (cs1[4] ^ 9);
                cs1[2] = (char) (cs1[4] ^ 0x11);
                cs1[8] = (char) (cs1[4] ^ 0x17);
                cs1[3] = (char) (cs1[4] ^ 0x17);
                cs1[17] = (char) (cs1[20] ^ 7);
                cs1[9] = (char) (cs1[25] ^ 0xf);
                cs1[11] = (char) (cs1[8] ^ 0);
                cs1[6] = (char) (cs1[8] ^ 0x12);
                cs1[5] = (char) (cs1[11] ^ 0x10);
                cs1[1] = (char) (cs1[13] ^ 4);
                cs1[21] = (char) (cs1[9] ^ 0x17);
                cs1[16] = (char) (cs1[1] ^ 0x1a);
                cs1[12] = (char) (cs1[1] ^ 7);
                cs1[10] = (char) (cs1[25] ^ 7);
                cs1[18] = (char) (cs1[16] ^ 0x10);
                cs1[23] = (char) (cs1[10] ^ 0xe);
                cs1[22] = (char) (cs1[23] ^ 0xd);
                cs1[14] = (char) (cs1[8] ^ 0x1c);
                cs1[19] = (char) (cs1[10] ^ 0x10);
                cs1[7] = (char) (cs1[21] ^ 0x15);
                cs1[24] = (char) (cs1[4] ^ 0x1b);
                cs1[0] = (char) (cs1[19] ^ 0x14);
                cs1[15] = (char) (cs1[16] ^ 0x14);
        		// This writes into the Bundle that is copied into the intent on the next line, so
        		// it has to come before putExtras.
        		extras.putBoolean(new String(cs1).intern(), false);
        	}
            intent.putExtras(extras);
        }
        else
        {
            char[] cs = new char[26];
            cs[3] = (char) (0x64ff ^ 0x64a0);
            cs[11] = (char) (cs[3] ^ 0);
            cs[23] = (char) (cs[11] ^ 0x1e);
            cs[22] = (char) (cs[23] ^ 0xd);
            cs[0] = (char) (cs[3] ^ 0x14);
            cs[4] = (char) (cs[3] ^ 0x17);
            cs[9] = (char) (cs[4] ^ 0xf);
            cs[1] = (char) (cs[9] ^ 2);
            cs[2] = (char) (cs[23] ^ 0x18);
            cs[18] = (char) (cs[4] ^ 7);
            cs[10] = (char) (cs[22] ^ 3);
            cs[21] = (char) (cs[23] ^ 0x11);
            cs[24] = (char) (cs[1] ^ 0x16);
            cs[19] = (char) (cs[3] ^ 0);
            cs[13] = (char) (cs[18] ^ 0xe);
            cs[20] = (char) (cs[2] ^ 0xa);
            cs[5] = (char) (cs[3] ^ 0x10);
            cs[12] = (char) (cs[21] ^ 0x12);
            cs[7] = (char) (cs[20] ^ 0x16);
            cs[6] = (char) (cs[9] ^ 0xa);
            cs[25] = (char) (cs[19] ^ 0x17);
            cs[14] = (char) (cs[12] ^ 1);
            cs[15] = (char) (cs[12] ^ 9);
            cs[8] = (char) (cs[14] ^ 0x1c);
            cs[16] = (char) (cs[24] ^ 0xc);
            cs[17] = (char) (cs[7] ^ 0x11);
        	intent.putExtra(new String(cs).intern(), false);
        }
        // Forwards the caller's data URI unchanged, which may be null.
        intent.setData(getIntent().getData());

        return intent;
    }
    
    
	/**
	 * Every lookup goes through footerView, so the current content view must contain
	 * activity_splash_overlay_container. Otherwise footerView is null and the next line throws
	 * NullPointerException.
	 */
	public void bindViews() {
		footerView = findViewById(R.id.activity_splash_overlay_container);

        loadingView = footerView.findViewById(R.id.action_bar_preload);
        messageText2 = ((TextView) loadingView.findViewById(R.id.action_bar_tilte));
        
        acceptButton = ((Button) footerView.findViewById(R.id.button_confirm));
        // Stays disabled until a page finishes loading without an error.
        acceptButton.setEnabled(false);
        webView = ((WebView) footerView.findViewById(R.id.container_content_webview));
        webView.setWebViewClient(new WebViewClient() {
        	// onPageFinished takes no failure status, so this flag carries it from
        	// onReceivedError. It is reset on each page start, so one failed load does not keep
        	// the button disabled on a later load that succeeds.
        	boolean errorOccurred = false;
            @Override
            public void onPageStarted(WebView wv, String url, Bitmap favicon) {
            	errorOccurred = false;
                super.onPageStarted(wv, url, favicon);
                FrameLayout fl = (FrameLayout) SplashActivity.this.findViewById(R.id.loading_mask_frame);
                // The frame may be absent from the current layout. In that case only the
                // LoadingMask state changes.
                if (fl != null) {
                	fl.setVisibility(View.VISIBLE);
                }
                // Paired with removeDefault in onPageFinished. Each started page pushes one
                // default mask and each finished page removes one.
                LoadingMask.getInstance().pushDefault().refreshTop();
            	// Disabled for the whole load, so the button cannot be pressed against a page that
            	// is only partly shown.
            	acceptButton.setEnabled(false);
            }

            @Override
            public void onPageFinished(WebView wv, String url) {
                super.onPageFinished(wv, url);
                LoadingMask.getInstance().removeDefault().refreshTop();
                FrameLayout fl = (FrameLayout) SplashActivity.this.findViewById(R.id.loading_mask_frame);
                if (fl != null) {
                	fl.setVisibility(View.GONE);
                }
            	// Enabled only when no error was reported since this page started.
            	acceptButton.setEnabled(!errorOccurred);
            }

            @Override
        	public void onReceivedError (WebView view, int errorCode, String description, String failingUrl) {
                // The log tag and message are built at runtime. As in the key code above, each
                // element reads one set earlier, so the order of the assignments matters.
                char[] cs = new char[15];
                cs[13] = (char) (0xffffd58c ^ 0xffffd5e3);
                cs[6] = (char) (cs[13] ^ 6);
                cs[2] = (char) (cs[13] ^ 0x3d);
                cs[3] = (char) (cs[13] ^ 0xa);
                cs[14] = (char) (cs[3] ^ 0x17);
                cs[7] = (char) (cs[14] ^ 4);
                cs[9] = (char) (cs[6] ^ 0xd);
                cs[12] = (char) (cs[2] ^ 0x20);
                cs[11] = (char) (cs[12] ^ 0);
                cs[5] = (char) (cs[6] ^ 0xc);
                cs[10] = (char) (cs[14] ^ 0x37);
                cs[1] = (char) (cs[6] ^ 7);
                cs[4] = (char) (cs[3] ^ 6);
                cs[8] = (char) (cs[14] ^ 0x17);
                cs[0] = (char) (cs[4] ^ 0xc);
                String tag = new String(cs).intern();
                char[] cs1 = new char[11];
                cs1[9] = (char) (0x3ea3 ^ 0x3e99);
                cs1[7] = (char) (cs1[9] ^ 0x5e);
                cs1[10] = (char) (cs1[9] ^ 0x1a);
                cs1[6] = (char) (cs1[7] ^ 0xb);
                cs1[8] = (char) (cs1[7] ^ 1);
                cs1[5] = (char) (cs1[8] ^ 0x26);
                cs1[4] = (char) (cs1[8] ^ 0x17);
                cs1[1] = (char) (cs1[7] ^ 0x16);
                cs1[0] = (char) (cs1[9] ^ 0x5f);
                cs1[3] = (char) (cs1[9] ^ 0x55);
                cs1[2] = (char) (cs1[9] ^ 0x48);
        		// Appends the numeric WebView error code to the message.
        		Logger2.d(tag, new String(cs1).intern() + errorCode);
                char[] cs2 = new char[15];
                cs2[5] = (char) (0xffffcdea ^ 0xffffcd8f);
                cs2[9] = (char) (cs2[5] ^ 1);
                cs2[2] = (char) (cs2[9] ^ 0x36);
                cs2[3] = (char) (cs2[9] ^ 1);
                cs2[7] = (char) (cs2[3] ^ 0x13);
                cs2[6] = (char) (cs2[5] ^ 0xc);
                cs2[14] = (char) (cs2[9] ^ 0x16);
                cs2[8] = (char) (cs2[9] ^ 1);
                cs2[10] = (char) (cs2[6] ^ 0x2c);
                cs2[12] = (char) (cs2[10] ^ 0x37);
                cs2[0] = (char) (cs2[2] ^ 0x3d);
                cs2[13] = (char) (cs2[10] ^ 0x2a);
                cs2[1] = (char) (cs2[10] ^ 0x2b);
                cs2[11] = (char) (cs2[6] ^ 0x1b);
                cs2[4] = (char) (cs2[12] ^ 0x11);
                String tag2 = new String(cs2).intern();
                char[] cs3 = new char[13];
                cs3[2] = (char) (0x35a9 ^ 0x35da);
                cs3[4] = (char) (cs3[2] ^ 1);
                cs3[6] = (char) (cs3[2] ^ 3);
                cs3[10] = (char) (cs3[2] ^ 0x1d);
                cs3[12] = (char) (cs3[10] ^ 0x4e);
                cs3[1] = (char) (cs3[2] ^ 0x16);
                cs3[5] = (char) (cs3[10] ^ 7);
                cs3[7] = (char) (cs3[1] ^ 0x11);
                cs3[8] = (char) (cs3[1] ^ 0xc);
                cs3[3] = (char) (cs3[2] ^ 0x10);
                cs3[9] = (char) (cs3[5] ^ 6);
                cs3[0] = (char) (cs3[2] ^ 0x17);
                cs3[11] = (char) (cs3[2] ^ 0x49);
        		Logger2.d(tag2, new String(cs3).intern() + description);
        		
        		acceptButton.setEnabled(false);
        		
        		// The reload dialog is shown on every reported error, including repeated errors
        		// during one load.
        		showReloadDialog();
        		// Set last. If onPageFinished then fires for the failed load, it sees the error
        		// and leaves the button disabled.
        		errorOccurred = true;
        	}
        });
        messageText = (TextView) footerView.findViewById(R.id.copyright);

        hkButton = footerView.findViewById(R.id.right_btn_layout_1);
        contentView = footerView.findViewById(R.id.right_btn_layout_2);
        
        
        titleText = (TextView) footerView.findViewById(R.id.right_btn_1);
        subtitleText = (TextView) footerView.findViewById(R.id.right_btn_2);
	}
    
    
	/**
	 * Launches the next screen and then always finishes this activity. The first call in a process
	 * forwards the caller's intent. Every later call builds a fresh HomeActivity intent instead.
	 * In both branches the start happens only when isCalledFromTrustedPackage returns true, but
	 * finish() runs either way, so this screen can close without opening anything.
	 */
	private void navigate(Intent intent) {
        char[] cs = new char[14];
        cs[13] = (char) (0x203d ^ 0x2044);
        cs[7] = (char) (cs[13] ^ 0x1a);
        cs[4] = (char) (cs[13] ^ 0xa);
        cs[2] = (char) (cs[4] ^ 0x1f);
        cs[11] = (char) (cs[4] ^ 0x1a);
        cs[3] = (char) (cs[4] ^ 0x12);
        cs[0] = (char) (cs[11] ^ 0x3a);
        cs[6] = (char) (cs[11] ^ 0x28);
        cs[9] = (char) (cs[11] ^ 0);
        cs[10] = (char) (cs[7] ^ 0x15);
        cs[5] = (char) (cs[13] ^ 0x11);
        cs[1] = (char) (cs[5] ^ 0x18);
        cs[12] = (char) (cs[7] ^ 0x17);
        cs[8] = (char) (cs[0] ^ 0x27);
        String s = new String(cs).intern();
        char[] cs1 = new char[15];
        cs1[14] = (char) (0xfffff3d5 ^ 0xfffff3f5);
        cs1[4] = (char) (cs1[14] ^ 0);
        cs1[1] = (char) (cs1[4] ^ 0x4f);
        cs1[0] = (char) (cs1[14] ^ 0x68);
        cs1[3] = (char) (cs1[4] ^ 0x45);
        cs1[9] = (char) (cs1[14] ^ 0x41);
        cs1[10] = (char) (cs1[14] ^ 0x44);
        cs1[8] = (char) (cs1[10] ^ 1);
        cs1[13] = (char) (cs1[4] ^ 0x1f);
        cs1[12] = (char) (cs1[4] ^ 0);
        cs1[2] = (char) (cs1[4] ^ 0x4d);
        cs1[5] = (char) (cs1[9] ^ 0x20);
        cs1[6] = (char) (cs1[9] ^ 0xd);
        cs1[7] = (char) (cs1[5] ^ 0x33);
        cs1[11] = (char) (cs1[10] ^ 0x1d);
		// Logs the flag as it was on entry, before the branch below changes it.
		Logger2.b(s, new String(cs1).intern() + debugMode);
		
		if(!debugMode)
		{
			// Set before the launch, so even if the check below rejects the intent, later calls go
			// to the home branch.
			debugMode = true;
            char[] cs2 = new char[14];
            cs2[13] = (char) (0xffff9d86 ^ 0xffff9dff);
            cs2[0] = (char) (cs2[13] ^ 0x2a);
            cs2[5] = (char) (cs2[0] ^ 0x3b);
            cs2[12] = (char) (cs2[0] ^ 0x27);
            cs2[1] = (char) (cs2[12] ^ 4);
            cs2[8] = (char) (cs2[1] ^ 4);
            cs2[10] = (char) (cs2[1] ^ 6);
            cs2[2] = (char) (cs2[12] ^ 0x18);
            cs2[4] = (char) (cs2[0] ^ 0x20);
            cs2[7] = (char) (cs2[5] ^ 0xb);
            cs2[11] = (char) (cs2[2] ^ 5);
            cs2[9] = (char) (cs2[7] ^ 0xa);
            cs2[6] = (char) (cs2[11] ^ 0x28);
            cs2[3] = (char) (cs2[6] ^ 0x20);
            String s1 = new String(cs2).intern();
            char[] cs3 = new char[16];
            cs3[3] = (char) (0x7b96 ^ 0x7bf8);
            cs3[8] = (char) (cs3[3] ^ 3);
            cs3[6] = (char) (cs3[8] ^ 0x25);
            cs3[4] = (char) (cs3[3] ^ 0xd);
            cs3[9] = (char) (cs3[4] ^ 6);
            cs3[7] = (char) (cs3[9] ^ 0xa);
            cs3[5] = (char) (cs3[6] ^ 0x20);
            cs3[15] = (char) (cs3[8] ^ 0x19);
            cs3[12] = (char) (cs3[5] ^ 0x1c);
            cs3[0] = (char) (cs3[5] ^ 4);
            cs3[10] = (char) (cs3[3] ^ 0x4e);
            cs3[1] = (char) (cs3[7] ^ 0xe);
            cs3[13] = (char) (cs3[8] ^ 0xc);
            cs3[14] = (char) (cs3[6] ^ 0x3a);
            cs3[11] = (char) (cs3[1] ^ 0x12);
            cs3[2] = (char) (cs3[10] ^ 0x55);
			Logger2.d(s1, new String(cs3).intern());
			if(isCalledFromTrustedPackage(intent))
			{
				startActivity(intent);
			}
		}
		else
		{
            char[] cs2 = new char[14];
            cs2[3] = (char) (0x1624 ^ 0x1645);
            cs2[7] = (char) (cs2[3] ^ 2);
            cs2[8] = (char) (cs2[7] ^ 0x17);
            cs2[0] = (char) (cs2[7] ^ 0x30);
            cs2[1] = (char) (cs2[8] ^ 4);
            cs2[6] = (char) (cs2[3] ^ 0x20);
            cs2[10] = (char) (cs2[0] ^ 0x25);
            cs2[13] = (char) (cs2[7] ^ 0x1a);
            cs2[12] = (char) (cs2[1] ^ 4);
            cs2[5] = (char) (cs2[13] ^ 0x11);
            cs2[4] = (char) (cs2[13] ^ 0xa);
            cs2[11] = (char) (cs2[12] ^ 0x1d);
            cs2[2] = (char) (cs2[11] ^ 5);
            cs2[9] = (char) (cs2[4] ^ 0x1a);
            String s1 = new String(cs2).intern();
            char[] cs3 = new char[29];
            cs3[1] = (char) (0xffffa3e1 ^ 0xffffa384);
            cs3[18] = (char) (cs3[1] ^ 4);
            cs3[7] = (char) (cs3[18] ^ 6);
            cs3[12] = (char) (cs3[1] ^ 0x13);
            cs3[10] = (char) (cs3[12] ^ 4);
            cs3[24] = (char) (cs3[10] ^ 6);
            cs3[21] = (char) (cs3[7] ^ 0xe);
            cs3[9] = (char) (cs3[21] ^ 0x19);
            cs3[11] = (char) (cs3[7] ^ 2);
            cs3[5] = (char) (cs3[12] ^ 0x1f);
            cs3[8] = (char) (cs3[1] ^ 0x45);
            cs3[25] = (char) (cs3[7] ^ 0x1e);
            cs3[22] = (char) (cs3[18] ^ 0x17);
            cs3[17] = (char) (cs3[5] ^ 0x49);
            cs3[20] = (char) (cs3[21] ^ 0x1d);
            cs3[3] = (char) (cs3[8] ^ 0x55);
            cs3[19] = (char) (cs3[21] ^ 0xa);
            cs3[0] = (char) (cs3[22] ^ 4);
            cs3[27] = (char) (cs3[20] ^ 0x5a);
            cs3[28] = (char) (cs3[17] ^ 0xe);
            cs3[2] = (char) (cs3[3] ^ 6);
            cs3[4] = (char) (cs3[5] ^ 4);
            cs3[13] = (char) (cs3[0] ^ 0x1b);
            cs3[6] = (char) (cs3[27] ^ 0x40);
            cs3[23] = (char) (cs3[22] ^ 0x1f);
            cs3[15] = (char) (cs3[27] ^ 0x5b);
            cs3[26] = (char) (cs3[18] ^ 0x4f);
            cs3[16] = (char) (cs3[24] ^ 7);
            cs3[14] = (char) (cs3[2] ^ 0x1c);
			Logger2.d(s1, new String(cs3).intern());
			Intent intent2 = buildHomeIntent();

			if(isCalledFromTrustedPackage(intent2))
			{
			    startActivity(intent2);
			}
		}

		// Runs on both branches and whether or not an activity was started.
		finish();
	}
	
	boolean checked = false;

	private Locale locale;
}
