/*
 * Function that maps one P1 argument to an R when invoked.
 */
package com.ixdario.uaf.offlineauth;

@kotlin.Metadata
public interface Transformer<P1, R> {
    R invoke(P1 p1);
}
