/*
 * Client-side Binder proxy for a remote map-creator service. Each method fills a request parcel,
 * sends it under its own fixed transaction code and, for most calls, turns the binder in the reply
 * into a typed delegate. The five delegate-returning calls share one pattern: a null binder gives
 * null; otherwise the binder is asked for a local interface under a string rebuilt by one of the
 * private decode methods, and a plain proxy over the binder is built if no matching local object
 * comes back. getDynamicDelegate hands its binder to a stub helper instead, and initialize sends
 * data without reading a reply in this class.
 */
package com.ixdario.uaf.offlineauth;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.StreetViewPanoramaOptions;

/**
 * Each interface method maps to one transaction code: 2 fragment, 3 map view, 4 camera factory, 5
 * dynamic delegate, 6 initialize, 7 street view view, 8 street view fragment.
 */
public final class MapCreatorProxy extends ParcelProxyBase implements MapCreator {
    /**
     * Passes the binder and a string built by decodeC to the base constructor, so the proxy cannot
     * be created without the remote binder in hand.
     */
    MapCreatorProxy(IBinder iBinder) {
        // decodeC must be static because Java forbids calling instance methods inside the
        // arguments of super(...), before the object exists.
        super(iBinder, new String(decodeC((0x4a7099f5 ^ 0x7ae736c0) - 35)).intern());
    }

    /**
     * Rebuilds a 57-char array from one int. The low 16 bits of the argument XORed with a constant
     * give a seed char, and every later slot is an earlier slot XORed with a small constant, so
     * one seed fixes the whole array.
     */
    private char[] decodeA(int i) {
        char[] chars = new char[57];
        // The (char) cast keeps only the low 16 bits of i ^ 7120, so arguments that differ only
        // above bit 15 give the same seed.
        char c = (char) (i ^ 7120);
        chars[45] = c;
        // XOR is its own inverse: chars[49] ^ 41 gives back c, so each slot differs from its
        // source only in the bits of its constant.
        chars[49] = (char) (c ^ 41);
        chars[4] = (char) (c ^ 10);
        chars[35] = (char) (c ^ 1);
        chars[48] = (char) (c ^ 25);
        chars[29] = (char) (chars[35] ^ 2);
        chars[50] = (char) (chars[48] ^ 17);
        chars[36] = (char) (chars[29] ^ 64);
        chars[17] = (char) (chars[50] ^ 1);
        chars[37] = (char) (chars[4] ^ 46);
        chars[56] = (char) (chars[37] ^ 44);
        chars[8] = (char) (chars[36] ^ 66);
        chars[0] = (char) (chars[4] ^ 4);
        chars[27] = (char) (chars[48] ^ 90);
        chars[31] = (char) (chars[48] ^ 17);
        chars[22] = (char) (chars[50] ^ 75);
        chars[13] = (char) (chars[37] ^ 45);
        chars[9] = (char) (chars[50] ^ 0);
        chars[19] = (char) (chars[4] ^ 0);
        chars[34] = (char) (chars[27] ^ 79);
        chars[10] = (char) (chars[36] ^ 0);
        chars[52] = (char) (chars[13] ^ 1);
        chars[5] = (char) (chars[56] ^ 10);
        chars[30] = (char) (chars[8] ^ 24);
        chars[26] = (char) (chars[0] ^ 16);
        chars[46] = (char) (chars[31] ^ 0);
        chars[6] = (char) (chars[30] ^ 27);
        chars[55] = (char) (chars[0] ^ 23);
        chars[38] = (char) (chars[4] ^ 42);
        chars[54] = (char) (chars[19] ^ 6);
        chars[24] = (char) (chars[9] ^ 4);
        chars[47] = (char) (chars[17] ^ 10);
        chars[1] = (char) (chars[10] ^ 65);
        chars[3] = (char) (chars[9] ^ 75);
        chars[18] = (char) (chars[38] ^ 99);
        chars[2] = (char) (chars[46] ^ 8);
        chars[43] = (char) (chars[2] ^ 12);
        chars[41] = (char) (chars[43] ^ 39);
        chars[25] = (char) (chars[55] ^ 4);
        chars[40] = (char) (chars[9] ^ 21);
        chars[39] = (char) (chars[29] ^ 15);
        chars[16] = (char) (chars[19] ^ 14);
        chars[15] = (char) (chars[27] ^ 65);
        chars[28] = (char) (chars[35] ^ 5);
        chars[23] = (char) (chars[35] ^ 1);
        chars[11] = (char) (c ^ 12);
        chars[20] = (char) (chars[43] ^ 12);
        chars[53] = (char) (chars[49] ^ 35);
        chars[21] = (char) (chars[27] ^ 93);
        chars[44] = (char) (chars[9] ^ 2);
        chars[51] = (char) (chars[54] ^ 13);
        chars[12] = (char) (chars[11] ^ 15);
        chars[32] = (char) (chars[1] ^ 29);
        chars[33] = (char) (chars[17] ^ 10);
        chars[7] = (char) (chars[13] ^ 3);
        chars[14] = (char) (chars[26] ^ 1);
        chars[42] = (char) (chars[32] ^ 0);
        // A new array is built on every call; callers turn it into a String and intern it, so
        // repeated calls yield the same String instance.
        return chars;
    }

