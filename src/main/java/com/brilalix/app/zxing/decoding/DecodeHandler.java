/*
 * Decodes camera frames on the decode thread. A decode message carries the frame bytes, with width
 * in arg1 and height in arg2. The frame is rotated, wrapped as a luminance source and read by a
 * MultiFormatReader set up with the thread's hints. The outcome goes back to the fragment's
 * capture handler as decode_succeeded with the Result, or as decode_failed. A quit message stops
 * this thread's looper.
 */
package com.brilalix.app.zxing.decoding;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.brilalix.com.fragment.BaseContentFragment;
import com.brilalix.com.fragment.ewallet.EChequeQRCodeScanFragment;
import com.brilalix.com.fragment.promotion.MyEcouponsDetailQRCodeScanFragment;
import com.brilalix.com.util.Logger2;
import com.ixdario.uaf.offlineauth.CameraManager;
import com.ixdario.uaf.offlineauth.PlanarYuvLuminanceSource;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.ncb.com.R;

import java.util.Hashtable;

final class DecodeHandler extends Handler {

	private static final String TAG = "b";

	private final MultiFormatReader multiFormatReader;
	private final BaseContentFragment fragment;

	DecodeHandler(BaseContentFragment fragment, Hashtable<DecodeHintType, Object> hints) {
		multiFormatReader = new MultiFormatReader();
		multiFormatReader.setHints(hints);
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case R.id.decode:
			decode((byte[]) message.obj, message.arg1, message.arg2);
			break;
		case R.id.quit:
			// Ends the loop started in DecodeThread.run, so that thread exits and the join in
			// quitSynchronously returns.
			Looper.myLooper()
			        .quit();
			break;
		default:
			break;
		}
	}

	/**
	 * Decode the data within the camera's frame, and send the message back. The
	 * code is read from a different orientation than it was taken, so swap the
	 * values of width and height.
	 */
	private void decode(byte[] origData, int width, int height) {
		long start = System.currentTimeMillis();
		// Only the first width * height bytes are written below; the rest of the array stays zero.
		byte[] data = new byte[origData.length];
		// Rotates the frame 90 degrees clockwise: row x, column y moves to row y, column height -
		// x - 1. With width 4 and height 2, pixel (0,0) goes to index 1, (1,0) goes to 0 and (0,3)
		// goes to 7.
		for (int x = 0; x < height; x++) {
			for (int y = 0; y < width; y++) {
				data[y * height + height - x - 1] = origData[x * width + y];
			}
		}

		// Width and height are swapped to match the rotated layout.
		PlanarYuvLuminanceSource source = CameraManager.getInstance()
		        .buildLuminanceSource(data, height, width);

		BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));

		Result rawResult = null;
		try {
			rawResult = multiFormatReader.decodeWithState(bitmap);
		} catch (ReaderException re) {
			// continue
		} finally {
			// The reader is reset after every attempt, so one frame's state never carries into the
			// next.
			multiFormatReader.reset();
		}

		// When no code is found, a ReaderException leaves rawResult null, and that is reported as
		// decode_failed.
		if (rawResult != null) {
			long end = System.currentTimeMillis();
			// Logs a fixed prefix, the elapsed milliseconds, a fixed separator and the result
			// text.
			char[] prefixChars = new char[15];
			prefixChars[7] = (char) (0x982 ^ 0x9e3);
			prefixChars[13] = (char) (prefixChars[7] ^ 0x41);
			prefixChars[4] = (char) (prefixChars[7] ^ 5);
			prefixChars[2] = (char) (prefixChars[4] ^ 0x11);
			prefixChars[10] = (char) (prefixChars[2] ^ 0x1a);
			prefixChars[6] = (char) (prefixChars[13] ^ 0x42);
			prefixChars[8] = (char) (prefixChars[2] ^ 7);
			prefixChars[5] = (char) (prefixChars[4] ^ 0x44);
			prefixChars[11] = (char) (prefixChars[8] ^ 0x16);
			prefixChars[9] = (char) (prefixChars[13] ^ 0x43);
			prefixChars[3] = (char) (prefixChars[11] ^ 0xa);
			prefixChars[14] = (char) (prefixChars[6] ^ 0x4a);
			prefixChars[1] = (char) (prefixChars[2] ^ 0x1a);
			prefixChars[0] = (char) (prefixChars[8] ^ 0x34);
			prefixChars[12] = (char) (prefixChars[3] ^ 0xb);
			String prefix = new String(prefixChars).intern();
			char[] separatorChars = new char[6];
			separatorChars[0] = (char) (0x6b6 ^ 0x696);
			separatorChars[5] = (char) (separatorChars[0] ^ 0x2a);
			separatorChars[1] = (char) (separatorChars[0] ^ 0x4d);
			separatorChars[2] = (char) (separatorChars[5] ^ 0x79);
			separatorChars[3] = (char) (separatorChars[1] ^ 0x44);
			separatorChars[4] = (char) (separatorChars[3] ^ 0x13);
			Logger2.d(TAG, prefix + (end - start) + new String(separatorChars).intern() + rawResult.toString());
			// The reply handler comes from each fragment type's own getter; other fragment types
			// get no reply.
			if (fragment instanceof MyEcouponsDetailQRCodeScanFragment) {
				Message msg = Message.obtain(((MyEcouponsDetailQRCodeScanFragment) fragment).getCaptureHandler(), R.id.decode_succeeded, rawResult);
				msg.sendToTarget();
			} else if (fragment instanceof EChequeQRCodeScanFragment) {
				Message msg = Message.obtain(((EChequeQRCodeScanFragment) fragment).getHandler(), R.id.decode_succeeded, rawResult);
				msg.sendToTarget();
			}
			
		} else {
			if (fragment instanceof MyEcouponsDetailQRCodeScanFragment) {
				Message msg = Message.obtain(((MyEcouponsDetailQRCodeScanFragment) fragment).getCaptureHandler(), R.id.decode_failed);
				msg.sendToTarget();
			} else if (fragment instanceof EChequeQRCodeScanFragment) {
				Message msg = Message.obtain(((EChequeQRCodeScanFragment) fragment).getHandler(), R.id.decode_failed);
				msg.sendToTarget();
			}
		}
	}
}
