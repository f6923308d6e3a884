/*
 * Wraps one JsonVersionData under the key result; Gson reads that nested object into the field,
 * and it stays null when the key is missing.
 */
package com.brilalix.com.data;

import java.io.Serializable;

/**
 * Gson bean.
 */
public class BranchDBUpdateData implements Serializable {
    private JsonVersionData result;

    public JsonVersionData getResult() {
        return result;
    }

    public void setResult(JsonVersionData result) {
        this.result = result;
    }


}
