/*
 * Keeps a domain and a path as two separate strings; nothing here joins or checks them.
 */
package com.brilalix.com.data;

import java.io.Serializable;

/**
 * Gson bean.
 */
public class CertificateAddress implements Serializable {
    private String domain;
    private String path;

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }


}
