/*
 * Curves that map elapsed time within a duration to a value from startValue toward startValue +
 * changeInValue.
 */
package com.ixdario.uaf.offlineauth;

public interface Easing {
    double easeOut(double elapsedTime, double startValue, double changeInValue, double duration);

    double easeInOut(double elapsedTime, double startValue, double changeInValue, double duration);
}
