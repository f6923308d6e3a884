/*
 * Runs scanning as a small state machine on this handler's looper while a separate decode thread
 * reads camera frames. The constructor starts that thread and the camera preview. resumePreview
 * then asks the camera for one frame for the decode thread and for an autofocus callback here. The
 * decode thread answers with decode_succeeded or decode_failed. A failure at once requests the
 * next frame, while a success hands the result to the fragment and pauses scanning until
 * resumePreview runs again. quitSynchronously stops the thread and drops any results still queued.
 */
package com.brilalix.app.zxing.decoding;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.brilalix.app.zxing.view.ViewfinderResultCallback;
import com.brilalix.com.fragment.BaseContentFragment;
import com.brilalix.com.fragment.ewallet.EChequeQRCodeScanFragment;
import com.brilalix.com.fragment.promotion.MyEcouponsDetailQRCodeScanFragment;
import com.brilalix.com.util.Logger2;
import com.ixdario.uaf.offlineauth.CameraManager;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.ncb.com.R;

import java.util.Vector;

/**
 * This class handles all the messaging which comprises the state machine for
 * capture.
 * 
 */
public final class CaptureActivityHandler extends Handler {

	private static final String TAG = CaptureActivityHandler.class.getSimpleName();

	/**
	 * Every branch acts only for a MyEcouponsDetailQRCodeScanFragment or an
	 * EChequeQRCodeScanFragment; other fragment types receive no callbacks.
	 */
	private final BaseContentFragment fragment;
	private final DecodeThread decodeThread;
	/**
	 * Controls whether autofocus repeats and whether resumePreview does anything.
	 */
	private State state;

	/**
	 * PREVIEW means a frame request is outstanding, SUCCESS means a result was delivered and
	 * scanning is paused, and DONE means quitSynchronously has shut scanning down.
	 */
	private enum State {
		PREVIEW, SUCCESS, DONE
	}

	public CaptureActivityHandler(BaseContentFragment fragment, Vector<BarcodeFormat> decodeFormats,
	        String characterSet) {
		this.fragment = fragment;
		// The fragment's viewfinder view is wrapped in a ViewfinderResultCallback, which
		// DecodeThread stores as the result point callback hint.
		if (fragment instanceof MyEcouponsDetailQRCodeScanFragment) {
			decodeThread = new DecodeThread(fragment, decodeFormats, characterSet,
		            new ViewfinderResultCallback(((MyEcouponsDetailQRCodeScanFragment) fragment).getViewfinderView()));
		} else if (fragment instanceof EChequeQRCodeScanFragment) {
			decodeThread = new DecodeThread(fragment, decodeFormats, characterSet,
		            new ViewfinderResultCallback(((EChequeQRCodeScanFragment) fragment).getViewfinderView()));
		} else {
			decodeThread = null;
		}

		decodeThread.start();
		// SUCCESS is set first because resumePreview acts only from that state, so the call below
		// issues the first frame and autofocus requests.
		state = State.SUCCESS;

		// Start ourselves capturing previews and decoding.
		CameraManager.getInstance().startPreview();
		resumePreview();
	}

