package com.ixdario.appsdk.entity;

import com.ixdario.uaf.offlineauth.SerializedField;

public class OperationHeader {
    public enum OperationType {
        Reg,
        Auth,
        Dereg
    }

    public OperationType getOp() {
        return op;
    }
    @SerializedField
    public OperationType op;

}
