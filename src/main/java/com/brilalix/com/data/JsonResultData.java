/*
 * Generic reply envelope: an error code and message beside a result wrapped in ResultData<T>
 * rather than held as T, plus type and msg strings. Because the type argument is erased at
 * runtime, Gson needs the full parameterized type, such as a TypeToken, to build the inner result
 * correctly.
 */
package com.brilalix.com.data;

import java.io.Serializable;

/**
 * Gson bean.
 */
public class JsonResultData<T> implements Serializable {
    /**
     * A primitive int, so an absent code reads as 0.
     */
    private int errorCode;
    private String errorMessage;
    private ResultData<T> result;
    private String type;
    private String msg;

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

    public ResultData<T> getResult() {
        return result;
    }

    public void setResult(ResultData<T> result) {
        this.result = result;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }


}
