package com.ixdario.appsdk.recorder.api;

/**
 * Kinds of records the SDK keeps about operations and their failures.
 */
public class Record {

    public enum OPERATION {
        Reg,
        Auth,
        Dereg,
        Process
    }

    public enum ExcType {
        UNKNOWN,
        NETWORK,
        CLIENT,
        SERVER
    }
}
