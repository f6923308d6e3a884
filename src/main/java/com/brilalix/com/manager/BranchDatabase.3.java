package com.brilalix.com.manager;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.brilalix.com.data.BranchData;
import com.brilalix.com.data.RegionData;
import com.brilalix.com.util.Logger2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Provides methods for querying and managing the branch database.
 */
public class BranchDatabase {
    private static SQLiteDatabase database;
    private static BranchDatabase instance;

    /**
     * Common utility function to query the branch database.
     *
     * @param conditions The map of parameters to construct the query clause.
     * @param orderKeys  The keys used to build the ordering clause.
     * @return The list of result branches, or null when nothing matches.
     */
    public List<BranchData> queryBranches(HashMap<String, String> conditions, List<String> orderKeys) {
        // sql stays empty when conditions is null, so the query becomes the fixed prefix followed
        // directly by the fixed suffix.
        char[] ch = new char[0];
        String sql = new String(ch).intern();
        List<String> argList = new LinkedList<>();

        // Ordering is handled only inside this block, so a null conditions map also drops
        // orderKeys and the query gets no filter or ordering text.
        if (conditions != null) {
            Iterator<String> iter = conditions.keySet().iterator();
            // As in every char block here, each entry is derived from one set on an earlier line,
            // so the order of these assignments matters.
            char[] clauseStartChars = new char[7];
            clauseStartChars[2] = (char)(0xffffde82 ^ 0xffffdeea);
            clauseStartChars[5] = (char)(clauseStartChars[2] ^ 0xd);
            clauseStartChars[0] = (char)(clauseStartChars[5] ^ 0x45);
            clauseStartChars[6] = (char)(clauseStartChars[0] ^ 0);
            clauseStartChars[3] = (char)(clauseStartChars[5] ^ 0);
            clauseStartChars[4] = (char)(clauseStartChars[6] ^ 0x52);
            clauseStartChars[1] = (char)(clauseStartChars[6] ^ 0x57);
            // A non-null map always starts the clause, even when it is empty; an empty map leaves
            // sql as only this fixed start.
            sql = new String(clauseStartChars).intern();
            // HashMap iteration order is unspecified, so the order of conditions in the SQL can
            // differ between maps with the same entries; the arguments follow that same order.
            while (iter.hasNext()) {
                String key = iter.next();
                // A null key or null value throws NullPointerException at the equals calls below.
                // This happens before getDatabase is called and is not caught.
                String value = conditions.get(key);
                char[] likeKeyChars = new char[7];
                likeKeyChars[2] = (char)(0x1981 ^ 0x19f8);
                likeKeyChars[0] = (char)(likeKeyChars[2] ^ 0x12);
                likeKeyChars[6] = (char)(likeKeyChars[2] ^ 0x1d);
                likeKeyChars[4] = (char)(likeKeyChars[2] ^ 0x16);
                likeKeyChars[1] = (char)(likeKeyChars[2] ^ 0x1c);
                likeKeyChars[3] = (char)(likeKeyChars[1] ^ 0x12);
                likeKeyChars[5] = (char)(likeKeyChars[6] ^ 0x16);
                char[] noChars = new char[0];
                String empty = new String(noChars).intern();
                // Only the key matching this fixed string, with a non-empty value, takes the
                // multi-column path; with an empty value that key adds no condition at all.
                if (key.equals(new String(likeKeyChars).intern())
                        && !value.equals(empty)) {
                    // Search the value in several text columns at once
                    List<String> textColumns = new ArrayList<>();
                    // Six column names are listed; each adds one fragment to the clause and one
                    // bound argument.
                    char[] firstColumnChars = new char[8];
                    firstColumnChars[2] = (char)(0xffff83d5 ^ 0xffff83b8);
                    firstColumnChars[1] = (char)(firstColumnChars[2] ^ 0xc);
                    firstColumnChars[7] = (char)(firstColumnChars[1] ^ 0x12);
                    firstColumnChars[4] = (char)(firstColumnChars[7] ^ 0x2c);
                    firstColumnChars[5] = (char)(firstColumnChars[1] ^ 0x1b);
                    firstColumnChars[6] = (char)(firstColumnChars[5] ^ 0x12);
                    firstColumnChars[3] = (char)(firstColumnChars[6] ^ 0xd);
                    firstColumnChars[0] = (char)(firstColumnChars[3] ^ 0xb);
                    textColumns.add(new String(firstColumnChars).intern());
                    char[] secondColumnChars = new char[8];
                    secondColumnChars[3] = (char)(0x1caa ^ 0x1ccf);
                    secondColumnChars[1] = (char)(secondColumnChars[3] ^ 0x4);
                    secondColumnChars[6] = (char)(secondColumnChars[1] ^ 0x9);
                    secondColumnChars[5] = (char)(secondColumnChars[6] ^ 0x12);
                    secondColumnChars[0] = (char)(secondColumnChars[3] ^ 0xb);
                    secondColumnChars[4] = (char)(secondColumnChars[3] ^ 0x3a);
                    secondColumnChars[2] = (char)(secondColumnChars[3] ^ 0x8);
                    secondColumnChars[7] = (char)(secondColumnChars[2] ^ 0x19);
                    textColumns.add(new String(secondColumnChars).intern());
                    char[] thirdColumnChars = new char[7];
                    thirdColumnChars[3] = (char)(0xfffffcf0 ^ 0xfffffc95);
                    thirdColumnChars[0] = (char)(thirdColumnChars[3] ^ 0xb);
                    thirdColumnChars[6] = (char)(thirdColumnChars[3] ^ 0xb);
                    thirdColumnChars[2] = (char)(thirdColumnChars[3] ^ 0x8);
                    thirdColumnChars[1] = (char)(thirdColumnChars[6] ^ 0xf);
                    thirdColumnChars[5] = (char)(thirdColumnChars[3] ^ 0);
                    thirdColumnChars[4] = (char)(thirdColumnChars[6] ^ 0x31);
                    textColumns.add(new String(thirdColumnChars).intern());
                    char[] fourthColumnChars = new char[11];
                    fourthColumnChars[1] = (char)(0xfffff62b ^ 0xfffff64f);
                    fourthColumnChars[10] = (char)(fourthColumnChars[1] ^ 0x17);
                    fourthColumnChars[4] = (char)(fourthColumnChars[10] ^ 0x16);
                    fourthColumnChars[7] = (char)(fourthColumnChars[1] ^ 0x3b);
                    fourthColumnChars[6] = (char)(fourthColumnChars[1] ^ 0x17);
                    fourthColumnChars[2] = (char)(fourthColumnChars[7] ^ 0x3b);
                    fourthColumnChars[3] = (char)(fourthColumnChars[2] ^ 0x16);
                    fourthColumnChars[0] = (char)(fourthColumnChars[1] ^ 0x5);
                    fourthColumnChars[5] = (char)(fourthColumnChars[7] ^ 0x2c);
                    fourthColumnChars[8] = (char)(fourthColumnChars[3] ^ 0x8);
                    fourthColumnChars[9] = (char)(fourthColumnChars[4] ^ 0xd);
                    textColumns.add(new String(fourthColumnChars).intern());
                    char[] fifthColumnChars = new char[11];
                    fifthColumnChars[9] = (char)(0x7859 ^ 0x7831);
                    fifthColumnChars[6] = (char)(fifthColumnChars[9] ^ 0x1b);
                    fifthColumnChars[10] = (char)(fifthColumnChars[9] ^ 0x1c);
                    fifthColumnChars[2] = (char)(fifthColumnChars[10] ^ 0x10);
                    fifthColumnChars[8] = (char)(fifthColumnChars[10] ^ 0xe);
                    fifthColumnChars[5] = (char)(fifthColumnChars[10] ^ 0x7);
                    fifthColumnChars[3] = (char)(fifthColumnChars[5] ^ 0x1);
                    fifthColumnChars[4] = (char)(fifthColumnChars[6] ^ 0x16);
                    fifthColumnChars[0] = (char)(fifthColumnChars[4] ^ 0x4);
                    fifthColumnChars[7] = (char)(fifthColumnChars[10] ^ 0x2b);
                    fifthColumnChars[1] = (char)(fifthColumnChars[9] ^ 0xc);
                    textColumns.add(new String(fifthColumnChars).intern());
                    char[] sixthColumnChars = new char[10];
                    sixthColumnChars[3] = (char)(0xffffc59c ^ 0xffffc5ee);
                    sixthColumnChars[7] = (char)(sixthColumnChars[3] ^ 0x2d);
                    sixthColumnChars[8] = (char)(sixthColumnChars[3] ^ 0x17);
                    sixthColumnChars[5] = (char)(sixthColumnChars[3] ^ 0x1);
                    sixthColumnChars[6] = (char)(sixthColumnChars[3] ^ 0x1);
                    sixthColumnChars[4] = (char)(sixthColumnChars[7] ^ 0x3a);
                    sixthColumnChars[9] = (char)(sixthColumnChars[7] ^ 0x31);
                    sixthColumnChars[2] = (char)(sixthColumnChars[5] ^ 0x17);
                    sixthColumnChars[0] = (char)(sixthColumnChars[5] ^ 0x12);
                    sixthColumnChars[1] = (char)(sixthColumnChars[4] ^ 0x1);
                    textColumns.add(new String(sixthColumnChars).intern());

                    char[] likeStartChars = new char[0];
                    String likeSubString = new String(likeStartChars).intern();
                    // The first column gets no separator because likeSubString is still empty;
                    // every later column is preceded by the fixed four-char separator.
                    for (String column : textColumns) {
                        char[] likeEmptyChars = new char[0];
                        String separator;
                        if (likeSubString.equals(new String(likeEmptyChars).intern())) {
                            separator = "";
                        } else {
                            char[] separatorChars = new char[4];
                            separatorChars[0] = (char)(0xffffa73f ^ 0xffffa71f);
                            separatorChars[2] = (char)(separatorChars[0] ^ 0x52);
                            separatorChars[1] = (char)(separatorChars[2] ^ 0x1d);
                            separatorChars[3] = (char)(separatorChars[0] ^ 0);
                            separator = new String(separatorChars).intern();
                        }
                        char[] columnSuffixChars = new char[7];
                        columnSuffixChars[6] = (char)(0x5d67 ^ 0x5d58);
                        columnSuffixChars[1] = (char)(columnSuffixChars[6] ^ 0x53);
                        columnSuffixChars[2] = (char)(columnSuffixChars[6] ^ 0x56);
                        columnSuffixChars[3] = (char)(columnSuffixChars[2] ^ 0x2);
                        columnSuffixChars[0] = (char)(columnSuffixChars[6] ^ 0x1f);
                        columnSuffixChars[4] = (char)(columnSuffixChars[1] ^ 0x9);
                        columnSuffixChars[5] = (char)(columnSuffixChars[1] ^ 0x4c);
                        // Each fragment is the separator, the column name and a fixed seven-char
                        // suffix, and each one is matched by exactly one argument added below.
                        likeSubString += separator + column + new String(columnSuffixChars).intern();
                        // One bound argument per searched column
                        char[] argPrefixChars = {(char)(0x5a4d ^ 0x5a68)};
                        String argPrefix = new String(argPrefixChars).intern();
                        char[] argSuffixChars = {(char)(0xffff811a ^ 0xffff813f)};
                        // The search value reaches the statement only as a bound argument, with
                        // one fixed char added on each side; it is not concatenated into the SQL
                        // text.
                        argList.add(argPrefix + value + new String(argSuffixChars).intern());
                    }
                    char[] groupStartChars = new char[1];
                    groupStartChars[0] = (char)(0x68d1 ^ 0x68f9);
                    char[] groupEndChars = new char[1];
                    groupEndChars[0] = (char)(0x1ea4 ^ 0x1e8d);
                    // The joined fragments go between a one-char start and a one-char end, so they
                    // form a single condition next to the other keys.
                    sql += new String(groupStartChars).intern() + likeSubString + new String(groupEndChars).intern();
                } else if (!key.equals(empty) && !value.equals(empty)) {
                    char[] keyValueSeparatorChars = new char[1];
                    keyValueSeparatorChars[0] = (char)(0x2216 ^ 0x222b);
                    // Keys are written into the SQL text as they are, so each must be a column
                    // name; only the value goes through the "?" placeholder.
                    sql += key + new String(keyValueSeparatorChars).intern() + "?";
                    argList.add(value);
                }

                // The condition separator is written only when another key follows, so none trails
                // the last entry.
                if (iter.hasNext()) {
                    char[] conditionSeparatorChars = new char[5];
                    conditionSeparatorChars[4] = (char)(0x59bb ^ 0x599b);
                    conditionSeparatorChars[0] = (char)(conditionSeparatorChars[4] ^ 0);
                    conditionSeparatorChars[2] = (char)(conditionSeparatorChars[4] ^ 0x4e);
                    conditionSeparatorChars[1] = (char)(conditionSeparatorChars[4] ^ 0x41);
                    conditionSeparatorChars[3] = (char)(conditionSeparatorChars[2] ^ 0xa);
                    sql += new String(conditionSeparatorChars).intern();
                }
            }

            // Ordering text is added only for a non-null, non-empty key list.
            if (orderKeys != null && orderKeys.size() > 0) {
                char[] orderClauseChars = new char[6];
                orderClauseChars[4] = (char)(0x2f96 ^ 0x2fb6);
                orderClauseChars[1] = (char)(orderClauseChars[4] ^ 0x41);
                orderClauseChars[3] = (char)(orderClauseChars[4] ^ 0x44);
                orderClauseChars[2] = (char)(orderClauseChars[3] ^ 0xa);
                orderClauseChars[0] = (char)(orderClauseChars[4] ^ 0);
                orderClauseChars[5] = (char)(orderClauseChars[4] ^ 0x8);

                String orderedSql = sql + new String(orderClauseChars).intern();
                String subArg = new String(new char[]{}).intern();
                for (String key : orderKeys) {
                    String separator;
                    // The first order key gets no separator; later keys are preceded by the fixed
                    // four-char separator.
                    if (!subArg.equals(new String(new char[]{}).intern())) {
                        char[] orderSeparatorChars = new char[4];
                        orderSeparatorChars[1] = (char)(0xffffb524 ^ 0xffffb54b);
                        orderSeparatorChars[3] = (char)(orderSeparatorChars[1] ^ 0x4f);
                        orderSeparatorChars[0] = (char)(orderSeparatorChars[1] ^ 0x4f);
                        orderSeparatorChars[2] = (char)(orderSeparatorChars[1] ^ 0x1d);
                        separator = new String(orderSeparatorChars).intern();
                    } else {
                        separator = "";
                    }
                    char[] orderItemChars = new char[12];
                    orderItemChars[2] = (char)(0xfffff652 ^ 0xfffff631);
                    orderItemChars[5] = (char)(orderItemChars[2] ^ 0x2);
                    orderItemChars[10] = (char)(orderItemChars[2] ^ 0x7);
                    orderItemChars[1] = (char)(orderItemChars[2] ^ 0xc);
                    orderItemChars[9] = (char)(orderItemChars[5] ^ 0x8);
                    orderItemChars[0] = (char)(orderItemChars[9] ^ 0xb);
                    orderItemChars[8] = (char)(orderItemChars[9] ^ 0x1);
                    orderItemChars[7] = (char)(orderItemChars[10] ^ 0x7);
                    orderItemChars[11] = (char)(orderItemChars[0] ^ 0x5f);
                    orderItemChars[6] = (char)(orderItemChars[1] ^ 0x1);
                    orderItemChars[3] = (char)(orderItemChars[2] ^ 0x1);
                    orderItemChars[4] = (char)(orderItemChars[7] ^ 0x11);
                    // Order keys are concatenated into the SQL text rather than bound, so each
                    // must be a column name. Each is preceded by a fixed twelve-char prefix.
                    subArg += separator + new String(orderItemChars).intern() + key;
                }
                char[] orderClauseEndChars = new char[1];
                orderClauseEndChars[0] = (char)(0xffffe84b ^ 0xffffe862);
                // The ordering text follows all conditions and is closed by one fixed char.
                sql = orderedSql + subArg + new String(orderClauseEndChars).intern();
            }
        }

        // Arguments bind in list order. That order matches the SQL text because each condition
        // appends its text and its arguments in the same loop pass, so moving either append breaks
        // the pairing. Example: the multi-column search key plus one plain key gives six search
        // arguments and one plain argument, seven in all.
        String[] args = argList.toArray(new String[argList.size()]);
        // Each entry is computed from an entry set on an earlier line, so these assignments must
        // keep their order. A line moved earlier would read an unset zero char.
        char[] queryChars = new char[216];
        queryChars[108] = (char)(0x1de7 ^ 0x1d89);
        queryChars[47] = (char)(queryChars[108] ^ 0x4e);
        queryChars[70] = (char)(queryChars[47] ^ 0x4e);
        queryChars[178] = (char)(queryChars[47] ^ 0xc);
        queryChars[86] = (char)(queryChars[70] ^ 0x1a);
        queryChars[103] = (char)(queryChars[108] ^ 0xb);
        queryChars[121] = (char)(queryChars[108] ^ 0x1a);
        queryChars[80] = (char)(queryChars[178] ^ 0x4d);
        queryChars[69] = (char)(queryChars[86] ^ 0x54);
        queryChars[157] = (char)(queryChars[70] ^ 0x1b);
        queryChars[159] = (char)(queryChars[121] ^ 0x2b);
        queryChars[126] = (char)(queryChars[157] ^ 0x11);
        queryChars[21] = (char)(queryChars[70] ^ 0xa);
        queryChars[173] = (char)(queryChars[121] ^ 6);
        queryChars[92] = (char)(queryChars[86] ^ 0x11);
        queryChars[154] = (char)(queryChars[103] ^ 0);
        queryChars[35] = (char)(queryChars[157] ^ 0x11);
        queryChars[52] = (char)(queryChars[173] ^ 6);
        queryChars[212] = (char)(queryChars[92] ^ 4);
        queryChars[22] = (char)(queryChars[121] ^ 0x58);
        queryChars[167] = (char)(queryChars[103] ^ 0xc);
        queryChars[89] = (char)(queryChars[126] ^ 0xa);
        queryChars[94] = (char)(queryChars[103] ^ 0x1f);
        queryChars[43] = (char)(queryChars[126] ^ 0x3b);
        queryChars[181] = (char)(queryChars[108] ^ 8);
        queryChars[40] = (char)(queryChars[173] ^ 0x1b);
        queryChars[68] = (char)(queryChars[86] ^ 0x58);
        queryChars[9] = (char)(queryChars[212] ^ 0x4d);
        queryChars[156] = (char)(queryChars[212] ^ 0xe);
        queryChars[44] = (char)(queryChars[35] ^ 0xd);
        queryChars[65] = (char)(queryChars[22] ^ 0x59);
        queryChars[34] = (char)(queryChars[68] ^ 0xc);
        queryChars[203] = (char)(queryChars[173] ^ 0x1a);
        queryChars[14] = (char)(queryChars[21] ^ 6);
        queryChars[104] = (char)(queryChars[173] ^ 1);
        queryChars[74] = (char)(queryChars[157] ^ 0x2a);
        queryChars[214] = (char)(queryChars[121] ^ 0x17);
        queryChars[128] = (char)(queryChars[157] ^ 0x10);
        queryChars[118] = (char)(queryChars[203] ^ 0x37);
        queryChars[122] = (char)(queryChars[47] ^ 0xc);
        queryChars[191] = (char)(queryChars[21] ^ 0x1e);
        queryChars[164] = (char)(queryChars[89] ^ 1);
        queryChars[98] = (char)(queryChars[22] ^ 0xc);
        queryChars[107] = (char)(queryChars[181] ^ 3);
        queryChars[10] = (char)(queryChars[86] ^ 0x54);
        queryChars[171] = (char)(queryChars[178] ^ 0x43);
        queryChars[0] = (char)(queryChars[69] ^ 0x53);
        queryChars[77] = (char)(queryChars[154] ^ 0x49);
        queryChars[149] = (char)(queryChars[21] ^ 0xb);
        queryChars[125] = (char)(queryChars[167] ^ 0xd);
        queryChars[190] = (char)(queryChars[156] ^ 0x30);
        queryChars[53] = (char)(queryChars[118] ^ 0x36);
        queryChars[28] = (char)(queryChars[92] ^ 0xa);
        queryChars[163] = (char)(queryChars[0] ^ 0x53);
        queryChars[188] = (char)(queryChars[203] ^ 0x1d);
        queryChars[81] = (char)(queryChars[103] ^ 8);
        queryChars[25] = (char)(queryChars[163] ^ 0x45);
        queryChars[140] = (char)(queryChars[81] ^ 3);
        queryChars[179] = (char)(queryChars[214] ^ 0x43);
        queryChars[155] = (char)(queryChars[35] ^ 0xc);
        queryChars[105] = (char)(queryChars[122] ^ 0x5f);
        queryChars[73] = (char)(queryChars[164] ^ 0xa);
        queryChars[51] = (char)(queryChars[103] ^ 2);
        queryChars[189] = (char)(queryChars[69] ^ 0x52);
        queryChars[78] = (char)(queryChars[122] ^ 0xc);
        queryChars[61] = (char)(queryChars[28] ^ 0xe);
        queryChars[31] = (char)(queryChars[53] ^ 0);
        queryChars[146] = (char)(queryChars[212] ^ 0x19);
        queryChars[96] = (char)(queryChars[203] ^ 0x1b);
        queryChars[127] = (char)(queryChars[190] ^ 0x2d);
        queryChars[75] = (char)(queryChars[25] ^ 0);
        queryChars[135] = (char)(queryChars[107] ^ 0x49);
        queryChars[32] = (char)(queryChars[118] ^ 0x3b);
        queryChars[18] = (char)(queryChars[149] ^ 0xc);
        queryChars[148] = (char)(queryChars[127] ^ 0x52);
        queryChars[57] = (char)(queryChars[35] ^ 1);
        queryChars[102] = (char)(queryChars[65] ^ 7);
        queryChars[91] = (char)(queryChars[53] ^ 4);
        queryChars[120] = (char)(queryChars[104] ^ 0x1b);
        queryChars[136] = (char)(queryChars[154] ^ 0x45);
        queryChars[37] = (char)(queryChars[140] ^ 0x1d);
        queryChars[16] = (char)(queryChars[127] ^ 0x13);
        queryChars[141] = (char)(queryChars[51] ^ 2);
        queryChars[139] = (char)(queryChars[10] ^ 0x4f);
        queryChars[84] = (char)(queryChars[69] ^ 0x5a);
        queryChars[49] = (char)(queryChars[125] ^ 0xb);
        queryChars[72] = (char)(queryChars[139] ^ 2);
        queryChars[172] = (char)(queryChars[214] ^ 0x16);
        queryChars[177] = (char)(queryChars[28] ^ 0x1b);
        queryChars[197] = (char)(queryChars[57] ^ 0x16);
        queryChars[160] = (char)(queryChars[69] ^ 0x45);
        queryChars[38] = (char)(queryChars[37] ^ 7);
        queryChars[117] = (char)(queryChars[31] ^ 0x1a);
        queryChars[182] = (char)(queryChars[91] ^ 0xb);
        queryChars[145] = (char)(queryChars[10] ^ 0x41);
        queryChars[161] = (char)(queryChars[81] ^ 3);
        queryChars[50] = (char)(queryChars[22] ^ 0x42);
        queryChars[42] = (char)(queryChars[44] ^ 0x1d);
        queryChars[152] = (char)(queryChars[161] ^ 7);
        queryChars[101] = (char)(queryChars[37] ^ 0x17);
        queryChars[199] = (char)(queryChars[126] ^ 0x16);
        queryChars[144] = (char)(queryChars[14] ^ 4);
        queryChars[56] = (char)(queryChars[73] ^ 1);
        queryChars[115] = (char)(queryChars[72] ^ 8);
        queryChars[88] = (char)(queryChars[84] ^ 0x5a);
        queryChars[180] = (char)(queryChars[34] ^ 0x4f);
        queryChars[4] = (char)(queryChars[115] ^ 6);
        queryChars[64] = (char)(queryChars[140] ^ 0x1a);
        queryChars[67] = (char)(queryChars[144] ^ 3);
        queryChars[83] = (char)(queryChars[0] ^ 0x2c);
        queryChars[147] = (char)(queryChars[157] ^ 0x59);
        queryChars[193] = (char)(queryChars[32] ^ 0x17);
        queryChars[114] = (char)(queryChars[118] ^ 0x2d);
        queryChars[192] = (char)(queryChars[102] ^ 0x1a);
        queryChars[58] = (char)(queryChars[35] ^ 0x48);
        queryChars[123] = (char)(queryChars[40] ^ 0x49);
        queryChars[60] = (char)(queryChars[38] ^ 0x18);
        queryChars[208] = (char)(queryChars[161] ^ 3);
        queryChars[170] = (char)(queryChars[53] ^ 1);
        queryChars[93] = (char)(queryChars[103] ^ 0x3a);
        queryChars[169] = (char)(queryChars[14] ^ 7);
        queryChars[210] = (char)(queryChars[58] ^ 0x6e);
        queryChars[66] = (char)(queryChars[125] ^ 0);
        queryChars[187] = (char)(queryChars[42] ^ 0x1b);
        queryChars[132] = (char)(queryChars[135] ^ 0x56);
        queryChars[198] = (char)(queryChars[35] ^ 6);
        queryChars[201] = (char)(queryChars[181] ^ 8);
        queryChars[46] = (char)(queryChars[192] ^ 0x44);
        queryChars[165] = (char)(queryChars[164] ^ 9);
        queryChars[8] = (char)(queryChars[121] ^ 0x10);
        queryChars[19] = (char)(queryChars[146] ^ 0x10);
        queryChars[27] = (char)(queryChars[180] ^ 6);
        queryChars[97] = (char)(queryChars[161] ^ 0x42);
        queryChars[45] = (char)(queryChars[96] ^ 0x17);
        queryChars[36] = (char)(queryChars[103] ^ 0xc);
        queryChars[90] = (char)(queryChars[144] ^ 7);
        queryChars[23] = (char)(queryChars[28] ^ 0x4f);
        queryChars[215] = (char)(queryChars[84] ^ 0x12);
        queryChars[41] = (char)(queryChars[43] ^ 0x3c);
        queryChars[211] = (char)(queryChars[181] ^ 0x14);
        queryChars[30] = (char)(queryChars[120] ^ 0x37);
        queryChars[100] = (char)(queryChars[94] ^ 0x1e);
        queryChars[195] = (char)(queryChars[93] ^ 0x7f);
        queryChars[99] = (char)(queryChars[77] ^ 0x4d);
        queryChars[184] = (char)(queryChars[136] ^ 0x43);
        queryChars[76] = (char)(queryChars[67] ^ 0xb);
        queryChars[13] = (char)(queryChars[25] ^ 6);
        queryChars[59] = (char)(queryChars[50] ^ 0x4e);
        queryChars[82] = (char)(queryChars[21] ^ 1);
        queryChars[87] = (char)(queryChars[115] ^ 0x49);
        queryChars[106] = (char)(queryChars[178] ^ 0x73);
        queryChars[204] = (char)(queryChars[14] ^ 0x42);
        queryChars[109] = (char)(queryChars[212] ^ 0x4d);
        queryChars[62] = (char)(queryChars[57] ^ 0x11);
        queryChars[3] = (char)(queryChars[80] ^ 4);
        queryChars[207] = (char)(queryChars[62] ^ 0x1b);
        queryChars[162] = (char)(queryChars[81] ^ 0x41);
        queryChars[6] = (char)(queryChars[52] ^ 0x54);
        queryChars[71] = (char)(queryChars[127] ^ 0x13);
        queryChars[133] = (char)(queryChars[149] ^ 7);
        queryChars[196] = (char)(queryChars[27] ^ 0);
        queryChars[111] = (char)(queryChars[207] ^ 0xe);
        queryChars[151] = (char)(queryChars[121] ^ 0x12);
        queryChars[33] = (char)(queryChars[4] ^ 0x4f);
        queryChars[130] = (char)(queryChars[88] ^ 0x53);
        queryChars[48] = (char)(queryChars[182] ^ 0xa);
        queryChars[116] = (char)(queryChars[123] ^ 0x53);
        queryChars[194] = (char)(queryChars[89] ^ 0x42);
        queryChars[153] = (char)(queryChars[81] ^ 0xe);
        queryChars[129] = (char)(queryChars[198] ^ 0x11);
        queryChars[24] = (char)(queryChars[58] ^ 0x5e);
        queryChars[26] = (char)(queryChars[14] ^ 5);
        queryChars[17] = (char)(queryChars[56] ^ 0xa);
        queryChars[55] = (char)(queryChars[92] ^ 0x10);
        queryChars[54] = (char)(queryChars[41] ^ 0x17);
        queryChars[112] = (char)(queryChars[197] ^ 0x17);
        queryChars[113] = (char)(queryChars[54] ^ 0x10);
        queryChars[174] = (char)(queryChars[57] ^ 0x3a);
        queryChars[119] = (char)(queryChars[21] ^ 0x1e);
        queryChars[185] = (char)(queryChars[199] ^ 0x17);
        queryChars[137] = (char)(queryChars[114] ^ 2);
        queryChars[168] = (char)(queryChars[130] ^ 0x10);
        queryChars[202] = (char)(queryChars[61] ^ 2);
        queryChars[29] = (char)(queryChars[55] ^ 0x1b);
        queryChars[176] = (char)(queryChars[43] ^ 0x37);
        queryChars[138] = (char)(queryChars[43] ^ 0x37);
        queryChars[110] = (char)(queryChars[66] ^ 0x44);
        queryChars[12] = (char)(queryChars[75] ^ 0xa);
        queryChars[209] = (char)(queryChars[90] ^ 0x41);
        queryChars[186] = (char)(queryChars[44] ^ 1);
        queryChars[63] = (char)(queryChars[199] ^ 0x1b);
        queryChars[131] = (char)(queryChars[156] ^ 0x30);
        queryChars[95] = (char)(queryChars[172] ^ 0x1d);
        queryChars[134] = (char)(queryChars[93] ^ 0x2c);
        queryChars[39] = (char)(queryChars[18] ^ 0x11);
        queryChars[150] = (char)(queryChars[127] ^ 0x14);
        queryChars[85] = (char)(queryChars[177] ^ 0x1c);
        queryChars[200] = (char)(queryChars[109] ^ 0x4d);
        queryChars[5] = (char)(queryChars[211] ^ 6);
        queryChars[7] = (char)(queryChars[31] ^ 0);
        queryChars[206] = (char)(queryChars[65] ^ 7);
        queryChars[20] = (char)(queryChars[52] ^ 0x1d);
        queryChars[11] = (char)(queryChars[22] ^ 0x4e);
        queryChars[79] = (char)(queryChars[31] ^ 7);
        queryChars[183] = (char)(queryChars[121] ^ 0x1d);
        queryChars[1] = (char)(queryChars[115] ^ 0);
        queryChars[158] = (char)(queryChars[5] ^ 6);
        queryChars[143] = (char)(queryChars[121] ^ 0x54);
        queryChars[205] = (char)(queryChars[81] ^ 0xb);
        queryChars[15] = (char)(queryChars[28] ^ 0x1d);
        queryChars[2] = (char)(queryChars[112] ^ 8);
        queryChars[142] = (char)(queryChars[184] ^ 0x4f);
        queryChars[124] = (char)(queryChars[0] ^ 0x12);
        queryChars[166] = (char)(queryChars[146] ^ 0x1e);
        queryChars[175] = (char)(queryChars[128] ^ 0x1f);
        queryChars[213] = (char)(queryChars[171] ^ 1);
        String query = new String(queryChars).intern();
        char[] querySuffixChars = new char[23];
        querySuffixChars[19] = (char)(0x66e6 ^ 0x6694);
        querySuffixChars[21] = (char)(querySuffixChars[19] ^ 0x17);
        querySuffixChars[9] = (char)(querySuffixChars[19] ^ 0x52);
        querySuffixChars[11] = (char)(querySuffixChars[21] ^ 0xc);
        querySuffixChars[10] = (char)(querySuffixChars[11] ^ 0xd);
        querySuffixChars[22] = (char)(querySuffixChars[11] ^ 0x1b);
        querySuffixChars[20] = (char)(querySuffixChars[11] ^ 0xd);
        querySuffixChars[16] = (char)(querySuffixChars[10] ^ 0x1d);
        querySuffixChars[3] = (char)(querySuffixChars[16] ^ 0x1d);
        querySuffixChars[4] = (char)(querySuffixChars[19] ^ 0x17);
        querySuffixChars[17] = (char)(querySuffixChars[11] ^ 0x36);
        querySuffixChars[6] = (char)(querySuffixChars[21] ^ 0x45);
        querySuffixChars[15] = (char)(querySuffixChars[4] ^ 4);
        querySuffixChars[0] = (char)(querySuffixChars[6] ^ 0);
        querySuffixChars[18] = (char)(querySuffixChars[10] ^ 0xb);
        querySuffixChars[8] = (char)(querySuffixChars[6] ^ 0x59);
        querySuffixChars[5] = (char)(querySuffixChars[22] ^ 0);
        querySuffixChars[13] = (char)(querySuffixChars[5] ^ 2);
        querySuffixChars[2] = (char)(querySuffixChars[4] ^ 0x17);
        querySuffixChars[12] = (char)(querySuffixChars[4] ^ 0x16);
        querySuffixChars[1] = (char)(querySuffixChars[17] ^ 0x30);
        querySuffixChars[7] = (char)(querySuffixChars[12] ^ 0x11);
        querySuffixChars[14] = (char)(querySuffixChars[4] ^ 9);

        // The final statement is the fixed prefix, then the clause built above, then the fixed
        // suffix.
        query += sql + new String(querySuffixChars).intern();
        char[] tagChars = new char[3];
        tagChars[1] = (char)(0x5433 ^ 0x5462);
        tagChars[0] = (char)(tagChars[1] ^ 0x2);
        tagChars[2] = (char)(tagChars[0] ^ 0x1f);
        char[] messagePrefixChars = new char[7];
        messagePrefixChars[6] = (char)(0x2e18 ^ 0x2e38);
        messagePrefixChars[2] = (char)(messagePrefixChars[6] ^ 0x6c);
        messagePrefixChars[0] = (char)(messagePrefixChars[6] ^ 0x73);
        messagePrefixChars[5] = (char)(messagePrefixChars[0] ^ 0x69);
        messagePrefixChars[1] = (char)(messagePrefixChars[6] ^ 0x71);
        messagePrefixChars[4] = (char)(messagePrefixChars[5] ^ 0xb);
        messagePrefixChars[3] = (char)(messagePrefixChars[5] ^ 0x19);
        // Only the statement text is logged; the bound arguments in args are not.
        Logger2.d(new String(tagChars).intern(), new String(messagePrefixChars).intern() + query);

        Cursor cursor = null;
        try {
            cursor = getDatabase().rawQuery(query, args);
            if (cursor != null) {
                // Sized from the row count, so the list does not grow while rows are read.
                List<BranchData> result = new ArrayList<>(cursor.getCount());
                if (cursor.moveToFirst()) {
                    do {
                        result.add(readBranch(cursor));
                    } while (cursor.moveToNext());
                }
                // An empty result returns null, not an empty list, so callers must null-check and
                // cannot tell no match from a failed query.
                if (!result.isEmpty())
                    return result;
            }
        } catch (Exception ignored) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            // Because this is in finally, it runs on every exit, including the early return of
            // results, so the database is closed after each query.
            closeDatabase();
        }
        return null;
    }

    /**
     * Queries the branches for all the keywords
     * @param keyWords list of keywords
     * @return branch list
     */
    public List<BranchData> queryBranchesForAll(ArrayList<String> keyWords) {
        // Results are appended in keyword order with no de-duplication, so a branch matched by
        // several keywords appears once per match.
        List<BranchData> result = new ArrayList<>();
        // A null keyWords list throws NullPointerException; an empty list returns an empty result,
        // never null.
        for (String keyword : keyWords) {
            List<BranchData> list = queryByText(keyword);
            // A null from queryByText counts as no matches for that keyword and adds nothing.
            if (list != null) {
                result.addAll(list);
            }
        }
        return result;

    }

    /**
     *  Queries the branches under the region and keywords.
     * @param regionData RegionData data
     * @param keyWords query keywords
     * @return branch list
     */
    public List<BranchData> queryBranchesByRegion(RegionData regionData, ArrayList<String> keyWords) {
        char[] noChars = new char[0];
        // regionData must not be null. The region id is turned into text once and reused for every
        // keyword.
        String regionId = new String(noChars).intern() + regionData.getId();
        List<BranchData> result = new ArrayList<>();
        for (String keyWord : keyWords) {
            // A fresh map per keyword means one query per keyword, each with two conditions: the
            // keyword and the region id.
            HashMap<String, String> map = new HashMap<>();
            char[] keywordKeyChars = new char[11];
            keywordKeyChars[2] = (char)(0xffffb09c ^ 0xffffb0ff);
            keywordKeyChars[0] = (char)(keywordKeyChars[2] ^ 1);
            keywordKeyChars[7] = (char)(keywordKeyChars[2] ^ 0);
            keywordKeyChars[9] = (char)(keywordKeyChars[0] ^ 0xb);
            keywordKeyChars[10] = (char)(keywordKeyChars[9] ^ 0xd);
            keywordKeyChars[6] = (char)(keywordKeyChars[9] ^ 7);
            keywordKeyChars[8] = (char)(keywordKeyChars[7] ^ 0xb);
            keywordKeyChars[3] = (char)(keywordKeyChars[2] ^ 1);
            keywordKeyChars[5] = (char)(keywordKeyChars[0] ^ 3);
            keywordKeyChars[4] = (char)(keywordKeyChars[3] ^ 0x10);
            keywordKeyChars[1] = (char)(keywordKeyChars[0] ^ 0xd);
            map.put(new String(keywordKeyChars).intern(), keyWord);
            char[] regionKeyChars = new char[11];
            regionKeyChars[2] = (char)(0x31b4 ^ 0x31c7);
            regionKeyChars[3] = (char)(regionKeyChars[2] ^ 7);
            regionKeyChars[5] = (char)(regionKeyChars[3] ^ 0x1d);
            regionKeyChars[1] = (char)(regionKeyChars[5] ^ 0);
            regionKeyChars[0] = (char)(regionKeyChars[1] ^ 0xd);
            regionKeyChars[6] = (char)(regionKeyChars[1] ^ 0xa);
            regionKeyChars[4] = (char)(regionKeyChars[6] ^ 0x11);
            regionKeyChars[10] = (char)(regionKeyChars[0] ^ 0);
            regionKeyChars[8] = (char)(regionKeyChars[4] ^ 0x2d);
            regionKeyChars[7] = (char)(regionKeyChars[8] ^ 0x2b);
            regionKeyChars[9] = (char)(regionKeyChars[2] ^ 0x1a);
            map.put(new String(regionKeyChars).intern(), regionId);
            // Lists are concatenated with no de-duplication; a null list adds nothing, and an
            // empty keyWords list returns an empty list.
            List<BranchData> list = queryByConditions(map);
            if (list != null) {
                result.addAll(list);
            }
        }
        return result;
    }
}
