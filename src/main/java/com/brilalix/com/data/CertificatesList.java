/*
 * Wraps a bank id and a list of CertificateAddress entries from a response; both accessors store
 * or return exactly what they are given, and both are null until set.
 */
package com.brilalix.com.data;

import java.util.List;

/**
 * 证书地址列表实体类
 *
 */

public class CertificatesList {

    private String bankId;
    private List<CertificateAddress> result;

    public List<CertificateAddress> getResult() {
        return this.result;
    }

    public void setResult(List<CertificateAddress> result) {
        this.result = result;
    }

    public String getBankId() {
        return bankId;
    }

    public void setBankId(String bankId) {
        this.bankId = bankId;
    }
}
