/*
 * Empty package-private interface, used as the type of a static field in BinderStub.
 */
package com.ixdario.uaf.offlineauth;

interface Marker {
}
