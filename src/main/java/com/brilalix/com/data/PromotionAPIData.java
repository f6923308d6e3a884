/*
 * Generic reply envelope with an error code and message, an id string and a result held directly
 * as T. Gson needs the full parameterized type to build result as the intended T.
 */
package com.brilalix.com.data;

import java.io.Serializable;

/**
 * Gson bean.
 */
public class PromotionAPIData<T> implements Serializable {
    /**
     * A primitive int, so an absent code reads as 0.
     */
    private int errorCode;
    private String errorMessage;
    private String id;
    private T result;

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public T getResult() {
        return result;
    }

    public void setResult(T result) {
        this.result = result;
    }


}
