/*
 * Empty link in the class chain; adds nothing to ComparableUtilsKt.
 */
package com.ixdario.uaf.offlineauth;

@kotlin.Metadata
class ComparableUtilsBase extends ComparableUtilsKt {
}
