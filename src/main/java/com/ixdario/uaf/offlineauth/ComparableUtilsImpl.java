/*
 * Middle link between ComparableUtilsBase and ComparableUtilsFinal; declares nothing itself.
 */
package com.ixdario.uaf.offlineauth;

@kotlin.Metadata
class ComparableUtilsImpl extends ComparableUtilsBase {
}
