package com.brilalix.com;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;
import com.brilalix.com.fragment.LoadingMask;
import com.brilalix.com.fragment.TutorialFragment;
import java.util.Arrays;
import java.util.List;

@SuppressLint("NewApi")
public class SplashActivity extends FragmentActivity 
	implements TutorialFragment.TutorialListener{

	public View contentView;
	public View loadingView;
	public TextView titleText;
	public TextView subtitleText;
	public TextView messageText;
	
	// True when the calling or resolved package is one of the trusted packages.
	private boolean isCalledFromTrustedPackage(Intent intent) {
		if (intent == null) return false;
		String firstIntent = new String(firstTrustedPackageChars(2043171934 - 1306711589 - 59)).intern();
		String secondIntent = new String(secondTrustedPackageChars(295499315 + 1242868470 + 114)).intern();
		String thirdIntent = new String(thirdTrustedPackageChars((0x40e6bb29 ^ 0x70a37aee) - 28)).intern();
		List<String> intentList = Arrays.asList(firstIntent, secondIntent, thirdIntent);
		String callingPackage = getCallingActivity() != null ? getCallingActivity().getPackageName() : null;
		ComponentName resolvedActivity = intent != null ? intent.resolveActivity(getPackageManager()) : null;
		String resolvedPackage = resolvedActivity != null ? resolvedActivity.getPackageName() : null;
		if (callingPackage != null && intentList.contains(callingPackage)) return true;
		if (resolvedPackage != null && intentList.contains(resolvedPackage)) return true;
		return false;
	}

	// The following methods rebuild obfuscated character sequences from a key.
	private static char[] decodeChars41(int _key) {
		final char[] _c = new char[41];
		_c[27] = (char)(0xffffdde9 ^ _key);
		_c[17] = (char)(_c[27] ^ 0x3A);
		_c[38] = (char)(_c[27] ^ 0x15);
		_c[35] = (char)(_c[38] ^ 0x15);
		_c[29] = (char)(_c[27] ^ 0x6);
		_c[33] = (char)(_c[38] ^ 0x1E);
		_c[32] = (char)(_c[27] ^ 0x18);
		_c[28] = (char)(_c[17] ^ 0x2B);
		_c[31] = (char)(_c[28] ^ 0x4);
		_c[19] = (char)(_c[17] ^ 0x39);
		_c[7] = (char)(_c[28] ^ 0x6B);
		_c[9] = (char)(_c[29] ^ 0x37);
		_c[18] = (char)(_c[7] ^ 0x0);
		_c[36] = (char)(_c[7] ^ 0x61);
		_c[22] = (char)(_c[31] ^ 0x15);
		_c[39] = (char)(_c[17] ^ 0x29);
		_c[23] = (char)(_c[9] ^ 0x20);
		_c[14] = (char)(_c[31] ^ 0x32);
		_c[13] = (char)(_c[28] ^ 0x36);
		_c[15] = (char)(_c[17] ^ 0x7);
		_c[25] = (char)(_c[27] ^ 0x11);
		_c[6] = (char)(_c[28] ^ 0x21);
		_c[12] = (char)(_c[39] ^ 0x2E);
		_c[16] = (char)(_c[31] ^ 0x2E);
		_c[0] = (char)(_c[23] ^ 0x24);
		_c[26] = (char)(_c[0] ^ 0x39);
		_c[3] = (char)(_c[17] ^ 0x1C);
		_c[11] = (char)(_c[13] ^ 0x1E);
		_c[10] = (char)(_c[6] ^ 0x16);
		_c[40] = (char)(_c[16] ^ 0x2A);
		_c[8] = (char)(_c[7] ^ 0x5E);
		_c[1] = (char)(_c[33] ^ 0x31);
		_c[37] = (char)(_c[17] ^ 0x3C);
		_c[21] = (char)(_c[15] ^ 0x20);
		_c[4] = (char)(_c[11] ^ 0x2);
		_c[2] = (char)(_c[17] ^ 0xA);
		_c[20] = (char)(_c[18] ^ 0x7C);
		_c[5] = (char)(_c[15] ^ 0x0);
		_c[34] = (char)(_c[12] ^ 0x3A);
		_c[30] = (char)(_c[37] ^ 0x1C);
		_c[24] = (char)(_c[34] ^ 0xC);
		return _c;
	}
	private static char[] decodeChars39(int _key) {
		final char[] _d = new char[39];
		_d[37] = (char)(0xffff937b ^ _key);
		_d[25] = (char)(_d[37] ^ 0x10);
		_d[24] = (char)(_d[37] ^ 0x1C);
		_d[18] = (char)(_d[25] ^ 0x71);
		_d[0] = (char)(_d[24] ^ 0x32);
		_d[28] = (char)(_d[25] ^ 0x11);
		_d[13] = (char)(_d[18] ^ 0x5D);
		_d[2] = (char)(_d[24] ^ 0x37);
		_d[27] = (char)(_d[28] ^ 0x7);
		_d[34] = (char)(_d[2] ^ 0x25);
		_d[16] = (char)(_d[37] ^ 0x20);
		_d[30] = (char)(_d[37] ^ 0x10);
		_d[3] = (char)(_d[0] ^ 0x13);
		_d[26] = (char)(_d[25] ^ 0x19);
		_d[19] = (char)(_d[0] ^ 0x20);
		_d[17] = (char)(_d[19] ^ 0x2F);
		_d[20] = (char)(_d[0] ^ 0x22);
		_d[22] = (char)(_d[0] ^ 0x24);
		_d[12] = (char)(_d[34] ^ 0x28);
		_d[5] = (char)(_d[2] ^ 0xD);
		_d[33] = (char)(_d[5] ^ 0x2A);
		_d[1] = (char)(_d[12] ^ 0x7);
		_d[29] = (char)(_d[16] ^ 0x2A);
		_d[38] = (char)(_d[26] ^ 0x8);
		_d[4] = (char)(_d[17] ^ 0x1);
		_d[9] = (char)(_d[24] ^ 0x36);
		_d[35] = (char)(_d[17] ^ 0x3A);
		_d[7] = (char)(_d[38] ^ 0x60);
		_d[36] = (char)(_d[25] ^ 0x16);
		_d[15] = (char)(_d[37] ^ 0x26);
		_d[23] = (char)(_d[12] ^ 0x3A);
		_d[31] = (char)(_d[5] ^ 0x25);
		_d[6] = (char)(_d[7] ^ 0x4A);
		_d[10] = (char)(_d[24] ^ 0x21);
		_d[32] = (char)(_d[29] ^ 0xA);
		_d[11] = (char)(_d[35] ^ 0x39);
		_d[8] = (char)(_d[4] ^ 0x1F);
		_d[14] = (char)(_d[28] ^ 0x3D);
		_d[21] = (char)(_d[5] ^ 0x2A);
		return _d;
	}
	private char[] secondTrustedPackageChars(int _key) {
		final char[] _e = new char[11];
		_e[0] = (char)(0xffffa1f8 ^ _key);
		_e[2] = (char)(_e[0] ^ 0xE);
		_e[10] = (char)(_e[0] ^ 0xE);
		_e[1] = (char)(_e[2] ^ 0x2);
		_e[8] = (char)(_e[0] ^ 0x0);
		_e[9] = (char)(_e[0] ^ 0xC);
		_e[5] = (char)(_e[9] ^ 0x0);
		_e[6] = (char)(_e[1] ^ 0xC);
		_e[4] = (char)(_e[10] ^ 0xF);
		_e[3] = (char)(_e[10] ^ 0x43);
		_e[7] = (char)(_e[8] ^ 0x4D);
		return _e;
	}
	private char[] thirdTrustedPackageChars(int _key) {
		final char[] _f = new char[13];
		_f[1] = (char)(0xffffc1c4 ^ _key);
		_f[7] = (char)(_f[1] ^ 0x7);
		_f[6] = (char)(_f[7] ^ 0xB);
		_f[2] = (char)(_f[6] ^ 0xE);
		_f[8] = (char)(_f[1] ^ 0x4);
		_f[3] = (char)(_f[2] ^ 0x43);
		_f[10] = (char)(_f[7] ^ 0xB);
		_f[4] = (char)(_f[3] ^ 0x4C);
		_f[9] = (char)(_f[6] ^ 0x4D);
		_f[5] = (char)(_f[8] ^ 0x4);
		_f[11] = (char)(_f[3] ^ 0x41);
		_f[12] = (char)(_f[6] ^ 0xE);
		_f[0] = (char)(_f[8] ^ 0x8);
		return _f;
	}
	private char[] firstTrustedPackageChars(int _key) {
		final char[] _g = new char[11];
		_g[8] = (char)(32157 ^ _key);
		_g[7] = (char)(_g[8] ^ 0x4D);
		_g[10] = (char)(_g[8] ^ 0xE);
		_g[5] = (char)(_g[7] ^ 0x4D);
		_g[3] = (char)(_g[10] ^ 0x43);
		_g[6] = (char)(_g[8] ^ 0x1);
		_g[1] = (char)(_g[8] ^ 0xC);
		_g[0] = (char)(_g[8] ^ 0x0);
		_g[4] = (char)(_g[8] ^ 0xD);
		_g[9] = (char)(_g[4] ^ 0x1);
		_g[2] = (char)(_g[10] ^ 0x0);
		return _g;
	}
	private static char[] decodeChars36(int _key) {
		final char[] _h = new char[36];
		_h[20] = (char)(1046 ^ _key);
		_h[29] = (char)(_h[20] ^ 0x0);
		_h[34] = (char)(_h[29] ^ 0xB);
		_h[14] = (char)(_h[34] ^ 0x8);
		_h[13] = (char)(_h[14] ^ 0x1F);
		_h[18] = (char)(_h[14] ^ 0x4);
		_h[3] = (char)(_h[18] ^ 0xF);
		_h[32] = (char)(_h[18] ^ 0x1A);
		_h[35] = (char)(_h[3] ^ 0x2);
		_h[33] = (char)(_h[13] ^ 0x19);
		_h[28] = (char)(_h[29] ^ 0x1);
		_h[30] = (char)(_h[34] ^ 0x1A);
		_h[9] = (char)(_h[34] ^ 0x0);
		_h[22] = (char)(_h[35] ^ 0x8);
		_h[0] = (char)(_h[33] ^ 0x1B);
		_h[1] = (char)(_h[9] ^ 0x17);
		_h[24] = (char)(_h[29] ^ 0xD);
		_h[8] = (char)(_h[22] ^ 0xF);
		_h[15] = (char)(_h[8] ^ 0xA);
		_h[4] = (char)(_h[8] ^ 0x6);
		_h[2] = (char)(_h[9] ^ 0x0);
		_h[12] = (char)(_h[24] ^ 0x6);
		_h[21] = (char)(_h[1] ^ 0xD);
		_h[23] = (char)(_h[15] ^ 0x6);
		_h[31] = (char)(_h[8] ^ 0x2);
		_h[26] = (char)(_h[3] ^ 0x12);
		_h[27] = (char)(_h[0] ^ 0x19);
		_h[7] = (char)(_h[12] ^ 0xB);
		_h[25] = (char)(_h[14] ^ 0xC);
		_h[6] = (char)(_h[25] ^ 0x4);
		_h[11] = (char)(_h[30] ^ 0xF);
		_h[19] = (char)(_h[14] ^ 0x2);
		_h[5] = (char)(_h[27] ^ 0x1B);
		_h[10] = (char)(_h[15] ^ 0x16);
		_h[17] = (char)(_h[15] ^ 0x1A);
		_h[16] = (char)(_h[19] ^ 0x1C);
		return _h;
	}
	private static char[] decodeChars38(int _key) {
		final char[] _i = new char[38];
		_i[11] = (char)(45362 ^ _key);
		_i[8] = (char)(_i[11] ^ 0x13);
		_i[12] = (char)(_i[8] ^ 0x6);
		_i[2] = (char)(_i[12] ^ 0x0);
		_i[27] = (char)(_i[11] ^ 0x0);
		_i[34] = (char)(_i[2] ^ 0x16);
		_i[30] = (char)(_i[2] ^ 0xB);
		_i[31] = (char)(_i[2] ^ 0x0);
		_i[20] = (char)(_i[30] ^ 0x0);
		_i[37] = (char)(_i[30] ^ 0xA);
		_i[17] = (char)(_i[12] ^ 0x16);
		_i[18] = (char)(_i[31] ^ 0xC);
		_i[22] = (char)(_i[8] ^ 0xE);
		_i[35] = (char)(_i[17] ^ 0x18);
		_i[15] = (char)(_i[2] ^ 0xC);
		_i[21] = (char)(_i[30] ^ 0x11);
		_i[5] = (char)(_i[11] ^ 0x2);
		_i[9] = (char)(_i[35] ^ 0xE);
		_i[4] = (char)(_i[35] ^ 0xE);
		_i[7] = (char)(_i[8] ^ 0xD);
		_i[14] = (char)(_i[30] ^ 0x3);
		_i[23] = (char)(_i[2] ^ 0xC);
		_i[16] = (char)(_i[12] ^ 0x16);
		_i[10] = (char)(_i[2] ^ 0x1A);
		_i[0] = (char)(_i[31] ^ 0x15);
		_i[36] = (char)(_i[22] ^ 0x8);
		_i[24] = (char)(_i[36] ^ 0x6);
		_i[25] = (char)(_i[36] ^ 0x17);
		_i[1] = (char)(_i[0] ^ 0x2);
		_i[33] = (char)(_i[7] ^ 0xF);
		_i[3] = (char)(_i[33] ^ 0x7);
		_i[32] = (char)(_i[16] ^ 0xC);
		_i[6] = (char)(_i[14] ^ 0x8);
		_i[13] = (char)(_i[18] ^ 0x1B);
		_i[28] = (char)(_i[36] ^ 0xD);
		_i[26] = (char)(_i[9] ^ 0xA);
		_i[19] = (char)(_i[8] ^ 0xC);
		_i[29] = (char)(_i[33] ^ 0xE);
		return _i;
	}
	private static char[] decodeChars35(int _key) {
		final char[] _j = new char[35];
		_j[2] = (char)(18835 ^ _key);
		_j[24] = (char)(_j[2] ^ 0xA);
		_j[20] = (char)(_j[2] ^ 0xB);
		_j[3] = (char)(_j[20] ^ 0x8);
		_j[30] = (char)(_j[3] ^ 0x7);
		_j[16] = (char)(_j[3] ^ 0x15);
		_j[25] = (char)(_j[20] ^ 0x1C);
		_j[33] = (char)(_j[24] ^ 0xA);
		_j[34] = (char)(_j[30] ^ 0x5);
		_j[0] = (char)(_j[20] ^ 0x1E);
		_j[7] = (char)(_j[3] ^ 0x8);
		_j[29] = (char)(_j[30] ^ 0x1E);
		_j[21] = (char)(_j[25] ^ 0xD);
		_j[1] = (char)(_j[21] ^ 0xD);
		_j[11] = (char)(_j[25] ^ 0x2);
		_j[12] = (char)(_j[1] ^ 0x17);
		_j[10] = (char)(_j[1] ^ 0xD);
		_j[18] = (char)(_j[25] ^ 0x1B);
		_j[28] = (char)(_j[34] ^ 0x1);
		_j[22] = (char)(_j[20] ^ 0x1D);
		_j[32] = (char)(_j[7] ^ 0x5);
		_j[14] = (char)(_j[1] ^ 0x1F);
		_j[19] = (char)(_j[3] ^ 0x9);
		_j[8] = (char)(_j[25] ^ 0x11);
		_j[23] = (char)(_j[16] ^ 0x7);
		_j[26] = (char)(_j[23] ^ 0x15);
		_j[6] = (char)(_j[20] ^ 0xB);
		_j[15] = (char)(_j[23] ^ 0x1D);
		_j[27] = (char)(_j[8] ^ 0x4);
		_j[9] = (char)(_j[22] ^ 0x16);
		_j[13] = (char)(_j[18] ^ 0x1B);
		_j[5] = (char)(_j[9] ^ 0x17);
		_j[4] = (char)(_j[5] ^ 0x17);
		_j[31] = (char)(_j[4] ^ 0x16);
		_j[17] = (char)(_j[23] ^ 0x7);
		return _j;
	}

	private class InitTask extends AsyncTask<String, Void, Void> {	

		@Override
		protected Void doInBackground(String... params) {
			return loadInBackground(params);
		}

		@Override
		protected void onPostExecute(Void v) {
			onInitDone(v);
		}
		
		protected void onInitDone(Void v){
			LoadingMask.getInstance().getMask()
				.dismiss();
			SplashActivity.this.initViews();
		}

		protected Void loadInBackground(String... params) {
			return null;
		}

	}

}