    /**
     * Same XOR-chain scheme with 72 chars, seeded from i ^ 31775. Only
     * createStreetViewFragmentDelegate uses the result.
     */
    private char[] decodeB(int i) {
        char[] chars = new char[72];
        char c = (char) (i ^ 31775);
        chars[28] = c;
        // XOR with 0 copies the value, so slot 45 always equals the seed in slot 28.
        chars[45] = (char) (c ^ 0);
        chars[50] = (char) (chars[45] ^ 7);
        chars[51] = (char) (chars[28] ^ 6);
        chars[60] = (char) (chars[45] ^ 4);
        chars[37] = (char) (chars[45] ^ 32);
        chars[41] = (char) (chars[45] ^ 12);
        chars[39] = (char) (chars[45] ^ 29);
        chars[71] = (char) (chars[39] ^ 17);
        // Slots 20 and 54 are both chars[41] ^ 8, so they always hold the same char.
        chars[20] = (char) (chars[41] ^ 8);
        chars[6] = (char) (chars[60] ^ 2);
        chars[35] = (char) (chars[28] ^ 5);
        chars[46] = (char) (chars[71] ^ 0);
        chars[55] = (char) (chars[51] ^ 14);
        chars[11] = (char) (chars[50] ^ 15);
        chars[44] = (char) (chars[11] ^ 55);
        chars[16] = (char) (chars[41] ^ 12);
        chars[3] = (char) (chars[55] ^ 79);
        chars[4] = (char) (chars[41] ^ 2);
        chars[54] = (char) (chars[41] ^ 8);
        chars[53] = (char) (chars[11] ^ 0);
        chars[65] = (char) (chars[28] ^ 12);
        chars[58] = (char) (chars[35] ^ 13);
        chars[70] = (char) (chars[53] ^ 21);
        chars[32] = (char) (chars[70] ^ 6);
        chars[13] = (char) (chars[45] ^ 13);
        chars[40] = (char) (chars[35] ^ 30);
        chars[47] = (char) (chars[3] ^ 89);
        chars[59] = (char) (chars[16] ^ 14);
        chars[33] = (char) (chars[70] ^ 26);
        chars[31] = (char) (chars[40] ^ 23);
        chars[22] = (char) (chars[71] ^ 75);
        chars[61] = (char) (chars[4] ^ 2);
        chars[15] = (char) (chars[32] ^ 29);
        chars[69] = (char) (chars[70] ^ 21);
        chars[64] = (char) (chars[37] ^ 13);
        chars[67] = (char) (chars[35] ^ 9);
        chars[2] = (char) (chars[16] ^ 4);
        chars[5] = (char) (chars[41] ^ 10);
        chars[26] = (char) (chars[20] ^ 30);
        chars[63] = (char) (chars[22] ^ 90);
        chars[1] = (char) (chars[58] ^ 14);
        chars[68] = (char) (chars[58] ^ 6);
        chars[7] = (char) (chars[64] ^ 35);
        chars[29] = (char) (chars[33] ^ 0);
        chars[23] = (char) (chars[40] ^ 31);
        chars[8] = (char) (chars[40] ^ 30);
        chars[25] = (char) (chars[29] ^ 30);
        chars[17] = (char) (chars[50] ^ 10);
        chars[18] = (char) (chars[26] ^ 93);
        chars[21] = (char) (chars[11] ^ 18);
        chars[48] = (char) (chars[70] ^ 36);
        chars[0] = (char) (chars[39] ^ 23);
        chars[24] = (char) (chars[25] ^ 17);
        chars[10] = (char) (chars[16] ^ 71);
        chars[43] = (char) (chars[55] ^ 21);
        chars[56] = (char) (chars[11] ^ 39);
        chars[49] = (char) (chars[25] ^ 17);
        chars[66] = (char) (chars[64] ^ 40);
        chars[19] = (char) (chars[45] ^ 14);
        chars[36] = (char) (chars[21] ^ 93);
        chars[62] = (char) (chars[21] ^ 29);
        chars[57] = (char) (chars[37] ^ 59);
        chars[30] = (char) (chars[26] ^ 7);
        chars[38] = (char) (chars[2] ^ 62);
        chars[52] = (char) (chars[62] ^ 28);
        chars[27] = (char) (chars[44] ^ 120);
        chars[34] = (char) (chars[2] ^ 12);
        chars[14] = (char) (chars[27] ^ 92);
        chars[9] = (char) (chars[10] ^ 75);
        chars[42] = (char) (chars[24] ^ 4);
        chars[12] = (char) (chars[17] ^ 10);
        // The array is returned without trimming; its length of 72 fixes the length of the String
        // built from it.
        return chars;
    }

