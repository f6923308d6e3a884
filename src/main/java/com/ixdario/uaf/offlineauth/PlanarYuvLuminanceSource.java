/*
 * Exposes a rectangular crop of a camera frame's luminance plane through ZXing's LuminanceSource
 * API. The constructor checks that the crop (left, top, width, height) fits inside the dataWidth x
 * dataHeight frame. It then keeps the byte array by reference. getRow and getMatrix treat that
 * array as row-major with one byte per pixel, starting at index 0. Row and crop copies read only
 * within the first dataWidth*dataHeight bytes, so bytes stored after the luminance plane are not
 * read by them.
 */
package com.ixdario.uaf.offlineauth;

import com.google.zxing.LuminanceSource;

public final class PlanarYuvLuminanceSource extends LuminanceSource {

    /**
     * Held by reference, not copied, so changes the caller makes to the buffer after construction
     * show up in later reads.
     */
    private final byte[] data;
    private final int dataWidth;
    private final int dataHeight;
    private final int left;
    private final int top;

    public PlanarYuvLuminanceSource(byte[] yuvData, int dataWidth, int dataHeight, int left, int top,
                                    int width, int height) {
        super(width, height);

        // The crop's right and bottom edges must stay inside the frame. For example, with
        // dataWidth 640, left 100 and width 600, 100 + 600 = 700 > 640, so this throws.
        if (left + width > dataWidth || top + height > dataHeight) {
            char[] cs = new char[46];
            cs[40] = (char) (0x1d16 ^ 0x1d36);
            cs[42] = (char) (cs[40] ^ 0x41);
            cs[29] = (char) (cs[40] ^ 0x49);
            cs[19] = (char) (cs[29] ^ 0x49);
            cs[26] = (char) (cs[19] ^ 0x54);
            cs[34] = (char) (cs[40] ^ 0);
            cs[39] = (char) (cs[19] ^ 0x45);
            cs[27] = (char) (cs[26] ^ 0x54);
            cs[7] = (char) (cs[27] ^ 0x43);
            cs[45] = (char) (cs[26] ^ 0x5a);
            cs[32] = (char) (cs[40] ^ 0x49);
            cs[44] = (char) (cs[32] ^ 8);
            cs[35] = (char) (cs[34] ^ 0x49);
            cs[9] = (char) (cs[7] ^ 2);
            cs[23] = (char) (cs[42] ^ 0x41);
            cs[41] = (char) (cs[44] ^ 5);
            cs[43] = (char) (cs[44] ^ 0x15);
            cs[2] = (char) (cs[27] ^ 0x4f);
            cs[11] = (char) (cs[40] ^ 0x47);
            cs[8] = (char) (cs[42] ^ 0x15);
            cs[33] = (char) (cs[26] ^ 0x1a);
            cs[13] = (char) (cs[8] ^ 0x11);
            cs[31] = (char) (cs[23] ^ 0x48);
            cs[38] = (char) (cs[23] ^ 0x47);
            cs[17] = (char) (cs[29] ^ 0xc);
            cs[24] = (char) (cs[23] ^ 0x46);
            cs[37] = (char) (cs[32] ^ 8);
            cs[21] = (char) (cs[32] ^ 6);
            cs[15] = (char) (cs[37] ^ 5);
            cs[10] = (char) (cs[19] ^ 0x4e);
            cs[36] = (char) (cs[15] ^ 9);
            cs[16] = (char) (cs[29] ^ 6);
            cs[14] = (char) (cs[17] ^ 0x45);
            cs[20] = (char) (cs[35] ^ 7);
            cs[5] = (char) (cs[13] ^ 0x17);
            cs[22] = (char) (cs[39] ^ 0x11);
            cs[28] = (char) (cs[21] ^ 0x18);
            cs[3] = (char) (cs[23] ^ 0x50);
            cs[1] = (char) (cs[44] ^ 0x13);
            cs[25] = (char) (cs[21] ^ 6);
            cs[0] = (char) (cs[22] ^ 0x37);
            cs[18] = (char) (cs[38] ^ 0x14);
            cs[6] = (char) (cs[28] ^ 0x12);
            cs[12] = (char) (cs[34] ^ 0x4c);
            cs[30] = (char) (cs[12] ^ 0x18);
            cs[4] = (char) (cs[40] ^ 0);
            // Thrown before any field is assigned, so no partly built source escapes.
            throw new IllegalArgumentException(new String(cs).intern());
        }

        this.data = yuvData;
        this.dataWidth = dataWidth;
        this.dataHeight = dataHeight;
        this.left = left;
        this.top = top;
    }

