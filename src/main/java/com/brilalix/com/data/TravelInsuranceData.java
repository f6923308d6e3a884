/*
 * Holds one travel insurance entry as six text fields (a name, info, remark, link and two image
 * values) read and written through plain getters and setters, with nothing checked or derived.
 */
package com.brilalix.com.data;

import java.io.Serializable;

/**
 * Gson bean.
 */
public class TravelInsuranceData implements Serializable {
    private String name;
    private String info;
    private String remark;
    /**
     * Stored exactly as given, with no check of its form; like every field here, it stays null
     * until set.
     */
    private String link;
    private String imageBig;
    private String imageLarge;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getImageBig() {
        return imageBig;
    }

    public void setImageBig(String imageBig) {
        this.imageBig = imageBig;
    }

    public String getImageLarge() {
        return imageLarge;
    }

    public void setImageLarge(String imageLarge) {
        this.imageLarge = imageLarge;
    }


}
