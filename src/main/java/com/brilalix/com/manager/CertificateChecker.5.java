package com.brilalix.com.manager;

import android.content.Context;
import android.os.AsyncTask;
import com.brilalix.com.data.CertificateAddress;
import com.brilalix.com.fragment.LoadingMask;
import com.brilalix.com.util.Logger2;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Keeps process-wide static state: a per-host Boolean cache and a set of hosts still pending.
 * Every instance shares it.
 */
public class CertificateChecker {

    private static final String logTag;
    private static Context appContext;
    private static HashMap<String, Boolean> cache;
    private static Set<String> pendingHosts;

    /**
     * Outcomes reported by the load task. handleResult fires exactly one of onCancel, onStart or
     * onSuccess, or hands the callback to showLoadFailDialog.
     */
    public interface Callback {
        void onStart();
        void onSuccess();
        void onFailure();
        void onCancel();
    }

    /**
     * Raw AsyncTask. active starts true, and once it is false the finished result is ignored.
     * forceLoad decides how a failed download is reported.
     */
    static class CertificateLoadTask2 extends AsyncTask {

        private boolean active = true;
        private Callback callback;
        private List<CertificateAddress> addresses;
        private boolean forceLoad;

        /**
         * A null map means the download failed. A non-null map, even an empty one, takes the
         * success path.
         */
        protected void handleResult(Map<String, X509Certificate> downloadCertificatesSuccess) {
            super.onPostExecute(downloadCertificatesSuccess);
            // The loading mask is removed before any branch, so it is cleared on cancel, success
            // and failure alike. Moving this below the active check would leave the mask up after
            // a cancel.
            LoadingMask.getInstance().removeDefault().refreshTop();
            // When inactive, the result is discarded: no certificate check, no client reset, only
            // onCancel.
            if (!active) {
                callback.onCancel();
                return;
            }

            if (downloadCertificatesSuccess != null) {
                // The check runs before the clients are reset, and onStart fires only after both
                // steps have finished.
                checkCertificates(downloadCertificatesSuccess);
                HttpClientManager.resetClients();
                callback.onStart();
            } else {
                // Obfuscated log message, rebuilt character by character
                char[] chars = new char[84];
                chars[48] = (char) (0x3693 ^ 0x36fd);
                chars[0] = (char) (chars[48] ^ 0x2a);
                chars[15] = (char) (chars[0] ^ 0x37);
                chars[44] = (char) (chars[0] ^ 0x21);
                chars[69] = (char) (chars[0] ^ 0x16);
                chars[43] = (char) (chars[69] ^ 0x20);
                chars[6] = (char) (chars[0] ^ 0x25);
                chars[76] = (char) (chars[15] ^ 0x35);
                chars[22] = (char) (chars[43] ^ 1);
                chars[61] = (char) (chars[76] ^ 0x66);
                chars[79] = (char) (chars[44] ^ 9);
                chars[25] = (char) (chars[15] ^ 0xb);
                chars[24] = (char) (chars[44] ^ 0x20);
                chars[52] = (char) (chars[76] ^ 0x2f);
                chars[31] = (char) (chars[24] ^ 0x7f);
                chars[82] = (char) (chars[61] ^ 0xd);
                chars[5] = (char) (chars[76] ^ 0x29);
                chars[38] = (char) (chars[22] ^ 7);
                chars[57] = (char) (chars[31] ^ 0x4a);
                chars[49] = (char) (chars[0] ^ 0x21);
                chars[42] = (char) (chars[76] ^ 0x66);
                chars[19] = (char) (chars[0] ^ 0x2a);
                chars[65] = (char) (chars[43] ^ 0x1e);
                chars[9] = (char) (chars[42] ^ 0x45);
                chars[59] = (char) (chars[38] ^ 0xd);
                chars[39] = (char) (chars[9] ^ 0x28);
                chars[54] = (char) (chars[49] ^ 0x45);
                chars[50] = (char) (chars[5] ^ 0xb);
                chars[70] = (char) (chars[43] ^ 7);
                chars[36] = (char) (chars[22] ^ 6);
                chars[53] = (char) (chars[9] ^ 0x16);
                chars[81] = (char) (chars[50] ^ 0);
                chars[33] = (char) (chars[36] ^ 7);
                chars[62] = (char) (chars[81] ^ 9);
                chars[14] = (char) (chars[79] ^ 0xd);
                chars[34] = (char) (chars[82] ^ 0x48);
                chars[11] = (char) (chars[34] ^ 0x11);
                chars[66] = (char) (chars[70] ^ 0x10);
                chars[28] = (char) (chars[44] ^ 0x10);
                chars[2] = (char) (chars[42] ^ 0x57);
                chars[7] = (char) (chars[14] ^ 5);
                chars[8] = (char) (chars[59] ^ 0x3a);
                chars[10] = (char) (chars[44] ^ 0x17);
                chars[3] = (char) (chars[31] ^ 0x54);
                chars[40] = (char) (chars[3] ^ 0xf);
                chars[12] = (char) (chars[52] ^ 0x1a);
                chars[45] = (char) (chars[8] ^ 0x37);
                chars[17] = (char) (chars[59] ^ 0x59);
                chars[16] = (char) (chars[9] ^ 0xe);
                chars[27] = (char) (chars[48] ^ 0xd);
                chars[21] = (char) (chars[42] ^ 0x4f);
                chars[37] = (char) (chars[34] ^ 9);
                chars[51] = (char) (chars[9] ^ 0x45);
                chars[30] = (char) (chars[51] ^ 0x45);
                chars[55] = (char) (chars[79] ^ 9);
                chars[26] = (char) (chars[37] ^ 9);
                chars[47] = (char) (chars[31] ^ 0x48);
                chars[32] = (char) (chars[55] ^ 0x45);
                chars[29] = (char) (chars[37] ^ 0x18);
                chars[73] = (char) (chars[10] ^ 4);
                chars[63] = (char) (chars[70] ^ 0x34);
                chars[64] = (char) (chars[82] ^ 0x4f);
                chars[13] = (char) (chars[29] ^ 0x20);
                chars[78] = (char) (chars[32] ^ 0x49);
                chars[80] = (char) (chars[63] ^ 0x24);
                chars[68] = (char) (chars[7] ^ 0xb);
                chars[71] = (char) (chars[44] ^ 0xb);
                chars[41] = (char) (chars[17] ^ 0x50);
                chars[74] = (char) (chars[53] ^ 0x16);
                chars[56] = (char) (chars[59] ^ 0x14);
                chars[46] = (char) (chars[27] ^ 0x16);
                chars[23] = (char) (chars[30] ^ 0x11);
                chars[35] = (char) (chars[56] ^ 0x1e);
                chars[60] = (char) (chars[8] ^ 0x78);
                chars[20] = (char) (chars[43] ^ 0x22);
                chars[4] = (char) (chars[9] ^ 9);
                chars[18] = (char) (chars[78] ^ 6);
                chars[83] = (char) (chars[18] ^ 0x51);
                chars[58] = (char) (chars[74] ^ 0x11);
                chars[67] = (char) (chars[52] ^ 0x3d);
                chars[75] = (char) (chars[81] ^ 0xa);
                chars[72] = (char) (chars[42] ^ 0x65);
                chars[77] = (char) (chars[5] ^ 0xe);
                chars[1] = (char) (chars[41] ^ 0x1f);
                // intern() returns the pooled copy of the built string. Concatenation appends
                // forceLoad as "true" or "false".
                Logger2.d(logTag, new String(chars).intern() + forceLoad);
                // With forceLoad, a failed download is still reported as onSuccess. Otherwise the
                // outcome is left to the dialog.
                if (forceLoad) {
                    callback.onSuccess();
                } else {
                    showLoadFailDialog(callback);
                }
            }
        }