    @Override
    public byte[] getRow(int y, byte[] row) {
        // y counts rows from the top of the crop, not the frame, so valid values run from 0 to
        // getHeight() - 1. The rejected value is appended to the message.
        if (y < 0 || y >= getHeight()) {
            char[] cs = new char[36];
            cs[23] = (char) (0xffffca34 ^ 0xffffca51);
            cs[32] = (char) (cs[23] ^ 2);
            cs[18] = (char) (cs[32] ^ 0x12);
            cs[3] = (char) (cs[32] ^ 0x12);
            cs[27] = (char) (cs[3] ^ 0x10);
            cs[15] = (char) (cs[23] ^ 0x16);
            cs[10] = (char) (cs[23] ^ 0x17);
            cs[8] = (char) (cs[15] ^ 0x17);
            cs[31] = (char) (cs[10] ^ 0x13);
            cs[4] = (char) (cs[10] ^ 0x17);
            cs[7] = (char) (cs[15] ^ 0x16);
            cs[9] = (char) (cs[7] ^ 0x45);
            cs[26] = (char) (cs[10] ^ 0x1a);
            cs[17] = (char) (cs[15] ^ 0x1c);
            cs[24] = (char) (cs[9] ^ 0);
            cs[2] = (char) (cs[7] ^ 0x14);
            cs[20] = (char) (cs[31] ^ 0x12);
            cs[13] = (char) (cs[10] ^ 0x52);
            cs[14] = (char) (cs[17] ^ 6);
            cs[35] = (char) (cs[13] ^ 0);
            cs[6] = (char) (cs[9] ^ 0x54);
            cs[22] = (char) (cs[14] ^ 0xd);
            cs[33] = (char) (cs[13] ^ 0x45);
            cs[28] = (char) (cs[15] ^ 0x53);
            cs[25] = (char) (cs[32] ^ 0x13);
            cs[29] = (char) (cs[4] ^ 0xc);
            cs[0] = (char) (cs[7] ^ 0x37);
            cs[12] = (char) (cs[20] ^ 4);
            cs[34] = (char) (cs[17] ^ 0x55);
            cs[19] = (char) (cs[14] ^ 0x1d);
            cs[16] = (char) (cs[2] ^ 0x51);
            cs[30] = (char) (cs[25] ^ 0x19);
            cs[11] = (char) (cs[9] ^ 0x4f);
            cs[1] = (char) (cs[32] ^ 2);
            cs[21] = (char) (cs[1] ^ 0xc);
            cs[5] = (char) (cs[2] ^ 2);
            throw new IllegalArgumentException(new String(cs).intern() + y);
        }
        int width = getWidth();
        // The caller's buffer is reused when it is large enough. Bytes past width in a longer
        // buffer are left untouched.
        if (row == null || row.length < width) {
            row = new byte[width];
        }
        // Converts the crop row to a frame index. For example, with dataWidth 640, top 10, left 20
        // and y 5: (5 + 10) * 640 + 20 = 9620, and width bytes are copied from there.
        int offset = (y + top) * dataWidth + left;
        System.arraycopy(data, offset, row, 0, width);
        return row;
    }

    @Override
    public byte[] getMatrix() {
        int width = getWidth();
        int height = getHeight();
        // A crop the size of the whole frame returns the backing array itself with no copy, so a
        // caller that writes to the result writes into the frame buffer.
        if (width == dataWidth && height == dataHeight) {
            return data;
        }

        int area = width * height;
        byte[] matrix = new byte[area];
        // Index of the crop's top-left pixel in the frame.
        int inputOffset = top * dataWidth + left;

        // A crop that spans the full frame width has contiguous rows, so one copy of area bytes is
        // enough. For example, a 640 x 100 crop at top 50 and left 0 copies frame bytes 32000
        // through 95999.
        if (width == dataWidth) {
            System.arraycopy(data, inputOffset, matrix, 0, area);
            return matrix;
        }

        byte[] yuv = data;
        // Otherwise the crop is copied row by row. Each pass copies width bytes into row y of
        // matrix, then moves the source forward a whole frame row (dataWidth) to skip the pixels
        // outside the crop.
        for (int y = 0; y < height; y++) {
            System.arraycopy(yuv, inputOffset, matrix, y * width, width);
            inputOffset += dataWidth;
        }
        return matrix;
    }

}
