package com.brilalix.com.fragment.ewallet;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import com.brilalix.com.fragment.AlertOkFragment;
import com.brilalix.com.fragment.BaseFragment;
import com.brilalix.com.util.Logger2;
import com.brilalix.com.util.Utils;
import java.util.List;

/**
 * Input step of the e-cheque flow. It stores the three spinner selections in fields and can put a
 * QR scanner on top of itself.
 */
public class EChequeInputFragment extends EChequeDetailFragment {

    AlertOkFragment alertFragment;
    EChequeQRCodeScanFragment qrCodeScanFragment;
    String merchantCode;
    String billTypeCode;
    String paymentAmount;
    protected List<EChequeInputFragment.UploadTask> uploadTasks;

    /**
     * Opens the scanner only when Utils.hasCamera() is true. Without a camera it shows an OK alert
     * and leaves the back stack alone.
     */
    private void openQrScanner() {
        if (Utils.hasCamera()) {
            // hide(this) keeps this fragment and its spinner state alive instead of replacing it.
            // addToBackStack(null) lets back, or popBackStack in dismissQrScanFragment, undo the
            // hide and the add together.
            getFragmentManager().beginTransaction().hide(this).add(com.brilalix.com.R.id.content_frame, createQrScanFragment())
                    .addToBackStack(null).commit();
            // commit() only schedules the transaction, so the scanner may not be attached yet when
            // the home activity is told.
            getHomeActivity().onSubFragmentOpened();
        } else {
            // A previous alert is dismissed if it is showing, and its reference is dropped before
            // a new one is made. This way a repeated tap does not stack alerts under the field.
            if (this.alertFragment != null) {
                if (this.alertFragment.isVisible()) {
                    this.alertFragment.dismiss();
                }
                this.alertFragment = null;
            }
            this.alertFragment = AlertOkFragment.newInstance(getString(com.brilalix.com.R.string.not_support_cammera));
            // The local copy is the alert just created. The field could be replaced by a later
            // call before show runs.
            AlertOkFragment alertFragment = this.alertFragment;
            FragmentManager fragmentManager = getFragmentManager();
            // Assembles the tag string under which the fragment manager registers the alert.
            char[] cs = new char[22];
            cs[16] = (char) (0x465f ^ 0x461b);
            cs[12] = (char) (cs[16] ^ 0x29);
            cs[21] = (char) (cs[16] ^ 0x23);
            cs[20] = (char) (cs[21] ^ 8);
            cs[9] = (char) (cs[16] ^ 0x30);
            cs[11] = (char) (cs[12] ^ 0xc);
            cs[0] = (char) (cs[20] ^ 1);
            cs[14] = (char) (cs[9] ^ 6);
            cs[4] = (char) (cs[16] ^ 0x31);
            cs[8] = (char) (cs[16] ^ 0x36);
            cs[3] = (char) (cs[8] ^ 0x21);
            cs[5] = (char) (cs[21] ^ 0x17);
            cs[6] = (char) (cs[21] ^ 0x17);
            cs[1] = (char) (cs[5] ^ 0x1f);
            cs[2] = (char) (cs[9] ^ 0);
            cs[10] = (char) (cs[0] ^ 0x2d);
            cs[13] = (char) (cs[11] ^ 4);
            cs[7] = (char) (cs[14] ^ 0x1d);
            cs[18] = (char) (cs[5] ^ 0x11);
            cs[17] = (char) (cs[5] ^ 0x19);
            cs[15] = (char) (cs[11] ^ 0);
            cs[19] = (char) (cs[3] ^ 0x3f);
            alertFragment.show(fragmentManager, new String(cs).intern());
        }
    }

    /**
     * A fresh scanner is made on every open. Keeping it in qrCodeScanFragment is what tells
     * dismissQrScanFragment that a scanner is on the back stack. The arguments bundle is empty.
     */
    private BaseFragment createQrScanFragment() {
        qrCodeScanFragment = new ECEChequeQRCodeScanFragment(this);
        Bundle arg = new Bundle();
        qrCodeScanFragment.setArguments(arg);
        return qrCodeScanFragment;
    }

