/*
 * Returns a newly constructed OtpStore, typed as Repository, on every call. No instance is cached
 * here.
 */
package com.ixdario.ncb.provider;

import com.ixdario.ncb.contract.Repository;
import com.ixdario.ncb.storage.OtpStore;

public class ServiceLocator {
    public static Repository getRepository() {
        return new OtpStore();
    }
}
