/*
 * Opens a SQLite database whose name is computed at runtime, creates its schema with one statement
 * when the file is new, and migrates older stored versions up to version 4. SQLiteOpenHelper
 * drives the order: the constructor only records the name and version, and the first
 * getReadableDatabase or getWritableDatabase call runs onCreate for a new file or onUpgrade when
 * the stored version is lower. Each SQL text, and the name, is filled into a char array where
 * every slot is an XOR of a constant or of an earlier slot, then turned into an interned String.
 * onUpgrade also sets a static flag that isUpgraded reports to the rest of the process.
 */
package com.ixdario.uaf.offlineauth;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Keeps no per-instance state beyond what SQLiteOpenHelper holds, so several instances built from
 * any Context open the same named file at the same version.
 */
public class OfflineAuthDbHelper extends SQLiteOpenHelper {
   /**
    * Static, so it is shared by every instance in the process and is not persisted: it starts
    * false on each process start and becomes true only after an onUpgrade call in this process.
    * Nothing in this class resets it.
    */
   private static boolean upgraded;

   /**
    * Does not touch the disk; the file is opened, and onCreate or onUpgrade run, only when a
    * database is first requested from this helper.
    */
   public OfflineAuthDbHelper(Context context) {
      // The seed expression is made only of constants, so decodeChars gets the same argument on
      // every call and the name never changes. The null factory selects the default cursor
      // factory, and 4 is the schema version that triggers onCreate or onUpgrade.
      super(context, new String(decodeChars((0x9de1606 ^ 0x3ad19fef) - 79)).intern(), null, 4);
   }

   // Set when onUpgrade started from version 2 or 3.
   public static boolean isUpgraded() {
      // Reads false on a fresh install, because a new file goes through onCreate only. It also
      // reads false before any database has been opened through a helper, and after an upgrade
      // from version 1, since that case never assigns the flag.
      return upgraded;
   }