    /**
     * Closes the scanner opened by openQrScanner. The log call runs every time, even when no
     * scanner is open.
     */
    public void dismissQrScanFragment() {
        char[] cs = new char[20];
        cs[16] = (char) (0x5970 ^ 0x591d);
        cs[13] = (char) (cs[16] ^ 0x1f);
        cs[15] = (char) (cs[13] ^ 0x15);
        cs[2] = (char) (cs[15] ^ 0xf);
        cs[7] = (char) (cs[13] ^ 0x3b);
        cs[0] = (char) (cs[16] ^ 0x28);
        cs[5] = (char) (cs[0] ^ 0x30);
        cs[8] = (char) (cs[13] ^ 0x1c);
        cs[9] = (char) (cs[0] ^ 0x35);
        cs[12] = (char) (cs[9] ^ 0x36);
        cs[6] = (char) (cs[5] ^ 0x10);
        cs[3] = (char) (cs[0] ^ 0x20);
        cs[4] = (char) (cs[7] ^ 0x38);
        cs[10] = (char) (cs[0] ^ 0x30);
        cs[14] = (char) (cs[3] ^ 4);
        cs[17] = (char) (cs[10] ^ 0x10);
        cs[19] = (char) (cs[0] ^ 0x31);
        cs[1] = (char) (cs[5] ^ 0x36);
        cs[18] = (char) (cs[8] ^ 0);
        cs[11] = (char) (cs[6] ^ 0x11);
        String s = new String(cs).intern();
        char[] cs1 = new char[18];
        cs1[7] = (char) (0xffff9dec ^ 0xffff9daf);
        cs1[13] = (char) (cs1[7] ^ 0x22);
        cs1[16] = (char) (cs1[13] ^ 4);
        cs1[5] = (char) (cs1[13] ^ 0x30);
        cs1[1] = (char) (cs1[13] ^ 0xd);
        cs1[8] = (char) (cs1[7] ^ 0x2c);
        cs1[0] = (char) (cs1[7] ^ 0x20);
        cs1[14] = (char) (cs1[7] ^ 0x2d);
        cs1[3] = (char) (cs1[7] ^ 0x30);
        cs1[9] = (char) (cs1[5] ^ 0x35);
        cs1[6] = (char) (cs1[16] ^ 0x37);
        cs1[17] = (char) (cs1[3] ^ 1);
        cs1[2] = (char) (cs1[16] ^ 0xa);
        cs1[15] = (char) (cs1[2] ^ 1);
        cs1[12] = (char) (cs1[7] ^ 0x20);
        cs1[10] = (char) (cs1[9] ^ 1);
        cs1[11] = (char) (cs1[8] ^ 0x3c);
        cs1[4] = (char) (cs1[0] ^ 6);
        Logger2.d(s, new String(cs1).intern());
        // Pops only while a scanner is recorded, and clears the record afterwards. A second call,
        // or a call before any open, leaves the back stack untouched. popBackStack removes the top
        // entry, so this relies on the scanner transaction still being on top.
        if (qrCodeScanFragment != null) {
            getFragmentManager().popBackStack();
            qrCodeScanFragment = null;
        }
    }