    /**
     * Same XOR-chain scheme with 45 chars, seeded from i ^ 44915. It is static only because the
     * constructor calls it before super(...) completes.
     */
    private static char[] decodeC(int i) {
        char[] chars = new char[45];
        char c = (char) (i ^ 44915);
        chars[34] = c;
        chars[21] = (char) (c ^ 18);
        chars[0] = (char) (chars[21] ^ 16);
        // Slot 22 is later set to chars[34] ^ 79 as well, so slots 3 and 22 always match.
        chars[3] = (char) (chars[34] ^ 79);
        chars[25] = (char) (chars[3] ^ 94);
        chars[26] = (char) (chars[3] ^ 93);
        chars[7] = (char) (chars[21] ^ 20);
        // Slots 41 and 24 are both chars[34] ^ 0, so each equals the seed.
        chars[41] = (char) (chars[34] ^ 0);
        chars[35] = (char) (chars[3] ^ 66);
        chars[6] = (char) (chars[0] ^ 12);
        chars[44] = (char) (chars[26] ^ 1);
        chars[18] = (char) (chars[3] ^ 0);
        chars[12] = (char) (chars[6] ^ 1);
        chars[4] = (char) (chars[34] ^ 6);
        chars[17] = (char) (chars[41] ^ 5);
        chars[40] = (char) (chars[3] ^ 75);
        chars[30] = (char) (chars[7] ^ 19);
        chars[13] = (char) (chars[4] ^ 3);
        chars[5] = (char) (chars[13] ^ 11);
        chars[42] = (char) (chars[4] ^ 19);
        chars[28] = (char) (chars[17] ^ 13);
        chars[14] = (char) (chars[12] ^ 28);
        chars[39] = (char) (chars[40] ^ 23);
        chars[37] = (char) (chars[34] ^ 40);
        chars[20] = (char) (chars[28] ^ 4);
        chars[11] = (char) (chars[14] ^ 19);
        chars[31] = (char) (chars[18] ^ 75);
        chars[27] = (char) (chars[20] ^ 67);
        chars[2] = (char) (chars[42] ^ 25);
        chars[19] = (char) (chars[11] ^ 6);
        chars[24] = (char) (chars[34] ^ 0);
        chars[33] = (char) (chars[35] ^ 2);
        chars[32] = (char) (chars[18] ^ 92);
        chars[1] = (char) (chars[28] ^ 6);
        chars[38] = (char) (chars[18] ^ 109);
        chars[9] = (char) (chars[24] ^ 4);
        chars[36] = (char) (chars[5] ^ 65);
        chars[8] = (char) (chars[37] ^ 37);
        chars[43] = (char) (chars[30] ^ 27);
        chars[23] = (char) (chars[5] ^ 2);
        chars[15] = (char) (chars[14] ^ 29);
        chars[10] = (char) (chars[26] ^ 93);
        chars[29] = (char) (chars[36] ^ 64);
        chars[22] = (char) (chars[34] ^ 79);
        chars[16] = (char) (chars[24] ^ 8);
        // The constructor is the only caller shown, so this array is built once per proxy
        // instance.
        return chars;
    }

