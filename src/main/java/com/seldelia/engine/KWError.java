/*
 * Enumerates engine errors, each with a distinct power-of-two code except AllDevicesNotPermitted,
 * which is the bitwise OR of the three permission codes.
 */
package com.seldelia.engine;

/**
 * List of errors.
 */
public enum KWError
{
    NotSupport(1),
    BluetoothOff(2),
    BluetoothNotPermitted(4),
    LocationNotPermitted(8),
    MicrophoneNotPermitted(16),
    AllDevicesNotPermitted(4 | 8 | 16),
    Timeout(32),
    TimeNotSync(64),
    UnknownZoneID(128),
    AuthenticationFailed(256),
    InvalidParameters(512);

    private final int code;

    KWError(int code) {
        this.code = code;
    }

    /**
     * Compares the stored code exactly, not as a bit mask, so 28 matches only
     * AllDevicesNotPermitted.
     */
    public boolean equalsName(int otherName) {
        return (code == otherName);
    }

}