    /**
     * Copies the three spinner selections into merchantCode, billTypeCode and paymentAmount.
     * Returns true once all three are read and logged. Any Exception is logged and gives false
     * instead of being thrown. The fields are assigned one at a time, so a failure on the second
     * or third spinner leaves the earlier fields already overwritten.
     */
    public boolean collectInputFields() {
        try {
            this.merchantCode = getSpinnerAdapter(merchantTypeSpinner).getSelection();
            this.billTypeCode = getSpinnerAdapter(merchantNameSpinner).getSelection();
            this.paymentAmount = getSpinnerAdapter(demandNoteTypeSpinner).getSelection();
            char[] cs = new char[20];
            cs[18] = (char) (0x328e ^ 0x32e0);
            cs[10] = (char) (cs[18] ^ 0x1b);
            cs[6] = (char) (cs[18] ^ 0xb);
            cs[7] = (char) (cs[10] ^ 0x3c);
            cs[1] = (char) (cs[7] ^ 0xa);
            cs[16] = (char) (cs[10] ^ 0x18);
            cs[12] = (char) (cs[6] ^ 0x23);
            cs[3] = (char) (cs[18] ^ 0xb);
            cs[8] = (char) (cs[6] ^ 0xb);
            cs[0] = (char) (cs[12] ^ 3);
            cs[2] = (char) (cs[18] ^ 6);
            cs[14] = (char) (cs[18] ^ 0xf);
            cs[5] = (char) (cs[12] ^ 0x33);
            cs[19] = (char) (cs[5] ^ 1);
            cs[9] = (char) (cs[19] ^ 4);
            cs[13] = (char) (cs[0] ^ 0x37);
            cs[15] = (char) (cs[8] ^ 9);
            cs[17] = (char) (cs[3] ^ 0);
            cs[4] = (char) (cs[6] ^ 0x14);
            cs[11] = (char) (cs[8] ^ 0x1a);
            String s = new String(cs).intern();
            char[] cs1 = new char[31];
            cs1[24] = (char) (0xffff9701 ^ 0xffff976e);
            cs1[5] = (char) (cs1[24] ^ 0x4f);
            cs1[28] = (char) (cs1[5] ^ 0x1a);
            cs1[22] = (char) (cs1[28] ^ 0x1a);
            cs1[1] = (char) (cs1[24] ^ 0xe);
            cs1[10] = (char) (cs1[5] ^ 0x45);
            cs1[26] = (char) (cs1[24] ^ 0xa);
            cs1[4] = (char) (cs1[26] ^ 1);
            cs1[29] = (char) (cs1[24] ^ 0x4f);
            cs1[2] = (char) (cs1[1] ^ 0x17);
            cs1[3] = (char) (cs1[2] ^ 0x13);
            cs1[21] = (char) (cs1[10] ^ 1);
            cs1[27] = (char) (cs1[2] ^ 5);
            cs1[25] = (char) (cs1[3] ^ 1);
            cs1[15] = (char) (cs1[3] ^ 0);
            cs1[7] = (char) (cs1[24] ^ 0x1a);
            cs1[18] = (char) (cs1[29] ^ 0x43);
            cs1[19] = (char) (cs1[25] ^ 0x10);
            cs1[13] = (char) (cs1[22] ^ 0);
            cs1[0] = (char) (cs1[28] ^ 0x49);
            cs1[30] = (char) (cs1[28] ^ 0x61);
            cs1[9] = (char) (cs1[4] ^ 0x16);
            cs1[16] = (char) (cs1[10] ^ 9);
            cs1[12] = (char) (cs1[10] ^ 0x11);
            cs1[11] = (char) (cs1[4] ^ 0xa);
            cs1[14] = (char) (cs1[7] ^ 6);
            cs1[17] = (char) (cs1[26] ^ 0);
            cs1[23] = (char) (cs1[30] ^ 0x38);
            cs1[6] = (char) (cs1[25] ^ 7);
            cs1[20] = (char) (cs1[2] ^ 0x13);
            cs1[8] = (char) (cs1[0] ^ 1);
            String s1 = new String(cs1).intern();
            // The locals read back the fields set just above. The log message joins the three
            // values with single-character separators. A null selection appears as the text "null"
            // through string concatenation.
            String merchantCode = this.merchantCode;
            char[] cs2 = {(char) (0xffffed68 ^ 0xffffed44)};
            String s2 = new String(cs2).intern();
            String billTypeCode = this.billTypeCode;
            char[] cs3 = {(char) (0xffff851e ^ 0xffff8532)};
            String s3 = new String(cs3).intern();
            String paymentAmount = this.paymentAmount;
            char[] cs4 = {(char) (0x7291 ^ 0x72cc)};
            Logger2.d(s, s1 + merchantCode + s2 + billTypeCode + s3 + paymentAmount + new String(cs4).intern());
            return true;
        } catch (Exception e1) {
            char[] cs = new char[20];
            cs[1] = (char) (0xfffffda4 ^ 0xfffffde7);
            cs[14] = (char) (cs[1] ^ 0x22);
            cs[15] = (char) (cs[1] ^ 0x24);
            cs[11] = (char) (cs[15] ^ 0x13);
            cs[8] = (char) (cs[1] ^ 0x2d);
            cs[12] = (char) (cs[14] ^ 0x27);
            cs[17] = (char) (cs[12] ^ 0x23);
            cs[4] = (char) (cs[8] ^ 0x1f);
            cs[3] = (char) (cs[15] ^ 2);
            cs[5] = (char) (cs[17] ^ 0x10);
            cs[0] = (char) (cs[4] ^ 0x34);
            cs[16] = (char) (cs[14] ^ 0xc);
            cs[7] = (char) (cs[4] ^ 0x38);
            cs[9] = (char) (cs[15] ^ 0x17);
            cs[13] = (char) (cs[7] ^ 0x3b);
            cs[10] = (char) (cs[13] ^ 7);
            cs[18] = (char) (cs[12] ^ 0x28);
            cs[19] = (char) (cs[15] ^ 0x13);
            cs[2] = (char) (cs[18] ^ 6);
            cs[6] = (char) (cs[12] ^ 0x23);
            String s = new String(cs).intern();
            char[] cs1 = new char[56];
            cs1[27] = (char) (0x6dbf ^ 0x6dda);
            cs1[46] = (char) (cs1[27] ^ 0x45);
            cs1[7] = (char) (cs1[46] ^ 0x53);
            cs1[23] = (char) (cs1[27] ^ 0x45);
            cs1[47] = (char) (cs1[27] ^ 0x13);
            cs1[9] = (char) (cs1[47] ^ 0);
            cs1[42] = (char) (cs1[47] ^ 0x1f);
            cs1[37] = (char) (cs1[42] ^ 0x1d);
            cs1[29] = (char) (cs1[47] ^ 2);
            cs1[35] = (char) (cs1[47] ^ 5);
            cs1[43] = (char) (cs1[42] ^ 7);
            cs1[19] = (char) (cs1[47] ^ 4);
            cs1[40] = (char) (cs1[23] ^ 0x4e);
            cs1[48] = (char) (cs1[35] ^ 0x12);
            cs1[12] = (char) (cs1[43] ^ 0x1a);
            cs1[14] = (char) (cs1[23] ^ 0x45);
            cs1[55] = (char) (cs1[43] ^ 0x1d);
            cs1[25] = (char) (cs1[12] ^ 0x11);
            cs1[39] = (char) (cs1[7] ^ 0x1c);
            cs1[49] = (char) (cs1[19] ^ 0);
            cs1[38] = (char) (cs1[42] ^ 0);
            cs1[17] = (char) (cs1[37] ^ 1);
            cs1[21] = (char) (cs1[49] ^ 0x1c);
            cs1[31] = (char) (cs1[23] ^ 0x44);
            cs1[34] = (char) (cs1[35] ^ 0x1c);
            cs1[53] = (char) (cs1[55] ^ 0x1f);
            cs1[26] = (char) (cs1[14] ^ 9);
            cs1[28] = (char) (cs1[14] ^ 6);
            cs1[13] = (char) (cs1[31] ^ 0xc);
            cs1[5] = (char) (cs1[34] ^ 0x1b);
            cs1[16] = (char) (cs1[5] ^ 0x17);
            cs1[11] = (char) (cs1[53] ^ 0x4c);
            cs1[10] = (char) (cs1[46] ^ 0x45);
            cs1[36] = (char) (cs1[31] ^ 0xd);
            cs1[32] = (char) (cs1[35] ^ 0x53);
            cs1[15] = (char) (cs1[34] ^ 0x4f);
            cs1[54] = (char) (cs1[27] ^ 0);
            cs1[20] = (char) (cs1[31] ^ 1);
            cs1[44] = (char) (cs1[27] ^ 0x11);
            cs1[3] = (char) (cs1[21] ^ 0);
            cs1[41] = (char) (cs1[44] ^ 0x54);
            cs1[6] = (char) (cs1[28] ^ 0x43);
            cs1[4] = (char) (cs1[19] ^ 0x1d);
            cs1[33] = (char) (cs1[12] ^ 4);
            cs1[0] = (char) (cs1[3] ^ 0xd);
            cs1[51] = (char) (cs1[34] ^ 0xe);
            cs1[8] = (char) (cs1[9] ^ 0x17);
            cs1[18] = (char) (cs1[33] ^ 2);
            cs1[24] = (char) (cs1[9] ^ 5);
            cs1[2] = (char) (cs1[47] ^ 0x18);
            cs1[52] = (char) (cs1[46] ^ 0x42);
            cs1[22] = (char) (cs1[39] ^ 0x1b);
            cs1[1] = (char) (cs1[2] ^ 0xf);
            cs1[50] = (char) (cs1[32] ^ 0x49);
            cs1[30] = (char) (cs1[14] ^ 0);
            cs1[45] = (char) (cs1[11] ^ 0x4f);
            Logger2.error(s, new String(cs1).intern());
            return false;
        }
    }

