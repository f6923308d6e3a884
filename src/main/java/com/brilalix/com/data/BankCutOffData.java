/*
 * Holds a title, a fee and remarks as strings; the fee is never parsed, so whatever text arrives
 * is kept as is.
 */
package com.brilalix.com.data;

import java.io.Serializable;

/**
 * Gson bean.
 */
public class BankCutOffData implements Serializable {
    private String title;
    private String fee;
    private String remarks;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }


}
