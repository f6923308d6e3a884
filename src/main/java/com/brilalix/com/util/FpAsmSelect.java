/*
 * Picks which group of authenticator entries to use by searching every AAID for one of two built
 * strings. It returns the index of the first matching group.
 */
package com.brilalix.com.util;

import com.dorrotro.android.uaf.framework.service.IASMSelect;

import java.util.List;

public class FpAsmSelect implements IASMSelect {
    @Override
    public int getASM(List<List<ASMInfo>> input) {
        for (int i = 0; i < input.size(); i++) {
            List<ASMInfo> inlist = input.get(i);

            for (int j = 0; j < inlist.size(); j++) {
                ASMInfo info = inlist.get(j);

                // The nine-char string is rebuilt by an XOR chain for every entry. Each slot reads
                // a slot assigned earlier in the chain.
                char[] first = new char[9];
                first[7] = (char) (0xffffdccb ^ 0xffffdc8a);
                first[1] = (char) (first[7] ^ 0x71);
                first[2] = (char) (first[1] ^ 4);
                first[8] = (char) (first[2] ^ 0x70);
                first[5] = (char) (first[7] ^ 0x71);
                first[4] = (char) (first[1] ^ 0x13);
                first[6] = (char) (first[5] ^ 1);
                first[0] = (char) (first[6] ^ 1);
                first[3] = (char) (first[7] ^ 0);
                if (info.getAaid().contains(new String(first).intern())) {
                    return i;
                }

                // This second string is tested only after the first fails for the same entry.
                char[] second = new char[9];
                second[2] = (char) (0xbfa ^ 0xbce);
                second[6] = (char) (second[2] ^ 5);
                second[7] = (char) (second[6] ^ 0x70);
                second[5] = (char) (second[6] ^ 1);
                second[8] = (char) (second[7] ^ 0x71);
                second[0] = (char) (second[6] ^ 1);
                second[3] = (char) (second[8] ^ 0x71);
                second[1] = (char) (second[3] ^ 0x71);
                second[4] = (char) (second[0] ^ 0x13);
                if (info.getAaid().contains(new String(second).intern())) {
                    return i;
                }
            }
        }
        return 0;
    }
}