    /**
     * Same scheme with 65 chars. Only getCameraUpdateFactoryDelegate uses the result.
     */
    private char[] decodeD(int i) {
        char[] chars = new char[65];
        // Seed for the 65-char chain; slot 32 holds it unchanged.
        char c = (char) (i ^ 40443);
        chars[32] = c;
        chars[50] = (char) (c ^ 52);
        chars[49] = (char) (chars[50] ^ 35);
        // Slots 36 and 18 are both chars[50] ^ 104, so they always match.
        chars[36] = (char) (chars[50] ^ 104);
        chars[21] = (char) (chars[49] ^ 22);
        chars[52] = (char) (chars[36] ^ 77);
        chars[1] = (char) (chars[49] ^ 10);
        chars[10] = (char) (chars[52] ^ 77);
        chars[59] = (char) (chars[49] ^ 9);
        chars[17] = (char) (chars[50] ^ 34);
        chars[26] = (char) (chars[50] ^ 53);
        chars[18] = (char) (chars[50] ^ 104);
        chars[43] = (char) (chars[49] ^ 4);
        chars[0] = (char) (chars[50] ^ 37);
        chars[14] = (char) (chars[36] ^ 92);
        chars[12] = (char) (chars[32] ^ 28);
        chars[60] = (char) (chars[10] ^ 75);
        chars[2] = (char) (chars[60] ^ 8);
        chars[61] = (char) (chars[32] ^ 21);
        chars[56] = (char) (chars[49] ^ 28);
        chars[11] = (char) (chars[32] ^ 19);
        chars[55] = (char) (chars[61] ^ 21);
        chars[8] = (char) (chars[21] ^ 31);
        chars[45] = (char) (chars[14] ^ 2);
        chars[48] = (char) (chars[0] ^ 23);
        chars[40] = (char) (chars[48] ^ 25);
        chars[57] = (char) (chars[48] ^ 48);
        chars[31] = (char) (chars[8] ^ 9);
        chars[54] = (char) (chars[52] ^ 12);
        chars[9] = (char) (chars[8] ^ 9);
        chars[3] = (char) (chars[57] ^ 106);
        chars[28] = (char) (chars[9] ^ 12);
        chars[39] = (char) (chars[12] ^ 15);
        chars[35] = (char) (chars[21] ^ 31);
        chars[30] = (char) (chars[59] ^ 24);
        chars[16] = (char) (chars[61] ^ 14);
        chars[51] = (char) (chars[36] ^ 79);
        chars[23] = (char) (chars[31] ^ 8);
        chars[41] = (char) (chars[60] ^ 0);
        chars[47] = (char) (chars[17] ^ 5);
        chars[4] = (char) (chars[47] ^ 6);
        chars[27] = (char) (chars[39] ^ 79);
        chars[7] = (char) (chars[10] ^ 73);
        chars[38] = (char) (chars[50] ^ 5);
        chars[62] = (char) (chars[48] ^ 21);
        chars[20] = (char) (chars[62] ^ 12);
        chars[29] = (char) (chars[14] ^ 28);
        chars[6] = (char) (chars[29] ^ 1);
        chars[19] = (char) (chars[31] ^ 2);
        chars[37] = (char) (chars[45] ^ 57);
        chars[64] = (char) (chars[52] ^ 6);
        chars[44] = (char) (chars[60] ^ 48);
        chars[58] = (char) (chars[36] ^ 75);
        chars[63] = (char) (chars[59] ^ 24);
        chars[42] = (char) (chars[1] ^ 29);
        chars[13] = (char) (chars[26] ^ 23);
        chars[5] = (char) (chars[37] ^ 38);
        chars[15] = (char) (chars[28] ^ 6);
        chars[46] = (char) (chars[2] ^ 9);
        chars[53] = (char) (chars[50] ^ 50);
        chars[22] = (char) (chars[48] ^ 90);
        chars[24] = (char) (chars[48] ^ 21);
        chars[34] = (char) (chars[38] ^ 34);
        chars[33] = (char) (chars[27] ^ 64);
        chars[25] = (char) (chars[30] ^ 4);
        return chars;
    }

