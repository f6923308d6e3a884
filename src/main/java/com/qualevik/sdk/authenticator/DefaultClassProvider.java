/*
 * Implements ClassProvider so that every lookup returns null, whatever factor, type or name it is
 * given.
 */
package com.qualevik.sdk.authenticator;

public class DefaultClassProvider implements ClassProvider {

    /**
     * Each override ignores its arguments, so a caller using this provider must handle a null
     * class for every query.
     */
    @Override
    public Class<?> getClassForType(Authenticator.Type type) {
        return null;
    }

    @Override
    public Class<?> getClassForFactor(Authenticator.Factor factor, Authenticator.Type type) {
        return null;
    }

    @Override
    public Class<?> getAlternateClassForFactor(Authenticator.Factor factor, Authenticator.Type type) {
        return null;
    }

    @Override
    public Class<?> getClassForFactorNamed(Authenticator.Factor factor, Authenticator.Type type, String className) {
        return null;
    }

}
