/*
 * Selects the one transaction from an authentication request that will be shown to the user.
 * authenticate walks request.transaction and sorts each entry by contentType into one of two
 * accepted kinds, comparing the hash first and then the full text. Any other content type logs an
 * error and throws INVALID_TRANSACTION_CONTENT. Kind 0 entries are taken only while nothing is
 * chosen. Kind 1 entries can replace the current pick outright or compete with it through
 * chooseBetter, which compares PNG bit depth and then scaleFactor against the screen size;
 * screenSize measures the screen once per call, the first time a kind 1 entry appears.
 */
package com.ixdario.uaf.offlineauth;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.WindowManager;

import com.qualevik.fido.client.sdk.exception.UafProcessingException;
import com.qualevik.fido.client.sdk.model.AuthenticationRequest;
import com.qualevik.fido.client.sdk.model.Transaction;

public class TransactionSelector implements AuthTransactionHandler {

    @Override
    public Transaction authenticate(final AuthenticationRequest request) throws UafProcessingException {

        Transaction transaction = null;

        // A null list skips the loop and ends in the error path below, so a request without
        // transactions always throws.
        if (request.transaction != null) {
            // The screen is measured lazily so that requests with no kind 1 entry never touch the
            // display.
            Size screen = null;
            for (Transaction t : request.transaction) {
                String contentType = t.contentType;
                // A null contentType throws NullPointerException here rather than
                // UafProcessingException.
                int hashCode = contentType.hashCode();
                // 0 and 1 are the two supported content types, -1 anything else
                int kind = -1;
                // The hash only filters candidates, and equals still has to match; a string with a
                // matching hash but different text keeps kind -1 and throws below.
                if (hashCode == 817335912) {
                    char[] cs = new char[10];
                    cs[4] = (char) (0x71b9 ^ 0x7196);
                    cs[7] = (char) (cs[4] ^ 0x4e);
                    cs[2] = (char) (cs[7] ^ 0x19);
                    cs[0] = (char) (cs[4] ^ 0x5b);
                    cs[6] = (char) (cs[0] ^ 0x18);
                    cs[5] = (char) (cs[4] ^ 0x5f);
                    cs[3] = (char) (cs[5] ^ 4);
                    cs[9] = (char) (cs[6] ^ 2);
                    cs[1] = (char) (cs[5] ^ 0x15);
                    cs[8] = (char) (cs[6] ^ 5);
                    if (contentType.equals(new String(cs).intern())) {
                        kind = 0;
                    }
                } else if (hashCode == -879258763) {
                    char[] cs = new char[9];
                    cs[3] = (char) (0x3fbe ^ 0x3fd9);
                    cs[0] = (char) (cs[3] ^ 0xe);
                    cs[7] = (char) (cs[0] ^ 7);
                    cs[1] = (char) (cs[0] ^ 4);
                    cs[5] = (char) (cs[1] ^ 0x42);
                    cs[2] = (char) (cs[0] ^ 8);
                    cs[8] = (char) (cs[0] ^ 0xe);
                    cs[4] = (char) (cs[3] ^ 2);
                    cs[6] = (char) (cs[5] ^ 0x5f);
                    if (contentType.equals(new String(cs).intern())) {
                        kind = 1;
                    }
                }
                switch (kind) {
                    case 0:
                        // The first kind 0 entry wins over later kind 0 entries, but a later kind
                        // 1 entry can still replace it or compete with it.
                        if (transaction == null) {
                            transaction = t;
                        }
                        break;
                    case 1:
                        // The screen is measured on the first kind 1 entry even when it is simply
                        // taken, because no comparison needs it yet.
                        if (screen == null) {
                            screen = screenSize();
                        }
                        if (transaction == null) {
                            transaction = t;
                        } else {
                            char[] cs = new char[10];
                            cs[9] = (char) (0xffffbe38 ^ 0xffffbe56);
                            cs[8] = (char) (cs[9] ^ 7);
                            cs[4] = (char) (cs[8] ^ 0x46);
                            cs[2] = (char) (cs[9] ^ 0x16);
                            cs[5] = (char) (cs[4] ^ 0x5f);
                            cs[7] = (char) (cs[5] ^ 0x11);
                            cs[3] = (char) (cs[5] ^ 4);
                            cs[0] = (char) (cs[8] ^ 0x1d);
                            cs[1] = (char) (cs[7] ^ 4);
                            cs[6] = (char) (cs[5] ^ 0x1c);
                            // If the held pick's content type equals this built string, the new
                            // kind 1 entry replaces it without any comparison; otherwise both go
                            // through chooseBetter, which can throw when either lacks display
                            // characteristics.
                            if (transaction.contentType.equals(new String(cs).intern())) {
                                transaction = t;
                            } else {
                                transaction = chooseBetter(transaction, t, screen);
                            }
                        }
                        break;
                    default: {
                        // An unrecognised content type aborts the whole call, even when a valid
                        // entry was already chosen; the logged message is the built text followed
                        // by the offending content type.
                        char[] cs = new char[39];
                        cs[1] = (char) (0xffffc458 ^ 0xffffc436);
                        cs[32] = (char) (cs[1] ^ 0x4e);
                        cs[34] = (char) (cs[32] ^ 0x59);
                        cs[23] = (char) (cs[34] ^ 0x17);
                        cs[25] = (char) (cs[32] ^ 0x43);
                        cs[27] = (char) (cs[25] ^ 0xd);
                        cs[11] = (char) (cs[1] ^ 0xa);
                        cs[7] = (char) (cs[25] ^ 0xd);
                        cs[31] = (char) (cs[27] ^ 0x1a);
                        cs[9] = (char) (cs[11] ^ 0x17);
                        cs[37] = (char) (cs[31] ^ 0x4e);
                        cs[30] = (char) (cs[23] ^ 0);
                        cs[22] = (char) (cs[7] ^ 1);
                        cs[20] = (char) (cs[25] ^ 0x17);
                        cs[26] = (char) (cs[23] ^ 1);
                        cs[38] = (char) (cs[26] ^ 0x4f);
                        cs[10] = (char) (cs[23] ^ 0xb);
                        cs[4] = (char) (cs[31] ^ 0x17);
                        cs[24] = (char) (cs[25] ^ 0x43);
                        cs[28] = (char) (cs[20] ^ 0);
                        cs[12] = (char) (cs[31] ^ 0x54);
                        cs[0] = (char) (cs[25] ^ 0x36);
                        cs[15] = (char) (cs[30] ^ 0xf);
                        cs[8] = (char) (cs[15] ^ 8);
                        cs[21] = (char) (cs[32] ^ 0x49);
                        cs[13] = (char) (cs[8] ^ 0x1d);
                        cs[33] = (char) (cs[30] ^ 0x1a);
                        cs[5] = (char) (cs[23] ^ 1);
                        cs[35] = (char) (cs[4] ^ 0x13);
                        cs[19] = (char) (cs[7] ^ 0xd);
                        cs[29] = (char) (cs[26] ^ 0xa);
                        cs[16] = (char) (cs[5] ^ 1);
                        cs[36] = (char) (cs[8] ^ 0xc);
                        cs[18] = (char) (cs[12] ^ 0x41);
                        cs[6] = (char) (cs[12] ^ 0x47);
                        cs[3] = (char) (cs[30] ^ 0xb);
                        cs[2] = (char) (cs[12] ^ 0x52);
                        cs[14] = (char) (cs[6] ^ 0x15);
                        cs[17] = (char) (cs[0] ^ 0x26);
                        SdkLogger.error(new String(cs).intern() + t.contentType);
                        throw new UafProcessingException(com.qualevik.fido.client.sdk.core.Error.INVALID_TRANSACTION_CONTENT);
                    }
                }
            }
        }
        if (transaction != null) {
            return transaction;
        }
        // Reached only when the list is null or empty, because every accepted entry sets
        // transaction when none is held and every other entry throws.
        char[] cs = new char[24];
        cs[7] = (char) (0xffffbb25 ^ 0xffffbb57);
        cs[10] = (char) (cs[7] ^ 1);
        cs[11] = (char) (cs[10] ^ 0x12);
        cs[6] = (char) (cs[10] ^ 7);
        cs[0] = (char) (cs[6] ^ 0x31);
        cs[16] = (char) (cs[7] ^ 0x1c);
        cs[8] = (char) (cs[7] ^ 0x13);
        cs[3] = (char) (cs[10] ^ 7);
        cs[22] = (char) (cs[6] ^ 0xd);
        cs[23] = (char) (cs[10] ^ 0x5d);
        cs[18] = (char) (cs[22] ^ 0x18);
        cs[21] = (char) (cs[3] ^ 0x15);
        cs[13] = (char) (cs[3] ^ 0);
        cs[9] = (char) (cs[10] ^ 0x1d);
        cs[5] = (char) (cs[9] ^ 0x4e);
        cs[19] = (char) (cs[7] ^ 0);
        cs[17] = (char) (cs[10] ^ 0x53);
        cs[4] = (char) (cs[7] ^ 0xb);
        cs[12] = (char) (cs[16] ^ 0xd);
        cs[2] = (char) (cs[16] ^ 0x1e);
        cs[20] = (char) (cs[7] ^ 0);
        cs[14] = (char) (cs[23] ^ 0x47);
        cs[1] = (char) (cs[6] ^ 0x19);
        cs[15] = (char) (cs[11] ^ 0xe);
        SdkLogger.error(new String(cs).intern());
        throw new UafProcessingException(com.qualevik.fido.client.sdk.core.Error.INVALID_TRANSACTION_CONTENT);
    }

