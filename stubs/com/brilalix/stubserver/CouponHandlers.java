/*
 * Stand-in for the bank's e-coupon and event-registration services (no one can reach the real
 * ones from here). BankServer hands it the JSON host's and coupon host's requests; it answers
 * those it knows and returns null for the rest.
 * It does the work from the requests, in the codes that the app's screens read:
 * - the coupon catalogue, each coupon with its quota and end date; a claim takes one from the
 *   quota for the user (uuid) and is refused with the app's codes when the coupon is fully taken
 *   (-108), has ended (-110) or is already held by the user (-111);
 * - the user's coupons (status 3 active, 5 ended; action type 1 not used), deleted on request;
 * - redeeming: the user asks to use a coupon (redeem), then the merchant's QR code is scanned
 *   (receive): the code must be that coupon's merchant code (else -117, the app's "wrong QR code");
 *   a redeemed coupon gets a redeem code and leaves the user's list; a second use is refused (-114);
 * - events (activities) with their details, the apply page, and whether they are full.
 */
package com.brilalix.stubserver;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CouponHandlers {

    /** Coupons: id -> {name, merchant, endDate (yyyy-MM-dd), quota left, merchant's QR code}. */
    public final Map<String, String[]> coupons = new LinkedHashMap<String, String[]>();
    /** Claimed coupons: userCouponId -> {uuid, couponId, state (0 held, 1 redeemed), redeem code}. */
    public final Map<String, String[]> claimed = new LinkedHashMap<String, String[]>();
    /** Events: id -> {name, title, full (1) or not (0)}. */
    public final Map<String, String[]> activities = new LinkedHashMap<String, String[]>();
    private int nextId = 1;

    public CouponHandlers() {
        coupons.put("1", new String[]{"Coffee 20% off", "Harbour Cafe", "2030-12-31", "100", "MERCHANT-CAFE-01"});
        coupons.put("2", new String[]{"Cinema ticket", "Star Cinema", "2030-12-31", "0", "MERCHANT-CINEMA-02"});
        coupons.put("3", new String[]{"Old offer", "Harbour Cafe", "2020-01-01", "100", "MERCHANT-CAFE-01"});
        coupons.put("4", new String[]{"Bookshop HK$50 off", "Page One Books", "2030-12-31", "100", "MERCHANT-BOOK-04"});
        activities.put("501", new String[]{"Wealth seminar", "Wealth management seminar", "0"});
        activities.put("502", new String[]{"Family day", "Family fun day", "1"});
    }

    /** The JSON reply to a request, or null when this is not one of ours. */
    public synchronized String handle(String rest, Map<String, String> q) {
        String uuid = q.getOrDefault("uuid", "");
        String id = q.getOrDefault("id", "");
        switch (rest) {
            case "api/coupons": {
                List<String> list = new ArrayList<String>();
                for (String couponId : coupons.keySet()) {
                    list.add(coupon(couponId, uuid));
                }
                return langs("[" + String.join(",", list) + "]");
            }
            case "api/coupon":
                return coupons.containsKey(id) ? langs(coupon(id, uuid)) : error(1, "This e-coupon is not available.");
            case "api/claim":
                return claim(id, uuid);
            case "api/myCoupons": {
                List<String> list = new ArrayList<String>();
                for (Map.Entry<String, String[]> u : claimed.entrySet()) {
                    if (u.getValue()[0].equals(uuid) && "0".equals(u.getValue()[2])) {
                        list.add(myCoupon(u.getKey(), u.getValue()));
                    }
                }
                return langs("[" + String.join(",", list) + "]");
            }
            case "api/myCoupon": {
                String[] u = mine(id, uuid);
                return u == null ? error(1, "This e-coupon is not available.") : langs(myCoupon(id, u));
            }
            case "api/redeem": {
                String[] u = mine(id, uuid);
                if (u == null) return error(1, "This e-coupon is not available.");
                if (!"0".equals(u[2])) return error(-114, "This e-coupon has been used.");
                if (ended(u[1])) return error(-110, "This e-coupon has expired.");
                return langs("\"0\"");
            }
            case "api/receive": {
                String[] u = mine(id, uuid);
                if (u == null) return error(1, "This e-coupon is not available.");
                if (!"0".equals(u[2])) return error(-114, "This e-coupon has been used.");
                if (ended(u[1])) return error(-110, "This e-coupon has expired.");
                if (!coupons.get(u[1])[4].equals(q.get("qrCode"))) return error(-117, "Invalid QR code.");
                u[2] = "1";
                u[3] = "R" + id + "-" + Integer.toHexString((u[0] + id).hashCode() & 0xfffff).toUpperCase();
                return langs(myCoupon(id, u));
            }
            case "api/delete": {
                if (mine(id, uuid) == null) return "{\"errorCode\":1,\"errorMessage\":\"This e-coupon is not available.\",\"result\":null}";
                claimed.remove(id);
                return "{\"errorCode\":0,\"errorMessage\":\"\",\"result\":\"" + id + "\"}";
            }
            case "api/activities": {
                List<String> list = new ArrayList<String>();
                for (Map.Entry<String, String[]> a : activities.entrySet()) {
                    list.add("{\"activityId\":" + a.getKey() + ",\"activityName\":\"" + a.getValue()[0] + "\",\"activityTitle\":\""
                            + a.getValue()[1] + "\",\"startDate\":\"2024-01-01\",\"endDate\":\"2030-12-31\"}");
                }
                return langs("[" + String.join(",", list) + "]");
            }
            case "api/activity": {
                String[] a = activities.get(id);
                if (a == null) return error(1, "This event is not available.");
                return langs("{\"activityId\":" + id + ",\"activityName\":\"" + a[0] + "\",\"activityTitle\":\"" + a[1]
                        + "\",\"activityDesc\":\"Join us at the " + a[0] + ".\",\"tc\":\"Places are limited.\",\"tel\":\"21111111\",\"telInfo\":\"Event hotline\","
                        + "\"startDate\":\"2024-01-01\",\"endDate\":\"2030-12-31\",\"numPreUser\":2,\"isFull\":" + a[2]
                        + ",\"address\":[{\"addressId\":1,\"address\":\"1 Garden Road, Central\",\"peopleNum\":\"50\",\"realPeopleNum\":\"10\",\"dates\":\"2030-01-07\"}],"
                        + "\"link\":\"http://127.0.0.1:PORT/mbs/event/apply?id=" + id + "\",\"linkType\":2}");
            }
            default:
                return null;
        }
    }

    private String claim(String couponId, String uuid) {
        String[] c = coupons.get(couponId);
        if (c == null) return error(1, "This e-coupon is not available.");
        if (ended(couponId)) return error(-110, "This e-coupon has expired.");
        if (Integer.parseInt(c[3]) <= 0) return error(-108, "All of this e-coupon have been taken.");
        if (held(couponId, uuid)) return error(-111, "You already hold this e-coupon.");
        c[3] = String.valueOf(Integer.parseInt(c[3]) - 1);
        String userCouponId = String.valueOf(nextId++);
        claimed.put(userCouponId, new String[]{uuid, couponId, "0", ""});
        return langs("{\"userCouponId\":\"" + userCouponId + "\"}");
    }

    private boolean held(String couponId, String uuid) {
        for (String[] u : claimed.values()) {
            if (u[0].equals(uuid) && u[1].equals(couponId) && "0".equals(u[2])) return true;
        }
        return false;
    }

    private boolean ended(String couponId) {
        return coupons.get(couponId)[2].compareTo(LocalDate.now().toString()) < 0;
    }

    private String[] mine(String userCouponId, String uuid) {
        String[] u = claimed.get(userCouponId);
        return u != null && u[0].equals(uuid) ? u : null;
    }

    private String coupon(String couponId, String uuid) {
        String[] c = coupons.get(couponId);
        int full = ended(couponId) || Integer.parseInt(c[3]) <= 0 ? 1 : 0;
        return "{\"couponId\":" + couponId + ",\"couponName\":\"" + c[0] + "\",\"couponContent\":\"" + c[0] + " at " + c[1]
                + ".\",\"couponDetail\":\"<p>" + c[0] + " at " + c[1] + ".</p>\",\"couponTc\":\"One per customer.\",\"tel\":\"21111111\",\"telInfo\":\""
                + c[1] + "\",\"isFull\":" + full + ",\"isUserFull\":" + (held(couponId, uuid) ? 1 : 0)
                + ",\"startDate\":\"2024-01-01\",\"endDate\":\"" + c[2] + "\"}";
    }

    /** A coupon the user holds (MyEcouponsData / MyEcouponsDetailsData / ReceivedMyCouponData). */
    private String myCoupon(String userCouponId, String[] u) {
        String[] c = coupons.get(u[1]);
        boolean redeemed = "1".equals(u[2]);
        return "{\"userCouponId\":" + userCouponId + ",\"couponId\":" + u[1] + ",\"campaignId\":1,\"couponName\":\"" + c[0] + "\",\"couponParty\":\"" + c[1]
                + "\",\"couponDetail\":\"" + c[0] + " at " + c[1] + ".\",\"couponTnc\":\"One per customer.\",\"offerPartyDetail\":\"" + c[1]
                + "\",\"startDate\":\"2024-01-01\",\"endDate\":\"" + c[2] + "\",\"status\":" + (ended(u[1]) ? 5 : 3)
                + ",\"actionType\":" + (redeemed ? 2 : 1) + ",\"obtainRedeemType\":1,\"redeemType\":" + (redeemed ? 3 : 0)
                + ",\"redeemCode\":\"" + u[3] + "\",\"isSeldelia\":0,\"contacts\":[{\"name\":\"" + c[1] + "\",\"areaCode\":\"852\",\"tel\":\"21111111\"}]}";
    }

    private static String langs(String t) {
        return "{\"errorCode\":0,\"errorMessage\":\"\",\"result\":{\"en_US\":" + t + ",\"zh_HK\":" + t + ",\"zh_CN\":" + t + "}}";
    }

    private static String error(int code, String message) {
        return "{\"errorCode\":" + code + ",\"errorMessage\":\"" + message + "\",\"result\":null}";
    }
}
