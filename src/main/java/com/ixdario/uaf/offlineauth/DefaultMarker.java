/*
 * Concrete implementation of Marker2 that adds no members of its own.
 */
package com.ixdario.uaf.offlineauth;

public class DefaultMarker implements Marker2 {
}
