/*
 * Holds the full detail of one promotion: dates and status, title and body text, images, apply,
 * share and download links, and contact entries. Most members are plain accessors. A few build
 * their result instead: the apply link is passed through two AppConfig helpers, the visible title
 * falls back from the detail title to the list title, and the date range is put together from the
 * status, the start and expiry values and the given label strings. The static helpers take their
 * inputs as arguments, so other code can use the same rules without an instance.
 */
package com.brilalix.com.data;

import com.brilalix.com.AppConfig;

import java.io.Serializable;
import java.util.List;

/**
 * ================================================= 促销详情数据类 =================================================
 */

public class PromotionListItemData implements Serializable {
    /**
     * A fixed version number for the Serializable form; changing it stops earlier serialized
     * instances from being read.
     */
    private static final long serialVersionUID = 1L;
    private String applyTel;
    private String applyUrl;
    private String canApply;
    private String dateStatus;
    private String detailContent;
    /**
     * Each element is a PromotionContactData. The list reference is stored and returned as it is.
     */
    private List<PromotionContactData> contactInfo;
    private String detailImageBig;
    private String detailImageLarge;
    private String detailTc;
    private String detailTitle;
    private String detailimagesBig;
    private String detailimagesLarge;
    private String downloadImageUrl;
    private String expire;
    private String id;
    private String leafletImageBig;
    private String leafletImageLarge;
    private String listiconNormal;
    private String shareContent;

