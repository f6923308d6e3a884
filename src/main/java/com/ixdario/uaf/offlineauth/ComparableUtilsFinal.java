/*
 * Public, final end of the chain that inherits the comparison helpers unchanged.
 */
package com.ixdario.uaf.offlineauth;

@kotlin.Metadata
public final class ComparableUtilsFinal extends ComparableUtilsImpl {
}
