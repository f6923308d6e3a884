/*
 * Holds a registration date and a last-view date as plain strings, set at construction and read
 * through two getters. The public fields can also be changed directly.
 */
package com.ixdario.ncb.beans;

public class PcRecord {
    public String registrationDate;
    public String lastViewDate;

    public PcRecord(String registrationDate, String lastViewDate) {
        this.registrationDate = registrationDate;
        this.lastViewDate = lastViewDate;
    }

    public String getLastViewDate() {
        return lastViewDate;
    }

    public String getRegistrationDate() {
        return registrationDate;
    }
}