	@Override
	public void handleMessage(Message message) {
		Bitmap barcode = null;
		switch (message.what) {
		// Autofocus is requested again only while in PREVIEW, so the autofocus loop stops by
		// itself once a result arrives or quitSynchronously runs.
		case R.id.auto_focus:
			if (state == State.PREVIEW) {
				CameraManager.getInstance()
				        .requestAutoFocus(this, R.id.auto_focus);
			}
			break;
		case R.id.restart_preview: {
			// Builds a fixed debug message one character at a time, then logs it.
			char[] chars = new char[27];
			chars[13] = (char) (0x448b ^ 0x44f9);
			chars[1] = (char) (chars[13] ^ 0x1d);
			chars[18] = (char) (chars[1] ^ 0x18);
			chars[2] = (char) (chars[1] ^ 0x1b);
			chars[4] = (char) (chars[13] ^ 0);
			chars[26] = (char) (chars[4] ^ 0x17);
			chars[16] = (char) (chars[2] ^ 0x1d);
			chars[21] = (char) (chars[16] ^ 0xc);
			chars[9] = (char) (chars[1] ^ 0x1d);
			chars[5] = (char) (chars[26] ^ 0);
			chars[0] = (char) (chars[1] ^ 0x28);
			chars[19] = (char) (chars[2] ^ 0x54);
			chars[12] = (char) (chars[2] ^ 4);
			chars[11] = (char) (chars[1] ^ 0x4f);
			chars[10] = (char) (chars[21] ^ 0x11);
			chars[14] = (char) (chars[2] ^ 0x11);
			chars[6] = (char) (chars[21] ^ 0x16);
			chars[22] = (char) (chars[0] ^ 0x34);
			chars[20] = (char) (chars[13] ^ 0x1f);
			chars[3] = (char) (chars[12] ^ 0x50);
			chars[7] = (char) (chars[9] ^ 6);
			chars[15] = (char) (chars[11] ^ 0x56);
			chars[8] = (char) (chars[22] ^ 0x12);
			chars[25] = (char) (chars[6] ^ 0x14);
			chars[23] = (char) (chars[18] ^ 4);
			chars[17] = (char) (chars[3] ^ 0x45);
			chars[24] = (char) (chars[26] ^ 4);
			Logger2.d(TAG, new String(chars).intern());
			// Acts only if the state is SUCCESS, so a restart_preview that arrives during PREVIEW
			// or DONE cannot queue an extra frame request.
			resumePreview();
			break;
		}
		case R.id.decode_succeeded: {
			char[] chars = new char[28];
			chars[2] = (char) (0xffffb198 ^ 0xffffb1ec);
			chars[7] = (char) (chars[2] ^ 0x1b);
			chars[20] = (char) (chars[7] ^ 0x4f);
			chars[1] = (char) (chars[20] ^ 0x4f);
			chars[24] = (char) (chars[7] ^ 0x1c);
			chars[18] = (char) (chars[7] ^ 0xa);
			chars[9] = (char) (chars[2] ^ 0x11);
			chars[10] = (char) (chars[2] ^ 0x54);
			chars[3] = (char) (chars[1] ^ 0x4f);
			chars[19] = (char) (chars[18] ^ 1);
			chars[23] = (char) (chars[7] ^ 0x1c);
			chars[16] = (char) (chars[9] ^ 0);
			chars[8] = (char) (chars[23] ^ 0x17);
			chars[5] = (char) (chars[8] ^ 1);
			chars[26] = (char) (chars[2] ^ 0x13);
			chars[11] = (char) (chars[5] ^ 0x16);
			chars[14] = (char) (chars[16] ^ 6);
			chars[0] = (char) (chars[11] ^ 0x34);
			chars[6] = (char) (chars[8] ^ 7);
			chars[21] = (char) (chars[23] ^ 0x1e);
			chars[22] = (char) (chars[26] ^ 2);
			chars[25] = (char) (chars[20] ^ 0x41);
			chars[27] = (char) (chars[2] ^ 0x11);
			chars[15] = (char) (chars[1] ^ 0xa);
			chars[17] = (char) (chars[16] ^ 1);
			chars[13] = (char) (chars[14] ^ 0);
			chars[4] = (char) (chars[2] ^ 0x10);
			chars[12] = (char) (chars[20] ^ 0x55);
			Logger2.d(TAG, new String(chars).intern());
			// No new frame is requested here, and the next auto_focus callback will not repeat.
			state = State.SUCCESS;
			// Message.getData creates an empty bundle when none was set, and getParcelable returns
			// null for a missing key. The decode_succeeded messages sent by DecodeHandler carry no
			// data, so barcode stays null for them.
			Bundle bundle = message.getData();
			if (bundle != null) {
				char[] keyChars = new char[14];
				keyChars[6] = (char) (0xffffed23 ^ 0xffffed46);
				keyChars[13] = (char) (keyChars[6] ^ 0x15);
				keyChars[4] = (char) (keyChars[6] ^ 0xa);
				keyChars[7] = (char) (keyChars[6] ^ 0x3a);
				keyChars[0] = (char) (keyChars[13] ^ 0x12);
				keyChars[8] = (char) (keyChars[7] ^ 0x3d);
				keyChars[1] = (char) (keyChars[4] ^ 0xe);
				keyChars[12] = (char) (keyChars[6] ^ 4);
				keyChars[3] = (char) (keyChars[0] ^ 1);
				keyChars[5] = (char) (keyChars[13] ^ 0x14);
				keyChars[2] = (char) (keyChars[12] ^ 0x13);
				keyChars[10] = (char) (keyChars[3] ^ 0x17);
				keyChars[9] = (char) (keyChars[0] ^ 0xb);
				keyChars[11] = (char) (keyChars[8] ^ 0xf);
				barcode = (Bitmap) bundle.getParcelable(new String(keyChars).intern());
			}
			// message.obj is cast to Result without a check, so every sender of this message must
			// put a Result there.
			if (fragment instanceof MyEcouponsDetailQRCodeScanFragment) {
				((MyEcouponsDetailQRCodeScanFragment) this.fragment).handleDecode((Result) message.obj, barcode);
			} else if (fragment instanceof EChequeQRCodeScanFragment) {
				((EChequeQRCodeScanFragment) this.fragment).handleDecode((Result) message.obj, barcode);
			}
			break;
		}
		case R.id.decode_failed:
			// We're decoding as fast as possible, so when one decode fails,
			// start another.
			state = State.PREVIEW;
			// Staying in PREVIEW keeps autofocus running, and the new frame goes straight to the
			// decode thread as a decode message.
			CameraManager.getInstance()
			        .requestPreviewFrame(decodeThread.getHandler(), R.id.decode);
			break;
		// Passes the Result from message.obj to the fragment with no bitmap and leaves the state
		// unchanged.
		case R.id.return_scan_result: {
			char[] chars = new char[30];
			chars[11] = (char) (0x5ef3 ^ 0x5e80);
			chars[12] = (char) (chars[11] ^ 0x10);
			chars[14] = (char) (chars[12] ^ 0xd);
			chars[3] = (char) (chars[11] ^ 0x53);
			chars[24] = (char) (chars[14] ^ 0xb);
			chars[27] = (char) (chars[12] ^ 2);
			chars[22] = (char) (chars[27] ^ 0x41);
			chars[25] = (char) (chars[11] ^ 0);
			chars[13] = (char) (chars[12] ^ 2);
			chars[10] = (char) (chars[11] ^ 0x53);
			chars[9] = (char) (chars[3] ^ 0x4e);
			chars[26] = (char) (chars[27] ^ 0x12);
			chars[18] = (char) (chars[9] ^ 0x1d);
			chars[19] = (char) (chars[25] ^ 6);
			chars[8] = (char) (chars[25] ^ 1);
			chars[1] = (char) (chars[26] ^ 0x1c);
			chars[4] = (char) (chars[18] ^ 1);
			chars[23] = (char) (chars[18] ^ 0x1e);
			chars[28] = (char) (chars[4] ^ 0x15);
			chars[29] = (char) (chars[13] ^ 4);
			chars[6] = (char) (chars[24] ^ 0x11);
			chars[21] = (char) (chars[25] ^ 7);
			chars[20] = (char) (chars[6] ^ 0x18);
			chars[7] = (char) (chars[22] ^ 0x55);
			chars[16] = (char) (chars[8] ^ 0);
			chars[17] = (char) (chars[18] ^ 0x16);
			chars[15] = (char) (chars[16] ^ 0x52);
			chars[2] = (char) (chars[21] ^ 0);
			chars[0] = (char) (chars[18] ^ 0x34);
			chars[5] = (char) (chars[15] ^ 0x45);
			Logger2.d(TAG, new String(chars).intern());
			if (fragment instanceof MyEcouponsDetailQRCodeScanFragment) {
				((MyEcouponsDetailQRCodeScanFragment) this.fragment).handleDecode((Result) message.obj, null);
			} else if (fragment instanceof EChequeQRCodeScanFragment) {
				((EChequeQRCodeScanFragment) this.fragment).handleDecode((Result) message.obj, null);
			}
			break;
		}
		// Only logs; it changes no state and requests no frame.
		case R.id.launch_product_query: {
			char[] chars = new char[25];
			chars[12] = (char) (0x5488 ^ 0x54f9);
			chars[13] = (char) (chars[12] ^ 4);
			chars[3] = (char) (chars[12] ^ 0x51);
			chars[21] = (char) (chars[12] ^ 2);
			chars[24] = (char) (chars[3] ^ 0x45);
			chars[19] = (char) (chars[24] ^ 0);
			chars[14] = (char) (chars[21] ^ 0x16);
			chars[0] = (char) (chars[14] ^ 0x22);
			chars[11] = (char) (chars[3] ^ 0);
			chars[18] = (char) (chars[12] ^ 0x1c);
			chars[7] = (char) (chars[19] ^ 1);
			chars[15] = (char) (chars[7] ^ 0x16);
			chars[23] = (char) (chars[12] ^ 0x16);
			chars[6] = (char) (chars[11] ^ 0x4f);
			chars[20] = (char) (chars[7] ^ 0x17);
			chars[16] = (char) (chars[0] ^ 0x3e);
			chars[17] = (char) (chars[16] ^ 0x59);
			chars[4] = (char) (chars[20] ^ 3);
			chars[5] = (char) (chars[0] ^ 0x35);
			chars[22] = (char) (chars[21] ^ 0x12);
			chars[9] = (char) (chars[0] ^ 0x24);
			chars[2] = (char) (chars[0] ^ 0x33);
			chars[1] = (char) (chars[0] ^ 0x28);
			chars[8] = (char) (chars[24] ^ 0x10);
			chars[10] = (char) (chars[18] ^ 0x19);
			Logger2.d(TAG, new String(chars).intern());
			break;
		}
		default:
			break;
		}
	}

