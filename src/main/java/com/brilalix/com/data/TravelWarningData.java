/*
 * Holds one travel warning's note id and title as text, each null until set, with no logic beyond
 * the getters and setters.
 */
package com.brilalix.com.data;

import java.io.Serializable;

/**
 * Gson bean.
 */
public class TravelWarningData implements Serializable {
    private String noteid;
    private String title;

    public String getNoteid() {
        return noteid;
    }

    public void setNoteid(String noteid) {
        this.noteid = noteid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }


}
