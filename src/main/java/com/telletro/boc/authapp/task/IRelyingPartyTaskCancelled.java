/*
 * Callback run when a relying-party task is cancelled instead of finishing.
 */
package com.telletro.boc.authapp.task;

public interface IRelyingPartyTaskCancelled {
    void onCancelled();
}
