/*
 * An immutable value holding a Date, the TimeSource it came from, the network delay and the time
 * since the last sync. Only the date has a getter.
 */
package com.qualevik.sdk.authenticator.time;

import java.util.Date;

public class TimeReading {

    final private TimeSource source;
    final private Date date;
    final private long networkDelayMillis;
    final private long elapsedSinceSync;

    public TimeReading(Date date, TimeSource source, long networkDelayMillis, long elapsedSinceSync) {
        this.date = date;
        this.source = source;
        this.networkDelayMillis = networkDelayMillis;
        this.elapsedSinceSync = elapsedSinceSync;

    }

    public Date getDate() {
        return date;
    }

}
