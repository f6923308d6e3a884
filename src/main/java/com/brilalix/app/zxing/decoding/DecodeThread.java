/*
 * Owns the background thread that decodes camera frames. The constructor builds the decode hints,
 * and run creates a looper with a DecodeHandler on it. getHandler lets other threads wait for that
 * handler before they post frames or the quit message.
 */
package com.brilalix.app.zxing.decoding;

import android.os.Handler;
import android.os.Looper;

import com.brilalix.com.fragment.BaseContentFragment;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.ResultPointCallback;

import java.util.Hashtable;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;

final class DecodeThread extends Thread {

	private final BaseContentFragment fragment;
	private final Hashtable<DecodeHintType, Object> hints;
	private Handler handler;
	private final CountDownLatch handlerInitLatch;

	DecodeThread(BaseContentFragment fragment, Vector<BarcodeFormat> decodeFormats, String characterSet, ResultPointCallback resultPointCallback) {

		this.fragment = fragment;
		handlerInitLatch = new CountDownLatch(1);

		hints = new Hashtable<DecodeHintType, Object>(3);

		// Fall back to the default format sets when none are given.
		if (decodeFormats == null || decodeFormats.isEmpty()) {
			decodeFormats = new Vector<BarcodeFormat>();
			decodeFormats.addAll(DecodeFormatManager.ONE_D_FORMATS);
			decodeFormats.addAll(DecodeFormatManager.QR_CODE_FORMATS);
			decodeFormats.addAll(DecodeFormatManager.DATA_MATRIX_FORMATS);
		}
		hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);

		if (characterSet != null) {
			hints.put(DecodeHintType.CHARACTER_SET, characterSet);
		}

		hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, resultPointCallback);
	}

	Handler getHandler() {
		try {
			// Blocks until run has created the handler; the latch also makes that write visible to
			// the calling thread.
			handlerInitLatch.await();
		} catch (InterruptedException ie) {
			// continue
		}
		return handler;
	}

	@Override
	public void run() {
		// prepare must come before the handler is created, because a Handler binds to the current
		// thread's looper. loop then blocks until the quit message stops it.
		Looper.prepare();
		handler = new DecodeHandler(fragment, hints);
		handlerInitLatch.countDown();
		Looper.loop();
	}

}