        // Builds an obfuscated character table from the given key
        private static char[] decodeFirstPart(int key) {
            // Only chars[46] takes the key directly, and every other entry is chars[46] XOR a
            // fixed chain of constants. A different key therefore XORs all 52 entries by the same
            // amount. The (char) cast keeps only the low 16 bits, so chars[46] is 0xe577 ^ (key &
            // 0xffff), and key bits above 16 have no effect. As above, each line must stay below
            // the line that sets its source entry.
            char[] chars = new char[52];
            chars[46] = (char) (0xffffe577 ^ key);
            chars[43] = (char) (chars[46] ^ 0x4d);
            chars[7] = (char) (chars[46] ^ 9);
            chars[51] = (char) (chars[43] ^ 0x1e);
            chars[21] = (char) (chars[43] ^ 0x4e);
            chars[25] = (char) (chars[46] ^ 6);
            chars[26] = (char) (chars[21] ^ 9);
            chars[36] = (char) (chars[51] ^ 0x1e);
            chars[6] = (char) (chars[21] ^ 0xf);
            chars[29] = (char) (chars[46] ^ 0x18);
            chars[10] = (char) (chars[51] ^ 0x4c);
            chars[8] = (char) (chars[36] ^ 0x63);
            chars[20] = (char) (chars[21] ^ 0x27);
            chars[38] = (char) (chars[26] ^ 2);
            chars[13] = (char) (chars[29] ^ 0x21);
            chars[28] = (char) (chars[25] ^ 4);
            chars[30] = (char) (chars[13] ^ 0x3a);
            chars[39] = (char) (chars[36] ^ 0x4d);
            chars[31] = (char) (chars[25] ^ 0xf);
            chars[33] = (char) (chars[31] ^ 0x44);
            chars[18] = (char) (chars[25] ^ 0xf);
            chars[11] = (char) (chars[28] ^ 0x1b);
            chars[32] = (char) (chars[26] ^ 0x5d);
            chars[40] = (char) (chars[46] ^ 2);
            chars[34] = (char) (chars[8] ^ 0x60);
            chars[41] = (char) (chars[18] ^ 0x12);
            chars[48] = (char) (chars[21] ^ 7);
            chars[2] = (char) (chars[51] ^ 0x49);
            chars[35] = (char) (chars[32] ^ 8);
            chars[44] = (char) (chars[28] ^ 0xb);
            chars[49] = (char) (chars[10] ^ 0x1c);
            chars[15] = (char) (chars[29] ^ 6);
            chars[42] = (char) (chars[40] ^ 0xa);
            chars[19] = (char) (chars[42] ^ 0xa);
            chars[9] = (char) (chars[2] ^ 0x12);
            chars[12] = (char) (chars[7] ^ 0x17);
            chars[50] = (char) (chars[42] ^ 0x48);
            chars[14] = (char) (chars[44] ^ 5);
            chars[1] = (char) (chars[29] ^ 0x1a);
            chars[3] = (char) (chars[25] ^ 5);
            chars[47] = (char) (chars[42] ^ 4);
            chars[0] = (char) (chars[3] ^ 0x2a);
            chars[23] = (char) (chars[8] ^ 0x22);
            chars[37] = (char) (chars[28] ^ 0x1d);
            chars[4] = (char) (chars[32] ^ 0x56);
            chars[17] = (char) (chars[12] ^ 0x53);
            chars[5] = (char) (chars[32] ^ 0x55);
            chars[27] = (char) (chars[40] ^ 0x1d);
            chars[24] = (char) (chars[17] ^ 0x43);
            chars[16] = (char) (chars[15] ^ 0x18);
            // XOR with 0 copies chars[1] unchanged.
            chars[45] = (char) (chars[1] ^ 0);
            chars[22] = (char) (chars[29] ^ 0x37);
            return chars;
        }