    private String shareUrl;
    private String start;
    private String status;
    private String title;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getStart() {
        return start;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public String getExpire() {
        return expire;
    }

    public void setExpire(String expire) {
        this.expire = expire;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getListiconNormal() {
        return listiconNormal;
    }

    public void setListiconNormal(String listiconNormal) {
        this.listiconNormal = listiconNormal;
    }

    public String getLeafletImageBig() {
        return leafletImageBig;
    }

    public void setLeafletImageBig(String leafletImageBig) {
        this.leafletImageBig = leafletImageBig;
    }

    public String getLeafletImageLarge() {
        return leafletImageLarge;
    }

    public void setLeafletImageLarge(String leafletImageLarge) {
        this.leafletImageLarge = leafletImageLarge;
    }

    public String getDetailTitle() {
        // Returns an empty string instead of null, but an empty stored title is returned as it is.
        if (detailTitle == null) {
            return new String(new char[0]).intern();
        }
        return detailTitle;
    }

    public void setDetailTitle(String detailTitle) {
        this.detailTitle = detailTitle;
    }

    /**
     * Uses the raw detailTitle field, not getDetailTitle, and passes it to the static rule with
     * the list title.
     */
    public String getDetailTitleVisible() {
        return getDetailTitleVisible(detailTitle, title);
    }

    /**
     * Both null and empty strings count as missing. For example, detailTitle "" with title "Sale"
     * gives "Sale", and both null gives an empty string, so the result is never null.
     */
    public static String getDetailTitleVisible(String detailTitle, String title) {
        if (detailTitle != null && !detailTitle.equals(new String(new char[0]).intern())) {
            return detailTitle;
        }
        if (title != null && !title.equals(new String(new char[0]).intern())) {
            return title;
        }

        return new String(new char[0]).intern();
    }

    public String getDetailTc() {
        return detailTc;
    }

    public void setDetailTc(String detailTc) {
        this.detailTc = detailTc;
    }

    public String getDetailContent() {
        // Same null-to-empty rule as getDetailTitle.
        if (detailContent == null) {
            return new String(new char[0]).intern();
        }
        return detailContent;
    }

    public void setDetailContent(String detailContent) {
        this.detailContent = detailContent;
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

    public String getDetailImageBig() {
        return detailImageBig;
    }

    public void setDetailImageBig(String detailImageBig) {
        this.detailImageBig = detailImageBig;
    }

    public String getDetailImageLarge() {
        return detailImageLarge;
    }

    public void setDetailImageLarge(String detailImageLarge) {
        this.detailImageLarge = detailImageLarge;
    }

    public String getApplyTel() {
        return applyTel;
    }

    public void setApplyTel(String applyTel) {
        this.applyTel = applyTel;
    }

    public String getApplyUrl() {
        // Every call signs and wraps the stored raw URL again: first buildSignedUrl, then buildUrl
        // on its result. The field keeps the unsigned value.
        String signedUrl = AppConfig.buildSignedUrl(applyUrl);
        String result = AppConfig.buildUrl(signedUrl);
        return result;
    }

    public void setApplyUrl(String applyUrl) {
        this.applyUrl = applyUrl;
    }

    public String getCanApply() {
        return canApply;
    }

    public void setCanApply(String canApply) {
        this.canApply = canApply;
    }

    public List<PromotionContactData> getContactInfo() {
        return contactInfo;
    }

    public void setContactInfo(List<PromotionContactData> contactInfo) {

        this.contactInfo = contactInfo;
    }

    /**
     * Reads the date status, start and expiry through the getters and delegates to the static
     * version.
     */
    public String getStartExpireString(String to, String leafletFormat) {
        return getStartExpireString(getDateStatus(), getStart(), getExpire(), to, leafletFormat);
    }

    /**
     * Returns an empty string unless dateStatus equals a one-character status code. With that
     * status, it returns start, a one-character separator, the "to" label, a second one-character
     * separator and expire joined together. If leafletFormat is also non-empty, that text goes in
     * front.
     */
    public static String getStartExpireString(String dateStatus, String start, String expire, String to, String leafletFormat) {
        String startExpire = new String(new char[0]).intern();
        if (dateStatus != null && dateStatus.equals(new String(new char[] { (char) (0xffff88bf ^ 0xffff888e) }).intern())) {
            // Both dates must be present and non-empty. Otherwise startExpire stays empty and the
            // leaflet step below is skipped.
            if (start != null && expire != null && !start.equals(new String(new char[0]).intern()) && !expire.equals(new String(new char[0]).intern())) {
                String f = new String(new char[] { (char) (0x4733 ^ 0x4713) }).intern();
                String n = new String(new char[] { (char) (0xffff8a64 ^ 0xffff8a44) }).intern();
                String formatStart = start;

                // With start "S", to "T" and expire "E", the result is S, f, T, n and E in that
                // order. Here f and n are the single characters built just above.
                startExpire = formatStart + f + to + n + expire;
            }

            // The leaflet prefix is added only when a date range was actually built.
            if (!startExpire.equals(new String(new char[0]).intern()) && leafletFormat != null && !leafletFormat.equals(new String(new char[0]).intern())) {
                // A four-character marker built at runtime decides how much of leafletFormat is
                // put in front.
                char[] marker = new char[4];
                marker[2] = (char) (0x16aa ^ 0x16c5);
                marker[0] = (char) (marker[2] ^ 0x29);
                marker[1] = (char) (marker[0] ^ 0x34);
                marker[3] = (char) (marker[0] ^ 0x2b);
                String xx = new String(marker).intern();

                if (!startExpire.contains(xx)) {
                    // When the marker is absent, the whole leafletFormat and a separator character
                    // go in front.
                    startExpire = leafletFormat + new String(new char[] { (char) (0x5e5e ^ 0x5e7e) }).intern() + startExpire;
                }
                else {
                    // a leafletFormat shorter than 18 characters leaves the result unchanged
                    try {
                        // When the marker is present, only the first 18 characters are kept. For
                        // example, a 25-character leafletFormat adds its first 18 characters.
                        String newLF = leafletFormat.substring(0, 18);
                        return newLF + new String(new char[] { (char) (0xffffca26 ^ 0xffffca06) }).intern() + startExpire;
                    }
                    catch (Exception e) {}
                }
            }

        }

        return startExpire;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getDateStatus() {
        return dateStatus;
    }

    public void setDateStatus(String dateStatus) {
        this.dateStatus = dateStatus;
    }

    public String getDownloadImageUrl() {
        return downloadImageUrl;
    }

    public void setDownloadImageUrl(String downloadImageUrl) {
        this.downloadImageUrl = downloadImageUrl;
    }

	public String getShareContent() {
		return shareContent;
	}

	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}

}
