/*
 * Holds one service notice as three text fields (an id, a title and a body), each null until set
 * or filled from JSON; being Serializable, the whole object can be written with Java
 * serialization.
 */
package com.brilalix.com.data;

import java.io.Serializable;

/**
 * Gson bean.
 */
public class ServiceNoticeData implements Serializable {
    private String id;
    private String messageTitle;
    private String messageContent;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMessageTitle() {
        return messageTitle;
    }

    public void setMessageTitle(String messageTitle) {
        this.messageTitle = messageTitle;
    }

    public String getMessageContent() {
        return messageContent;
    }

    public void setMessageContent(String messageContent) {
        this.messageContent = messageContent;
    }


}
