/*
 * Holds one e-wallet introduction entry, filled by Gson by matching each field name to its JSON
 * key; every field is a string, so a missing key leaves null and nothing is checked or converted.
 */
package com.brilalix.com.data;

import java.io.Serializable;

/**
 * Gson bean.
 */
public class EWalletIntroData implements Serializable {
    private String menuId;
    private String title;
    private String detailTitle;
    /**
     * aosContent and aosDetailContent are kept apart from detailContent; this class does not
     * choose between them, it only stores all three.
     */
    private String aosContent;
    private String aosDetailContent;
    private String detailContent;
    private String imageIcon;
    /**
     * applyLabel and canApply are both text; canApply is not a boolean, so its values are read by
     * the code using it.
     */
    private String applyLabel;
    private String canApply;
    /**
     * The two detail image fields are separate strings for each size, and nothing here picks one.
     */
    private String detailimagesBig;
    private String detailimagesLarge;

    public String getMenuId() {
        return menuId;
    }

    public void setMenuId(String menuId) {
        this.menuId = menuId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDetailTitle() {
        return detailTitle;
    }

    public void setDetailTitle(String detailTitle) {
        this.detailTitle = detailTitle;
    }

    public String getAosContent() {
        return aosContent;
    }

    public void setAosContent(String aosContent) {
        this.aosContent = aosContent;
    }

    public String getAosDetailContent() {
        return aosDetailContent;
    }

    public void setAosDetailContent(String aosDetailContent) {
        this.aosDetailContent = aosDetailContent;
    }

    public String getDetailContent() {
        return detailContent;
    }

    public void setDetailContent(String detailContent) {
        this.detailContent = detailContent;
    }

    public String getImageIcon() {
        return imageIcon;
    }

    public void setImageIcon(String imageIcon) {
        this.imageIcon = imageIcon;
    }

    public String getApplyLabel() {
        return applyLabel;
    }

    public void setApplyLabel(String applyLabel) {
        this.applyLabel = applyLabel;
    }

    public String getCanApply() {
        return canApply;
    }

    public void setCanApply(String canApply) {
        this.canApply = canApply;
    }

    public String getDetailimagesBig() {
        return detailimagesBig;
    }

    public void setDetailimagesBig(String detailimagesBig) {
        this.detailimagesBig = detailimagesBig;
    }

    public String getDetailimagesLarge() {
        return detailimagesLarge;
    }

    public void setDetailimagesLarge(String detailimagesLarge) {
        this.detailimagesLarge = detailimagesLarge;
    }


}
