/*
 * Persists authenticator state in a CryptoStore as strings, each under a key made of a
 * caller-supplied id or key followed by a five-character suffix built at runtime. Failed attempts
 * are tracked by incrementing a stored decimal counter and recording the current time in
 * milliseconds, and lock state is derived from a stored count and timestamp. A count strictly
 * above a configured maximum is permanent; otherwise the user stays locked while the time since
 * the stored timestamp is below a window that grows linearly with the count. Per-user settings
 * fall back to built-in defaults when absent, and the store reference is the only field, so all
 * state lives in the store.
 */
package com.ixdario.uaf.offlineauth;

import com.qualevik.sdk.authenticator.Authenticator;
import com.qualevik.sdk.crypto.CryptoStore;

// Key suffixes and default values are assembled at runtime from XOR-encoded characters.
public class SecureStorage implements AuthStorage {
    /**
     * Backing store for every read, write and removal; no counters, timestamps or settings are
     * cached in this object, so each call sees whatever the store currently holds.
     */
    private CryptoStore store;

    public SecureStorage(CryptoStore store) {
        this.store = store;
    }

    /**
     * Reports the store's alias as the authenticator id without any key lookup.
     */
    @Override
    public String getAuthenticatorId() { return store.getAlias(); }

    @Override
    public void putString(String key, String value) throws Exception {
        // Encodes with the platform default charset via getBytes, and getString decodes with the
        // same default, so values round-trip only while that charset stays the same; a null value
        // throws NullPointerException here.
        store.save(key, value.getBytes());
    }

    @Override
    public String getString(String key) throws Exception {
        // Returns null, not an empty string, whenever store.exists2 reports false for the key.
        if (store.exists2(key)) {
            return new String(store.load(key));
        }
        return null;
    }

    @Override
    public String getEncryptedValue(String key, String fallback) throws Exception {
        // Only an absent key yields the fallback; a stored empty string is returned as is and
        // would later fail to parse wherever the result is read as a number.
        String val = getString(key);
        return val != null ? val : fallback;
    }

    @Override
    public boolean isEnabled(String key) throws Exception {
        // Deletes the entry through store.remove and passes its boolean result through; clearKey
        // and verifyValue call it for the deletion and ignore what it returns.
        return store.remove(key);
    }

    @Override
    public boolean hasKey(String key) throws Exception {
        return store.exists2(key);
    }

    @Override
    public Authenticator.Lock getLock(String userId) throws Exception {
        // Order matters: the counter and the timestamp are written before getLockInfo reads
        // storage, so the returned lock is computed after this attempt has been recorded.
        char[] counterSuffix = new char[5];
        counterSuffix[0] = (char) (0xffffe04c ^ 0xffffe061);
        counterSuffix[4] = (char) (counterSuffix[0] ^ 0x1c);
        counterSuffix[3] = (char) (counterSuffix[0] ^ 0x1d);
        counterSuffix[1] = (char) (counterSuffix[0] ^ 0x4c);
        counterSuffix[2] = (char) (counterSuffix[1] ^ 0x51);
        incrementCounter(userId + new String(counterSuffix).intern());
        char[] timeSuffix = new char[5];
        timeSuffix[0] = (char) (0x7f9e ^ 0x7fb3);
        timeSuffix[2] = (char) (timeSuffix[0] ^ 0x1d);
        timeSuffix[1] = (char) (timeSuffix[2] ^ 0x51);
        timeSuffix[3] = (char) (timeSuffix[2] ^ 0);
        timeSuffix[4] = (char) (timeSuffix[2] ^ 7);
        recordTimestamp(userId + new String(timeSuffix).intern());
        // The result is recomputed from stored values, not from anything tracked within this call.
        return getLockInfo(userId);
    }

