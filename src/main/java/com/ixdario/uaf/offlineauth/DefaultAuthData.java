/*
 * An AuthData subtype that adds no fields or behaviour.
 */
package com.ixdario.uaf.offlineauth;

public class DefaultAuthData extends AuthData{
}
