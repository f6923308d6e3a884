/*
 * Declares the callback through which syncAsync reports whether the sync succeeded.
 */
package com.qualevik.sdk.authenticator.time;

public interface TimeSyncListener {

    interface SyncCallback {

        void onSyncComplete(boolean success);

    }

}
