/*
 * Cubic easing from b by c over duration d: easeOut slows toward b + c, while easeInOut speeds up
 * over the first half of d and slows over the second.
 */
package com.ixdario.uaf.offlineauth;

public class CubicEasing implements Easing {
    @Override
    public double easeOut(double t, double b, double c, double d) {
        // At t = d, t / d - 1 is 0, which gives c * 1 + b = b + c.
        return c * ((t = t / d - 1) * t * t + 1) + b;
    }

    @Override
    public double easeInOut(double t, double b, double c, double d) {
        if ((t /= d / 2) < 1) return c / 2 * t * t * t + b;
        return c / 2 * ((t -= 2) * t * t + 2) + b;
    }
}
