/*
 * Contract for mapping a measured value and a retry count to a double score.
 */
package com.ixdario.uaf.offlineauth;

public interface PowerFunction {
    double compute(int maxRetries, double valueInMillis);
}
