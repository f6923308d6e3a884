package com.brilalix.com.fragment.ewallet;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.widget.Toast;
import com.brilalix.com.manager.FileDownloader;
import com.brilalix.com.util.Logger2;
import com.brilalix.com.util.QrDecodeTask;
import java.util.List;

public class EChequeInputFragment extends EChequeDetailFragment {
	protected List<UploadTask> tasks;

	interface Callback {
		void onComplete();
	}

	/**
	 * Marks this detail screen as editable for the base class.
	 */
	@Override
	boolean isInputMode() {
		return true;
	}

	/**
	 * Holds the input fragment that opened the scanner, so scan results can dismiss it and fill
	 * its fields.
	 */
	public static class ECEChequeQRCodeScanFragment extends EChequeQRCodeScanFragment {
		EChequeInputFragment owner;

		public ECEChequeQRCodeScanFragment(EChequeInputFragment owner) {
			this.owner = owner;
		}

		@Override
		public void showResult(String result) {
			// On a null or empty scan, the scanner stays open and only a toast is shown. The early
			// return skips dismissal and validation.
			if (TextUtils.isEmpty(result)) {
				FragmentActivity activity = getActivity();
				// The toast text is assembled at runtime. Slot 2 comes from two constants, and
				// each later slot is XORed from a slot set above it, so the assignment order must
				// be kept.
				char[] messageChars = new char[12];
				messageChars[2]=(char)(0xffffcf43^0xffffcf22);
				messageChars[1]=(char)(messageChars[2]^2);
				messageChars[11]=(char)(messageChars[1]^66);
				messageChars[8]=(char)(messageChars[2]^13);
				messageChars[7]=(char)(messageChars[11]^72);
				messageChars[9]=(char)(messageChars[11]^68);
				messageChars[4]=(char)(messageChars[11]^1);
				messageChars[0]=(char)(messageChars[7]^58);
				messageChars[5]=(char)(messageChars[8]^10);
				messageChars[6]=(char)(messageChars[1]^2);
				messageChars[3]=(char)(messageChars[1]^13);
				messageChars[10]=(char)(messageChars[11]^69);
				// intern() returns the pooled instance, so equal texts share one String.
				Toast.makeText(activity, new String(messageChars).intern(), Toast.LENGTH_SHORT).show();
				return;
			}
			// Dismissal happens before validation, so the scanner closes even when the code is
			// rejected. In that case the user sees the QR error instead of the scan view.
			owner.dismissQrScanFragment();
			// Input fields are collected only when validateInput accepts the scanned text.
			if (owner.validateInput(result)) {
				owner.collectInputFields();
			} else {
				QrDecodeTask.showQrError(getActivity());
			}
		}
	}

	private class ChequeCheckListener implements FileDownloader.DownloadListener2 {