    @Override
    public void storeCredential(String userId, String left, String right, String passcode) throws Exception {
        // Each of the three values is written only when non-null, so passing null leaves any
        // earlier value under that key in place rather than clearing it.
        if(left != null) {
            char[] suffix = new char[5];
            suffix[3] = (char) (0xffff9ae7 ^ 0xffff9ad7);
            suffix[2] = (char) (suffix[3] ^ 0);
            suffix[4] = (char) (suffix[3] ^ 8);
            suffix[0] = (char) (suffix[4] ^ 0x15);
            suffix[1] = (char) (suffix[0] ^ 0x4c);
            putString(userId + new String(suffix).intern(), left);
        }
        if(right != null) {
            char[] suffix = new char[5];
            suffix[4] = (char) (0xffff98f9 ^ 0xffff98c0);
            suffix[3] = (char) (suffix[4] ^ 9);
            suffix[1] = (char) (suffix[4] ^ 0x58);
            suffix[0] = (char) (suffix[3] ^ 0x1d);
            suffix[2] = (char) (suffix[4] ^ 9);
            putString(userId + new String(suffix).intern(), right);
        }
        if(passcode != null) {
            char[] suffix = new char[5];
            suffix[2] = (char) (0x364e ^ 0x367e);
            suffix[3] = (char) (suffix[2] ^ 0);
            suffix[1] = (char) (suffix[2] ^ 0x51);
            suffix[4] = (char) (suffix[1] ^ 0);
            suffix[0] = (char) (suffix[2] ^ 0x1d);
            putString(userId + new String(suffix).intern(), passcode);
        }
    }

    @Override
    public void putValue(String userId, String token) throws Exception {
        // A null token is a no-op: nothing is written and nothing is removed.
        if(token != null) {
            char[] suffix = new char[5];
            suffix[1] = (char) (0xfffff343 ^ 0xfffff322);
            suffix[2] = (char) (suffix[1] ^ 0x51);
            suffix[3] = (char) (suffix[2] ^ 0);
            suffix[0] = (char) (suffix[3] ^ 0x1d);
            suffix[4] = (char) (suffix[2] ^ 0x52);
            putString(userId + new String(suffix).intern(), token);
        }
    }

    @Override
    public void clearKey(String userId) throws Exception {
        // Removes two per-user entries one after the other; the removal results are discarded, so
        // the outcome of the first does not stop the second.
        char[] firstSuffix = new char[5];
        firstSuffix[4] = (char) (0x3b25 ^ 0x3b14);
        firstSuffix[0] = (char) (firstSuffix[4] ^ 0x1c);
        firstSuffix[1] = (char) (firstSuffix[0] ^ 0x4c);
        firstSuffix[3] = (char) (firstSuffix[0] ^ 0x1d);
        firstSuffix[2] = (char) (firstSuffix[0] ^ 0x1d);
        isEnabled(userId + new String(firstSuffix).intern());
        char[] secondSuffix = new char[5];
        secondSuffix[2] = (char) (0x2c15 ^ 0x2c25);
        secondSuffix[0] = (char) (secondSuffix[2] ^ 0x1d);
        secondSuffix[3] = (char) (secondSuffix[0] ^ 0x1d);
        secondSuffix[1] = (char) (secondSuffix[3] ^ 0x51);
        secondSuffix[4] = (char) (secondSuffix[3] ^ 7);
        isEnabled(userId + new String(secondSuffix).intern());
    }

