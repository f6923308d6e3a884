/*
 * Receives a relying-party task's result, which holds either its response or its error.
 */
package com.telletro.boc.authapp.task;

import com.telletro.boc.authapp.model.RelyingPartyResponse;

public interface IRelyingPartyTaskPostExecute<T> {
    void onPostExecute(RelyingPartyResponse<T> response);
}