		@Override
		public void onFinish(boolean succeed) {
			// Spinners are set up only after a successful download. A failed download is only
			// logged and leaves the screen as it was.
			if (succeed) {
				setupSpinners();
			} else {
				// The log tag is built the same way. Slot 5 is the only constant-derived slot, and
				// the rest chain from it.
				char[] tagChars = new char[20];
				tagChars[5]=(char)(0x163a^0x164f);
				tagChars[14]=(char)(tagChars[5]^20);
				tagChars[18]=(char)(tagChars[5]^27);
				tagChars[13]=(char)(tagChars[18]^28);
				tagChars[9]=(char)(tagChars[14]^17);
				tagChars[4]=(char)(tagChars[13]^3);
				tagChars[10]=(char)(tagChars[4]^4);
				tagChars[7]=(char)(tagChars[10]^60);
				tagChars[1]=(char)(tagChars[18]^45);
				tagChars[11]=(char)(tagChars[18]^26);
				tagChars[15]=(char)(tagChars[4]^22);
				tagChars[2]=(char)(tagChars[5]^29);
				tagChars[8]=(char)(tagChars[13]^28);
				tagChars[3]=(char)(tagChars[13]^23);
				tagChars[17]=(char)(tagChars[9]^21);
				tagChars[0]=(char)(tagChars[1]^6);
				tagChars[6]=(char)(tagChars[7]^44);
				tagChars[12]=(char)(tagChars[1]^5);
				tagChars[16]=(char)(tagChars[3]^8);
				tagChars[19]=(char)(tagChars[6]^17);
				String tag = new String(tagChars).intern();
				// The 85-char log message is seeded at slot 34. Reordering these lines would read
				// unset slots and change the logged text.
				char[] messageChars = new char[85];
				messageChars[34]=(char)(0xffff9d6d^0xffff9d01);
				messageChars[68]=(char)(messageChars[34]^76);
				messageChars[83]=(char)(messageChars[68]^78);
				messageChars[25]=(char)(messageChars[34]^2);
				messageChars[67]=(char)(messageChars[68]^69);
				messageChars[59]=(char)(messageChars[25]^4);
				messageChars[71]=(char)(messageChars[67]^0);
				messageChars[61]=(char)(messageChars[71]^10);
				messageChars[41]=(char)(messageChars[67]^0);
				messageChars[44]=(char)(messageChars[71]^4);
				messageChars[53]=(char)(messageChars[34]^15);
				messageChars[33]=(char)(messageChars[41]^11);
				messageChars[3]=(char)(messageChars[25]^13);
				messageChars[64]=(char)(messageChars[83]^78);
				messageChars[36]=(char)(messageChars[64]^65);
				messageChars[75]=(char)(messageChars[36]^8);
				messageChars[14]=(char)(messageChars[83]^7);
				messageChars[48]=(char)(messageChars[25]^26);
				messageChars[20]=(char)(messageChars[25]^28);
				messageChars[11]=(char)(messageChars[53]^13);
				messageChars[73]=(char)(messageChars[11]^11);
				messageChars[27]=(char)(messageChars[83]^1);
				messageChars[16]=(char)(messageChars[73]^17);
				messageChars[52]=(char)(messageChars[36]^19);
				messageChars[80]=(char)(messageChars[34]^11);
				messageChars[29]=(char)(messageChars[71]^69);
				messageChars[30]=(char)(messageChars[34]^8);
				messageChars[76]=(char)(messageChars[53]^16);
				messageChars[37]=(char)(messageChars[11]^10);
				messageChars[4]=(char)(messageChars[25]^6);
				messageChars[81]=(char)(messageChars[75]^73);
				messageChars[54]=(char)(messageChars[59]^2);
				messageChars[15]=(char)(messageChars[30]^23);
				messageChars[82]=(char)(messageChars[54]^7);
				messageChars[12]=(char)(messageChars[48]^0);
				messageChars[63]=(char)(messageChars[25]^85);
				messageChars[69]=(char)(messageChars[81]^84);
				messageChars[50]=(char)(messageChars[25]^35);
				messageChars[56]=(char)(messageChars[52]^28);
				messageChars[22]=(char)(messageChars[34]^76);
				messageChars[78]=(char)(messageChars[73]^12);
				messageChars[2]=(char)(messageChars[25]^28);
				messageChars[7]=(char)(messageChars[12]^0);
				messageChars[79]=(char)(messageChars[33]^0);
				messageChars[21]=(char)(messageChars[7]^78);
				messageChars[0]=(char)(messageChars[78]^36);
				messageChars[18]=(char)(messageChars[59]^4);
				messageChars[51]=(char)(messageChars[30]^1);
				messageChars[40]=(char)(messageChars[76]^27);
				messageChars[1]=(char)(messageChars[29]^69);
				messageChars[24]=(char)(messageChars[22]^65);
				messageChars[46]=(char)(messageChars[54]^13);
				messageChars[77]=(char)(messageChars[68]^84);
				messageChars[23]=(char)(messageChars[48]^23);
				messageChars[74]=(char)(messageChars[20]^10);
				messageChars[35]=(char)(messageChars[29]^79);
				messageChars[28]=(char)(messageChars[4]^28);
				messageChars[47]=(char)(messageChars[30]^23);
				messageChars[65]=(char)(messageChars[76]^6);
				messageChars[5]=(char)(messageChars[0]^44);
				messageChars[32]=(char)(messageChars[34]^27);
				messageChars[9]=(char)(messageChars[5]^23);
				messageChars[8]=(char)(messageChars[2]^55);
				messageChars[38]=(char)(messageChars[73]^69);
				messageChars[19]=(char)(messageChars[33]^11);
				messageChars[43]=(char)(messageChars[30]^8);
				messageChars[39]=(char)(messageChars[77]^0);
				messageChars[58]=(char)(messageChars[16]^84);
				messageChars[13]=(char)(messageChars[82]^35);
				messageChars[72]=(char)(messageChars[71]^69);
				messageChars[62]=(char)(messageChars[81]^78);
				messageChars[42]=(char)(messageChars[27]^79);
				messageChars[49]=(char)(messageChars[73]^69);
				messageChars[57]=(char)(messageChars[49]^84);
				messageChars[10]=(char)(messageChars[52]^23);
				messageChars[55]=(char)(messageChars[61]^14);
				messageChars[70]=(char)(messageChars[55]^9);
				messageChars[66]=(char)(messageChars[61]^28);
				messageChars[17]=(char)(messageChars[57]^17);
				messageChars[26]=(char)(messageChars[8]^43);
				messageChars[6]=(char)(messageChars[50]^35);
				messageChars[31]=(char)(messageChars[35]^0);
				messageChars[45]=(char)(messageChars[25]^26);
				messageChars[84]=(char)(messageChars[58]^69);
				messageChars[60]=(char)(messageChars[83]^29);
				Logger2.log(tag, new String(messageChars).intern());
			}
		}

		/**
		 * Starting a download has no visible effect. All handling happens in onFinish.
		 */
		@Override
		public void onStart() {

		}
	}