    // Returns false when the stored value already equals the given one.
    @Override
    public boolean verifyValue(String key, String value) throws Exception {
        // The comparison is against the value last stored under key plus this suffix; when nothing
        // is stored yet the check falls through to the update path.
        char[] valueSuffix = new char[5];
        valueSuffix[1] = (char) (0xffffe82a ^ 0xffffe84b);
        valueSuffix[2] = (char) (valueSuffix[1] ^ 0x51);
        valueSuffix[4] = (char) (valueSuffix[2] ^ 2);
        valueSuffix[3] = (char) (valueSuffix[1] ^ 0x51);
        valueSuffix[0] = (char) (valueSuffix[4] ^ 0x1f);
        String existing = getString(key + new String(valueSuffix).intern());
        // value must be non-null: equals throws when a stored value exists, and putString throws
        // otherwise.
        if (existing != null && value.equals(existing)) {
            return false;
        }
        // A changed value bumps a counter, stores the new value, then deletes two more entries;
        // these are separate store calls, so an exception midway keeps the writes already made.
        char[] counterSuffix = new char[5];
        counterSuffix[0] = (char) (0x5ee5 ^ 0x5ec8);
        counterSuffix[1] = (char) (counterSuffix[0] ^ 0x4c);
        counterSuffix[3] = (char) (counterSuffix[1] ^ 0x51);
        counterSuffix[4] = (char) (counterSuffix[1] ^ 0x52);
        counterSuffix[2] = (char) (counterSuffix[0] ^ 0x1d);
        incrementCounter(key + new String(counterSuffix).intern());
        char[] storedSuffix = new char[5];
        storedSuffix[1] = (char) (0xffffb67f ^ 0xffffb61e);
        storedSuffix[4] = (char) (storedSuffix[1] ^ 0x53);
        storedSuffix[3] = (char) (storedSuffix[4] ^ 2);
        storedSuffix[0] = (char) (storedSuffix[1] ^ 0x4c);
        storedSuffix[2] = (char) (storedSuffix[3] ^ 0);
        putString(key + new String(storedSuffix).intern(), value);
        char[] firstClearSuffix = new char[5];
        firstClearSuffix[3] = (char) (0xa1f ^ 0xa2f);
        firstClearSuffix[2] = (char) (firstClearSuffix[3] ^ 0);
        firstClearSuffix[4] = (char) (firstClearSuffix[3] ^ 1);
        firstClearSuffix[1] = (char) (firstClearSuffix[3] ^ 0x51);
        firstClearSuffix[0] = (char) (firstClearSuffix[2] ^ 0x1d);
        isEnabled(key + new String(firstClearSuffix).intern());
        char[] secondClearSuffix = new char[5];
        secondClearSuffix[2] = (char) (0x4f5c ^ 0x4f6c);
        secondClearSuffix[0] = (char) (secondClearSuffix[2] ^ 0x1d);
        secondClearSuffix[4] = (char) (secondClearSuffix[2] ^ 7);
        secondClearSuffix[1] = (char) (secondClearSuffix[0] ^ 0x4c);
        secondClearSuffix[3] = (char) (secondClearSuffix[0] ^ 0x1d);
        isEnabled(key + new String(secondClearSuffix).intern());
        return true;
    }

    // Lock duration in seconds for the stored failure count.
    @Override
    public int getCounter(String userId) throws Exception {
        // Stays 0 when no count is stored, so no lock duration is reported before the first
        // recorded failure.
        int stored = 0;
        char[] countSuffix = new char[5];
        countSuffix[0] = (char) (0xfffff6ad ^ 0xfffff680);
        countSuffix[2] = (char) (countSuffix[0] ^ 0x1d);
        countSuffix[4] = (char) (countSuffix[2] ^ 1);
        countSuffix[3] = (char) (countSuffix[4] ^ 1);
        countSuffix[1] = (char) (countSuffix[0] ^ 0x4c);
        // The count is read first but used only at the end; when it is missing the two settings
        // are still fetched and then ignored.
        String cnt = getString(userId + new String(countSuffix).intern());
        char[] intervalSuffix = new char[5];
        intervalSuffix[2] = (char) (0xffffe2d4 ^ 0xffffe2e4);
        intervalSuffix[1] = (char) (intervalSuffix[2] ^ 0x51);
        intervalSuffix[4] = (char) (intervalSuffix[2] ^ 9);
        intervalSuffix[0] = (char) (intervalSuffix[2] ^ 0x1d);
        intervalSuffix[3] = (char) (intervalSuffix[4] ^ 9);
        char[] intervalDefault = new char[5];
        intervalDefault[1] = (char) (0x2bcd ^ 0x2bfd);
        intervalDefault[0] = (char) (intervalDefault[1] ^ 3);
        intervalDefault[2] = (char) (intervalDefault[1] ^ 0);
        intervalDefault[4] = (char) (intervalDefault[2] ^ 0);
        intervalDefault[3] = (char) (intervalDefault[0] ^ 3);
        // An unset per-user setting uses its built default; a stored setting replaces it and must
        // parse as an int.
        String interval = getEncryptedValue(userId + new String(intervalSuffix).intern(), new String(intervalDefault).intern());
        char[] maxSuffix = new char[5];
        maxSuffix[3] = (char) (0x10e1 ^ 0x10d1);
        maxSuffix[1] = (char) (maxSuffix[3] ^ 0x51);
        maxSuffix[2] = (char) (maxSuffix[1] ^ 0x51);
        maxSuffix[4] = (char) (maxSuffix[1] ^ 0);
        maxSuffix[0] = (char) (maxSuffix[2] ^ 0x1d);
        char[] maxDefault = new char[5];
        maxDefault[3] = (char) (0xffff96fa ^ 0xffff96ca);
        maxDefault[1] = (char) (maxDefault[3] ^ 5);
        maxDefault[0] = (char) (maxDefault[3] ^ 1);
        maxDefault[2] = (char) (maxDefault[3] ^ 0);
        maxDefault[4] = (char) (maxDefault[0] ^ 1);
        String maxMs = getEncryptedValue(userId + new String(maxSuffix).intern(), new String(maxDefault).intern());
        if(cnt != null) {
            // Integer division truncates: with an interval of 5000, a count of 3 and a step of
            // 10000, (5000 + 2 * 10000) / 1000 = 25 seconds. A count of 0 gives (interval - step)
            // / 1000, which is negative whenever the step exceeds the interval.
            stored = (Integer.valueOf(interval) + (Integer.valueOf(cnt) - 1) * Integer.valueOf(maxMs)) / 1000;
        }
        return stored;
    }