   /**
    * Called once, when the database file does not exist yet. The new file is stamped straight to
    * version 4 without passing through onUpgrade, so this single statement must describe the full
    * current schema.
    */
   @Override
   public void onCreate(SQLiteDatabase database) {
      // The schema statement is assembled character by character at runtime.
      char[] createSql = new char[188];
      // The only slot set from constants alone; every other slot in this array is derived from it
      // directly or through a chain of XORs. The cast to char keeps the low 16 bits of the int
      // result.
      createSql[118] = (char)(0xffffa2f2 ^ 0xffffa2bb);
      // Each assignment reads a slot set on an earlier line, for example slot 85 needs slot 118
      // from the line above. Reordering these lines would make a slot read a still-zero char and
      // change the resulting SQL.
      createSql[85] = (char)(createSql[118] ^ 45);
      createSql[95] = (char)(createSql[118] ^ 59);
      createSql[186] = (char)(createSql[118] ^ 105);
      createSql[71] = (char)(createSql[85] ^ 20);
      createSql[79] = (char)(createSql[71] ^ 40);
      createSql[21] = (char)(createSql[118] ^ 45);
      createSql[113] = (char)(createSql[71] ^ 47);
      createSql[142] = (char)(createSql[21] ^ 33);
      createSql[45] = (char)(createSql[186] ^ 117);
      createSql[132] = (char)(createSql[186] ^ 127);
      createSql[81] = (char)(createSql[132] ^ 115);
      createSql[136] = (char)(createSql[118] ^ 39);
      createSql[1] = (char)(createSql[113] ^ 13);
      createSql[0] = (char)(createSql[21] ^ 39);
      createSql[65] = (char)(createSql[136] ^ 58);
      createSql[166] = (char)(createSql[85] ^ 72);
      // XOR with 0 copies slot 113 unchanged, so both positions hold the same character.
      createSql[73] = (char)(createSql[113] ^ 0);
      createSql[137] = (char)(createSql[81] ^ 88);
      createSql[49] = (char)(createSql[113] ^ 17);
      createSql[56] = (char)(createSql[85] ^ 48);
      createSql[5] = (char)(createSql[95] ^ 55);
      createSql[72] = (char)(createSql[49] ^ 62);
      createSql[146] = (char)(createSql[72] ^ 2);
      createSql[153] = (char)(createSql[95] ^ 45);
      createSql[9] = (char)(createSql[21] ^ 38);
      createSql[6] = (char)(createSql[118] ^ 105);
      createSql[151] = (char)(createSql[95] ^ 29);
      createSql[179] = (char)(createSql[21] ^ 20);
      createSql[121] = (char)(createSql[0] ^ 6);
      createSql[171] = (char)(createSql[121] ^ 54);
      createSql[19] = (char)(createSql[171] ^ 44);
      createSql[90] = (char)(createSql[136] ^ 58);
      createSql[29] = (char)(createSql[118] ^ 12);
      createSql[184] = (char)(createSql[95] ^ 42);
      createSql[40] = (char)(createSql[184] ^ 19);
      createSql[39] = (char)(createSql[171] ^ 83);
      createSql[74] = (char)(createSql[85] ^ 13);
      createSql[70] = (char)(createSql[39] ^ 65);
      createSql[66] = (char)(createSql[6] ^ 101);
      createSql[82] = (char)(createSql[146] ^ 19);
      createSql[152] = (char)(createSql[71] ^ 28);
      createSql[97] = (char)(createSql[81] ^ 77);
      createSql[159] = (char)(createSql[21] ^ 1);
      createSql[116] = (char)(createSql[142] ^ 40);
      createSql[106] = (char)(createSql[97] ^ 2);
      createSql[128] = (char)(createSql[179] ^ 28);
      createSql[53] = (char)(createSql[113] ^ 18);
      createSql[181] = (char)(createSql[73] ^ 127);
      createSql[105] = (char)(createSql[73] ^ 115);
      createSql[108] = (char)(createSql[137] ^ 17);
      createSql[12] = (char)(createSql[1] ^ 114);
      createSql[115] = (char)(createSql[159] ^ 17);
      createSql[173] = (char)(createSql[9] ^ 45);
      createSql[20] = (char)(createSql[82] ^ 8);
      createSql[187] = (char)(createSql[5] ^ 108);
      createSql[59] = (char)(createSql[9] ^ 39);
      createSql[107] = (char)(createSql[19] ^ 45);
      createSql[141] = (char)(createSql[29] ^ 17);
      createSql[110] = (char)(createSql[70] ^ 21);
      createSql[134] = (char)(createSql[40] ^ 36);
      createSql[64] = (char)(createSql[118] ^ 105);
      createSql[67] = (char)(createSql[72] ^ 40);
      createSql[63] = (char)(createSql[12] ^ 68);
      createSql[83] = (char)(createSql[95] ^ 19);
      createSql[17] = (char)(createSql[63] ^ 68);
      createSql[109] = (char)(createSql[70] ^ 0);
      createSql[46] = (char)(createSql[1] ^ 6);
      createSql[13] = (char)(createSql[116] ^ 6);
      createSql[84] = (char)(createSql[171] ^ 26);
      createSql[160] = (char)(createSql[64] ^ 82);
      createSql[122] = (char)(createSql[45] ^ 18);
      createSql[41] = (char)(createSql[21] ^ 33);
      createSql[182] = (char)(createSql[105] ^ 120);
      createSql[156] = (char)(createSql[184] ^ 45);
      createSql[119] = (char)(createSql[113] ^ 17);
      createSql[96] = (char)(createSql[115] ^ 26);
      createSql[25] = (char)(createSql[118] ^ 7);
      createSql[4] = (char)(createSql[70] ^ 53);
      createSql[167] = (char)(createSql[73] ^ 52);
      createSql[38] = (char)(createSql[65] ^ 13);
      createSql[34] = (char)(createSql[171] ^ 58);
      createSql[117] = (char)(createSql[46] ^ 116);
      createSql[35] = (char)(createSql[118] ^ 4);
      // Another XOR with 0, so slot 89 repeats the character already in slot 67.
      createSql[89] = (char)(createSql[67] ^ 0);
      createSql[14] = (char)(createSql[142] ^ 32);
      createSql[23] = (char)(createSql[13] ^ 75);
      createSql[123] = (char)(createSql[74] ^ 44);
      createSql[138] = (char)(createSql[142] ^ 32);
      createSql[60] = (char)(createSql[53] ^ 52);
      createSql[101] = (char)(createSql[90] ^ 0);
      createSql[157] = (char)(createSql[122] ^ 41);
      createSql[76] = (char)(createSql[85] ^ 68);
      createSql[127] = (char)(createSql[187] ^ 71);
      createSql[2] = (char)(createSql[166] ^ 105);
      createSql[155] = (char)(createSql[56] ^ 59);
      createSql[135] = (char)(createSql[38] ^ 44);
      createSql[168] = (char)(createSql[160] ^ 23);
      createSql[62] = (char)(createSql[179] ^ 25);
      createSql[51] = (char)(createSql[101] ^ 6);
      createSql[176] = (char)(createSql[41] ^ 26);
      createSql[149] = (char)(createSql[89] ^ 54);
      createSql[175] = (char)(createSql[146] ^ 23);
      createSql[158] = (char)(createSql[9] ^ 54);
      createSql[144] = (char)(createSql[72] ^ 36);
      createSql[75] = (char)(createSql[56] ^ 48);
      createSql[48] = (char)(createSql[166] ^ 101);
      createSql[114] = (char)(createSql[81] ^ 72);
      createSql[162] = (char)(createSql[66] ^ 17);
      createSql[111] = (char)(createSql[167] ^ 14);
      createSql[130] = (char)(createSql[51] ^ 49);
      createSql[165] = (char)(createSql[153] ^ 11);
      createSql[47] = (char)(createSql[136] ^ 33);
      createSql[68] = (char)(createSql[175] ^ 49);
      createSql[140] = (char)(createSql[4] ^ 116);
      createSql[104] = (char)(createSql[49] ^ 26);
      createSql[143] = (char)(createSql[179] ^ 40);
      createSql[31] = (char)(createSql[21] ^ 68);
      createSql[27] = (char)(createSql[184] ^ 29);
      createSql[169] = (char)(createSql[14] ^ 28);
      createSql[126] = (char)(createSql[167] ^ 30);
      createSql[22] = (char)(createSql[143] ^ 120);
      createSql[139] = (char)(createSql[6] ^ 82);
      createSql[32] = (char)(createSql[160] ^ 34);
      createSql[26] = (char)(createSql[97] ^ 53);
      createSql[77] = (char)(createSql[117] ^ 116);
      createSql[183] = (char)(createSql[27] ^ 0);
      createSql[170] = (char)(createSql[167] ^ 52);
      createSql[99] = (char)(createSql[41] ^ 32);
      createSql[11] = (char)(createSql[2] ^ 0);
      createSql[69] = (char)(createSql[13] ^ 71);
      createSql[112] = (char)(createSql[130] ^ 7);
      createSql[44] = (char)(createSql[26] ^ 21);
      createSql[148] = (char)(createSql[112] ^ 1);
      createSql[161] = (char)(createSql[111] ^ 69);
      createSql[180] = (char)(createSql[99] ^ 0);
      createSql[24] = (char)(createSql[168] ^ 44);
      createSql[52] = (char)(createSql[4] ^ 17);
      createSql[93] = (char)(createSql[123] ^ 54);
      createSql[120] = (char)(createSql[32] ^ 4);
      createSql[129] = (char)(createSql[121] ^ 42);
      createSql[88] = (char)(createSql[134] ^ 42);
      createSql[36] = (char)(createSql[140] ^ 97);
      createSql[177] = (char)(createSql[4] ^ 32);
      createSql[54] = (char)(createSql[111] ^ 32);
      createSql[78] = (char)(createSql[119] ^ 11);
      createSql[42] = (char)(createSql[54] ^ 28);
      createSql[102] = (char)(createSql[155] ^ 42);
      createSql[185] = (char)(createSql[171] ^ 39);
      createSql[37] = (char)(createSql[186] ^ 114);
      createSql[154] = (char)(createSql[68] ^ 55);
      createSql[94] = (char)(createSql[182] ^ 49);
      createSql[178] = (char)(createSql[177] ^ 13);
      createSql[16] = (char)(createSql[93] ^ 0);
      createSql[8] = (char)(createSql[104] ^ 21);
      createSql[86] = (char)(createSql[170] ^ 127);
      createSql[10] = (char)(createSql[156] ^ 57);
      createSql[98] = (char)(createSql[68] ^ 57);
      createSql[133] = (char)(createSql[42] ^ 58);
      createSql[58] = (char)(createSql[69] ^ 71);
      createSql[163] = (char)(createSql[178] ^ 60);
      createSql[124] = (char)(createSql[65] ^ 6);
      createSql[3] = (char)(createSql[31] ^ 97);
      createSql[145] = (char)(createSql[77] ^ 120);
      createSql[61] = (char)(createSql[9] ^ 29);
      createSql[150] = (char)(createSql[120] ^ 38);
      createSql[92] = (char)(createSql[75] ^ 17);
      createSql[15] = (char)(createSql[3] ^ 56);
      createSql[30] = (char)(createSql[60] ^ 43);
      createSql[7] = (char)(createSql[49] ^ 26);
      createSql[87] = (char)(createSql[0] ^ 23);
      createSql[57] = (char)(createSql[182] ^ 120);
      createSql[91] = (char)(createSql[69] ^ 0);
      createSql[131] = (char)(createSql[156] ^ 30);
      createSql[18] = (char)(createSql[82] ^ 73);
      createSql[28] = (char)(createSql[109] ^ 38);
      createSql[125] = (char)(createSql[17] ^ 12);
      createSql[174] = (char)(createSql[94] ^ 23);
      createSql[164] = (char)(createSql[67] ^ 0);
      createSql[50] = (char)(createSql[88] ^ 6);
      createSql[43] = (char)(createSql[96] ^ 78);
      createSql[100] = (char)(createSql[152] ^ 76);
      createSql[147] = (char)(createSql[170] ^ 58);
      createSql[80] = (char)(createSql[114] ^ 48);
      createSql[55] = (char)(createSql[82] ^ 47);
      createSql[172] = (char)(createSql[80] ^ 32);
      createSql[103] = (char)(createSql[175] ^ 61);
      createSql[33] = (char)(createSql[152] ^ 62);
      // All 188 slots are assigned by the lines above, so no default zero char reaches the
      // statement. execSQL runs exactly one statement and throws SQLException if it fails; the
      // helper runs onCreate inside a transaction, so a failure leaves no partial schema and the
      // version is not recorded.
      database.execSQL((new String(createSql)).intern());
   }

