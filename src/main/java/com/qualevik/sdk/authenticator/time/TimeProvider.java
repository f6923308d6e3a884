/*
 * Returns one time reading: NTP-based when the shared service exists and has synced, otherwise the
 * system clock with -1 for both the network delay and the time since sync.
 */
package com.qualevik.sdk.authenticator.time;

import java.util.Date;

public class TimeProvider {

    public static TimeReading getCurrentTime() {

        final NtpTimeService ntpTimeService;
        if ((ntpTimeService = NtpTimeService.peekInstance()) != null && ntpTimeService.isSynced()) {
            return new TimeReading(
                    new Date(ntpTimeService.getCurrentTimeMillis()),
                    TimeSource.NTP,
                    ntpTimeService.getNetworkDelayMillis(),
                    ntpTimeService.getElapsedSinceSync()
            );
        } else {
            return new TimeReading(
                    new Date(),
                    TimeSource.SYSTEM,
                    -1L,
                    -1L
            );
        }
    }
}
