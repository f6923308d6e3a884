/*
 * Holds an id, a type string and an int offset read from a reply, with no logic of its own.
 */
package com.brilalix.com.data;

import java.io.Serializable;

/**
 * Gson bean.
 */
public class PromotionOffsetData implements Serializable {
    private String id;
    private String type;
    /**
     * A primitive int, so a missing offset reads as 0, the same as an explicit 0.
     */
    private int offset;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }


}
