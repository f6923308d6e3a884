/*
 * Builds a FidoIn request set up for a policy check, with its message text and channel-binding
 * keys assembled character by character at run time rather than stored as literals. Builder() only
 * constructs an instance, and getTeeFidoIn(Context) does all the work: it binds the request to the
 * given context, fills a 294-character array into the message, turns on the policy-check flag,
 * attaches the map from getChannelBindings, and sets the CHECK_POLICY intent and a FidoParam
 * marked as a remote client. The class keeps no fields, so calls share no state and every call
 * rebuilds all strings and the map from scratch.
 */
package com.ixdario.appsdk.util;

import android.content.Context;

import com.ixdario.appsdk.FidoIn;
import com.ixdario.appsdk.commlib.UAFIntentType;
import com.ixdario.appsdk.commlib.api.FidoParam;
import com.ixdario.appsdk.commlib.api.IAppSDK;

import java.util.HashMap;
import java.util.Map;

/**
 * Stateless holder; since it has no fields, any instance gives the same result and instances can
 * be created or dropped freely.
 */
public class TeeFidoIn {

    /**
     * Static factory that just calls the constructor; despite the name, nothing is configured
     * here, and the caller goes straight on to getTeeFidoIn.
     */
    public static TeeFidoIn Builder()
    {
        return new TeeFidoIn();
    }

