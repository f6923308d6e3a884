/*
 * Wraps a list response: a bank id plus the AppConfigData entries, both returned exactly as set
 * and null until set.
 */
package com.brilalix.com.data;

import java.util.List;

/**
 * 接口应答数据
 *
 */
public class AppConfigList {
    private String bankId;
    private List<AppConfigData> result;

    public String getBankId() {
        return bankId;
    }

    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

    public List<AppConfigData> getResult() {
        return result;
    }

    public void setResult(List<AppConfigData> result) {
        this.result = result;
    }
}