    @Override
    public int getRetryCount(String key) throws Exception {
        char[] suffix = new char[5];
        suffix[2] = (char) (0x4c08 ^ 0x4c38);
        suffix[0] = (char) (suffix[2] ^ 0x1d);
        suffix[3] = (char) (suffix[2] ^ 0);
        suffix[4] = (char) (suffix[2] ^ 0x52);
        suffix[1] = (char) (suffix[3] ^ 0x51);
        String val = getString(key + new String(suffix).intern());
        // An absent entry yields 30000; a present non-numeric value throws NumberFormatException.
        return val != null ? Integer.valueOf(val) : 30000;
    }

    @Override
    public Authenticator.Lock getLockInfo(String userId) throws Exception {
        char[] countSuffix = new char[5];
        countSuffix[2] = (char) (0x305c ^ 0x306c);
        countSuffix[4] = (char) (countSuffix[2] ^ 1);
        countSuffix[1] = (char) (countSuffix[2] ^ 0x51);
        countSuffix[0] = (char) (countSuffix[4] ^ 0x1c);
        countSuffix[3] = (char) (countSuffix[2] ^ 0);
        String count = getString(userId + new String(countSuffix).intern());
        char[] maxSuffix = new char[5];
        maxSuffix[0] = (char) (0xffff8444 ^ 0xffff8469);
        maxSuffix[3] = (char) (maxSuffix[0] ^ 0x1d);
        maxSuffix[4] = (char) (maxSuffix[3] ^ 8);
        maxSuffix[2] = (char) (maxSuffix[3] ^ 0);
        maxSuffix[1] = (char) (maxSuffix[3] ^ 0x51);
        char[] maxDefault = {(char) (0xffffda23 ^ 0xffffda10)};
        // The maximum is parsed as an int at each comparison, so a stored setting replaces the
        // one-character default.
        String max = getEncryptedValue(userId + new String(maxSuffix).intern(), new String(maxDefault).intern());
        // Strictly greater than the maximum is permanent: with a maximum of 3, a count of 4
        // returns PERMANENT while a count of 3 still goes to the time check in isStillLocked.
        if(count != null) {
            int attempts = Integer.valueOf(count);
            if(attempts > Integer.valueOf(max))
                return Authenticator.Lock.PERMANENT;
            return isStillLocked(userId, attempts) ? Authenticator.Lock.TEMPORARY : Authenticator.Lock.UNLOCKED;
        }
        // No stored count means no failures are on record, so the result is UNLOCKED without any
        // timestamp being read.
        return Authenticator.Lock.UNLOCKED;
    }

