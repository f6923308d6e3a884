/*
 * Callback that receives the Error that ended an operation.
 */
package com.telletro.boc.authapp.task;

import com.telletro.boc.authapp.model.Error;

public interface IOperationErrorCallback {
    void onError(Error error);
}