   /**
    * Runs only when the stored version is lower than 4. The switch selects migration steps from
    * oldVersion alone and ignores newVersion, so the same steps run whatever newer version the
    * helper is built with.
    */
   @Override
   public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
      // Each case ends in break, so an upgrade performs only the steps listed under its own
      // starting version; no case falls through into the next one.
      switch(oldVersion) {
      // From version 1, three statements run in the order written. A failure in any of them throws
      // out of onUpgrade, and the surrounding transaction discards the earlier ones too.
      case 1:
         // Sized 47, and every index from 0 to 46 is assigned below before the array becomes a
         // String.
         char[] firstSql = new char[47];
         // Root of this array's chain; later slots derive from slot 43 or from slots derived from
         // it.
         firstSql[43] = (char)(0xffff9709 ^ 0xffff975d);
         firstSql[12] = (char)(firstSql[43] ^ 63);
         firstSql[21] = (char)(firstSql[43] ^ 23);
         firstSql[8] = (char)(firstSql[43] ^ 22);
         firstSql[17] = (char)(firstSql[8] ^ 3);
         firstSql[24] = (char)(firstSql[17] ^ 20);
         firstSql[36] = (char)(firstSql[17] ^ 46);
         firstSql[39] = (char)(firstSql[17] ^ 53);
         firstSql[20] = (char)(firstSql[39] ^ 84);
         firstSql[34] = (char)(firstSql[20] ^ 127);
         firstSql[32] = (char)(firstSql[12] ^ 8);
         firstSql[30] = (char)(firstSql[17] ^ 45);
         firstSql[19] = (char)(firstSql[34] ^ 27);
         firstSql[28] = (char)(firstSql[21] ^ 54);
         firstSql[33] = (char)(firstSql[39] ^ 31);
         firstSql[22] = (char)(firstSql[24] ^ 26);
         firstSql[35] = (char)(firstSql[32] ^ 0);
         firstSql[14] = (char)(firstSql[24] ^ 44);
         firstSql[40] = (char)(firstSql[33] ^ 14);
         firstSql[15] = (char)(firstSql[21] ^ 48);
         firstSql[1] = (char)(firstSql[24] ^ 25);
         firstSql[27] = (char)(firstSql[35] ^ 67);
         firstSql[2] = (char)(firstSql[28] ^ 33);
         firstSql[16] = (char)(firstSql[14] ^ 89);
         firstSql[41] = (char)(firstSql[24] ^ 39);
         firstSql[25] = (char)(firstSql[30] ^ 33);
         firstSql[44] = (char)(firstSql[34] ^ 26);
         firstSql[37] = (char)(firstSql[30] ^ 25);
         firstSql[10] = (char)(firstSql[44] ^ 0);
         firstSql[46] = (char)(firstSql[17] ^ 21);
         firstSql[13] = (char)(firstSql[41] ^ 23);
         firstSql[31] = (char)(firstSql[20] ^ 79);
         firstSql[42] = (char)(firstSql[8] ^ 98);
         firstSql[9] = (char)(firstSql[43] ^ 24);
         firstSql[6] = (char)(firstSql[43] ^ 0);
         firstSql[7] = (char)(firstSql[10] ^ 4);
         firstSql[0] = (char)(firstSql[30] ^ 45);
         firstSql[18] = (char)(firstSql[15] ^ 55);
         firstSql[45] = (char)(firstSql[32] ^ 59);
         firstSql[5] = (char)(firstSql[18] ^ 100);
         firstSql[38] = (char)(firstSql[19] ^ 42);
         firstSql[26] = (char)(firstSql[44] ^ 11);
         firstSql[29] = (char)(firstSql[21] ^ 45);
         firstSql[11] = (char)(firstSql[39] ^ 84);
         firstSql[3] = (char)(firstSql[37] ^ 48);
         firstSql[4] = (char)(firstSql[12] ^ 57);
         firstSql[23] = (char)(firstSql[11] ^ 108);
         // The first statement must finish before the second is built and run, because execSQL
         // applies them one at a time in this order.
         database.execSQL((new String(firstSql)).intern());
         // A separate 48-slot array with its own root constant, so it does not depend on the
         // values in firstSql.
         char[] secondSql = new char[48];
         // Root of the second chain; the cast keeps the low 16 bits of the XOR as the char value.
         secondSql[33] = (char)(0x294c ^ 0x2923);
         secondSql[27] = (char)(secondSql[33] ^ 79);
         secondSql[9] = (char)(secondSql[33] ^ 35);
         secondSql[15] = (char)(secondSql[27] ^ 83);
         secondSql[39] = (char)(secondSql[27] ^ 78);
         secondSql[21] = (char)(secondSql[27] ^ 99);
         secondSql[38] = (char)(secondSql[33] ^ 26);
         secondSql[18] = (char)(secondSql[27] ^ 100);
         secondSql[28] = (char)(secondSql[38] ^ 7);
         secondSql[37] = (char)(secondSql[18] ^ 43);
         secondSql[4] = (char)(secondSql[38] ^ 39);
         secondSql[16] = (char)(secondSql[38] ^ 85);
         secondSql[29] = (char)(secondSql[38] ^ 16);
         secondSql[19] = (char)(secondSql[38] ^ 49);
         secondSql[0] = (char)(secondSql[27] ^ 97);
         secondSql[5] = (char)(secondSql[21] ^ 99);
         secondSql[35] = (char)(secondSql[37] ^ 48);
         secondSql[20] = (char)(secondSql[35] ^ 127);
         secondSql[25] = (char)(secondSql[21] ^ 14);
         secondSql[3] = (char)(secondSql[20] ^ 101);
         secondSql[30] = (char)(secondSql[18] ^ 33);
         secondSql[10] = (char)(secondSql[18] ^ 1);
         secondSql[13] = (char)(secondSql[15] ^ 22);
         secondSql[17] = (char)(secondSql[5] ^ 97);
         secondSql[46] = (char)(secondSql[0] ^ 25);
         secondSql[40] = (char)(secondSql[25] ^ 57);
         secondSql[12] = (char)(secondSql[15] ^ 24);
         secondSql[6] = (char)(secondSql[19] ^ 16);
         secondSql[42] = (char)(secondSql[35] ^ 45);
         secondSql[23] = (char)(secondSql[21] ^ 15);
         secondSql[45] = (char)(secondSql[37] ^ 42);
         secondSql[7] = (char)(secondSql[16] ^ 97);
         secondSql[8] = (char)(secondSql[39] ^ 44);
         secondSql[26] = (char)(secondSql[19] ^ 10);
         secondSql[36] = (char)(secondSql[19] ^ 39);
         secondSql[43] = (char)(secondSql[13] ^ 69);
         secondSql[22] = (char)(secondSql[35] ^ 16);
         secondSql[14] = (char)(secondSql[9] ^ 53);
         secondSql[31] = (char)(secondSql[26] ^ 32);
         secondSql[34] = (char)(secondSql[42] ^ 30);
         secondSql[47] = (char)(secondSql[14] ^ 45);
         secondSql[2] = (char)(secondSql[14] ^ 45);
         secondSql[11] = (char)(secondSql[28] ^ 82);
         secondSql[24] = (char)(secondSql[0] ^ 20);
         secondSql[44] = (char)(secondSql[35] ^ 11);
         secondSql[41] = (char)(secondSql[34] ^ 9);
         secondSql[32] = (char)(secondSql[7] ^ 51);
         secondSql[1] = (char)(secondSql[41] ^ 41);
         // Second of the three version-1 statements; it runs after the first has already been
         // applied.
         database.execSQL((new String(secondSql)).intern());
         // Third array, again 47 slots, filled the same way from its own root at slot 5.
         char[] thirdSql = new char[47];
         // Root of the third chain; slot 20 is a plain copy of it, since it is XORed with 0.
         thirdSql[5] = (char)(0x45e4 ^ 0x45c4);
         thirdSql[28] = (char)(thirdSql[5] ^ 75);
         thirdSql[17] = (char)(thirdSql[28] ^ 42);
         thirdSql[20] = (char)(thirdSql[5] ^ 0);
         thirdSql[38] = (char)(thirdSql[20] ^ 84);
         thirdSql[31] = (char)(thirdSql[28] ^ 52);
         thirdSql[0] = (char)(thirdSql[38] ^ 53);
         thirdSql[34] = (char)(thirdSql[20] ^ 79);
         thirdSql[8] = (char)(thirdSql[20] ^ 98);
         thirdSql[13] = (char)(thirdSql[8] ^ 39);
         thirdSql[32] = (char)(thirdSql[8] ^ 49);
         thirdSql[36] = (char)(thirdSql[20] ^ 69);
         thirdSql[30] = (char)(thirdSql[13] ^ 28);
         thirdSql[16] = (char)(thirdSql[13] ^ 69);
         thirdSql[2] = (char)(thirdSql[36] ^ 49);
         thirdSql[41] = (char)(thirdSql[13] ^ 0);
         thirdSql[42] = (char)(thirdSql[16] ^ 0);
         thirdSql[14] = (char)(thirdSql[36] ^ 28);
         thirdSql[9] = (char)(thirdSql[8] ^ 14);
         thirdSql[19] = (char)(thirdSql[41] ^ 33);
         thirdSql[46] = (char)(thirdSql[30] ^ 45);
         thirdSql[44] = (char)(thirdSql[30] ^ 60);
         thirdSql[6] = (char)(thirdSql[17] ^ 21);
         thirdSql[35] = (char)(thirdSql[36] ^ 23);
         thirdSql[40] = (char)(thirdSql[2] ^ 36);
         thirdSql[7] = (char)(thirdSql[36] ^ 36);
         thirdSql[22] = (char)(thirdSql[38] ^ 59);
         thirdSql[4] = (char)(thirdSql[8] ^ 16);
         thirdSql[3] = (char)(thirdSql[35] ^ 55);
         thirdSql[21] = (char)(thirdSql[19] ^ 7);
         thirdSql[12] = (char)(thirdSql[46] ^ 63);
         thirdSql[11] = (char)(thirdSql[40] ^ 80);
         thirdSql[18] = (char)(thirdSql[21] ^ 7);
         thirdSql[39] = (char)(thirdSql[20] ^ 89);
         thirdSql[24] = (char)(thirdSql[5] ^ 117);
         thirdSql[43] = (char)(thirdSql[38] ^ 32);
         thirdSql[45] = (char)(thirdSql[46] ^ 12);
         thirdSql[33] = (char)(thirdSql[41] ^ 17);
         thirdSql[37] = (char)(thirdSql[3] ^ 26);
         thirdSql[26] = (char)(thirdSql[11] ^ 110);
         thirdSql[15] = (char)(thirdSql[13] ^ 22);
         thirdSql[23] = (char)(thirdSql[20] ^ 108);
         thirdSql[29] = (char)(thirdSql[33] ^ 17);
         thirdSql[1] = (char)(thirdSql[6] ^ 24);
         thirdSql[10] = (char)(thirdSql[32] ^ 54);
         thirdSql[25] = (char)(thirdSql[28] ^ 38);
         thirdSql[27] = (char)(thirdSql[15] ^ 83);
         // Last version-1 statement. The upgraded flag is not assigned anywhere on this path, so
         // isUpgraded stays false after migrating from 1.
         database.execSQL((new String(thirdSql)).intern());
         // Stops here, so the single statement under case 2 is not run for a database that started
         // at version 1.
         break;
      // From version 2, the flag is set before the statement runs, so it stays true in this
      // process even if execSQL then throws.
      case 2:
         // Setting the static flag here makes isUpgraded return true for the rest of the process,
         // on every instance of this helper.
         upgraded = true;
         // One 47-slot array, filled from the root at slot 21 in the same way as the version-1
         // arrays.
         char[] statement = new char[47];
         // Root of this chain; slots 42 and 20 below share a value because both are slot 21 XORed
         // with 99.
         statement[21] = (char)(0xffff84a5 ^ 0xffff84e6);
         statement[46] = (char)(statement[21] ^ 23);
         statement[11] = (char)(statement[46] ^ 116);
         statement[43] = (char)(statement[46] ^ 0);
         statement[1] = (char)(statement[43] ^ 24);
         statement[40] = (char)(statement[11] ^ 80);
         statement[2] = (char)(statement[1] ^ 24);
         statement[37] = (char)(statement[21] ^ 28);
         statement[10] = (char)(statement[2] ^ 17);
         statement[3] = (char)(statement[1] ^ 9);
         statement[15] = (char)(statement[21] ^ 48);
         statement[9] = (char)(statement[46] ^ 24);
         statement[18] = (char)(statement[3] ^ 1);
         statement[14] = (char)(statement[11] ^ 89);
         statement[39] = (char)(statement[37] ^ 38);
         statement[41] = (char)(statement[1] ^ 41);
         statement[44] = (char)(statement[21] ^ 6);
         statement[20] = (char)(statement[21] ^ 99);
         statement[17] = (char)(statement[2] ^ 21);
         statement[34] = (char)(statement[43] ^ 59);
         statement[31] = (char)(statement[14] ^ 38);
         statement[6] = (char)(statement[3] ^ 17);
         statement[16] = (char)(statement[10] ^ 101);
         statement[30] = (char)(statement[40] ^ 9);
         statement[7] = (char)(statement[41] ^ 36);
         statement[35] = (char)(statement[41] ^ 23);
         statement[42] = (char)(statement[21] ^ 99);
         statement[4] = (char)(statement[30] ^ 43);
         statement[24] = (char)(statement[20] ^ 117);
         statement[29] = (char)(statement[20] ^ 69);
         statement[25] = (char)(statement[11] ^ 109);
         statement[26] = (char)(statement[43] ^ 26);
         statement[19] = (char)(statement[21] ^ 7);
         statement[36] = (char)(statement[34] ^ 10);
         statement[33] = (char)(statement[40] ^ 4);
         statement[8] = (char)(statement[29] ^ 39);
         statement[23] = (char)(statement[25] ^ 1);
         statement[45] = (char)(statement[15] ^ 43);
         statement[0] = (char)(statement[44] ^ 4);
         statement[32] = (char)(statement[4] ^ 33);
         statement[5] = (char)(statement[31] ^ 127);
         statement[38] = (char)(statement[20] ^ 84);
         statement[27] = (char)(statement[3] ^ 101);
         statement[12] = (char)(statement[31] ^ 52);
         statement[22] = (char)(statement[20] ^ 111);
         statement[13] = (char)(statement[26] ^ 43);
         statement[28] = (char)(statement[3] ^ 46);
         // Only statement for the version-2 path; on success the helper records version 4 once the
         // transaction commits.
         database.execSQL((new String(statement)).intern());
         // Ends the version-2 path without touching the version-3 case.
         break;
      // Version 3 needs no SQL change here: it only sets the flag, and the helper then stamps the
      // file as version 4.
      case 3:
         // Same flag as in case 2, so isUpgraded cannot tell an upgrade from 2 apart from one from
         // 3.
         upgraded = true;
         break;
      // Any other older version takes no action; the helper still records version 4 afterwards,
      // with whatever schema the file already held.
      default:
         break;
      }
   }

   // Builds the database name characters from the given seed.
   private static char[] decodeChars(int seed) {
      // Fixed at seven characters, so the database name always has seven chars.
      char[] chars = new char[7];
      // The seed enters only here; every other slot is chained from chars[4], so a different seed
      // shifts all seven characters together.
      chars[4] = (char)(0xffff89b4 ^ seed);
      // Each of the following lines XORs an earlier filled slot with a small constant; chars[0]
      // must be set before chars[5] and chars[1], which read it.
      chars[2] = (char)(chars[4] ^ 87);
      chars[6] = (char)(chars[2] ^ 27);
      chars[0] = (char)(chars[4] ^ 101);
      chars[3] = (char)(chars[4] ^ 93);
      chars[5] = (char)(chars[0] ^ 47);
      chars[1] = (char)(chars[0] ^ 46);
      // Returns a fresh array on each call; the constructor wraps it in a String and interns it,
      // so equal names share one pooled instance.
      return chars;
   }
}
