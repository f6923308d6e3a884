/*
 * Holds a message header's operation type, a Gson-exposed field that getOp returns unchanged.
 */
package com.ixdario.appsdk.entity;

import com.google.gson.annotations.Expose;

public class OperationHeader {
    public enum OperationType {
        Reg,
        Auth,
        Dereg
    }

    public OperationType getOp() {
        return op;
    }
    @Expose
    public OperationType op;

}