    // Builds an encoded character table from the given key.
    private static char[] deriveCharsFromSeed(int seed) {
        char[] cs = new char[46];
        // Every entry comes from cs[33] through a chain of XORs with constants, so seed changes
        // all 46 characters at once. Each right-hand side reads an entry assigned on an earlier
        // line. Reordering these lines would read a still-zero slot. The cast to char keeps only
        // the low 16 bits, so higher bits of seed have no effect.
        cs[33] = (char) (0x5c19 ^ seed);
        cs[36] = (char) (cs[33] ^ 0x12);
        cs[21] = (char) (cs[33] ^ 0x41);
        cs[11] = (char) (cs[36] ^ 0x53);
        cs[23] = (char) (cs[33] ^ 4);
        cs[44] = (char) (cs[33] ^ 0xd);
        cs[45] = (char) (cs[11] ^ 0x4c);
        cs[5] = (char) (cs[36] ^ 7);
        cs[29] = (char) (cs[36] ^ 7);
        cs[14] = (char) (cs[21] ^ 0x49);
        cs[41] = (char) (cs[14] ^ 0x49);
        cs[43] = (char) (cs[11] ^ 0x55);
        cs[22] = (char) (cs[33] ^ 0xc);
        cs[9] = (char) (cs[14] ^ 0);
        cs[1] = (char) (cs[23] ^ 4);
        cs[16] = (char) (cs[29] ^ 0x1a);
        cs[26] = (char) (cs[22] ^ 5);
        cs[7] = (char) (cs[14] ^ 0);
        cs[39] = (char) (cs[1] ^ 0x5c);
        cs[19] = (char) (cs[26] ^ 0x1b);
        cs[3] = (char) (cs[29] ^ 0x1a);
        cs[10] = (char) (cs[21] ^ 0x54);
        cs[2] = (char) (cs[29] ^ 0x1a);
        cs[20] = (char) (cs[7] ^ 0x52);
        cs[6] = (char) (cs[22] ^ 0x4d);
        cs[15] = (char) (cs[45] ^ 2);
        cs[32] = (char) (cs[11] ^ 0x54);
        cs[30] = (char) (cs[20] ^ 0x7f);
        cs[28] = (char) (cs[41] ^ 0x4e);
        cs[38] = (char) (cs[29] ^ 0x54);
        cs[24] = (char) (cs[38] ^ 0x52);
        cs[40] = (char) (cs[39] ^ 0);
        cs[8] = (char) (cs[1] ^ 0xf);
        cs[4] = (char) (cs[8] ^ 1);
        cs[18] = (char) (cs[32] ^ 6);
        cs[35] = (char) (cs[6] ^ 0x49);
        cs[27] = (char) (cs[22] ^ 0xc);
        cs[12] = (char) (cs[18] ^ 0x21);
        cs[31] = (char) (cs[14] ^ 8);
        cs[37] = (char) (cs[28] ^ 0x1a);
        cs[42] = (char) (cs[27] ^ 0xf);
        cs[34] = (char) (cs[27] ^ 0x2d);
        cs[0] = (char) (cs[29] ^ 0x37);
        cs[13] = (char) (cs[12] ^ 0x23);
        cs[17] = (char) (cs[36] ^ 0x16);
        cs[25] = (char) (cs[32] ^ 0x17);
        return cs;
    }