    /**
     * Same scheme with 53 chars. Only createMapViewDelegate uses the result.
     */
    private char[] decodeE(int i) {
        char[] chars = new char[53];
        // Seed for the 53-char chain, placed unchanged in slot 2.
        char c = (char) (i ^ 50199);
        chars[2] = c;
        chars[17] = (char) (c ^ 9);
        chars[19] = (char) (chars[17] ^ 3);
        chars[9] = (char) (chars[19] ^ 2);
        chars[34] = (char) (chars[17] ^ 5);
        chars[47] = (char) (chars[19] ^ 11);
        chars[3] = (char) (chars[47] ^ 66);
        chars[43] = (char) (chars[47] ^ 9);
        chars[52] = (char) (chars[43] ^ 0);
        chars[29] = (char) (chars[17] ^ 10);
        chars[21] = (char) (chars[43] ^ 22);
        chars[5] = (char) (chars[17] ^ 11);
        chars[31] = (char) (chars[9] ^ 0);
        chars[40] = (char) (chars[5] ^ 31);
        chars[6] = (char) (chars[34] ^ 14);
        chars[45] = (char) (chars[29] ^ 42);
        chars[39] = (char) (chars[3] ^ 79);
        chars[10] = (char) (chars[31] ^ 75);
        chars[46] = (char) (chars[10] ^ 75);
        chars[48] = (char) (chars[5] ^ 10);
        chars[41] = (char) (chars[43] ^ 51);
        // XOR with 0 makes slot 50 a copy of slot 39.
        chars[50] = (char) (chars[39] ^ 0);
        chars[26] = (char) (chars[10] ^ 93);
        chars[22] = (char) (chars[26] ^ 93);
        chars[1] = (char) (chars[31] ^ 10);
        chars[27] = (char) (chars[40] ^ 94);
        chars[28] = (char) (chars[27] ^ 71);
        chars[14] = (char) (chars[26] ^ 1);
        chars[44] = (char) (chars[9] ^ 18);
        chars[32] = (char) (chars[28] ^ 27);
        chars[7] = (char) (chars[21] ^ 20);
        chars[16] = (char) (chars[5] ^ 6);
        chars[33] = (char) (chars[52] ^ 11);
        chars[8] = (char) (chars[41] ^ 58);
        chars[20] = (char) (chars[22] ^ 67);
        chars[15] = (char) (chars[40] ^ 31);
        chars[24] = (char) (chars[48] ^ 4);
        chars[18] = (char) (chars[21] ^ 93);
        chars[37] = (char) (chars[10] ^ 103);
        chars[11] = (char) (chars[40] ^ 17);
        chars[25] = (char) (chars[52] ^ 21);
        chars[13] = (char) (chars[9] ^ 1);
        chars[42] = (char) (chars[40] ^ 25);
        chars[30] = (char) (chars[33] ^ 26);
        chars[0] = (char) (chars[1] ^ 12);
        chars[36] = (char) (chars[44] ^ 89);
        chars[12] = (char) (chars[5] ^ 1);
        chars[51] = (char) (chars[30] ^ 0);
        chars[35] = (char) (chars[45] ^ 40);
        chars[49] = (char) (chars[16] ^ 14);
        chars[23] = (char) (chars[47] ^ 1);
        chars[38] = (char) (chars[14] ^ 63);
        chars[4] = (char) (chars[0] ^ 4);
        return chars;
    }