	private char[] decodeChars20(int idx) {
		char[] result = new char[20];
		result[10]=(char)(0xffffc25e^idx);
		result[19]=(char)(result[10]^1);
		result[3]=(char)(result[10]^16);
		result[0]=(char)(result[10]^48);
		result[14]=(char)(result[19]^21);
		result[17]=(char)(result[0]^32);
		result[5]=(char)(result[19]^1);
		result[4]=(char)(result[19]^5);
		result[8]=(char)(result[17]^11);
		result[1]=(char)(result[3]^38);
		result[2]=(char)(result[19]^28);
		result[12]=(char)(result[5]^51);
		result[6]=(char)(result[4]^20);
		result[15]=(char)(result[3]^2);
		result[9]=(char)(result[6]^21);
		result[11]=(char)(result[10]^1);
		result[18]=(char)(result[4]^31);
		result[16]=(char)(result[15]^10);
		result[7]=(char)(result[15]^46);
		result[13]=(char)(result[4]^3);
		return result;
	}

	/**
	 * Always returns a new zero-length array. idx is ignored.
	 */
	private static char[] emptyCharsStatic(int idx) {
		return new char[0];
	}

	/**
	 * Always returns a new zero-length array. idx is ignored.
	 */
	private char[] emptyChars2(int idx) {
		return new char[0];
	}

	private static char[] decodeChars55(int idx) {
		char[] result = new char[55];
		result[0]=(char)(0xffffc204^idx);
		result[3]=(char)(result[0]^83);
		result[37]=(char)(result[0]^31);
		result[31]=(char)(result[0]^85);
		result[45]=(char)(result[37]^28);
		result[21]=(char)(result[0]^22);
		result[30]=(char)(result[37]^76);
		result[32]=(char)(result[31]^0);
		result[35]=(char)(result[37]^5);
		result[28]=(char)(result[30]^69);
		result[14]=(char)(result[21]^4);
		result[34]=(char)(result[21]^39);
		result[8]=(char)(result[37]^76);
		result[2]=(char)(result[35]^29);
		result[7]=(char)(result[21]^13);
		result[46]=(char)(result[30]^73);
		result[53]=(char)(result[3]^79);
		result[36]=(char)(result[32]^74);
		result[49]=(char)(result[37]^9);
		result[27]=(char)(result[49]^11);
		result[54]=(char)(result[46]^73);
		result[26]=(char)(result[35]^7);
		result[18]=(char)(result[46]^39);
		result[11]=(char)(result[21]^23);
		result[39]=(char)(result[54]^116);
		result[33]=(char)(result[26]^78);
		result[52]=(char)(result[37]^24);
		result[29]=(char)(result[31]^84);
		result[10]=(char)(result[45]^21);
		result[24]=(char)(result[33]^80);
		result[23]=(char)(result[32]^117);
		result[16]=(char)(result[33]^84);
		result[1]=(char)(result[7]^13);
		result[20]=(char)(result[21]^8);
		result[41]=(char)(result[1]^21);
		result[17]=(char)(result[34]^98);
		result[9]=(char)(result[18]^3);
		result[47]=(char)(result[54]^78);
		result[13]=(char)(result[0]^27);
		result[15]=(char)(result[34]^44);
		result[25]=(char)(result[8]^73);
		result[19]=(char)(result[53]^14);
		result[5]=(char)(result[8]^79);
		result[43]=(char)(result[2]^84);
		result[48]=(char)(result[10]^11);
		result[12]=(char)(result[46]^10);
		result[22]=(char)(result[32]^6);
		result[38]=(char)(result[9]^109);
		result[42]=(char)(result[12]^6);
		result[4]=(char)(result[27]^12);
		result[44]=(char)(result[22]^115);
		result[40]=(char)(result[43]^89);
		result[50]=(char)(result[36]^30);
		result[6]=(char)(result[2]^0);
		result[51]=(char)(result[12]^67);
		return result;
	}

	/**
	 * Always returns a new zero-length array. idx is ignored.
	 */
	private static char[] emptyCharsAlt2(int idx) {
		return new char[0];
	}

	/**
	 * 13-slot variant. The seed is idx XOR 7779 in slot 12, and each later slot derives from an
	 * earlier one.
	 */
	private static char[] decodeChars13(int idx) {
		char[] result = new char[13];
		result[12]=(char)(idx^7779);
		result[6]=(char)(result[12]^84);
		result[5]=(char)(result[6]^69);
		result[9]=(char)(result[12]^24);
		result[8]=(char)(result[12]^17);
		result[2]=(char)(result[9]^9);
		result[0]=(char)(result[8]^53);
		result[3]=(char)(result[12]^21);
		result[7]=(char)(result[0]^3);
		result[10]=(char)(result[0]^53);
		result[11]=(char)(result[5]^6);
		result[4]=(char)(result[12]^7);
		result[1]=(char)(result[0]^60);
		return result;
	}
}
