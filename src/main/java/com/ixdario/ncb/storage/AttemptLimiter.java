/*
 * Tells whether a per-account counter kept in private SharedPreferences has reached 5. deriveName
 * appends a fixed suffix to the account id and passes it to Utils2.digestHex to get the
 * preferences name. isLimitReached reads the integer stored under countKey from that file. The
 * inherited deleteLegacyFile uses the same deriveName to find the file on disk.
 */
package com.ixdario.ncb.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixdario.ncb.contract.Reader;

public class AttemptLimiter extends FileDeleter implements Reader {

    public String countKey;

    public AttemptLimiter() {
        // Built and interned once per instance, so every isLimitReached call reads the same key.
        countKey = new String(new char[]{
                (char) (0xffff94a6 ^ 0xffff94c5),
                (char) (0xffff94a6 ^ 0xffff94c5 ^ 0x0c),
                (char) (0xffff94a6 ^ 0xffff94c5 ^ 0x16),
                (char) (0xffff94a6 ^ 0xffff94c5 ^ 0x16 ^ 0x1b),
                (char) (0xffff94a6 ^ 0xffff94c5 ^ 0x0c ^ 0x1b),
        }).intern();
    }

    @Override
    public String deriveName(String accountId) {
        // A null accountId is concatenated as text, so it does not by itself make the name null.
        String raw = accountId + new String(new char[]{
                (char) (0xa38 ^ 0xa57 ^ 0x03),
                (char) (0xa38 ^ 0xa57),
                (char) (0xa38 ^ 0xa57 ^ 0x04 ^ 0x08),
                (char) (0xa38 ^ 0xa57 ^ 0x04),
        }).intern();
        return Utils2.digestHex(raw);
    }

    /**
     * Returns true when the stored counter has reached 5 or no preference name could be derived.
     */
    public boolean isLimitReached(Context context, String accountId) {
        String fileName = deriveName(accountId);
        if (fileName == null) {
            return true;
        }

        SharedPreferences prefs = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        // A missing counter reads as 0, so a new account is under the limit: a stored 4 gives
        // false, and 5 or more gives true.
        int count = prefs.getInt(countKey, 0);
        return count >= 5;
    }
}