        // Builds an obfuscated character table from the given key
        private static char[] decodeSecondPart(int key) {
            // Same scheme with 65 entries. chars[8] is the only entry fed by the key, as 0x72e9 ^
            // (key & 0xffff) after the char cast, and all other entries follow from it in line
            // order.
            char[] chars = new char[65];
            chars[8] = (char) (0x72e9 ^ key);
            chars[12] = (char) (chars[8] ^ 0x30);
            chars[23] = (char) (chars[8] ^ 0x22);
            chars[38] = (char) (chars[23] ^ 4);
            chars[41] = (char) (chars[8] ^ 2);
            chars[24] = (char) (chars[12] ^ 0x10);
            chars[28] = (char) (chars[12] ^ 0x1c);
            chars[14] = (char) (chars[28] ^ 0xe);
            chars[19] = (char) (chars[41] ^ 0x2e);
            chars[2] = (char) (chars[14] ^ 0x16);
            chars[57] = (char) (chars[8] ^ 0x2c);
            chars[4] = (char) (chars[12] ^ 0x1f);
            chars[52] = (char) (chars[8] ^ 0x2d);
            chars[33] = (char) (chars[41] ^ 0x61);
            chars[55] = (char) (chars[28] ^ 0x4f);
            chars[47] = (char) (chars[4] ^ 0x1f);
            chars[31] = (char) (chars[24] ^ 7);
            chars[22] = (char) (chars[23] ^ 0x23);
            chars[25] = (char) (chars[19] ^ 4);
            chars[62] = (char) (chars[2] ^ 3);
            chars[44] = (char) (chars[33] ^ 0x52);
            chars[20] = (char) (chars[12] ^ 0x3a);
            chars[37] = (char) (chars[44] ^ 0x11);
            chars[29] = (char) (chars[41] ^ 0x34);
            chars[18] = (char) (chars[24] ^ 7);
            chars[11] = (char) (chars[4] ^ 0x18);
            chars[7] = (char) (chars[44] ^ 0x16);
            chars[59] = (char) (chars[12] ^ 3);
            chars[34] = (char) (chars[12] ^ 0x50);
            chars[13] = (char) (chars[24] ^ 0x37);
            chars[10] = (char) (chars[19] ^ 0x1d);
            chars[61] = (char) (chars[29] ^ 0x10);
            chars[39] = (char) (chars[22] ^ 0x30);
            chars[53] = (char) (chars[31] ^ 0xb);
            chars[6] = (char) (chars[62] ^ 0x15);
            chars[21] = (char) (chars[10] ^ 0x1c);
            chars[26] = (char) (chars[47] ^ 0x14);
            chars[3] = (char) (chars[18] ^ 0xa);
            chars[27] = (char) (chars[3] ^ 0x1c);
            chars[60] = (char) (chars[3] ^ 2);
            chars[40] = (char) (chars[26] ^ 0x13);
            chars[35] = (char) (chars[13] ^ 0x66);
            chars[63] = (char) (chars[44] ^ 0x17);
            // XOR with 0 makes chars[1] equal to chars[57].
            chars[1] = (char) (chars[57] ^ 0);
            chars[64] = (char) (chars[41] ^ 0x25);
            chars[30] = (char) (chars[13] ^ 0x3a);
            chars[16] = (char) (chars[37] ^ 8);
            chars[51] = (char) (chars[12] ^ 0x53);
            chars[48] = (char) (chars[62] ^ 0x54);
            chars[32] = (char) (chars[16] ^ 0x51);
            chars[5] = (char) (chars[63] ^ 0xa);
            chars[58] = (char) (chars[29] ^ 0x18);
            chars[50] = (char) (chars[51] ^ 0x53);
            chars[46] = (char) (chars[6] ^ 0x12);
            chars[45] = (char) (chars[28] ^ 0xa);
            chars[56] = (char) (chars[23] ^ 2);
            chars[0] = (char) (chars[37] ^ 0x27);
            chars[36] = (char) (chars[22] ^ 0x62);
            chars[43] = (char) (chars[52] ^ 0xa);
            chars[49] = (char) (chars[16] ^ 2);
            chars[42] = (char) (chars[11] ^ 0x10);
            chars[9] = (char) (chars[21] ^ 0xb);
            chars[15] = (char) (chars[25] ^ 0x18);
            chars[54] = (char) (chars[53] ^ 0x1b);
            chars[17] = (char) (chars[54] ^ 0x54);
            return chars;
        }

