/*
 * Empty interface used as a return type. ServiceLocator returns an OtpStore through it, and
 * callers cast it back to OtpStore.
 */
package com.ixdario.ncb.contract;

public interface Repository {
}
