/*
 * Empty interface with no methods, so it adds a type but imposes no requirement on an implementing
 * class.
 */
package com.ixdario.ncb.contract;

public interface Writer {
}
