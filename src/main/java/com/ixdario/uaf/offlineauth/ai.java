package com.ixdario.uaf.offlineauth;

/**
 * A favourite promotion: its id (a) and its type (b).
 */
public class ai {
    private String id;
    private String type;

    public String a() {
        return id;
    }

    public void a(String id) {
        this.id = id;
    }

    public String b() {
        return type;
    }

    public void b(String type) {
        this.type = type;
    }
}
