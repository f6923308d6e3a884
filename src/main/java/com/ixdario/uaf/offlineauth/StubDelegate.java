/*
 * Empty package-private interface; it declares no methods and no constants.
 */
package com.ixdario.uaf.offlineauth;

interface StubDelegate {
}