    @Override
    public void resetLock(String userId) {
        // Increments a counter under userId plus this suffix and deletes nothing; every Exception
        // from the read, the parse or the write is swallowed, so a failure leaves no trace and the
        // caller is never told.
        try {
            char[] counterSuffix = new char[5];
            counterSuffix[4] = (char) (0xfffff196 ^ 0xfffff1a2);
            counterSuffix[0] = (char) (counterSuffix[4] ^ 0x19);
            counterSuffix[2] = (char) (counterSuffix[4] ^ 4);
            counterSuffix[1] = (char) (counterSuffix[4] ^ 0x55);
            counterSuffix[3] = (char) (counterSuffix[4] ^ 4);
            incrementCounter(userId + new String(counterSuffix).intern());
        } catch (Exception e) {
        }
    }

    // Returns false when the stored value already equals the given one.
    @Override
    public boolean matchesValue(String key, String value) throws Exception {
        // Same compare-then-update pattern as verifyValue, except that after storing the new value
        // it removes no entries; it returns true whenever it wrote.
        char[] valueSuffix = new char[5];
        valueSuffix[0] = (char) (0x29f8 ^ 0x29d5);
        valueSuffix[1] = (char) (valueSuffix[0] ^ 0x4c);
        valueSuffix[4] = (char) (valueSuffix[0] ^ 0x18);
        valueSuffix[2] = (char) (valueSuffix[4] ^ 5);
        valueSuffix[3] = (char) (valueSuffix[4] ^ 5);
        String cached = getString(key + new String(valueSuffix).intern());
        if (cached != null && value.equals(cached)) {
            return false;
        }
        char[] counterSuffix = new char[5];
        counterSuffix[2] = (char) (0x203 ^ 0x233);
        counterSuffix[4] = (char) (counterSuffix[2] ^ 4);
        counterSuffix[1] = (char) (counterSuffix[4] ^ 0x55);
        counterSuffix[0] = (char) (counterSuffix[2] ^ 0x1d);
        counterSuffix[3] = (char) (counterSuffix[4] ^ 4);
        incrementCounter(key + new String(counterSuffix).intern());
        char[] storedSuffix = new char[5];
        storedSuffix[1] = (char) (0xffffd0a7 ^ 0xffffd0c6);
        storedSuffix[0] = (char) (storedSuffix[1] ^ 0x4c);
        storedSuffix[3] = (char) (storedSuffix[1] ^ 0x51);
        storedSuffix[4] = (char) (storedSuffix[1] ^ 0x54);
        storedSuffix[2] = (char) (storedSuffix[1] ^ 0x51);
        putString(key + new String(storedSuffix).intern(), value);
        return true;
    }

    /**
     * The parameter is the full storage key, not a bare user id. An existing value is parsed and
     * incremented in int arithmetic, so Integer.MAX_VALUE wraps to Integer.MIN_VALUE, a
     * non-numeric value throws NumberFormatException, and a missing value is seeded with a fixed
     * one-character string.
     */
    private void incrementCounter(String userId) throws Exception {
        String current = getString(userId);
        if (current != null) {
            int count = Integer.valueOf(current) + 1;
            putString(userId, String.valueOf(count));
        } else {
            char[] initial = {(char) (0xffffebb0 ^ 0xffffeb81)};
            putString(userId, new String(initial).intern());
        }
    }

    /**
     * Overwrites rather than accumulates: only the latest epoch time in milliseconds, as decimal
     * text, is kept under the key.
     */
    private void recordTimestamp(String userId) throws Exception {
        String now = String.valueOf(System.currentTimeMillis());
        putString(userId, now);
    }

