/*
 * Identifies one queuing service by id, with its name in three variants, one for each En, Sc and
 * Tc suffix. Nothing here picks a variant, so callers choose the name to show; QueuingCounterData
 * keeps a list of these as its booked services.
 */
package com.brilalix.com.data;

import java.io.Serializable;

/**
 * Gson bean.
 */
public class QueuingServiceData implements Serializable {
    /**
     * serviceId is text, so ids are compared as strings and may keep leading zeros.
     */
    private String serviceId;
    private String serviceNameEn;
    private String serviceNameSc;
    private String serviceNameTc;

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public String getServiceNameEn() {
        return serviceNameEn;
    }

    public void setServiceNameEn(String serviceNameEn) {
        this.serviceNameEn = serviceNameEn;
    }

    public String getServiceNameSc() {
        return serviceNameSc;
    }

    public void setServiceNameSc(String serviceNameSc) {
        this.serviceNameSc = serviceNameSc;
    }

    public String getServiceNameTc() {
        return serviceNameTc;
    }

    public void setServiceNameTc(String serviceNameTc) {
        this.serviceNameTc = serviceNameTc;
    }


}
