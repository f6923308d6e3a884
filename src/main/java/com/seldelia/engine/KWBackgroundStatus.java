package com.seldelia.engine;

/**
 * List of background statuses.
 */
public enum KWBackgroundStatus {
    /**
     * Values travel through Parcel.writeValue in KWBase and come back as the same constants.
     */
    Undetermined,
    Background,
    Foreground
}
