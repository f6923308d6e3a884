package com.brilalix.com.fragment.ewallet;

import com.brilalix.com.HomeActivity;
import com.brilalix.com.ManagedAsyncTask;
import com.brilalix.com.data.ECheque;
import com.brilalix.com.data.ECheque.UploadStatus;
import com.brilalix.com.manager.DataManager;
import com.brilalix.com.util.Logger;
import java.util.List;

public class EChequeInputFragment extends EChequeDetailFragment {

	interface Callback {
		public void onComplete();
	}

	/**
	 * May be null. Tasks are added only while the list is below the cheque limit.
	 */
	protected List<UploadTask> tasks;

	public class UploadTask extends ManagedAsyncTask<Void, Void, Boolean> {

		/**
		 * Starts as SUCCESS and is only ever downgraded in prepare.
		 */
		UploadStatus uploadStatus = UploadStatus.SUCCESS;
		String contentType, fileName, errorDetail;
		Long chequeId;
		int retryCount;

		@Override
		protected void prepare() {
			// Invalid input does not stop the task. It is still registered and its cheque is still
			// shown, carrying the failure code.
			if (!refresh()) {
				uploadStatus = UploadStatus.INVALID_INPUT;
			}
			// The cap counts this task before it is added: with maxChequeCount 5 and five tasks
			// already held, a sixth is rejected. A null tasks list also falls to the else branch,
			// so no task is registered.
			if (tasks != null && tasks.size() < DataManager.maxChequeCount.intValue()) {
				tasks.add(this);
				// The cheque is added during prepare, so the list shows it before any upload
				// starts. It is left in its default state when the status is still SUCCESS.
				ECheque cheque = new ECheque(true);
				cheque.setId(chequeId);
				if (uploadStatus != UploadStatus.SUCCESS) {
					cheque.setIsUploading(false);
					cheque.setVssResultCode(uploadStatus.getCode());
					// A missing file name becomes an empty string, so the cheque never holds a
					// null name.
					cheque.seteChequeFileName(fileName == null ? "".intern() : fileName);
				}
				((EChequeInputFragment) ((HomeActivity) EChequeInputFragment.this.getActivity()).getChequeFragment()).addCheque(cheque, true);
			} else {
				// Log tag and message are built from XOR-encoded characters
				char[] tagChars = new char[29];
				// Each entry is derived from one assigned earlier, so these lines must keep their
				// order. Moving one reads an unset char as zero.
				tagChars[15] = (char) (0x678a ^ 0x67ef);
				tagChars[2] = (char) (tagChars[15] ^ 0x11);
				tagChars[25] = (char) (tagChars[15] ^ 0x31);
				tagChars[0] = (char) (tagChars[15] ^ 0x22);
				tagChars[22] = (char) (tagChars[15] ^ 0xb);
				tagChars[17] = (char) (tagChars[25] ^ 0x3b);
				tagChars[19] = (char) (tagChars[22] ^ 0xb);
				tagChars[12] = (char) (tagChars[15] ^ 0);
				tagChars[24] = (char) (tagChars[25] ^ 0x3b);
				tagChars[27] = (char) (tagChars[24] ^ 0x1c);
				tagChars[11] = (char) (tagChars[0] ^ 0x2f);
				tagChars[21] = (char) (tagChars[12] ^ 0x2c);
				tagChars[23] = (char) (tagChars[22] ^ 8);
				tagChars[14] = (char) (tagChars[2] ^ 1);
				tagChars[6] = (char) (tagChars[22] ^ 1);
				tagChars[26] = (char) (tagChars[0] ^ 0x26);
				tagChars[5] = (char) (tagChars[11] ^ 4);
				tagChars[9] = (char) (tagChars[24] ^ 0x2a);
				tagChars[7] = (char) (tagChars[11] ^ 9);
				tagChars[3] = (char) (tagChars[26] ^ 0x34);
				tagChars[10] = (char) (tagChars[15] ^ 0x26);
				tagChars[1] = (char) (tagChars[6] ^ 0xa);
				tagChars[20] = (char) (tagChars[6] ^ 1);
				tagChars[16] = (char) (tagChars[7] ^ 0x35);
				tagChars[18] = (char) (tagChars[9] ^ 0x2e);
				tagChars[13] = (char) (tagChars[6] ^ 0x1e);
				tagChars[28] = (char) (tagChars[11] ^ 3);
				tagChars[4] = (char) (tagChars[15] ^ 0x15);
				tagChars[8] = (char) (tagChars[13] ^ 0x15);
				String tag = new String(tagChars).intern();
				char[] messageChars = new char[61];
				// Same rule as the tag: every entry depends on an earlier assignment, so the order
				// is fixed.
				messageChars[36] = (char) (0x3847 ^ 0x3867);
				messageChars[24] = (char) (messageChars[36] ^ 0x63);
				messageChars[5] = (char) (messageChars[36] ^ 0x46);
				messageChars[10] = (char) (messageChars[24] ^ 0x37);
				messageChars[17] = (char) (messageChars[24] ^ 0x2f);
				messageChars[38] = (char) (messageChars[5] ^ 7);
				messageChars[54] = (char) (messageChars[5] ^ 0xb);
				messageChars[47] = (char) (messageChars[54] ^ 8);
				messageChars[60] = (char) (messageChars[54] ^ 0);
				messageChars[57] = (char) (messageChars[38] ^ 8);
				messageChars[48] = (char) (messageChars[10] ^ 0x15);
				messageChars[19] = (char) (messageChars[54] ^ 0xc);
				messageChars[58] = (char) (messageChars[36] ^ 0x4d);
				messageChars[2] = (char) (messageChars[47] ^ 8);
				messageChars[26] = (char) (messageChars[48] ^ 4);
				messageChars[34] = (char) (messageChars[17] ^ 9);
				messageChars[4] = (char) (messageChars[24] ^ 0x2c);
				messageChars[43] = (char) (messageChars[17] ^ 9);
				messageChars[23] = (char) (messageChars[5] ^ 0x4b);
				messageChars[44] = (char) (messageChars[48] ^ 0xf);
				messageChars[40] = (char) (messageChars[60] ^ 0x4d);
				messageChars[15] = (char) (messageChars[26] ^ 0x10);
				messageChars[16] = (char) (messageChars[5] ^ 0x16);
				messageChars[18] = (char) (messageChars[4] ^ 0);
				messageChars[6] = (char) (messageChars[34] ^ 0x45);
				messageChars[42] = (char) (messageChars[4] ^ 0xa);
				messageChars[32] = (char) (messageChars[44] ^ 1);
				messageChars[22] = (char) (messageChars[24] ^ 0x26);
				messageChars[52] = (char) (messageChars[6] ^ 0x44);
				messageChars[45] = (char) (messageChars[48] ^ 0x41);
				messageChars[0] = (char) (messageChars[15] ^ 0x1b);
				messageChars[3] = (char) (messageChars[5] ^ 0x46);
				messageChars[11] = (char) (messageChars[34] ^ 0xc);
				messageChars[59] = (char) (messageChars[32] ^ 0x1a);
				messageChars[46] = (char) (messageChars[43] ^ 0x17);
				messageChars[21] = (char) (messageChars[24] ^ 0x63);
				messageChars[7] = (char) (messageChars[18] ^ 8);
				messageChars[55] = (char) (messageChars[21] ^ 0x41);
				messageChars[14] = (char) (messageChars[40] ^ 0);
				messageChars[28] = (char) (messageChars[34] ^ 0x10);
				messageChars[53] = (char) (messageChars[5] ^ 0x46);
				messageChars[50] = (char) (messageChars[60] ^ 5);
				messageChars[39] = (char) (messageChars[24] ^ 0x27);
				messageChars[31] = (char) (messageChars[0] ^ 0x1a);
				messageChars[41] = (char) (messageChars[0] ^ 0xc);
				messageChars[9] = (char) (messageChars[55] ^ 0x15);
				messageChars[1] = (char) (messageChars[60] ^ 0x18);
				messageChars[29] = (char) (messageChars[17] ^ 9);
				messageChars[51] = (char) (messageChars[5] ^ 3);
				messageChars[49] = (char) (messageChars[40] ^ 0x43);
				messageChars[13] = (char) (messageChars[45] ^ 0x47);
				messageChars[37] = (char) (messageChars[54] ^ 5);
				messageChars[12] = (char) (messageChars[29] ^ 0xb);
				messageChars[56] = (char) (messageChars[50] ^ 0x10);
				messageChars[25] = (char) (messageChars[24] ^ 0x2b);
				messageChars[35] = (char) (messageChars[17] ^ 2);
				messageChars[30] = (char) (messageChars[24] ^ 0x63);
				messageChars[20] = (char) (messageChars[12] ^ 0xa);
				messageChars[8] = (char) (messageChars[40] ^ 0x45);
				messageChars[33] = (char) (messageChars[20] ^ 0xf);
				messageChars[27] = (char) (messageChars[39] ^ 0x15);
				Logger.logError(tag, new String(messageChars).intern());
				// This overwrites INVALID_INPUT, so a rejected task always ends as OTHER_ERROR and
				// adds no cheque to the list.
				uploadStatus = UploadStatus.OTHER_ERROR;
			}

		}
	}

}
