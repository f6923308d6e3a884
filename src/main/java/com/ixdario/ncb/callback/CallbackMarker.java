/*
 * Empty interface with no methods; implementing it adds only the type.
 */
package com.ixdario.ncb.callback;

public interface CallbackMarker {
}
