/*
 * Holds one activity record as plain fields; Gson fills the private fields by name, so each field
 * name has to match its JSON key.
 */
package com.brilalix.com.data;

import java.io.Serializable;

/**
 * Gson bean.
 */
public class ActivityData implements Serializable {
    /**
     * A primitive long, so a missing key leaves 0, not null.
     */
    private long activityId;
    private String activityName;
    private String activityTitle;
    /**
     * The three icon fields are separate strings; nothing here picks one by screen size.
     */
    private String iconNormal;
    private String iconBig;
    private String iconLarge;
    /**
     * Both dates stay as text; nothing here parses or checks them, so a missing value stays null
     * and an empty one passes through.
     */
    private String startDate;
    private String endDate;

    public long getActivityId() {
        return activityId;
    }

    public void setActivityId(long activityId) {
        this.activityId = activityId;
    }

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public String getActivityTitle() {
        return activityTitle;
    }

    public void setActivityTitle(String activityTitle) {
        this.activityTitle = activityTitle;
    }

    public String getIconNormal() {
        return iconNormal;
    }

    public void setIconNormal(String iconNormal) {
        this.iconNormal = iconNormal;
    }

    public String getIconBig() {
        return iconBig;
    }

    public void setIconBig(String iconBig) {
        this.iconBig = iconBig;
    }

    public String getIconLarge() {
        return iconLarge;
    }

    public void setIconLarge(String iconLarge) {
        this.iconLarge = iconLarge;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }


}