    // Builds an encoded character table from the given key.
    private static char[] deriveCharsFromKey(int key) {
        char[] cs = new char[25];
        // All 25 entries chain back to cs[15]. Each line depends on entries set above it, so the
        // statement order must be kept. The cast to char drops all but the low 16 bits of the XOR,
        // so only key & 0xffff affects the result.
        cs[15] = (char) (0xffffd735 ^ key);
        cs[12] = (char) (cs[15] ^ 0x15);
        cs[1] = (char) (cs[15] ^ 0x15);
        cs[7] = (char) (cs[15] ^ 0x1c);
        cs[13] = (char) (cs[12] ^ 0x45);
        cs[24] = (char) (cs[15] ^ 0x50);
        cs[4] = (char) (cs[24] ^ 0x62);
        cs[8] = (char) (cs[12] ^ 0x45);
        cs[6] = (char) (cs[4] ^ 0x2e);
        cs[19] = (char) (cs[7] ^ 9);
        cs[10] = (char) (cs[8] ^ 0x59);
        cs[20] = (char) (cs[1] ^ 0x17);
        cs[2] = (char) (cs[20] ^ 6);
        cs[0] = (char) (cs[6] ^ 0x1f);
        cs[23] = (char) (cs[10] ^ 0x16);
        cs[11] = (char) (cs[15] ^ 0);
        cs[18] = (char) (cs[20] ^ 0x1c);
        cs[16] = (char) (cs[11] ^ 0x19);
        cs[22] = (char) (cs[16] ^ 0x1d);
        cs[14] = (char) (cs[22] ^ 0x27);
        cs[5] = (char) (cs[11] ^ 0x19);
        cs[9] = (char) (cs[18] ^ 0x3a);
        cs[17] = (char) (cs[19] ^ 0xb);
        cs[3] = (char) (cs[5] ^ 0x49);
        cs[21] = (char) (cs[16] ^ 0x49);
        return cs;
    }

