/*
 * Derives a per-account file name by appending a fixed suffix to the account id and passing the
 * result to Utils2.digestHex; the inherited deleteLegacyFile uses this name.
 */
package com.ixdario.ncb.storage;

import com.ixdario.ncb.contract.Writer;

public class SuffixHasher extends FileDeleter implements Writer {

    @Override
    public String deriveName(String accountId) {
        String raw = accountId + new String(new char[]{
                (char) (0xb6c ^ 0xb18),
                (char) (0xb6c ^ 0xb18 ^ 0x1d),
                (char) (0xb6c ^ 0xb18 ^ 0x19),
                (char) (0xb6c ^ 0xb18 ^ 0x1d ^ 0x0c),
        }).intern();

        return Utils2.digestHex(raw);
    }
}
