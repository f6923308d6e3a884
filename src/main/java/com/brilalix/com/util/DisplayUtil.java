/*
 * Maps the display's current rotation to an ActivityInfo screen-orientation constant, and rotates
 * bitmaps by a given angle. getDisplayOrientation first decides whether the display's natural
 * orientation is portrait by comparing its current pixel width and height with the rotation. It
 * then reads the answer from one of two rotation tables. rotateBitmap works either on the input or
 * on a mutable copy of it, depending on the recycle flag, and recycles any bitmap it replaces. The
 * two methods share no state.
 */
package com.brilalix.com.util;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.DisplayMetrics;
import android.view.Surface;

public class DisplayUtil {
	public static int getDisplayOrientation(Activity activity) {
		// A null activity yields portrait without touching any window or display.
		if (activity == null)
			return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
		
		// Rotation is measured from the display's natural orientation, so on its own it cannot
		// tell portrait from landscape; the current metrics supply the rest.
		int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		int height = dm.heightPixels;
		// True means the natural orientation is portrait. Example: ROTATION_90 with 1920x1080
		// pixels gives width > height on a quarter turn, so the result is true; ROTATION_0 with
		// 1280x800 gives false. Equal width and height also leave it false, so a square display
		// uses the landscape-natural table.
		boolean standard = false;

		// Natural orientation is portrait when the long side matches the rotation
		if ((rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180) && height > width) {
			standard = true;
		} else if ((rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) && width > height) {
			standard = true;
		}

		int orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

		if (standard == true) {
			// Portrait-natural table: the four quarter-turn rotations map to portrait, landscape,
			// reverse portrait and reverse landscape, in that order.
			switch (rotation) {
			case Surface.ROTATION_0:
				orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;//= 1;
				break;
			case Surface.ROTATION_90:
				orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE; //= 0;
				break;
			case Surface.ROTATION_180:
				orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT; // = 9;
				break;
			case Surface.ROTATION_270:
				orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE; // = 8;
				break;
			// Reached only for a rotation outside the four Surface constants. It builds a
			// five-character log tag and a 51-character message from char codes and logs them
			// through Logger2, and orientation stays at the portrait fallback.
			default: {
				char[] tagChars = new char[5];
				tagChars[2] = (char) (0x4388 ^ 0x43f8);
				tagChars[0] = (char) (tagChars[2] ^ 0x31);
				tagChars[3] = (char) (tagChars[2] ^ 0x25);
				tagChars[4] = (char) (tagChars[3] ^ 0x21);
				tagChars[1] = (char) (tagChars[2] ^ 0);
				String tag = new String(tagChars).intern();
				char[] msgChars = new char[51];
				msgChars[5] = (char) (0x7c65 ^ 0x7c12);
				msgChars[41] = (char) (msgChars[5] ^ 0x57);
				msgChars[37] = (char) (msgChars[5] ^ 0x10);
				msgChars[35] = (char) (msgChars[41] ^ 0x49);
				msgChars[14] = (char) (msgChars[37] ^ 0x47);
				msgChars[0] = (char) (msgChars[5] ^ 0x22);
				msgChars[22] = (char) (msgChars[5] ^ 3);
				msgChars[25] = (char) (msgChars[35] ^ 7);
				msgChars[42] = (char) (msgChars[14] ^ 0x50);
				msgChars[34] = (char) (msgChars[37] ^ 0x13);
				msgChars[29] = (char) (msgChars[35] ^ 0xc);
				msgChars[26] = (char) (msgChars[34] ^ 0x5a);
				msgChars[49] = (char) (msgChars[37] ^ 0x13);
				msgChars[15] = (char) (msgChars[29] ^ 0xa);
				msgChars[4] = (char) (msgChars[26] ^ 0x41);
				msgChars[39] = (char) (msgChars[34] ^ 0);
				msgChars[47] = (char) (msgChars[25] ^ 0xf);
				msgChars[46] = (char) (msgChars[37] ^ 0x15);
				msgChars[3] = (char) (msgChars[0] ^ 0x3b);
				msgChars[45] = (char) (msgChars[15] ^ 0x1b);
				msgChars[13] = (char) (msgChars[41] ^ 0x4e);
				msgChars[20] = (char) (msgChars[0] ^ 0x21);
				msgChars[10] = (char) (msgChars[47] ^ 0x13);
				msgChars[38] = (char) (msgChars[4] ^ 0x4f);
				msgChars[31] = (char) (msgChars[22] ^ 0x15);
				msgChars[33] = (char) (msgChars[25] ^ 2);
				msgChars[2] = (char) (msgChars[34] ^ 0x1f);
				msgChars[7] = (char) (msgChars[25] ^ 0x4e);
				msgChars[9] = (char) (msgChars[38] ^ 0x43);
				msgChars[16] = (char) (msgChars[25] ^ 0x1c);
				msgChars[40] = (char) (msgChars[47] ^ 0xe);
				msgChars[19] = (char) (msgChars[49] ^ 0x1a);
				msgChars[21] = (char) (msgChars[33] ^ 0xd);
				msgChars[32] = (char) (msgChars[42] ^ 5);
				msgChars[18] = (char) (msgChars[35] ^ 0xc);
				msgChars[43] = (char) (msgChars[35] ^ 6);
				msgChars[8] = (char) (msgChars[16] ^ 1);
				msgChars[44] = (char) (msgChars[47] ^ 0x13);
				msgChars[27] = (char) (msgChars[9] ^ 0x43);
				msgChars[28] = (char) (msgChars[39] ^ 0x30);
				msgChars[50] = (char) (msgChars[0] ^ 0x7b);
				msgChars[23] = (char) (msgChars[37] ^ 0xe);
				msgChars[24] = (char) (msgChars[45] ^ 0x1b);
				msgChars[12] = (char) (msgChars[14] ^ 0x45);
				msgChars[48] = (char) (msgChars[35] ^ 0);
				msgChars[6] = (char) (msgChars[3] ^ 0);
				msgChars[17] = (char) (msgChars[32] ^ 0x1c);
				msgChars[1] = (char) (msgChars[49] ^ 0x1a);
				msgChars[11] = (char) (msgChars[6] ^ 0xb);
				msgChars[30] = (char) (msgChars[32] ^ 0x13);
				msgChars[36] = (char) (msgChars[47] ^ 0xf);
				Logger2.log(tag, new String(msgChars).intern());
			}
			}

		}
		else {
			// Landscape-natural table, one quarter turn off the other table: ROTATION_0 is
			// landscape and ROTATION_90 is portrait. Example: a 1280x800 display at ROTATION_0
			// returns landscape.
			switch (rotation) {
			case Surface.ROTATION_0:
				orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE; //= 0;
				break;
			case Surface.ROTATION_90:
				orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;//= 1;
				break;
			case Surface.ROTATION_180:
				orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE; // = 8;
				break;
			case Surface.ROTATION_270:
				orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT; // = 9;
				break;
			// Same unexpected-rotation path as above, with a 52-character message; here
			// orientation is set to landscape instead of keeping the portrait fallback.
			default: {
				char[] tagChars = new char[5];
				tagChars[4] = (char) (0x1a3b ^ 0x1a4f);
				tagChars[1] = (char) (tagChars[4] ^ 4);
				tagChars[2] = (char) (tagChars[1] ^ 0);
				tagChars[0] = (char) (tagChars[2] ^ 0x31);
				tagChars[3] = (char) (tagChars[2] ^ 0x25);
				String tag = new String(tagChars).intern();
				char[] msgChars = new char[52];
				msgChars[33] = (char) (0xffffc45e ^ 0xffffc432);
				msgChars[45] = (char) (msgChars[33] ^ 8);
				msgChars[7] = (char) (msgChars[45] ^ 0x44);
				msgChars[47] = (char) (msgChars[33] ^ 0xf);
				msgChars[13] = (char) (msgChars[33] ^ 2);
				msgChars[20] = (char) (msgChars[13] ^ 0x1a);
				msgChars[4] = (char) (msgChars[33] ^ 3);
				msgChars[21] = (char) (msgChars[33] ^ 0xd);
				msgChars[50] = (char) (msgChars[33] ^ 9);
				msgChars[46] = (char) (msgChars[13] ^ 0x1d);
				msgChars[49] = (char) (msgChars[7] ^ 0x50);
				msgChars[42] = (char) (msgChars[50] ^ 9);
				msgChars[28] = (char) (msgChars[33] ^ 0x28);
				msgChars[8] = (char) (msgChars[42] ^ 0x1f);
				msgChars[41] = (char) (msgChars[42] ^ 0x4c);
				msgChars[15] = (char) (msgChars[13] ^ 1);
				msgChars[36] = (char) (msgChars[21] ^ 0xf);
				msgChars[3] = (char) (msgChars[20] ^ 0x1a);
				msgChars[40] = (char) (msgChars[33] ^ 3);
				msgChars[14] = (char) (msgChars[33] ^ 0x4c);
				msgChars[32] = (char) (msgChars[42] ^ 0x19);
				msgChars[31] = (char) (msgChars[7] ^ 0x41);
				msgChars[34] = (char) (msgChars[4] ^ 0x1b);
				msgChars[25] = (char) (msgChars[15] ^ 1);
				msgChars[27] = (char) (msgChars[14] ^ 0);
				msgChars[10] = (char) (msgChars[3] ^ 0x1c);
				msgChars[43] = (char) (msgChars[8] ^ 0x12);
				msgChars[30] = (char) (msgChars[4] ^ 9);
				msgChars[16] = (char) (msgChars[49] ^ 2);
				msgChars[12] = (char) (msgChars[20] ^ 0x11);
				msgChars[38] = (char) (msgChars[8] ^ 0x53);
				msgChars[37] = (char) (msgChars[7] ^ 0x47);
				msgChars[35] = (char) (msgChars[50] ^ 0xc);
				msgChars[19] = (char) (msgChars[38] ^ 0x4e);
				msgChars[0] = (char) (msgChars[34] ^ 0x21);
				msgChars[26] = (char) (msgChars[45] ^ 0x4a);
				msgChars[39] = (char) (msgChars[13] ^ 0x1a);
				msgChars[29] = (char) (msgChars[36] ^ 0xb);
				msgChars[23] = (char) (msgChars[33] ^ 5);
				msgChars[1] = (char) (msgChars[19] ^ 0);
				msgChars[51] = (char) (msgChars[3] ^ 0x40);
				msgChars[9] = (char) (msgChars[0] ^ 0x36);
				msgChars[6] = (char) (msgChars[34] ^ 0x1a);
				msgChars[11] = (char) (msgChars[36] ^ 0xb);
				msgChars[17] = (char) (msgChars[13] ^ 7);
				msgChars[2] = (char) (msgChars[4] ^ 4);
				msgChars[44] = (char) (msgChars[46] ^ 0x1d);
				msgChars[48] = (char) (msgChars[38] ^ 0x41);
				msgChars[5] = (char) (msgChars[37] ^ 0x10);
				msgChars[18] = (char) (msgChars[8] ^ 0x16);
				msgChars[24] = (char) (msgChars[9] ^ 0xc);
				msgChars[22] = (char) (msgChars[41] ^ 0x54);
				Logger2.log(tag, new String(msgChars).intern());
				orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
			}
			}
		}
		return orientation;
	}