    private boolean isStillLocked(String userId, int count) throws Exception {
        char[] limitSuffix = new char[5];
        limitSuffix[2] = (char) (0xffffdda4 ^ 0xffffdd94);
        limitSuffix[0] = (char) (limitSuffix[2] ^ 0x1d);
        limitSuffix[1] = (char) (limitSuffix[2] ^ 0x51);
        limitSuffix[4] = (char) (limitSuffix[1] ^ 0x58);
        limitSuffix[3] = (char) (limitSuffix[0] ^ 0x1d);
        char[] limitDefault = new char[5];
        limitDefault[0] = (char) (0xffffb4de ^ 0xffffb4ed);
        limitDefault[3] = (char) (limitDefault[0] ^ 3);
        limitDefault[2] = (char) (limitDefault[3] ^ 0);
        limitDefault[1] = (char) (limitDefault[3] ^ 0);
        limitDefault[4] = (char) (limitDefault[0] ^ 3);
        String attemptLimit = getEncryptedValue(userId + new String(limitSuffix).intern(), new String(limitDefault).intern());
        char[] intervalSuffix = new char[5];
        intervalSuffix[2] = (char) (0xffffbe6a ^ 0xffffbe5a);
        intervalSuffix[1] = (char) (intervalSuffix[2] ^ 0x51);
        intervalSuffix[3] = (char) (intervalSuffix[1] ^ 0x51);
        intervalSuffix[0] = (char) (intervalSuffix[3] ^ 0x1d);
        intervalSuffix[4] = (char) (intervalSuffix[3] ^ 0x51);
        char[] intervalDefault = new char[5];
        intervalDefault[3] = (char) (0x4c62 ^ 0x4c52);
        intervalDefault[2] = (char) (intervalDefault[3] ^ 0);
        intervalDefault[4] = (char) (intervalDefault[3] ^ 0);
        intervalDefault[0] = (char) (intervalDefault[3] ^ 1);
        intervalDefault[1] = (char) (intervalDefault[3] ^ 5);
        String interval = getEncryptedValue(userId + new String(intervalSuffix).intern(), new String(intervalDefault).intern());

        // Both settings fall back to their built defaults when unset; a non-numeric stored setting
        // throws NumberFormatException here.
        int limit = Integer.valueOf(attemptLimit);
        int min = Integer.valueOf(interval);
        char[] timeSuffix = new char[5];
        timeSuffix[1] = (char) (0x49e0 ^ 0x4981);
        timeSuffix[4] = (char) (timeSuffix[1] ^ 0x56);
        timeSuffix[0] = (char) (timeSuffix[4] ^ 0x1a);
        timeSuffix[2] = (char) (timeSuffix[4] ^ 7);
        timeSuffix[3] = (char) (timeSuffix[0] ^ 0x1d);
        // Precondition: a timestamp must already be stored under this key, since getString returns
        // null for a missing one and Long.valueOf(null) throws NumberFormatException.
        long lastTime = Long.valueOf(getString(userId + new String(timeSuffix).intern()));
        // The lock window is limit + (count - 1) * min milliseconds from the stored time: with
        // limit 5000, min 10000 and count 3 the window is 25000 ms, so 20000 ms after the
        // timestamp it is still locked, and at 25000 ms it is not, because the comparison is
        // strict.
        return (limit + (count - 1) * min) > (System.currentTimeMillis() - lastTime);
    }

