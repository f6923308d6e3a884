/*
 * Holds the detail of one travel warning: a title, a result value and an ordered list of message
 * parts, each part carrying type, val and alt text. The list is stored and returned as the same
 * object that was passed in, and stays null until set.
 */
package com.brilalix.com.data;

import java.io.Serializable;
import java.util.List;

/**
 * Gson bean.
 */
public class TravelWarningDetailData implements Serializable {
    private String title;
    private String result;
    private List<TravelAlertsDetailMessage> msg;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public List<TravelAlertsDetailMessage> getMsg() {
        return msg;
    }

    public void setMsg(List<TravelAlertsDetailMessage> msg) {
        this.msg = msg;
    }

    /**
     * Static, so each part can be built without an outer instance; Serializable, because
     * serializing the outer object also writes every element of msg, and each element must itself
     * be Serializable.
     */
    public static class TravelAlertsDetailMessage implements Serializable {
        private String type;
        private String val;
        private String alt;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getVal() {
            return val;
        }

        public void setVal(String val) {
            this.val = val;
        }

        public String getAlt() {
            return alt;
        }
    }
}
