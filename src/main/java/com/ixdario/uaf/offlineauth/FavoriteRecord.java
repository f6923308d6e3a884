package com.ixdario.uaf.offlineauth;

/**
 * A favourite promotion: its id and its type.
 */
public class FavoriteRecord {
    private String id;
    private String type;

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
}