    // Each key is assembled from XOR-encoded chars and mapped to null.
    private Map<String,String> getChannelBindings()
    {
        // HashMap accepts null values, which all four entries below rely on; if two assembled keys
        // were ever equal, the later put would replace the earlier one and the map would hold
        // fewer than four entries.
        Map<String,String> result = new HashMap<String, String>();
        char[] chars= new char[14];
        // Seed character: both int constants share the same upper 16 bits, so those bits cancel in
        // the XOR, and the char cast keeps only the low 16 bits that differ.
        chars[8] = (char) (0xffff8bda ^ 0xffff8bbe);
        chars[2] = (char) (chars[8] ^ 0x16);
        chars[4] = (char) (chars[8] ^ 1);
        // Slots are chained through other derived slots, not only the seed, so changing one
        // constant here also changes every slot computed from this one further down.
        chars[11] = (char) (chars[4] ^ 0xc);
        chars[12] = (char) (chars[8] ^ 0xa);
        chars[9] = (char) (chars[2] ^ 0x22);
        chars[1] = (char) (chars[12] ^ 0xb);
        chars[0] = (char) (chars[8] ^ 0x17);
        chars[13] = (char) (chars[11] ^ 0x1d);
        chars[10] = (char) (chars[13] ^ 0x1b);
        chars[6] = (char) (chars[4] ^ 0x20);
        chars[3] = (char) (chars[11] ^ 0x1f);
        chars[7] = (char) (chars[4] ^ 0xb);
        chars[5] = (char) (chars[8] ^ 0x16);

        // new String takes the characters from the array, and intern() returns the pooled
        // instance, so the same key built on repeated calls resolves to one shared String object.
        result.put(new String(chars).intern(),null);

        // Second key array of 20 chars; indices 0 to 19 each get exactly one assignment below,
        // following the same seed-then-chain pattern.
        char[] chars2= new char[20];
        // Seed for this key, with matching upper halves again so that only the low 16 bits survive
        // the XOR and the cast.
        chars2[13] = (char) (0xffffdb83 ^ 0xffffdbea);
        chars2[5] = (char) (chars2[13] ^ 0x1b);
        chars2[4] = (char) (chars2[13] ^ 0xc);
        chars2[1] = (char) (chars2[13] ^ 5);
        chars2[18] = (char) (chars2[1] ^ 0x18);
        // XOR with 0 leaves the value unchanged, so slot 11 always holds the same character as
        // slot 5.
        chars2[11] = (char) (chars2[5] ^ 0);
        chars2[2] = (char) (chars2[13] ^ 0x1a);
        chars2[12] = (char) (chars2[4] ^ 0x11);
        chars2[8] = (char) (chars2[12] ^ 6);
        chars2[6] = (char) (chars2[11] ^ 4);
        chars2[0] = (char) (chars2[4] ^ 0x11);
        chars2[16] = (char) (chars2[11] ^ 0x11);
        chars2[7] = (char) (chars2[12] ^ 0x11);
        chars2[17] = (char) (chars2[2] ^ 0x12);
        chars2[10] = (char) (chars2[2] ^ 0x16);
        chars2[19] = (char) (chars2[16] ^ 6);
        chars2[3] = (char) (chars2[6] ^ 0x25);
        chars2[15] = (char) (chars2[17] ^ 8);
        chars2[9] = (char) (chars2[0] ^ 0x37);
        chars2[14] = (char) (chars2[7] ^ 3);

        // Added under its own key with a null value, exactly like the first entry.
        result.put(new String(chars2).intern(),null);

        // Third key array of 10 chars; indices 0 to 9 are each assigned once, all derived from
        // slot 7.
        char[] chars3= new char[10];
        // Seed for the third key; slot 7 is set first because every other slot in this array
        // descends from it, directly or through slots 2, 5 and 6.
        chars3[7] = (char) (0xffffce01 ^ 0xffffce6a);
        chars3[2] = (char) (chars3[7] ^ 0xf);
        chars3[3] = (char) (chars3[7] ^ 0x34);
        chars3[0] = (char) (chars3[2] ^ 7);
        chars3[9] = (char) (chars3[7] ^ 0x12);
        chars3[6] = (char) (chars3[7] ^ 9);
        chars3[5] = (char) (chars3[6] ^ 0x17);
        chars3[1] = (char) (chars3[7] ^ 2);
        chars3[4] = (char) (chars3[2] ^ 0x14);
        chars3[8] = (char) (chars3[5] ^ 0x10);

        result.put(new String(chars3).intern(),null);

        // Fourth key array of 9 chars; indices 0 to 8 are each assigned once, all tracing back to
        // slot 0.
        char[] chars4= new char[9];
        // Seed built from two small constants whose high bytes match, so the XOR leaves only their
        // low-byte difference.
        chars4[0] = (char) (0x3f6a ^ 0x3f1e);
        chars4[2] = (char) (chars4[0] ^ 7);
        chars4[4] = (char) (chars4[2] ^ 0x1d);
        chars4[3] = (char) (chars4[4] ^ 0x3b);
        chars4[1] = (char) (chars4[3] ^ 0x39);
        chars4[7] = (char) (chars4[4] ^ 0x1b);
        chars4[6] = (char) (chars4[0] ^ 5);
        chars4[5] = (char) (chars4[0] ^ 0x1d);
        chars4[8] = (char) (chars4[7] ^ 0x10);

        result.put(new String(chars4).intern(),null);

        // A new mutable map is returned on every call, so the caller owns it and later changes to
        // it do not affect other requests.
        return result;
    }