    /**
     * Same scheme with 68 chars. Only createStreetViewViewDelegate uses the result.
     */
    private char[] decodeF(int i) {
        char[] chars = new char[68];
        // Seed for the 68-char chain, placed unchanged in slot 14.
        char c = (char) (i ^ 37791);
        chars[14] = c;
        chars[54] = (char) (c ^ 31);
        chars[43] = (char) (chars[54] ^ 25);
        chars[16] = (char) (chars[54] ^ 4);
        chars[58] = (char) (chars[16] ^ 12);
        chars[35] = (char) (chars[54] ^ 1);
        chars[33] = (char) (chars[54] ^ 3);
        chars[3] = (char) (chars[14] ^ 92);
        chars[18] = (char) (chars[33] ^ 64);
        chars[46] = (char) (chars[33] ^ 11);
        chars[23] = (char) (chars[58] ^ 8);
        chars[63] = (char) (chars[43] ^ 17);
        chars[67] = (char) (chars[35] ^ 9);
        chars[49] = (char) (chars[35] ^ 13);
        chars[15] = (char) (chars[14] ^ 29);
        chars[26] = (char) (chars[43] ^ 7);
        chars[40] = (char) (chars[35] ^ 30);
        chars[25] = (char) (chars[58] ^ 21);
        chars[65] = (char) (chars[54] ^ 12);
        chars[12] = (char) (chars[67] ^ 11);
        chars[22] = (char) (chars[67] ^ 75);
        chars[11] = (char) (chars[40] ^ 19);
        chars[4] = (char) (chars[65] ^ 6);
        chars[32] = (char) (chars[54] ^ 31);
        chars[8] = (char) (chars[14] ^ 30);
        chars[36] = (char) (chars[35] ^ 66);
        chars[48] = (char) (chars[32] ^ 34);
        chars[64] = (char) (chars[58] ^ 2);
        chars[50] = (char) (chars[23] ^ 3);
        chars[7] = (char) (chars[67] ^ 2);
        chars[5] = (char) (chars[40] ^ 29);
        chars[30] = (char) (chars[4] ^ 19);
        chars[42] = (char) (chars[65] ^ 4);
        chars[56] = (char) (chars[7] ^ 49);
        chars[61] = (char) (chars[22] ^ 75);
        chars[52] = (char) (chars[54] ^ 31);
        chars[41] = (char) (chars[25] ^ 21);
        chars[10] = (char) (chars[41] ^ 75);
        chars[53] = (char) (chars[11] ^ 0);
        chars[21] = (char) (chars[16] ^ 26);
        chars[38] = (char) (chars[64] ^ 52);
        chars[37] = (char) (chars[64] ^ 46);
        chars[62] = (char) (chars[3] ^ 66);
        chars[39] = (char) (chars[58] ^ 17);
        chars[13] = (char) (chars[21] ^ 23);
        chars[44] = (char) (chars[41] ^ 51);
        chars[29] = (char) (chars[12] ^ 0);
        chars[51] = (char) (chars[43] ^ 27);
        chars[66] = (char) (chars[64] ^ 19);
        // Slots 24 and 55 are both chars[36] ^ 79, so they always hold the same char.
        chars[24] = (char) (chars[36] ^ 79);
        chars[59] = (char) (chars[23] ^ 26);
        chars[55] = (char) (chars[36] ^ 79);
        chars[6] = (char) (chars[59] ^ 24);
        chars[47] = (char) (chars[61] ^ 18);
        chars[45] = (char) (chars[6] ^ 6);
        chars[9] = (char) (chars[64] ^ 2);
        chars[27] = (char) (chars[5] ^ 65);
        chars[0] = (char) (chars[44] ^ 53);
        chars[2] = (char) (chars[38] ^ 62);
        chars[19] = (char) (chars[29] ^ 9);
        chars[60] = (char) (chars[53] ^ 37);
        chars[31] = (char) (chars[13] ^ 1);
        chars[20] = (char) (chars[48] ^ 61);
        chars[28] = (char) (chars[66] ^ 29);
        chars[57] = (char) (chars[38] ^ 58);
        chars[34] = (char) (chars[11] ^ 0);
        chars[17] = (char) (chars[60] ^ 32);
        chars[1] = (char) (chars[67] ^ 10);
        return chars;
    }

