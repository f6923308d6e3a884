/*
 * Two-valued enum with constants T and L and no other state.
 */
package com.ixdario.ncb.http;

public enum  UiMode {
    T,
    L;
    private UiMode() {

    }
}
