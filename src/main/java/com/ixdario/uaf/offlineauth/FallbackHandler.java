/*
 * BaseHandler subclass that adds no members, so it behaves exactly as BaseHandler.
 */
package com.ixdario.uaf.offlineauth;

@kotlin.Metadata
public class FallbackHandler extends BaseHandler {
}
