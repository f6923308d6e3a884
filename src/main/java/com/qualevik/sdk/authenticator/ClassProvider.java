/*
 * Declares lookups that map an Authenticator type, or a factor with a type, to a Class, with
 * alternate and name-qualified variants of the factor lookup.
 */
package com.qualevik.sdk.authenticator;

public interface ClassProvider {
	Class<?> getClassForType(Authenticator.Type type);
	Class<?> getClassForFactor(Authenticator.Factor factor, Authenticator.Type type);
	Class<?> getAlternateClassForFactor(Authenticator.Factor factor, Authenticator.Type type);
    Class<?> getClassForFactorNamed(Authenticator.Factor factor, Authenticator.Type type, String name);
}