    // Builds a check-policy request; the FIDO message is assembled from XOR-encoded chars.
    public FidoIn getTeeFidoIn(Context context)
    {
        // The partially configured request is kept in a local so the message text can be attached
        // after the long array fill below.
        FidoIn fidoIn= FidoIn.Builder().setCallerActivity(context);

        char[] chars= new char[294];
        // Seed for the message: the shared upper 16 bits of the two constants cancel, and slot 203
        // becomes the root that most of the slots below descend from.
        chars[203] = (char) (0xffffde19 ^ 0xffffde6b);
        // Every right-hand slot must already have been set by an earlier line, for example 210
        // before 208 and 159 before 147; moving a line above its source silently changes the text.
        chars[210] = (char) (chars[203] ^ 0x1d);
        chars[208] = (char) (chars[210] ^ 0x1b);
        chars[159] = (char) (chars[203] ^ 0xb);
        chars[147] = (char) (chars[159] ^ 0x5b);
        chars[145] = (char) (chars[203] ^ 0x1f);
        chars[21] = (char) (chars[203] ^ 0x13);
        chars[157] = (char) (chars[21] ^ 8);
        chars[90] = (char) (chars[203] ^ 0x50);
        chars[39] = (char) (chars[210] ^ 0x43);
        chars[138] = (char) (chars[145] ^ 0x4f);
        chars[223] = (char) (chars[157] ^ 0x1d);
        chars[69] = (char) (chars[138] ^ 0x66);
        chars[127] = (char) (chars[223] ^ 0x3a);
        chars[63] = (char) (chars[69] ^ 0x37);
        chars[272] = (char) (chars[210] ^ 0xa);
        chars[35] = (char) (chars[223] ^ 0x56);
        chars[267] = (char) (chars[145] ^ 0x3e);
        chars[192] = (char) (chars[21] ^ 0xe);
        chars[263] = (char) (chars[35] ^ 0x56);
        chars[275] = (char) (chars[39] ^ 0x16);
        chars[280] = (char) (chars[147] ^ 0x64);
        chars[32] = (char) (chars[90] ^ 0x4c);
        // This chain starts from 267, which itself comes from 145 and the seed, so the dependency
        // depth grows as the fill goes on.
        chars[156] = (char) (chars[267] ^ 0x3f);
        chars[25] = (char) (chars[32] ^ 0x4c);
        chars[123] = (char) (chars[138] ^ 0x64);
        chars[149] = (char) (chars[157] ^ 0x4b);
        chars[118] = (char) (chars[127] ^ 8);
        chars[140] = (char) (chars[127] ^ 0x3d);
        chars[64] = (char) (chars[223] ^ 0x11);
        chars[92] = (char) (chars[208] ^ 0x56);
        chars[204] = (char) (chars[145] ^ 2);
        chars[134] = (char) (chars[90] ^ 0x4d);
        chars[55] = (char) (chars[35] ^ 0x6b);
        chars[2] = (char) (chars[280] ^ 0x64);
        chars[97] = (char) (chars[263] ^ 0xd);
        chars[196] = (char) (chars[192] ^ 0x5d);
        chars[236] = (char) (chars[275] ^ 0x53);
        chars[251] = (char) (chars[210] ^ 0x43);
        chars[4] = (char) (chars[210] ^ 0xa);
        chars[58] = (char) (chars[203] ^ 0x48);
        chars[265] = (char) (chars[145] ^ 2);
        chars[113] = (char) (chars[127] ^ 0xc);
        chars[195] = (char) (chars[196] ^ 8);
        chars[124] = (char) (chars[149] ^ 0x4b);
        chars[230] = (char) (chars[2] ^ 0x4c);
        chars[148] = (char) (chars[223] ^ 0x4e);
        chars[260] = (char) (chars[156] ^ 0x1f);
        chars[291] = (char) (chars[156] ^ 0x11);
        chars[47] = (char) (chars[204] ^ 0xa);
        chars[189] = (char) (chars[55] ^ 0x28);
        chars[285] = (char) (chars[263] ^ 0x22);
        chars[108] = (char) (chars[123] ^ 0x71);
        chars[207] = (char) (chars[263] ^ 0x17);
        chars[139] = (char) (chars[236] ^ 0x1c);
        chars[271] = (char) (chars[159] ^ 0x14);
        chars[7] = (char) (chars[35] ^ 0x47);
        chars[221] = (char) (chars[2] ^ 0x47);
        // XOR with 0 copies slot 35 unchanged, so positions 216 and 35 always carry the same
        // character.
        chars[216] = (char) (chars[35] ^ 0);
        chars[56] = (char) (chars[118] ^ 2);
        chars[110] = (char) (chars[113] ^ 0x2a);
        chars[286] = (char) (chars[123] ^ 0x64);
        chars[163] = (char) (chars[263] ^ 0x56);
        chars[187] = (char) (chars[123] ^ 0x2f);
        chars[193] = (char) (chars[236] ^ 7);
        chars[186] = (char) (chars[147] ^ 0x44);
        chars[109] = (char) (chars[149] ^ 0xf);
        chars[45] = (char) (chars[147] ^ 0);
        chars[91] = (char) (chars[187] ^ 0x53);
        chars[277] = (char) (chars[127] ^ 0x6c);
        chars[256] = (char) (chars[58] ^ 0x16);
        chars[42] = (char) (chars[140] ^ 3);
        chars[6] = (char) (chars[91] ^ 0x5e);
        chars[238] = (char) (chars[236] ^ 1);
        chars[199] = (char) (chars[272] ^ 0xe);
        chars[239] = (char) (chars[4] ^ 8);
        chars[34] = (char) (chars[236] ^ 0x1b);
        chars[73] = (char) (chars[58] ^ 0x18);
        chars[254] = (char) (chars[199] ^ 0x5d);
        chars[289] = (char) (chars[195] ^ 0x67);
        chars[220] = (char) (chars[267] ^ 0x3b);
        chars[176] = (char) (chars[239] ^ 0x16);
        chars[19] = (char) (chars[34] ^ 0x50);
        chars[0] = (char) (chars[69] ^ 0x1f);
        chars[166] = (char) (chars[176] ^ 0x18);
        chars[144] = (char) (chars[163] ^ 0x43);
        chars[200] = (char) (chars[139] ^ 0x10);
        chars[114] = (char) (chars[267] ^ 0x6b);
        chars[94] = (char) (chars[147] ^ 0x63);
        chars[205] = (char) (chars[32] ^ 0x1a);
        chars[5] = (char) (chars[207] ^ 2);
        chars[59] = (char) (chars[55] ^ 0x6b);
        chars[12] = (char) (chars[55] ^ 0x6b);
        chars[229] = (char) (chars[4] ^ 0xa);
        chars[268] = (char) (chars[195] ^ 0x59);
        chars[137] = (char) (chars[19] ^ 0xe);
        // Two copies in a row: 153 takes 277's value, and 241 then takes 153's, so all three slots
        // match.
        chars[153] = (char) (chars[277] ^ 0);
        chars[241] = (char) (chars[153] ^ 0);
        chars[276] = (char) (chars[59] ^ 0x79);
        chars[29] = (char) (chars[291] ^ 0x5f);
        chars[222] = (char) (chars[47] ^ 0xb);
        chars[158] = (char) (chars[223] ^ 0x17);
        chars[274] = (char) (chars[114] ^ 0x1a);
        chars[33] = (char) (chars[280] ^ 0x29);
        chars[244] = (char) (chars[210] ^ 0x5e);
        chars[14] = (char) (chars[7] ^ 0x15);
        chars[237] = (char) (chars[147] ^ 0x56);
        chars[30] = (char) (chars[280] ^ 0x2b);
        chars[234] = (char) (chars[274] ^ 0x4d);
        chars[224] = (char) (chars[35] ^ 0x4b);
        chars[227] = (char) (chars[204] ^ 0x1b);
        chars[197] = (char) (chars[203] ^ 0x5e);
        chars[287] = (char) (chars[6] ^ 0x39);
        chars[190] = (char) (chars[200] ^ 0x11);
        chars[9] = (char) (chars[271] ^ 0x4f);
        chars[214] = (char) (chars[35] ^ 0x14);
        chars[252] = (char) (chars[35] ^ 0x17);
        chars[161] = (char) (chars[109] ^ 0x17);
        chars[71] = (char) (chars[108] ^ 0x43);
        chars[171] = (char) (chars[210] ^ 0xb);
        chars[261] = (char) (chars[275] ^ 0x5f);
        chars[228] = (char) (chars[276] ^ 0x32);
        chars[78] = (char) (chars[271] ^ 0x10);
        chars[181] = (char) (chars[196] ^ 0x40);
        // Slot 0 was set only a few dozen lines earlier, which is why this derivation can sit here
        // and no earlier.
        chars[119] = (char) (chars[0] ^ 0xf);
        chars[70] = (char) (chars[140] ^ 0x12);
        chars[98] = (char) (chars[289] ^ 7);
        chars[213] = (char) (chars[234] ^ 0x55);
        chars[18] = (char) (chars[137] ^ 0x57);
        chars[242] = (char) (chars[189] ^ 0x5b);
        chars[107] = (char) (chars[30] ^ 0x1e);
        chars[201] = (char) (chars[193] ^ 0x17);
        chars[40] = (char) (chars[229] ^ 0x4d);
        chars[248] = (char) (chars[70] ^ 0x52);
        chars[151] = (char) (chars[176] ^ 0x59);
        chars[164] = (char) (chars[216] ^ 0x43);
        chars[51] = (char) (chars[277] ^ 0);
        chars[79] = (char) (chars[224] ^ 0x45);
        chars[281] = (char) (chars[25] ^ 0x74);
        chars[262] = (char) (chars[190] ^ 6);
        chars[76] = (char) (chars[73] ^ 0x13);
        chars[150] = (char) (chars[42] ^ 0x41);
        chars[282] = (char) (chars[118] ^ 0x77);
        chars[101] = (char) (chars[276] ^ 0x76);
        chars[31] = (char) (chars[56] ^ 0x2d);
        chars[99] = (char) (chars[97] ^ 0x20);
        chars[269] = (char) (chars[0] ^ 0x33);
        chars[50] = (char) (chars[145] ^ 0x41);
        chars[133] = (char) (chars[287] ^ 0xb);
        chars[249] = (char) (chars[203] ^ 0x5e);
        chars[184] = (char) (chars[196] ^ 0x40);
        chars[116] = (char) (chars[78] ^ 0x2b);
        chars[102] = (char) (chars[223] ^ 0x4d);
        chars[26] = (char) (chars[260] ^ 0x49);
        chars[117] = (char) (chars[70] ^ 0x3e);
        chars[122] = (char) (chars[26] ^ 0x7c);
        chars[48] = (char) (chars[200] ^ 2);
        chars[162] = (char) (chars[228] ^ 0x12);
        chars[68] = (char) (chars[229] ^ 0x1d);
        chars[13] = (char) (chars[76] ^ 0x44);
        chars[24] = (char) (chars[35] ^ 0x50);
        chars[87] = (char) (chars[48] ^ 9);
        chars[215] = (char) (chars[158] ^ 0x4f);
        chars[135] = (char) (chars[271] ^ 2);
        // Another plain copy: 83 equals 164, which was derived from 216 and, through it, from 35.
        chars[83] = (char) (chars[164] ^ 0);
        chars[246] = (char) (chars[269] ^ 0x5a);
        chars[182] = (char) (chars[153] ^ 0x74);
        // Copies 287, which was derived from slot 6; slots 279 and 243 below build on this copy.
        chars[293] = (char) (chars[287] ^ 0);
        chars[160] = (char) (chars[92] ^ 0);
        chars[167] = (char) (chars[171] ^ 1);
        chars[264] = (char) (chars[79] ^ 0x45);
        chars[46] = (char) (chars[271] ^ 0x3f);
        chars[3] = (char) (chars[156] ^ 4);
        chars[152] = (char) (chars[162] ^ 0x57);
        chars[23] = (char) (chars[274] ^ 0x4d);
        chars[128] = (char) (chars[158] ^ 0x29);
        chars[75] = (char) (chars[222] ^ 0x4c);
        chars[191] = (char) (chars[192] ^ 6);
        chars[81] = (char) (chars[153] ^ 0x41);
        chars[60] = (char) (chars[92] ^ 0);
        chars[37] = (char) (chars[71] ^ 0x44);
        chars[126] = (char) (chars[282] ^ 0x40);
        chars[141] = (char) (chars[192] ^ 0xa);
        chars[279] = (char) (chars[293] ^ 0x1c);
        chars[88] = (char) (chars[254] ^ 0x51);
        chars[273] = (char) (chars[214] ^ 0x45);
        chars[278] = (char) (chars[63] ^ 0x26);
        chars[120] = (char) (chars[97] ^ 0x3d);
        chars[198] = (char) (chars[98] ^ 0x78);
        chars[178] = (char) (chars[246] ^ 0x47);
        chars[125] = (char) (chars[145] ^ 0x38);
        chars[232] = (char) (chars[140] ^ 0x1f);
        // Copy of 261; XOR with 0 passes the value through.
        chars[180] = (char) (chars[261] ^ 0);
        chars[173] = (char) (chars[163] ^ 0x18);
        chars[67] = (char) (chars[256] ^ 0x49);
        chars[183] = (char) (chars[252] ^ 0x50);
        chars[165] = (char) (chars[152] ^ 0x4f);
        chars[131] = (char) (chars[239] ^ 0xf);
        chars[1] = (char) (chars[58] ^ 0x41);
        chars[177] = (char) (chars[238] ^ 0x4a);
        chars[22] = (char) (chars[4] ^ 0xf);
        chars[270] = (char) (chars[119] ^ 0x31);
        chars[259] = (char) (chars[176] ^ 8);
        chars[172] = (char) (chars[78] ^ 0x5f);
        chars[86] = (char) (chars[244] ^ 0x54);
        chars[129] = (char) (chars[191] ^ 0x27);
        chars[185] = (char) (chars[2] ^ 0x4b);
        chars[62] = (char) (chars[63] ^ 0x51);
        chars[77] = (char) (chars[263] ^ 0x56);
        chars[219] = (char) (chars[260] ^ 7);
        chars[258] = (char) (chars[4] ^ 4);
        chars[36] = (char) (chars[51] ^ 0x18);
        chars[266] = (char) (chars[268] ^ 0xd);
        chars[283] = (char) (chars[68] ^ 0x26);
        chars[96] = (char) (chars[251] ^ 0x1e);
        chars[112] = (char) (chars[156] ^ 8);
        chars[188] = (char) (chars[157] ^ 0xa);
        chars[226] = (char) (chars[164] ^ 0);
        chars[233] = (char) (chars[275] ^ 0x5d);
        chars[245] = (char) (chars[186] ^ 0x4a);
        chars[16] = (char) (chars[3] ^ 0x4a);
        // Copy of slot 4, which was itself derived directly from 210.
        chars[206] = (char) (chars[4] ^ 0);
        chars[136] = (char) (chars[214] ^ 0x14);
        chars[103] = (char) (chars[23] ^ 0x3c);
        chars[253] = (char) (chars[51] ^ 0xe);
        chars[174] = (char) (chars[118] ^ 0x1d);
        chars[202] = (char) (chars[178] ^ 0x25);
        chars[132] = (char) (chars[12] ^ 0x51);
        chars[217] = (char) (chars[68] ^ 0x13);
        chars[53] = (char) (chars[186] ^ 0x16);
        chars[27] = (char) (chars[73] ^ 0x13);
        chars[17] = (char) (chars[174] ^ 0x61);
        chars[115] = (char) (chars[148] ^ 0x73);
        chars[65] = (char) (chars[127] ^ 0x3c);
        chars[284] = (char) (chars[119] ^ 0x18);
        chars[43] = (char) (chars[27] ^ 0x13);
        chars[142] = (char) (chars[197] ^ 0x5e);
        chars[104] = (char) (chars[18] ^ 0x3c);
        chars[10] = (char) (chars[219] ^ 0x4e);
        chars[231] = (char) (chars[1] ^ 0x3a);
        chars[15] = (char) (chars[191] ^ 0x1f);
        chars[84] = (char) (chars[191] ^ 5);
        chars[155] = (char) (chars[205] ^ 0x1b);
        chars[257] = (char) (chars[112] ^ 0x46);
        chars[66] = (char) (chars[60] ^ 0x54);
        chars[105] = (char) (chars[88] ^ 0x53);
        // Same derivation as slots 197 and 249 (seed XOR 0x5e), so all three positions hold one
        // character.
        chars[28] = (char) (chars[203] ^ 0x5e);
        chars[38] = (char) (chars[29] ^ 0x5f);
        chars[250] = (char) (chars[237] ^ 0x40);
        chars[49] = (char) (chars[81] ^ 0x41);
        chars[209] = (char) (chars[105] ^ 0x5d);
        chars[170] = (char) (chars[196] ^ 0x57);
        chars[95] = (char) (chars[40] ^ 0x6f);
        chars[130] = (char) (chars[202] ^ 6);
        chars[288] = (char) (chars[53] ^ 0xd);
        chars[74] = (char) (chars[159] ^ 0x43);
        chars[240] = (char) (chars[39] ^ 0x5f);
        chars[194] = (char) (chars[162] ^ 0x59);
        chars[85] = (char) (chars[160] ^ 0x4e);
        chars[292] = (char) (chars[22] ^ 0x17);
        chars[52] = (char) (chars[101] ^ 0x4c);
        chars[218] = (char) (chars[59] ^ 0x57);
        chars[41] = (char) (chars[107] ^ 0x1c);
        chars[121] = (char) (chars[64] ^ 0x2e);
        chars[61] = (char) (chars[66] ^ 0x5a);
        chars[106] = (char) (chars[41] ^ 0x21);
        chars[146] = (char) (chars[262] ^ 0x17);
        chars[57] = (char) (chars[208] ^ 0x56);
        chars[80] = (char) (chars[107] ^ 0x51);
        chars[247] = (char) (chars[266] ^ 0x42);
        chars[111] = (char) (chars[209] ^ 0x24);
        chars[243] = (char) (chars[293] ^ 6);
        chars[20] = (char) (chars[177] ^ 0x4f);
        chars[11] = (char) (chars[140] ^ 8);
        chars[175] = (char) (chars[99] ^ 2);
        chars[93] = (char) (chars[259] ^ 0x42);
        chars[212] = (char) (chars[123] ^ 0x64);
        chars[82] = (char) (chars[195] ^ 0x52);
        chars[211] = (char) (chars[21] ^ 0xf);
        chars[89] = (char) (chars[142] ^ 0x17);
        chars[255] = (char) (chars[279] ^ 0x1c);
        chars[169] = (char) (chars[3] ^ 0x1c);
        chars[290] = (char) (chars[189] ^ 0x3c);
        chars[72] = (char) (chars[201] ^ 0x18);
        chars[44] = (char) (chars[104] ^ 0x7d);
        chars[235] = (char) (chars[33] ^ 0x1d);
        chars[143] = (char) (chars[277] ^ 0x4c);
        chars[100] = (char) (chars[14] ^ 0x44);
        chars[179] = (char) (chars[219] ^ 7);
        chars[168] = (char) (chars[75] ^ 0x52);
        // Slot 8 depends on slot 1, set earlier from 58, which shows how late lines still lean on
        // values computed far above them.
        chars[8] = (char) (chars[1] ^ 9);
        chars[225] = (char) (chars[19] ^ 0x41);
        chars[154] = (char) (chars[99] ^ 0x29);
        chars[54] = (char) (chars[16] ^ 0x52);
        // Assembles the request in one chain: the interned message text, the policy-check flag set
        // to true to match the CHECK_POLICY intent string, a freshly built channel-binding map,
        // and a new FidoParam with REMOTE_CLIENT location; the chain's final result is what the
        // caller receives.
        return fidoIn.setFidoIn(new String(chars).intern())
                .setCheckpolicy(true)
                .setChannelBinding(getChannelBindings())
                .setUafIntent(UAFIntentType.CHECK_POLICY.toString())
                .setFidoParam(new FidoParam().setLocation(IAppSDK.ClientLocation.REMOTE_CLIENT));
    }
}