	public void quitSynchronously() {
		// Setting DONE first means a late auto_focus callback is not requested again.
		state = State.DONE;
		CameraManager.getInstance().stopPreview();
		// getHandler waits until the decode thread's handler exists. On quit, DecodeHandler stops
		// its looper, so run ends and join can return.
		Message quit = Message.obtain(decodeThread.getHandler(), R.id.quit);
		quit.sendToTarget();
		try {
			// Wait for the decode thread to finish
			decodeThread.join();
		} catch (InterruptedException e) {
			// continue
		}

		// Be absolutely sure we don't send any queued up messages
		removeMessages(R.id.decode_succeeded);
		// Drops results already posted, so a decode that finished just before quitting cannot
		// reach the fragment or request another frame.
		removeMessages(R.id.decode_failed);
	}

	/**
	 * Starts one scan round, and only from SUCCESS. It moves to PREVIEW, requests a single preview
	 * frame and an autofocus callback, then redraws the viewfinder through each fragment type's
	 * own method.
	 */
	public void resumePreview() {
		if (state == State.SUCCESS) {
			state = State.PREVIEW;
			CameraManager.getInstance()
			        .requestPreviewFrame(decodeThread.getHandler(), R.id.decode);
			CameraManager.getInstance()
			        .requestAutoFocus(this, R.id.auto_focus);
			if (fragment instanceof MyEcouponsDetailQRCodeScanFragment) {
				 ((MyEcouponsDetailQRCodeScanFragment) this.fragment).drawViewfinder();
			} else if (fragment instanceof EChequeQRCodeScanFragment) {
				((EChequeQRCodeScanFragment) this.fragment).refreshViewfinder();
			}
		}
	}

}