    /**
     * Returns the preferred of two entries. Both must carry display characteristics or this
     * throws.
     */
    private Transaction chooseBetter(Transaction transaction1, Transaction transaction2, Size screen) throws UafProcessingException {
        Transaction result = null;
        if (transaction2.tcDisplayPNGCharacteristics != null && transaction1.tcDisplayPNGCharacteristics != null) {
            // Only a strictly higher bit depth in transaction2 wins outright; when transaction1's
            // depth is equal or higher, the choice falls to scale, so transaction1 can still lose.
            if (transaction2.tcDisplayPNGCharacteristics.bitDepth > transaction1.tcDisplayPNGCharacteristics.bitDepth) {
                result = transaction2;
            } else {
                double scale1 = scaleFactor(transaction1, screen);
                double scale2 = scaleFactor(transaction2, screen);
                // The smaller factor, the one nearer native size, wins, and ties keep
                // transaction1. For a 1080x1920 screen, a 540x960 image gives 2 and a 2160x3840
                // image gives 1/0.5 = 2, so transaction1 is kept.
                result = scale2 < scale1 ? transaction2 : transaction1;
            }
        } else {
            char[] cs = new char[54];
            cs[11] = (char) (0xffffa311 ^ 0xffffa341);
            cs[52] = (char) (cs[11] ^ 0x24);
            cs[7] = (char) (cs[52] ^ 0x18);
            cs[6] = (char) (cs[52] ^ 4);
            cs[29] = (char) (cs[11] ^ 0x23);
            cs[53] = (char) (cs[11] ^ 0x7e);
            cs[19] = (char) (cs[7] ^ 0xd);
            cs[28] = (char) (cs[19] ^ 2);
            cs[10] = (char) (cs[53] ^ 0xe);
            cs[2] = (char) (cs[6] ^ 0x50);
            cs[20] = (char) (cs[53] ^ 0x4d);
            cs[14] = (char) (cs[20] ^ 0x43);
            cs[46] = (char) (cs[2] ^ 0x43);
            cs[34] = (char) (cs[46] ^ 0x17);
            cs[44] = (char) (cs[34] ^ 0x1a);
            cs[30] = (char) (cs[46] ^ 0x43);
            cs[32] = (char) (cs[46] ^ 0xd);
            cs[41] = (char) (cs[32] ^ 0x1a);
            cs[33] = (char) (cs[7] ^ 0x4c);
            cs[27] = (char) (cs[11] ^ 0x39);
            cs[4] = (char) (cs[10] ^ 0x49);
            cs[17] = (char) (cs[2] ^ 0x41);
            cs[23] = (char) (cs[29] ^ 1);
            cs[47] = (char) (cs[2] ^ 0x4f);
            cs[9] = (char) (cs[32] ^ 0x17);
            cs[12] = (char) (cs[32] ^ 0x20);
            cs[5] = (char) (cs[4] ^ 0x1a);
            cs[0] = (char) (cs[34] ^ 0x3a);
            cs[25] = (char) (cs[20] ^ 0x10);
            cs[15] = (char) (cs[2] ^ 0x43);
            cs[8] = (char) (cs[12] ^ 0x2f);
            cs[35] = (char) (cs[11] ^ 0x22);
            cs[49] = (char) (cs[30] ^ 0x54);
            cs[1] = (char) (cs[20] ^ 0xc);
            cs[37] = (char) (cs[12] ^ 0x20);
            cs[40] = (char) (cs[44] ^ 0xd);
            cs[3] = (char) (cs[19] ^ 5);
            cs[42] = (char) (cs[5] ^ 0x1a);
            cs[38] = (char) (cs[23] ^ 1);
            cs[16] = (char) (cs[42] ^ 1);
            cs[45] = (char) (cs[1] ^ 0x4f);
            cs[50] = (char) (cs[4] ^ 0xc);
            cs[22] = (char) (cs[30] ^ 0x45);
            cs[39] = (char) (cs[12] ^ 0x2f);
            cs[13] = (char) (cs[14] ^ 0x67);
            cs[43] = (char) (cs[5] ^ 0x1c);
            cs[48] = (char) (cs[39] ^ 0xf);
            cs[21] = (char) (cs[34] ^ 0);
            cs[24] = (char) (cs[20] ^ 0xa);
            cs[51] = (char) (cs[39] ^ 0xf);
            cs[36] = (char) (cs[5] ^ 0x12);
            cs[31] = (char) (cs[23] ^ 0x1b);
            cs[26] = (char) (cs[48] ^ 0x1a);
            cs[18] = (char) (cs[17] ^ 0x13);
            SdkLogger.error(new String(cs).intern());
            throw new UafProcessingException(com.qualevik.fido.client.sdk.core.Error.INVALID_TRANSACTION_CONTENT);
        }
        return result;
    }