    /**
     * Sends an empty request under code 4 and returns the camera-update factory delegate, or null
     * when the reply carries no binder.
     */
    @Override
    public final CameraUpdateFactoryDelegate getCameraUpdateFactoryDelegate() throws RemoteException {
        CameraUpdateFactoryDelegate CameraUpdateFactoryDelegateProxy;
        // No arguments are written. The reply parcel is owned here and must be recycled before
        // returning.
        Parcel reply = transactAndReadReply(4, newRequestParcel());
        IBinder readStrongBinder = reply.readStrongBinder();
        // A null binder in the reply is passed on as a null delegate, not as an error.
        if (readStrongBinder == null) {
            CameraUpdateFactoryDelegateProxy = null;
        } else {
            // The argument is a fixed int expression, so every call rebuilds the same 65-char
            // string.
            char[] decodeD = decodeD((0x4b619eb1 ^ 0x7e2d0388) + 80);
            // IBinder.queryLocalInterface returns the local IInterface only when the binder lives
            // in this process and was registered under this exact string; otherwise it returns
            // null.
            IInterface queryLocalInterface = readStrongBinder.queryLocalInterface(new String(decodeD).intern());
            // A local object is used directly, which avoids parceling for in-process calls. A null
            // result or a mismatched type falls through to a new proxy over the binder.
            CameraUpdateFactoryDelegateProxy = queryLocalInterface instanceof CameraUpdateFactoryDelegate ? (CameraUpdateFactoryDelegate) queryLocalInterface : new CameraUpdateFactoryProxy(readStrongBinder);
        }
        // Recycle only after the binder has been read; reading from a recycled Parcel is not
        // valid.
        reply.recycle();
        return CameraUpdateFactoryDelegateProxy;
    }

    /**
     * Sends the wrapper under code 2 and returns a map fragment delegate, or null if the reply has
     * no binder.
     */
    @Override
    public final MapFragmentDelegate createMapFragmentDelegate(com.google.android.gms.dynamic.IObjectWrapper wrapper) throws RemoteException {
        MapFragmentDelegate mapFragmentDelegateProxy;
        Parcel data = newRequestParcel();
        // The wrapper is the only argument, and the receiving side must read it in the same
        // position.
        ParcelHelper.writeStrongInterface(data, wrapper);
        // transactAndReadReply is given the request parcel; this method does not recycle data.
        Parcel reply = transactAndReadReply(2, data);
        IBinder readStrongBinder = reply.readStrongBinder();
        if (readStrongBinder == null) {
            mapFragmentDelegateProxy = null;
        } else {
            // Java binds subtraction tighter than XOR, so this evaluates (-83 - 1016505833) ^
            // 0xdfa84279 before the call.
            char[] decodeA = decodeA(-83 - 1016505833 ^ 0xdfa84279);
            IInterface queryLocalInterface = readStrongBinder.queryLocalInterface(new String(decodeA).intern());
            // Same local-or-proxy choice as the camera factory call, checked against
            // MapFragmentDelegate.
            mapFragmentDelegateProxy = queryLocalInterface instanceof MapFragmentDelegate ? (MapFragmentDelegate) queryLocalInterface : new MapFragmentDelegateProxy(readStrongBinder);
        }
        // The reply is released once the binder reference has been taken from it.
        reply.recycle();
        return mapFragmentDelegateProxy;
    }

    /**
     * Sends the wrapper and map options under code 3 and returns a map view delegate, or null when
     * no binder comes back.
     */
    @Override
    public final MapViewDelegate createMapViewDelegate(com.google.android.gms.dynamic.IObjectWrapper wrapper, GoogleMapOptions googleMapOptions) throws RemoteException {
        MapViewDelegate MapViewDelegateProxy;
        Parcel data = newRequestParcel();
        ParcelHelper.writeStrongInterface(data, wrapper);
        // Options are written after the wrapper; swapping the two writes would break the order the
        // remote side reads.
        ParcelHelper.writeParcelable(data, googleMapOptions);
        // Code 3 belongs only to this call; sending the same arguments under another code would
        // ask for a different operation.
        Parcel reply = transactAndReadReply(3, data);
        IBinder readStrongBinder = reply.readStrongBinder();
        if (readStrongBinder == null) {
            MapViewDelegateProxy = null;
        } else {
            // As above, the subtraction runs first and its result is XORed with the hex constant.
            char[] decodeE = decodeE(62 - 1178571179 ^ 0xad22aae9);
            IInterface queryLocalInterface = readStrongBinder.queryLocalInterface(new String(decodeE).intern());
            // An in-process MapViewDelegate is returned as is; anything else is wrapped in a
            // MapViewProxy.
            MapViewDelegateProxy = queryLocalInterface instanceof MapViewDelegate ? (MapViewDelegate) queryLocalInterface : new MapViewProxy(readStrongBinder);
        }
        reply.recycle();
        return MapViewDelegateProxy;
    }