    // Builds an encoded character table from the given key.
    private char[] deriveCharsFromCode(int code) {
        char[] cs = new char[20];
        // All 20 entries chain back to cs[11] through XORs with constants, and each reads only
        // slots filled earlier. The char cast keeps the low 16 bits, so only code & 0xffff
        // matters.
        cs[11] = (char) (0xffffc1c3 ^ code);
        cs[6] = (char) (cs[11] ^ 0x11);
        cs[14] = (char) (cs[11] ^ 0x15);
        cs[12] = (char) (cs[6] ^ 0x23);
        cs[3] = (char) (cs[11] ^ 0x11);
        cs[15] = (char) (cs[12] ^ 0x21);
        cs[2] = (char) (cs[11] ^ 0x1c);
        cs[10] = (char) (cs[2] ^ 0x1d);
        cs[5] = (char) (cs[3] ^ 0x10);
        cs[0] = (char) (cs[10] ^ 0x30);
        cs[19] = (char) (cs[11] ^ 0);
        cs[8] = (char) (cs[3] ^ 0xb);
        cs[18] = (char) (cs[3] ^ 0xb);
        cs[17] = (char) (cs[12] ^ 0x23);
        cs[4] = (char) (cs[3] ^ 0x14);
        cs[7] = (char) (cs[3] ^ 0x2c);
        cs[13] = (char) (cs[5] ^ 7);
        cs[16] = (char) (cs[14] ^ 0xc);
        cs[9] = (char) (cs[11] ^ 4);
        cs[1] = (char) (cs[17] ^ 0x26);
        return cs;
    }
}
