/*
 * Deletes a file whose name a subclass derives for an account. Subclasses implement deriveName.
 * deleteLegacyFile builds a path from a fixed leading segment, the app's package name, a fixed
 * directory, that name and a fixed ending. It returns early when the name is null or the file is
 * absent, and otherwise deletes it. Any Exception raised along the way, including one from
 * deriveName, is caught inside the method, so callers don't have to handle it.
 */
package com.ixdario.ncb.storage;

import android.content.Context;

import com.ixdario.ncb.log.LogBuilder;

import java.io.File;

public abstract class FileDeleter {

    /**
     * accountId goes straight to deriveName, so what it means depends on the subclass:
     * EncryptedPrefs ignores it, while AttemptLimiter and SuffixHasher append it to a fixed
     * suffix.
     */
    public void deleteLegacyFile(Context context, String accountId) {
        try {
            String fileName = deriveName(accountId);
            if (fileName == null) {
                return;
            }

            // The leading segment is filled in by index, not left to right. Slot 6 is set first,
            // and each later slot is taken by XOR from a slot assigned before it, so reordering
            // these lines would read slots that are still zero and change the string. All 11 slots
            // are assigned.
            char[] baseChars1 = new char[11];
            baseChars1[6] = (char) (0x2f2b ^ 0x2f4f);
            baseChars1[8] = (char) (baseChars1[6] ^ 0x10);
            baseChars1[7] = (char) (baseChars1[8] ^ 0x15);
            baseChars1[0] = (char) (baseChars1[6] ^ 0x4b);
            baseChars1[9] = (char) (baseChars1[7] ^ 0x00);
            baseChars1[2] = (char) (baseChars1[7] ^ 0x00);
            baseChars1[4] = (char) (baseChars1[8] ^ 0x15);
            baseChars1[1] = (char) (baseChars1[6] ^ 0x00);
            baseChars1[3] = (char) (baseChars1[4] ^ 0x15);
            baseChars1[10] = (char) (baseChars1[3] ^ 0x5b);
            baseChars1[5] = (char) (baseChars1[1] ^ 0x4b);
            String part1 = new String(baseChars1).intern();

            // No separator is inserted between part1 and the package name, so any separator needed
            // there has to be part of part1. File.separator joins the remaining pieces, and the
            // derived name is placed directly in the path.
            String dirPrefix = part1 +
                    context.getPackageName() +
                    File.separator +
                    new String(new char[]{
                            (char) (0x42f5 ^ 0x4286 ^ 0x12 ^ 0x12),
                            (char) (0x42f5 ^ 0x4286 ^ 0x12 ^ 0x11 ^ 0x18),
                            (char) (0x42f5 ^ 0x4286 ^ 0x12),
                            (char) (0x42f5 ^ 0x4286 ^ 0x12 ^ 0x12 ^ 0x01),
                            (char) (0x42f5 ^ 0x4286 ^ 0x12 ^ 0x12 ^ 0x01 ^ 0x17),
                            (char) (0x42f5 ^ 0x4286 ^ 0x12 ^ 0x3e ^ 0x3b),
                            (char) (0x42f5 ^ 0x4286 ^ 0x12 ^ 0x3e),
                            (char) (0x42f5 ^ 0x4286 ^ 0x12 ^ 0x11),
                            (char) (0x42f5 ^ 0x4286 ^ 0x01),
                            (char) (0x42f5 ^ 0x4286 ^ 0x16),
                            (char) (0x42f5 ^ 0x4286 ^ 0x12 ^ 0x12 ^ 0x15),
                            (char) (0x42f5 ^ 0x4286),
                    }).intern() +
                    File.separator +
                    fileName +
                    new String(new char[]{
                            (char) (0x28de ^ 0x28b3 ^ 0x15 ^ 0x56),
                            (char) (0x28de ^ 0x28b3 ^ 0x15),
                            (char) (0x28de ^ 0x28b3),
                            (char) (0x28de ^ 0x28b3 ^ 0x01),
                    }).intern();

            // The path is used as built, with no lookup through Context, so it relies on the app's
            // on-disk data layout matching this string.
            File file = new File(dirPrefix);
            // An absent file ends the call quietly; nothing else on this path needs the file to
            // have existed.
            if (!file.exists()) {
                return;
            }

            // The text here joins a fixed prefix with the runtime subclass name from
            // getClass().getSimpleName(), so it names AttemptLimiter, EncryptedPrefs or
            // SuffixHasher rather than this base class.
            String prefix = new String(new char[]{
                    (char) (0x73b6 ^ 0x7396 ^ 0x7b),
                    (char) (0x73b6 ^ 0x7396 ^ 0x7d ^ 0x38),
                    (char) (0x73b6 ^ 0x7396 ^ 0x4e ^ 0x18),
                    (char) (0x73b6 ^ 0x7396 ^ 0x4e ^ 0x0b),
                    (char) (0x73b6 ^ 0x7396 ^ 0x4e),
                    (char) (0x73b6 ^ 0x7396 ^ 0x54),
                    (char) (0x73b6 ^ 0x7396 ^ 0x7d),
                    (char) (0x73b6 ^ 0x7396),
            }).intern();
            String message = prefix + getClass().getSimpleName() +
                    new String(new char[]{
                            (char) (0x7ee8 ^ 0xffffe88c ^ 0xfffff3e3),
                            (char) (0x7ee8 ^ 0xffffe88c ^ 0xffffc444 ^ 0x1cd6),
                            (char) (0x7ee8 ^ 0xffffe88c ^ 0xffffc444 ^ 0x1cd6 ^ 0x15ae),
                            (char) (0x7ee8 ^ 0xffffe88c ^ 0xffffc444 ^ 0x508),
                            (char) (0x7ee8 ^ 0xffffe88c ^ 0xffffc444 ^ 0x1cf),
                            (char) (0x7ee8 ^ 0xffffe88c ^ 0x19bf ^ 0xffffc13e),
                            (char) (0x7ee8 ^ 0xffffe88c ^ 0x19bf),
                            (char) (0x7ee8 ^ 0xffffe88c ^ 0x1e28),
                            (char) (0x7ee8 ^ 0xffffe88c ^ 0xffffc444),
                            (char) (0x7ee8 ^ 0xffffe88c),
                    }).intern();

            // File.delete returns false instead of throwing when removal fails, so a failure only
            // changes which ending is appended below.
            boolean removed = file.delete();

            StringBuilder sb = LogBuilder.newBuilder(
                    new String(new char[]{
                            (char) (0x2bfb ^ 0x2ba0),
                            (char) (0x2bfb ^ 0x2ba0 ^ 0x35 ^ 0x0b),
                            (char) (0x2bfb ^ 0x2ba0 ^ 0x35 ^ 0x0b ^ 0x5245 ^ 0x527d ^ 0x7d ^ 0x56),
                            (char) (0x2bfb ^ 0x2ba0 ^ 0x35 ^ 0x0b),
                            (char) (0x2bfb ^ 0x2ba0 ^ 0x35),
                            (char) (0x2bfb ^ 0x2ba0 ^ 0x35 ^ 0x0b ^ 0x5245 ^ 0x527d ^ 0x29),
                            (char) (0x2bfb ^ 0x2ba0 ^ 0x35 ^ 0x0b ^ 0x5245 ^ 0x527d),
                            (char) (0x2bfb ^ 0x2ba0 ^ 0x7b),
                            (char) (0x2bfb ^ 0x2ba0 ^ 0x35 ^ 0x65e9),
                            (char) (0x2bfb ^ 0x2ba0 ^ 0x35 ^ 0x0b ^ 0x5245 ^ 0x527d ^ 0x7d ^ 0x4ed6),
                            (char) (0x2bfb ^ 0x2ba0 ^ 0x35 ^ 0x0b ^ 0x5245),
                            (char) (0x2bfb ^ 0x2ba0 ^ 0x35 ^ 0x0b ^ 0x5245 ^ 0x527d ^ 0x7d ^ 0xffff9644),
                            (char) (0x2bfb ^ 0x2ba0 ^ 0x35 ^ 0x4e),
                            (char) (0x2bfb ^ 0x2ba0 ^ 0x35 ^ 0x43),
                            (char) (0x2bfb ^ 0x2ba0 ^ 0x65),
                            (char) (0x2bfb ^ 0x2ba0 ^ 0x35 ^ 0x0b ^ 0x5245 ^ 0x527d ^ 0x7d),
                    }).intern());

            // Picks one of two short fixed endings based on the delete result.
            sb.append(removed ?
                            new String(new char[]{
                                    (char) (0x6d8 ^ 0x5447 ^ 0x308f),
                                    (char) (0x6d8 ^ 0x5447),
                            }).intern() :
                            new String(new char[]{
                                    (char) (0xffffef35 ^ 0x6210 ^ 0xffffd414),
                                    (char) (0xffffef35 ^ 0x6210),
                            }).intern()
            ).toString();

        } catch (Exception e) {
            // Reached for any Exception from deriveName, getPackageName, exists or delete; the
            // exception's toString() is appended, and the method then returns normally.
            LogBuilder.newBuilder(
                    new String(new char[]{
                            (char) (0x6ee3 ^ 0x6ec3 ^ 0x7390 ^ 0x73eb),
                            (char) (0x6ee3 ^ 0x6ec3 ^ 0x7390 ^ 0x73df ^ 0x1d ^ 0x17),
                            (char) (0x6ee3 ^ 0x6ec3 ^ 0x7390 ^ 0xffffe5d4 ^ 0xffff9616),
                            (char) (0x6ee3 ^ 0x6ec3 ^ 0x7390 ^ 0xffffe5d4 ^ 0xffff9616),
                            (char) (0x6ee3 ^ 0x6ec3 ^ 0x7390 ^ 0x73df),
                            (char) (0x6ee3 ^ 0x6ec3 ^ 0x7390 ^ 0x73df ^ 0x1d),
                            (char) (0x6ee3 ^ 0x6ec3 ^ 0x7390 ^ 0x73ed),
                            (char) (0x6ee3 ^ 0x6ec3),
                            (char) (0x6ee3 ^ 0x6ec3 ^ 0x7390 ^ 0x73df ^ 0x5e57 ^ 0x0c18),
                            (char) (0x6ee3 ^ 0x6ec3 ^ 0x7390 ^ 0xffffe5d4),
                            (char) (0x6ee3 ^ 0x6ec3 ^ 0x7390 ^ 0x73ed ^ 0x51a7),
                            (char) (0x6ee3 ^ 0x6ec3 ^ 0x7390),
                            (char) (0x6ee3 ^ 0x6ec3 ^ 0x7390 ^ 0x73df ^ 0x5f6d),
                            (char) (0x6ee3 ^ 0x6ec3 ^ 0x7390 ^ 0x73df ^ 0x5e57),
                            (char) (0x6ee3 ^ 0x6ec3 ^ 0x7390 ^ 0x73eb ^ 0x61),
                    }).intern()
            ).append(e.toString()).toString();
        }
    }

    /**
     * Returns the file name for an account, or null to skip deletion; the result is inserted
     * directly into the path.
     */
    public abstract String deriveName(String accountId);
}
