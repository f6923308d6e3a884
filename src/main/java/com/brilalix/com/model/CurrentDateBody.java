/*
 * Wraps a single date value as an unparsed string, which stays null until set.
 */
package com.brilalix.com.model;

public class CurrentDateBody {
    private String curDate;

    public String getCurDate() {
        return curDate;
    }

    public void setCurDate(String curDate) {
        this.curDate = curDate;
    }
}
