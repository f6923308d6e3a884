/*
 * Holds an activity's detail as plain fields, with a nested Address list for its venues. Most
 * getters return stored values. getTel and getActivityName instead build comparison strings at
 * runtime from XOR of integer constants and rewrite the stored field before returning it. Because
 * those two getters write their result back, the field after a get can differ from what the setter
 * received, and later calls start from the altered value.
 */
package com.brilalix.com.data;

import java.util.List;

/**
 * 活动详情实体类
 *
 */
public class ActivityDetailData {

    private long activityId;

    private String activityName;

    /**
     * Raw number as set. getTel may rewrite it in place, unlike telInfo, which is always returned
     * untouched.
     */
    private String tel;
    //telInfo，直接显示的电话号码
    private String telInfo;

    private String lang;

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    /**
     * A null number is returned as null. Otherwise a 3-char prefix is assembled char by char and
     * compared against the trimmed number; on a match, one char built the same way is put in front
     * of the untrimmed number. Only if that test fails is a 5-char prefix compared against the
     * untrimmed number; on that match, every occurrence of a 5-char text is swapped for a 4-char
     * text.
     */
    public String getTel() {
        if(tel != null){
            // Trimming affects only the first prefix test; the value that gets the extra char in
            // front keeps any surrounding spaces.
            String trimmed = tel.trim();
            char[] prefix = new char[3];
            prefix[0] = (char) (0xffffeafb ^ 0xffffeac3);
            prefix[2] = (char) (prefix[0] ^ 0xa);
            prefix[1] = (char) (prefix[0] ^ 0xd);
            if(trimmed.startsWith(new String(prefix).intern())){
                char[] head = {(char) (0x7fb0 ^ 0x7f9b)};
                // The result replaces the field, so the next call tests the already-prefixed text
                // rather than the value given to setTel.
                tel = new String(head).intern() + tel;
            } else {
                char[] otherPrefix = new char[5];
                otherPrefix[2] = (char) (0xffffe695 ^ 0xffffe6a0);
                otherPrefix[1] = (char) (otherPrefix[2] ^ 0xd);
                otherPrefix[3] = (char) (otherPrefix[1] ^ 0xa);
                otherPrefix[0] = (char) (otherPrefix[2] ^ 0x1d);
                otherPrefix[4] = (char) (otherPrefix[0] ^ 1);
                // Unlike the first test, this one checks the untrimmed value, so leading spaces
                // make it fail.
                if(tel.startsWith(new String(otherPrefix).intern())){
                    char[] target = new char[5];
                    target[0] = (char) (0xffffe15d ^ 0xffffe175);
                    target[3] = (char) (target[0] ^ 0x1a);
                    target[4] = (char) (target[3] ^ 0x1b);
                    target[1] = (char) (target[3] ^ 0xa);
                    target[2] = (char) (target[0] ^ 0x1d);
                    String targetText = new String(target).intern();
                    char[] replacement = new char[4];
                    replacement[1] = (char) (0x42ac ^ 0x4294);
                    replacement[2] = (char) (replacement[1] ^ 0xd);
                    replacement[3] = (char) (replacement[1] ^ 0xa);
                    replacement[0] = (char) (replacement[2] ^ 0x1e);
                    // String.replace swaps every occurrence, not only the leading one, and each
                    // match makes the number one char shorter because the replacement has 4 chars
                    // against 5.
                    tel = tel.replace(targetText, new String(replacement).intern());
                }
            }
        }

        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getTelInfo() {
        return telInfo;
    }

    public void setTelInfo(String telInfo) {
        this.telInfo = telInfo;
    }

    private String activityTitle;

    private String activityDesc;

    private String iconNormal;

    private String iconBig;

    private String iconLarge;

    private String tc;

    private String startDate;

    private String endDate;

    private int numPreUser;

    private int isFull;

    /**
     * No default list is created, so this stays null until setAddress is called.
     */
    private List<Address> address;

    private String link;

    private String applyLink;

    private String menuCode;

    private int linkType;


    public int getLinkType() {
        return linkType;
    }

    public void setLinkType(int linkType) {
        this.linkType = linkType;
    }

    public long getActivityId() {
        return activityId;
    }

    public void setActivityId(long activityId) {
        this.activityId = activityId;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    /**
     * Builds a 13-char prefix through XOR chains in which most chars derive from an earlier one,
     * for example prefix[2] from prefix[10] and prefix[3] from prefix[2], so the assignment order
     * matters. On a match, every occurrence of a separately built 13-char text is removed and the
     * shortened name is stored back in the field. A null name skips all of this.
     */
    public String getActivityName() {
        if(activityName != null){
            char[] prefix = new char[13];
            prefix[10] = (char) (0x49b8 ^ 0x49f6);
            prefix[2] = (char) (prefix[10] ^ 0x1e);
            prefix[3] = (char) (prefix[2] ^ 2);
            prefix[8] = (char) (prefix[2] ^ 0x19);
            prefix[4] = (char) (prefix[2] ^ 0x1f);
            prefix[12] = (char) (prefix[4] ^ 0x12);
            prefix[7] = (char) (prefix[4] ^ 0x1b);
            prefix[5] = (char) (prefix[8] ^ 4);
            prefix[0] = (char) (prefix[2] ^ 0xb);
            prefix[11] = (char) (prefix[12] ^ 0);
            prefix[1] = (char) (prefix[3] ^ 9);
            prefix[9] = (char) (prefix[11] ^ 0x12);
            prefix[6] = (char) (prefix[3] ^ 0x1d);
            if(activityName.startsWith(new String(prefix).intern())){
                char[] target = new char[13];
                target[10] = (char) (0x45e5 ^ 0x45ab);
                target[3] = (char) (target[10] ^ 0x1c);
                target[4] = (char) (target[3] ^ 0x1d);
                target[2] = (char) (target[10] ^ 0x1e);
                target[9] = (char) (target[3] ^ 0x1d);
                target[6] = (char) (target[10] ^ 1);
                target[1] = (char) (target[9] ^ 0x14);
                target[7] = (char) (target[3] ^ 6);
                target[8] = (char) (target[3] ^ 0x1b);
                target[0] = (char) (target[10] ^ 0x15);
                target[5] = (char) (target[1] ^ 0x16);
                target[12] = (char) (target[7] ^ 9);
                target[11] = (char) (target[12] ^ 0);
                // Replacing with an empty string deletes the text. Since the field is overwritten,
                // a later call repeats the removal only if the shortened name still begins with
                // the prefix.
                activityName = activityName.replace(new String(target).intern(), "");
            }
        }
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

    public String getActivityDesc() {
        return activityDesc;
    }

    public void setActivityDesc(String activityDesc) {
        this.activityDesc = activityDesc;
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

    public String getTc() {
        return tc;
    }

    public void setTc(String tc) {
        this.tc = tc;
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

    public int getNumPreUser() {
        return numPreUser;
    }

    public void setNumPreUser(int numPreUser) {
        this.numPreUser = numPreUser;
    }

    public List<Address> getAddress() {
        return address;
    }

    public void setAddress(List<Address> address) {
        this.address = address;
    }

    public int getIsFull() {
        return isFull;
    }

    public void setIsFull(int isFull) {
        this.isFull = isFull;
    }

    public String getApplyLink() {
        return applyLink;
    }

    public void setApplyLink(String applyLink) {
        this.applyLink = applyLink;
    }

    public String getMenuCode() {
        return menuCode;
    }

    public void setMenuCode(String menuCode) {
        this.menuCode = menuCode;
    }

    /**
     * A non-static inner class, so creating one needs an enclosing ActivityDetailData instance.
     * Its fields are package-private and can be reached directly within com.brilalix.com.data.
     * peopleNum and realPeopleNum are strings, so any numeric comparison needs parsing by the
     * caller.
     */
    public class Address{
        int addressId;
        String address;
        String peopleNum;
        String realPeopleNum;
        String dates;

        public int getAddressId() {
            return addressId;
        }

        public void setAddressId(int addressId) {
            this.addressId = addressId;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getPeopleNum() {
            return peopleNum;
        }

        public void setPeopleNum(String peopleNum) {
            this.peopleNum = peopleNum;
        }

        public String getRealPeopleNum() {
            return realPeopleNum;
        }

        public void setRealPeopleNum(String realPeopleNum) {
            this.realPeopleNum = realPeopleNum;
        }

        public String getDates() {
            return dates;
        }

        public void setDates(String dates) {
            this.dates = dates;
        }
    }
}
