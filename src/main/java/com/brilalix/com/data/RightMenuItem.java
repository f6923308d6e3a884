/*
 * Extends MenuData with a title in En, Zhs and Zht variants and an iconClass. toEn, toZhs and
 * toZht pass the matching title to the inherited setTitle and return this same object, so the most
 * recent of these calls decides the title it holds.
 */
package com.brilalix.com.data;

public class RightMenuItem extends MenuData {
    private static final long serialVersionUID = -1256774467597753774L;

    private String titleEn;
    private String titleZhs;
    private String titleZht;
    private String iconClass;

    public RightMenuItem() {
    }

    public String getTitleEn() {
        return titleEn;
    }

    public void setTitleEn(String titleEn) {
        this.titleEn = titleEn;
    }

    public String getTitleZhs() {
        return titleZhs;
    }

    public void setTitleZhs(String titleZhs) {
        this.titleZhs = titleZhs;
    }

    public String getTitleZht() {
        return titleZht;
    }

    public void setTitleZht(String titleZht) {
        this.titleZht = titleZht;
    }

    public String getIconClass() {
        return iconClass;
    }

    public void setIconClass(String iconClass) {
        this.iconClass = iconClass;
    }

    /**
     * Returns this instance, not a copy, so every reference to it sees the change; a null titleEn
     * is passed to setTitle as null.
     */
    public MenuData toEn(){
        setTitle(titleEn);
        return this;
    }
    public MenuData toZhs(){
        setTitle(titleZhs);
        return this;
    }
    public MenuData toZht(){
        setTitle(titleZht);
        return this;
    }

}
