/*
 * Plain package-private field holder with no methods, constructors or validation.
 */
package com.ixdario.uaf.offlineauth;

public class DeviceRecord {
    String token;
    String deviceId;
    String publicKey;
    String keyAlias;
    String hash;
    int attemptCount;
    int lockDurationSeconds;
}
