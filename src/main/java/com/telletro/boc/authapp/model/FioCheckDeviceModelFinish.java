/*
 * Pairs two string flags, supportFido and hasFingerPrint, set together through the only
 * constructor and later changed through setters.
 */
package com.telletro.boc.authapp.model;

/**
 * There is no no-argument constructor, so each instance must be built with both flags.
 */
public class FioCheckDeviceModelFinish {
    private String supportFido;
    private String hasFingerPrint;

    public String getSupportFido() {
        return supportFido;
    }

    public void setSupportFido(String supportFido) {
        this.supportFido = supportFido;
    }

    public String getHasFingerPrint() {
        return hasFingerPrint;
    }

    public void setHasFingerPrint(String hasFingerPrint) {
        this.hasFingerPrint = hasFingerPrint;
    }

    public FioCheckDeviceModelFinish(String supportFido, String hasFingerPrint) {
        this.supportFido = supportFido;
        this.hasFingerPrint = hasFingerPrint;
    }
}
