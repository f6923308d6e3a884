/*
 * Holds a market discussion page: a title, body text, two image sizes and a list of Discuss
 * entries, each pairing a title with a link. The outer fields use the marketResearch names, so
 * their JSON keys match those that MarketResearchIntroData reads for the same parts.
 */
package com.brilalix.com.data;

import java.io.Serializable;
import java.util.List;

/**
 * Gson bean.
 */
public class MarketDiscussData implements Serializable {
    private String marketResearchTitle;
    private String marketResearchContent;
    private String imageBig;
    private String imageLarge;
    /**
     * discussList stays null, not empty, when the key is absent, so check it before iterating.
     */
    private List<Discuss> discussList;

    public String getMarketResearchTitle() {
        return marketResearchTitle;
    }

    public void setMarketResearchTitle(String marketResearchTitle) {
        this.marketResearchTitle = marketResearchTitle;
    }

    public String getMarketResearchContent() {
        return marketResearchContent;
    }

    public void setMarketResearchContent(String marketResearchContent) {
        this.marketResearchContent = marketResearchContent;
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

    public List<Discuss> getDiscussList() {
        return discussList;
    }

    public void setDiscussList(List<Discuss> discussList) {
        this.discussList = discussList;
    }

    /**
     * Static and Serializable, so Gson can build it without an outer instance and the list
     * serializes along with its parent.
     */
    public static class Discuss implements Serializable {
        private String title;
        private String link;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }
    }
}
