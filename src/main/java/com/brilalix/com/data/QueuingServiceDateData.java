/*
 * Pairs a date string with a nullable Boolean isFull; a null isFull must be checked before it is
 * unboxed.
 */
package com.brilalix.com.data;

/**
 * queuing service date
 */
public class QueuingServiceDateData {

    private String date;
    private Boolean isFull;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public Boolean getIsFull() {
        return isFull;
    }

    public void setIsFull(Boolean isFull) {
        this.isFull = isFull;
    }

}