    private double scaleFactor(Transaction transaction, Size screen) {
        // Width and height are cast to int, which drops any fractional part before the ratios are
        // taken.
        Size image = new Size((int) transaction.tcDisplayPNGCharacteristics.width, (int) transaction.tcDisplayPNGCharacteristics.height);
        double horizontalRatio = ((double) screen.getWidth()) / ((double) image.getWidth());
        double verticalRatio = ((double) screen.getHeight()) / ((double) image.getHeight());

        // The smaller ratio is the uniform scale that fits the whole image on screen with its
        // aspect kept. For a 1080x1920 screen and a 720x720 image, the ratios are 1.5 and about
        // 2.67, so 1.5 is used.
        double scaleFactor = Math.min(horizontalRatio, verticalRatio);

        // Shrinking is inverted so the result is always at least 1 and measures distance from
        // native size in either direction; a factor of 0.5 becomes 2, the same as an enlargement
        // of 2.
        return scaleFactor < 1 ? 1 / scaleFactor : scaleFactor;
    }

    private Size screenSize() {
        // The context comes from the shared SdkSession, so that session must hold an app context
        // before this runs.
        Context context = SdkSession.getInstance().getAppContext();
        int width = 0;
        int height = 0;
        char[] cs = new char[6];
        cs[0] = (char) (0xffff91bf ^ 0xffff91c8);
        cs[2] = (char) (cs[0] ^ 0x19);
        cs[3] = (char) (cs[0] ^ 0x13);
        cs[5] = (char) (cs[2] ^ 0x19);
        cs[1] = (char) (cs[2] ^ 7);
        cs[4] = (char) (cs[5] ^ 0x18);
        String windowService = new String(cs).intern();
        // The built service name is passed to getSystemService, and the result is cast to
        // WindowManager.
        WindowManager wm = (WindowManager) context.getSystemService(windowService);
        // From API level 13, getSize fills a Point; older releases fall back to the Display
        // getWidth and getHeight calls. Both give the default display size in pixels.
        if (Build.VERSION.SDK_INT >= 13) {
            Point point = new Point();
            wm.getDefaultDisplay().getSize(point);
            width = point.x;
            height = point.y;
        } else {
            Display display = wm.getDefaultDisplay();
            width = display.getWidth();
            height = display.getHeight();
        }
        return new Size(width, height);
    }

    /**
     * A plain width and height pair that nothing changes after construction; as a non-static inner
     * class, each instance also holds a reference to its enclosing selector.
     */
    private class Size {
        private int width;
        private int height;

        public Size(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }
}
