/*
 * Holds a fund introduction: a title, body text, two image sizes and a list of funds, each pairing
 * a fund name with a link. Gson fills the outer fields and builds one Fund for each object in the
 * JSON list.
 */
package com.brilalix.com.data;

import java.io.Serializable;
import java.util.List;

/**
 * Gson bean.
 */
public class FundIntroData implements Serializable {
    private String title;
    private String content;
    private String imageBig;
    private String imageLarge;
    /**
     * fundList is null, not an empty list, when the reply omits the key, so callers must check
     * before iterating.
     */
    private List<Fund> fundList;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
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

    public List<Fund> getFundList() {
        return fundList;
    }

    public void setFundList(List<Fund> fundList) {
        this.fundList = fundList;
    }

    /**
     * Fund is static so Gson can create it without an outer instance, and Serializable so the
     * whole list can be serialized along with its parent.
     */
    public static class Fund implements Serializable {
        private String fundName;
        private String link;

        public String getFundName() {
            return fundName;
        }

        public void setFundName(String fundName) {
            this.fundName = fundName;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }
    }
}
