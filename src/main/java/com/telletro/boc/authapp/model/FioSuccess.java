/*
 * Wraps one success string in a holder.
 */
package com.telletro.boc.authapp.model;

public class FioSuccess {
    private String success;

    /**
     * The value is read and written through getFlag and setFlag. There is no getSuccess or
     * setSuccess.
     */
    public String getFlag() {
        return success;
    }

    public void setFlag(String success) {
        this.success = success;
    }

    public FioSuccess(String success) {
        this.success = success;
    }
}