    /**
     * Sends the wrapper and street view options under code 7 and returns a street view view
     * delegate, or null for a null binder.
     */
    @Override
    public final StreetViewViewDelegate createStreetViewViewDelegate(com.google.android.gms.dynamic.IObjectWrapper wrapper, StreetViewPanoramaOptions streetViewPanoramaOptions) throws RemoteException {
        StreetViewViewDelegate StreetViewViewDelegateProxy;
        Parcel data = newRequestParcel();
        ParcelHelper.writeStrongInterface(data, wrapper);
        // The options follow the wrapper in the parcel, matching the order used for the map view
        // call.
        ParcelHelper.writeParcelable(data, streetViewPanoramaOptions);
        Parcel reply = transactAndReadReply(7, data);
        IBinder readStrongBinder = reply.readStrongBinder();
        if (readStrongBinder == null) {
            StreetViewViewDelegateProxy = null;
        } else {
            // Fixed argument again: the subtraction is evaluated before the XOR, so the string is
            // the same on every call.
            char[] decodeF = decodeF(29 - 1638272095 ^ 0x904f6053);
            IInterface queryLocalInterface = readStrongBinder.queryLocalInterface(new String(decodeF).intern());
            // The type check is against StreetViewViewDelegate; when it fails, the binder is
            // wrapped in a newly created proxy.
            StreetViewViewDelegateProxy = queryLocalInterface instanceof StreetViewViewDelegate ? (StreetViewViewDelegate) queryLocalInterface : new MapFragmentProxy(readStrongBinder);
        }
        reply.recycle();
        return StreetViewViewDelegateProxy;
    }

    /**
     * Sends the wrapper followed by the int under code 6. transact is used instead of
     * transactAndReadReply, so this method reads no reply and has nothing to recycle.
     */
    @Override
    public final void initialize(com.google.android.gms.dynamic.IObjectWrapper wrapper, int i) throws RemoteException {
        Parcel data = newRequestParcel();
        ParcelHelper.writeStrongInterface(data, wrapper);
        // The int goes after the wrapper, and the remote side must read the two values in that
        // order.
        data.writeInt(i);
        transact(6, data);
    }

    /**
     * Sends an empty request under code 5. Unlike the other getters, it has no inline null check
     * or local lookup.
     */
    @Override
    public final DynamicDelegate getDynamicDelegate() throws RemoteException {
        Parcel reply = transactAndReadReply(5, newRequestParcel());
        // The binder, which may be null, is passed straight to DynamicDelegateStub.asInterface, so
        // null handling and wrapping are left to that helper.
        DynamicDelegate dynamicDelegateProxy = DynamicDelegateStub.asInterface(reply.readStrongBinder());
        // The binder is read before recycling; the returned delegate does not need the reply
        // parcel afterwards.
        reply.recycle();
        return dynamicDelegateProxy;
    }

    /**
     * Sends the wrapper under code 8 and returns a street view fragment delegate, or null when the
     * reply holds no binder.
     */
    @Override
    public final StreetViewFragmentDelegate createStreetViewFragmentDelegate(com.google.android.gms.dynamic.IObjectWrapper wrapper) throws RemoteException {
        StreetViewFragmentDelegate StreetViewFragmentDelegateProxy;
        Parcel data = newRequestParcel();
        ParcelHelper.writeStrongInterface(data, wrapper);
        // The request carries only the wrapper, written in the same way as in the map fragment
        // call.
        Parcel reply = transactAndReadReply(8, data);
        IBinder readStrongBinder = reply.readStrongBinder();
        if (readStrongBinder == null) {
            StreetViewFragmentDelegateProxy = null;
        } else {
            // The subtraction binds first, then the XOR; the fixed result selects the 72-char
            // chain in decodeB.
            char[] decodeB = decodeB(-104 - 619363590 ^ 0xc11d3ee4);
            IInterface queryLocalInterface = readStrongBinder.queryLocalInterface(new String(decodeB).intern());
            // A local StreetViewFragmentDelegate is reused; otherwise a StreetViewFragmentProxy is
            // created over the remote binder.
            StreetViewFragmentDelegateProxy = queryLocalInterface instanceof StreetViewFragmentDelegate ? (StreetViewFragmentDelegate) queryLocalInterface : new StreetViewFragmentProxy(readStrongBinder);
        }
        // Recycle comes last, after the delegate has been built from the binder read out of the
        // reply.
        reply.recycle();
        return StreetViewFragmentDelegateProxy;
    }
}