        // Builds an obfuscated character table from the given key
        private static char[] decodeThirdPart(int key) {
            // Same scheme with 68 entries. chars[60] is the only entry fed by the key, as 0x42d0 ^
            // (key & 0xffff), and every other entry derives from it through earlier lines.
            char[] chars = new char[68];
            chars[60] = (char) (0x42d0 ^ key);
            chars[52] = (char) (chars[60] ^ 5);
            chars[47] = (char) (chars[52] ^ 4);
            chars[10] = (char) (chars[52] ^ 0x13);
            chars[25] = (char) (chars[47] ^ 0xe);
            chars[45] = (char) (chars[52] ^ 0x41);
            chars[64] = (char) (chars[25] ^ 2);
            chars[1] = (char) (chars[64] ^ 6);
            chars[62] = (char) (chars[47] ^ 8);
            chars[11] = (char) (chars[64] ^ 0x1d);
            // XOR with 0 makes chars[6] equal to chars[52].
            chars[6] = (char) (chars[52] ^ 0);
            chars[65] = (char) (chars[45] ^ 0x4e);
            chars[46] = (char) (chars[10] ^ 0x11);
            chars[12] = (char) (chars[64] ^ 0x1a);
            chars[30] = (char) (chars[10] ^ 0x1c);
            chars[13] = (char) (chars[12] ^ 0x27);
            chars[56] = (char) (chars[52] ^ 7);
            chars[29] = (char) (chars[52] ^ 0x14);
            chars[43] = (char) (chars[56] ^ 7);
            chars[39] = (char) (chars[6] ^ 0x16);
            chars[58] = (char) (chars[47] ^ 0x17);
            chars[67] = (char) (chars[56] ^ 0x58);
            chars[63] = (char) (chars[62] ^ 0xc);
            chars[23] = (char) (chars[67] ^ 0x5f);
            chars[42] = (char) (chars[25] ^ 4);
            chars[55] = (char) (chars[64] ^ 0x49);
            chars[2] = (char) (chars[65] ^ 0x19);
            chars[48] = (char) (chars[45] ^ 0x52);
            chars[36] = (char) (chars[48] ^ 0x52);
            chars[21] = (char) (chars[1] ^ 1);
            chars[14] = (char) (chars[2] ^ 0x16);
            // XOR with 0 makes chars[19] equal to chars[42].
            chars[19] = (char) (chars[42] ^ 0);
            chars[66] = (char) (chars[11] ^ 0x59);
            chars[3] = (char) (chars[67] ^ 0x50);
            chars[44] = (char) (chars[29] ^ 0x11);
            chars[0] = (char) (chars[42] ^ 0x2b);
            chars[15] = (char) (chars[0] ^ 0x37);
            chars[59] = (char) (chars[21] ^ 0x4e);
            chars[7] = (char) (chars[30] ^ 0xa);
            chars[26] = (char) (chars[1] ^ 8);
            chars[22] = (char) (chars[25] ^ 0x29);
            chars[27] = (char) (chars[22] ^ 0x30);
            chars[34] = (char) (chars[26] ^ 0x44);
            chars[20] = (char) (chars[30] ^ 0x27);
            chars[35] = (char) (chars[66] ^ 0x1f);
            chars[32] = (char) (chars[64] ^ 0x53);
            chars[57] = (char) (chars[66] ^ 0x42);
            chars[9] = (char) (chars[29] ^ 0x10);
            chars[28] = (char) (chars[14] ^ 0xe);
            chars[5] = (char) (chars[55] ^ 0x4f);
            chars[50] = (char) (chars[10] ^ 0x52);
            chars[18] = (char) (chars[3] ^ 0xa);
            chars[49] = (char) (chars[26] ^ 0x13);
            chars[8] = (char) (chars[9] ^ 0x26);
            chars[51] = (char) (chars[28] ^ 9);
            chars[53] = (char) (chars[34] ^ 0x4a);
            chars[40] = (char) (chars[22] ^ 0x2c);
            chars[41] = (char) (chars[20] ^ 0x25);
            chars[37] = (char) (chars[53] ^ 0xd);
            chars[17] = (char) (chars[41] ^ 0x4c);
            chars[4] = (char) (chars[9] ^ 9);
            chars[38] = (char) (chars[6] ^ 0xe);
            chars[16] = (char) (chars[56] ^ 0xd);
            chars[33] = (char) (chars[30] ^ 0x4e);
            chars[24] = (char) (chars[67] ^ 0x5d);
            chars[61] = (char) (chars[51] ^ 9);
            chars[31] = (char) (chars[1] ^ 0xb);
            chars[54] = (char) (chars[49] ^ 0x18);
            return chars;
        }
    }
}
