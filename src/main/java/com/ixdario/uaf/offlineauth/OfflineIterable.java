/*
 * Marker interface extending the raw Iterable type, adding no members.
 */
package com.ixdario.uaf.offlineauth;

public interface OfflineIterable extends Iterable {

}
