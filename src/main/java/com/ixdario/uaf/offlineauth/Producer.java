/*
 * Function with no argument that yields an R when invoked.
 */
package com.ixdario.uaf.offlineauth;

@kotlin.Metadata
public interface Producer<R> {
    R invoke();
}