    @Override
    public long getTimestamp(String userId) throws Exception {
        char[] countSuffix = new char[5];
        countSuffix[2] = (char) (0x3f7b ^ 0x3f4b);
        countSuffix[0] = (char) (countSuffix[2] ^ 0x1d);
        countSuffix[4] = (char) (countSuffix[2] ^ 1);
        countSuffix[3] = (char) (countSuffix[0] ^ 0x1d);
        countSuffix[1] = (char) (countSuffix[4] ^ 0x50);
        String count = getString(userId + new String(countSuffix).intern());
        char[] limitSuffix = new char[5];
        limitSuffix[4] = (char) (0xffffa813 ^ 0xffffa82b);
        limitSuffix[3] = (char) (limitSuffix[4] ^ 8);
        limitSuffix[2] = (char) (limitSuffix[3] ^ 0);
        limitSuffix[0] = (char) (limitSuffix[3] ^ 0x1d);
        limitSuffix[1] = (char) (limitSuffix[2] ^ 0x51);
        char[] limitDefault = {(char) (0xffffd75f ^ 0xffffd76c)};
        String attemptLimit = getEncryptedValue(userId + new String(limitSuffix).intern(), new String(limitDefault).intern());
        // Three outcomes: 0 when no count is stored, -1 when the count exceeds the limit by the
        // same strict comparison getLockInfo uses for PERMANENT, and otherwise the absolute
        // millisecond time at which the temporary lock ends.
        if(count != null) {
            int attempts = Integer.valueOf(count);
            if(attempts > Integer.valueOf(attemptLimit))
                return -1;
            char[] intervalSuffix = new char[5];
            intervalSuffix[4] = (char) (0xffffb54f ^ 0xffffb576);
            intervalSuffix[0] = (char) (intervalSuffix[4] ^ 0x14);
            intervalSuffix[1] = (char) (intervalSuffix[4] ^ 0x58);
            intervalSuffix[3] = (char) (intervalSuffix[1] ^ 0x51);
            intervalSuffix[2] = (char) (intervalSuffix[4] ^ 9);
            char[] intervalDefault = new char[5];
            intervalDefault[1] = (char) (0x1730 ^ 0x1700);
            intervalDefault[3] = (char) (intervalDefault[1] ^ 0);
            intervalDefault[2] = (char) (intervalDefault[3] ^ 0);
            intervalDefault[4] = (char) (intervalDefault[3] ^ 0);
            intervalDefault[0] = (char) (intervalDefault[2] ^ 3);
            String interval = getEncryptedValue(userId + new String(intervalSuffix).intern(), new String(intervalDefault).intern());
            char[] incrementSuffix = new char[5];
            incrementSuffix[1] = (char) (0xffffcdb7 ^ 0xffffcdd6);
            incrementSuffix[0] = (char) (incrementSuffix[1] ^ 0x4c);
            incrementSuffix[3] = (char) (incrementSuffix[0] ^ 0x1d);
            incrementSuffix[4] = (char) (incrementSuffix[3] ^ 0x51);
            incrementSuffix[2] = (char) (incrementSuffix[4] ^ 0x51);
            char[] incrementDefault = new char[5];
            incrementDefault[4] = (char) (0xffff8af6 ^ 0xffff8ac6);
            incrementDefault[2] = (char) (incrementDefault[4] ^ 0);
            incrementDefault[0] = (char) (incrementDefault[4] ^ 1);
            incrementDefault[1] = (char) (incrementDefault[2] ^ 5);
            incrementDefault[3] = (char) (incrementDefault[1] ^ 5);
            String maxMs = getEncryptedValue(userId + new String(incrementSuffix).intern(), new String(incrementDefault).intern());
            int baseInterval = Integer.valueOf(interval);
            int increment = Integer.valueOf(maxMs);
            // Decremented so the first failure adds no increment, matching the (count - 1) factor
            // used in isStillLocked and getCounter.
            attempts--;
            char[] timeSuffix = new char[5];
            timeSuffix[1] = (char) (0xffff81c3 ^ 0xffff81a2);
            timeSuffix[2] = (char) (timeSuffix[1] ^ 0x51);
            timeSuffix[3] = (char) (timeSuffix[2] ^ 0);
            timeSuffix[4] = (char) (timeSuffix[1] ^ 0x56);
            timeSuffix[0] = (char) (timeSuffix[4] ^ 0x1a);
            // Unlock time is the stored timestamp plus base + (attempts - 1) * increment: with a
            // time of 1000000, a base of 5000, an increment of 10000 and a count of 3, this gives
            // 1000000 + 5000 + 2 * 10000 = 1025000. The bracketed sum is computed in int before
            // widening to long, and a missing timestamp throws NumberFormatException.
            return Long.valueOf(getString(userId + new String(timeSuffix).intern())) + (baseInterval + attempts * increment);
        }
        return 0;
    }
}
