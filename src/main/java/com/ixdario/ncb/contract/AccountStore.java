/*
 * Empty interface used only as a type. DeregisterHandler receives one from Utils2.createListener
 * and casts it to SecureSpStore.
 */
package com.ixdario.ncb.contract;

public interface AccountStore {
}