	/**
	 * Returns the bitmap rotated by orientation degrees about its centre. With bRecycle false, all
	 * work happens on a copy, so the caller's bitmap is neither changed nor recycled. With
	 * bRecycle true, the input itself may be recycled and must not be used afterwards unless it is
	 * the returned object.
	 */
	public static Bitmap rotateBitmap(Bitmap bmp, int orientation, boolean bRecycle) {
		Bitmap rotateBmp = bmp;
		if (!bRecycle) {
			// Bitmap.copy returns null when the copy cannot be made; the null check below runs
			// only when a rotation is requested, so with orientation 0 the method can return null
			// here.
			rotateBmp = bmp.copy(bmp.getConfig(), true);
		}
		// An angle of 0 skips the matrix step and returns the input, or its copy, unchanged.
		if (orientation != 0) {
			if (rotateBmp == null)
				return null;

			Matrix _matrix = new Matrix();
			// Pivoting at the centre keeps the image centred, and createBitmap sizes the result to
			// the rotated bounds; for example, a 200x100 bitmap rotated by 90 becomes 100x200.
			_matrix.setRotate(orientation, rotateBmp.getWidth() / 2.0F, rotateBmp.getHeight() / 2.0F);

			try {
				Bitmap bm2 = Bitmap.createBitmap(rotateBmp, 0, 0, rotateBmp.getWidth(), rotateBmp.getHeight(), _matrix, true);

				// createBitmap can return the source object itself when the transform changes
				// nothing; recycling only a distinct source keeps the returned bitmap usable.
				if (rotateBmp != bm2) {
					rotateBmp.recycle();
					rotateBmp = bm2;
				}
			}
			catch (OutOfMemoryError e) {
				throw e;
			}
		}

		return rotateBmp;
	}
}
