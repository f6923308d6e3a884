/*
 * Stand-in for the bank's promotion and online-queuing services (no one can reach the
 * real ones from here). BankServer hands it the JSON host's and coupon host's requests; it answers
 * those it knows and returns null for the rest.
 * It does the work from the requests: promotions of each type the app asks for (made on the first
 * request of a type), paged by offset and size, filtered by tag/value, found by id and by their
 * 1-based position (e-coupons and events: CouponHandlers), every third one with a leaflet (a
 * picture that BankServer serves); queues
 * per branch with ticket numbers issued in order; dates and timeslots, bookings that refuse a taken
 * slot, and cancels.
 */
package com.brilalix.stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PromotionAndQueuingHandlers {

    /** Branches that queue (the bocbranchid of the branch database the stand-in serves). */
    static final String[][] BRANCHES = {{"101", "Central Branch", "1 Garden Road, Central", "A"},
            {"102", "Tsim Sha Tsui Branch", "24 Nathan Road, Tsim Sha Tsui", "B"}};
    static final String[][] SERVICES = {{"S1", "Deposits", "存款", "存款"}, {"S2", "Foreign exchange", "外币兑换", "外幣兌換"}};
    static final String[] DATES = {"2030-01-07", "2030-01-08", "2030-01-09"};
    static final String[][] TIMESLOTS = {{"T1", "09:00", "10:00"}, {"T2", "10:00", "11:00"}, {"T3", "11:00", "12:00"}};

    /** Promotions: id, type, title, filter tag value (year-round offers are filtered by it). */
    final List<String[]> promotions = new ArrayList<String[]>();
    /** Promotions made for each type the app asks for. */
    public int promotionsPerType = 25;
    /** Last ticket number per branch and the number being served. */
    final Map<String, int[]> queues = new LinkedHashMap<String, int[]>();
    /** Tickets by refNo: {branchId, ticketNo, firstName, lastName, mobile, active}. */
    final Map<String, String[]> tickets = new LinkedHashMap<String, String[]>();
    /** Bookings by refNo: {branchId, date, timeslotId, services, firstName, lastName, mobile, status}. */
    final Map<String, String[]> bookings = new LinkedHashMap<String, String[]>();
    private int nextRef = 1;

    public PromotionAndQueuingHandlers() {
        for (String[] b : BRANCHES) {
            queues.put(b[0], new int[]{0, 0});
        }
    }

    /** The JSON reply to a request, or null when this is not one of ours. */
    public synchronized String handle(String rest, Map<String, String> q) {
        String uuid = q.getOrDefault("uuid", "");
        switch (rest) {
            // promotions
            case "api/promotionPage":
                return promotionPage(q);
            case "api/promotionsByIds":
                return promotionsByIds(q.getOrDefault("ids", ""));
            case "api/promotionOffset": {
                String id = q.getOrDefault("id", "");
                for (String[] p : promotions) {
                    if (p[0].equals(id)) {
                        // the position of the promotion in its type's list, counted from 1
                        int position = 0;
                        for (String[] o : promotions) {
                            if (o[1].equals(p[1])) position++;
                            if (o == p) break;
                        }
                        return env("\"id\":\"" + id + "\",\"result\":{\"id\":\"" + id + "\",\"type\":\"" + p[1] + "\",\"offset\":" + position + "}");
                    }
                }
                return "{\"errorCode\":1,\"errorMessage\":\"not found\",\"result\":null}";
            }
            // online queuing
            case "api/queuing/branches":
                return branchList();
            case "api/queuing/ticket":
                return ticket(q.getOrDefault("refNo", ""));
            case "api/queuing/ticket/check":
            case "api/queuing/ticket/new":
                return newTicket(q, rest.endsWith("/new"));
            case "api/queuing/ticket/cancel": {
                String[] t = tickets.get(q.getOrDefault("refNo", ""));
                if (t == null || !"1".equals(t[5])) return "{\"returnCode\":\"1\",\"refNo\":\"" + q.getOrDefault("refNo", "") + "\"}";
                t[5] = "0";
                return "{\"returnCode\":\"0\",\"refNo\":\"" + q.get("refNo") + "\"}";
            }
            case "api/queuing/services": {
                StringBuilder sb = new StringBuilder("[");
                for (String[] s : SERVICES) {
                    if (sb.length() > 1) sb.append(',');
                    sb.append("{\"serviceId\":\"").append(s[0]).append("\",\"serviceNameEn\":\"").append(s[1])
                            .append("\",\"serviceNameSc\":\"").append(s[2]).append("\",\"serviceNameTc\":\"").append(s[3]).append("\"}");
                }
                return sb.append(']').toString();
            }
            case "api/queuing/dates": {
                StringBuilder sb = new StringBuilder("[");
                for (String d : DATES) {
                    if (sb.length() > 1) sb.append(',');
                    sb.append("{\"date\":\"").append(d).append("\",\"isFull\":").append(freeSlots(q.get("branchId"), d) == 0).append('}');
                }
                return sb.append(']').toString();
            }
            case "api/queuing/timeslots":
                return timeslots(q.get("branchId"), q.getOrDefault("date", ""));
            case "api/queuing/book":
                return book(q);
            case "api/queuing/bookings": {
                StringBuilder sb = new StringBuilder("[");
                for (String ref : q.getOrDefault("refNos", "").split(",")) {
                    String[] b = bookings.get(ref);
                    if (b == null) continue;
                    if (sb.length() > 1) sb.append(',');
                    sb.append(booking(ref, b));
                }
                return sb.append(']').toString();
            }
            case "api/queuing/book/cancel": {
                String[] b = bookings.get(q.getOrDefault("refNo", ""));
                if (b == null || !"1".equals(b[7])) return "{\"returnCode\":\"1\",\"refNo\":\"" + q.getOrDefault("refNo", "") + "\",\"status\":\"0\"}";
                b[7] = "0";
                return "{\"returnCode\":\"0\",\"refNo\":\"" + q.get("refNo") + "\",\"status\":\"0\"}";
            }
            default:
                return null;
        }
    }

    private String promotionPage(Map<String, String> q) {
        String type = q.getOrDefault("type", "");
        int offset = parse(q.get("offset"), 0);
        int size = parse(q.get("size"), 10);
        String filter = q.get("filterValue");
        typeOf(type);
        List<String[]> match = new ArrayList<String[]>();
        for (String[] p : promotions) {
            if (p[1].equals(type) && (filter == null || filter.isEmpty() || filter.contains(p[3]))) {
                match.add(p);
            }
        }
        StringBuilder sb = new StringBuilder("[");
        for (int i = offset; i < Math.min(match.size(), offset + size); i++) {
            if (sb.length() > 1) sb.append(',');
            sb.append(promotion(match.get(i)));
        }
        return env("\"id\":\"" + type + "\",\"result\":" + sb.append(']'));
    }

    /** The promotions of a type, made on its first request (every other one tagged dining, the rest travel). */
    private void typeOf(String type) {
        for (String[] p : promotions) {
            if (p[1].equals(type)) return;
        }
        int first = promotions.size() + 1;
        for (int i = 0; i < promotionsPerType; i++) {
            promotions.add(new String[]{"P" + (first + i), type, "Offer " + (first + i), i % 2 == 0 ? "dining" : "travel"});
        }
    }

    private String promotionsByIds(String ids) {
        StringBuilder sb = new StringBuilder("[");
        for (String id : ids.split(",")) {
            for (String[] p : promotions) {
                if (p[0].equals(id)) {
                    if (sb.length() > 1) sb.append(',');
                    sb.append(promotion(p));
                }
            }
        }
        return env("\"id\":\"\",\"result\":" + sb.append(']'));
    }

    private static String promotion(String[] p) {
        return "{\"id\":\"" + p[0] + "\",\"type\":\"" + p[1] + "\",\"title\":\"" + p[2] + "\",\"detailTitle\":\"" + p[2]
                + "\",\"detailContent\":\"Enjoy " + p[2] + " with your card.\",\"detailTc\":\"Terms apply.\",\"applyTel\":\"21111111\",\"applyUrl\":\"http://127.0.0.1:PORT/mbs/apply/" + p[0] + "\",\"shareUrl\":\"http://127.0.0.1:PORT/share/" + p[0] + "\","
                + leaflet(p[0]) + "\"start\":\"2024-01-01\",\"expire\":\"2030-12-31\",\"valid\":true,\"contactInfo\":[{\"id\":\"c1\",\"tel\":\"21111111\",\"info\":\"Hotline\"}]}";
    }

    /** The leaflet fields of every third promotion (P1, P4, ...), none for the others. */
    private static String leaflet(String id) {
        if (Integer.parseInt(id.substring(1)) % 3 != 1) return "";
        String url = "http://127.0.0.1:PORT/img/leaflet/" + id + ".png";
        return "\"leafletImageBig\":\"" + url + "\",\"leafletImageLarge\":\"" + url + "\",";
    }

    private String branchList() {
        StringBuilder sb = new StringBuilder("{\"lastUpdateTime\":\"2030-01-07 09:30:00\",\"isTicketSrvAvailable\":true,\"branches\":[");
        int i = 0;
        for (String[] b : BRANCHES) {
            int[] qu = queues.get(b[0]);
            if (i++ > 0) sb.append(',');
            sb.append("{\"branchId\":\"").append(b[0]).append("\",\"enableTicketing\":true,\"enableReservingCounter\":true,\"enableReservingRM\":false,\"prefix\":\"")
                    .append(b[3]).append("\",\"processingTicketNo\":\"").append(b[3]).append(qu[1]).append("\",\"nextTicketNo\":\"").append(b[3]).append(qu[0] + 1).append("\"}");
        }
        return sb.append("]}").toString();
    }

    private String ticket(String refNo) {
        String[] t = tickets.get(refNo);
        if (t == null || !"1".equals(t[5])) return "{\"returnCode\":\"1\",\"refNo\":\"" + refNo + "\"}";
        String[] b = branch(t[0]);
        return "{\"returnCode\":\"0\",\"refNo\":\"" + refNo + "\",\"branchId\":\"" + t[0] + "\",\"branchName\":\"" + b[1] + "\",\"branchAddress\":\"" + b[2]
                + "\",\"ticketNo\":\"" + t[1] + "\",\"processingTicketNo\":\"" + b[3] + queues.get(t[0])[1] + "\",\"lastUpdateTime\":\"2030-01-07 09:30:00\","
                + "\"ticketDateTime\":\"2030-01-07 09:30:00\",\"currentDateTime\":\"2030-01-07 09:30:00\",\"ticketSrvAvailable\":true,\"firstName\":\"" + t[2]
                + "\",\"lastName\":\"" + t[3] + "\",\"mobileNumber\":\"" + t[4] + "\"}";
    }

    /** Checks a ticket request, and where take is set issues the ticket. */
    private String newTicket(Map<String, String> q, boolean take) {
        String branchId = q.getOrDefault("branchId", "");
        if (branch(branchId) == null) return "{\"returnCode\":\"2\"}";
        if (blank(q, "firstName") || blank(q, "lastName") || blank(q, "mobileNo")) return "{\"returnCode\":\"3\"}";
        if (!take) {
            String[] b = branch(branchId);
            return "{\"returnCode\":\"0\",\"branchId\":\"" + branchId + "\",\"branchName\":\"" + b[1] + "\",\"branchAddress\":\"" + b[2]
                    + "\",\"firstName\":\"" + q.get("firstName") + "\",\"lastName\":\"" + q.get("lastName") + "\",\"mobileNumber\":\"" + q.get("mobileNo") + "\"}";
        }
        int[] qu = queues.get(branchId);
        qu[0]++;
        String refNo = "Q" + (nextRef++);
        tickets.put(refNo, new String[]{branchId, branch(branchId)[3] + qu[0], q.get("firstName"), q.get("lastName"), q.get("mobileNo"), "1"});
        return ticket(refNo);
    }

    private int freeSlots(String branchId, String date) {
        int free = 0;
        for (String[] t : TIMESLOTS) {
            free += taken(branchId, date, t[0]) ? 0 : 1;
        }
        return free;
    }

    private boolean taken(String branchId, String date, String timeslotId) {
        for (String[] b : bookings.values()) {
            if (b[0].equals(branchId) && b[1].equals(date) && b[2].equals(timeslotId) && "1".equals(b[7])) return true;
        }
        return false;
    }

    private String timeslots(String branchId, String date) {
        StringBuilder sb = new StringBuilder("{\"date\":\"" + date + "\",\"isBookedAlready\":false,\"timeslots\":[");
        int i = 0;
        for (String[] t : TIMESLOTS) {
            if (i++ > 0) sb.append(',');
            sb.append(slot(t, taken(branchId, iso(date), t[0]) ? 0 : 1));
        }
        return sb.append("]}").toString();
    }

    private static String slot(String[] t, int quota) {
        return "{\"timeslotId\":\"" + t[0] + "\",\"timeslotFrom\":\"" + t[1] + "\",\"timeslotTo\":\"" + t[2] + "\",\"quota\":" + quota + "}";
    }

    private String book(Map<String, String> q) {
        String branchId = q.getOrDefault("branchId", "");
        String date = iso(q.getOrDefault("date", ""));
        String slot = q.getOrDefault("timeslotId", "");
        if (branch(branchId) == null || blank(q, "services") || blank(q, "firstName") || blank(q, "mobileNo")) {
            return "{\"status\":\"3\"}";
        }
        if (taken(branchId, date, slot)) {
            return "{\"status\":\"2\",\"isBookedAlready\":true,\"isFull\":true}";
        }
        String refNo = "B" + (nextRef++);
        bookings.put(refNo, new String[]{branchId, date, slot, q.get("services"), q.get("firstName"), q.getOrDefault("lastName", ""), q.get("mobileNo"), "1"});
        return booking(refNo, bookings.get(refNo));
    }

    private String booking(String refNo, String[] b) {
        String[] br = branch(b[0]);
        String[] t = TIMESLOTS[0];
        for (String[] s : TIMESLOTS) {
            if (s[0].equals(b[2])) t = s;
        }
        StringBuilder services = new StringBuilder("[");
        for (String[] s : SERVICES) {
            if (!("," + b[3] + ",").contains("," + s[0] + ",")) continue;
            if (services.length() > 1) services.append(',');
            services.append("{\"serviceId\":\"").append(s[0]).append("\",\"serviceNameEn\":\"").append(s[1]).append("\",\"serviceNameSc\":\"").append(s[2])
                    .append("\",\"serviceNameTc\":\"").append(s[3]).append("\"}");
        }
        return "{\"status\":\"" + b[7] + "\",\"refNo\":\"" + refNo + "\",\"date\":\"" + b[1] + "\",\"timeslot\":" + slot(t, 0) + ",\"services\":" + services.append(']')
                + ",\"branchId\":\"" + b[0] + "\",\"branchName\":\"" + br[1] + "\",\"branchAddress\":\"" + br[2] + "\",\"firstName\":\"" + b[4] + "\",\"lastName\":\""
                + b[5] + "\",\"mobileNumber\":\"" + b[6] + "\",\"isBookedAlready\":false,\"isFull\":false}";
    }

    /** A date as the booking form sends it (dd/MM/yyyy) or as yyyy-MM-dd, as yyyy-MM-dd. */
    static String iso(String date) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("(\\d{2})/(\\d{2})/(\\d{4})").matcher(date);
        return m.matches() ? m.group(3) + "-" + m.group(2) + "-" + m.group(1) : date;
    }

    private static String[] branch(String id) {
        for (String[] b : BRANCHES) {
            if (b[0].equals(id)) return b;
        }
        return null;
    }

    private static boolean blank(Map<String, String> q, String k) {
        return q.get(k) == null || q.get(k).trim().isEmpty();
    }

    private static int parse(String s, int dflt) {
        try {
            return Integer.parseInt(s);
        } catch (RuntimeException e) {
            return dflt;
        }
    }

    private static String env(String body) {
        return "{\"errorCode\":0,\"errorMessage\":\"\"," + body + "}";
    }

    private static String langs(String t) {
        return "{\"errorCode\":0,\"errorMessage\":\"\",\"result\":{\"en_US\":" + t + ",\"zh_HK\":" + t + ",\"zh_CN\":" + t + "}}";
    }

    private static String error(String message) {
        return "{\"errorCode\":1,\"errorMessage\":\"" + message + "\",\"result\":null}";
    }
}
