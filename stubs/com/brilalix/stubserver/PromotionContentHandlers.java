/*
 * Stand-in for the bank's year-round offer service and for the fields that the promotion screens
 * read from the general content document (no one can reach the real ones from here).
 *
 * Year-round offers (api/yearRoundOffers): the filter types of the credit-card year-round tab,
 * "platinum" and "year" groups whose type ids are the tags that PromotionAndQueuingHandlers gives its
 * promotions (dining, travel), and one type (golf) that no promotion carries.
 *
 * The content document: the app's JSON client asks for every content file under a hidden name
 * that the stand-in never learns, so one document answers them all (BankServer.content). Each list
 * reader finds its fields in the same four entries; content(doc) adds them to the menu entries:
 * the credit-card offer tabs (name, cardType), FX intro tabs (fxType), service notices, hotlines,
 * cut-off times, credit-card contacts, e-wallet intro, bill merchants, banners and year-round
 * offer types. The four banners are one of each type that BannerUtil opens, each with its picture
 * (BankServer's placeholder images): the first opens its menu entry, the second a leaflet in the
 * image viewer, the third and fourth their entry's web page in the app and in the browser. The menu
 * entries that the e-wallet rows and banners name are entries with a web page. Readers
 * of one object (tax loan, travel insurance, fund intro, ...) read the same
 * "result" per language as an object, which a list cannot be: they get nothing from it.
 */
package com.brilalix.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;

public class PromotionContentHandlers {

    /** Year-round offer types: discountId (group), typeId (the promotions' tag), name. */
    static final String[][] YEAR_ROUND = {{"platinum", "dining", "Platinum dining"}, {"platinum", "travel", "Platinum travel"},
            {"year", "dining", "Year-round dining"}, {"year", "golf", "Year-round golf"}};

    /** Offer tab names in the app's tab order (latest, year-round, travel, instant rewards), and their card types. */
    static final String[][] TABS = {{"Latest offers", "最新優惠", "最新优惠"}, {"Year-round offers", "全年優惠", "全年优惠"},
            {"Travel privileges", "旅遊禮遇", "旅游礼遇"}, {"Instant rewards", "即時獎賞", "即时奖赏"}};
    static final int[] CARD_TYPES = {4, 2, 3, 1};
    /** Banner link types (BannerData.urlType) of the four entries: 4 menu, 3 image, 2 in-app page, 1 browser. */
    static final int[] URL_TYPES = {4, 3, 2, 1};

    /** The JSON reply to a request of the JSON host, or null when this is not one of ours. */
    public String handle(String rest, Map<String, String> q) {
        if (!"api/yearRoundOffers".equals(rest)) {
            return null;
        }
        StringBuilder sb = new StringBuilder("[");
        for (String[] t : YEAR_ROUND) {
            if (sb.length() > 1) sb.append(',');
            sb.append("{\"discountId\":\"").append(t[0]).append("\",\"typeId\":\"").append(t[1]).append("\",\"name\":\"").append(t[2])
                    .append("\",\"imageNormal\":\"\",\"discountList\":[]}");
        }
        String list = sb.append(']').toString();
        return "{\"errorCode\":0,\"errorMessage\":\"\",\"result\":{\"en_US\":" + list + ",\"zh_HK\":" + list + ",\"zh_CN\":" + list + "}}";
    }

    /** The content document with each list reader's fields added to its entries. */
    public static String content(String doc) {
        JsonObject root = new JsonParser().parse(doc).getAsJsonObject();
        JsonObject result = root.getAsJsonObject("result");
        String[] langs = {"en_US", "zh_HK", "zh_CN"};
        for (int l = 0; l < langs.length; l++) {
            JsonArray entries = result.getAsJsonArray(langs[l]);
            for (int i = 0; i < entries.size(); i++) {
                JsonObject e = entries.get(i).getAsJsonObject();
                int n = i % TABS.length;
                String title = e.has("title") ? e.get("title").getAsString() : TABS[n][l];
                // CreditcardPromotionData, FXIntroData, MerchantData, BannerData, PromotionYearRoundOfferData
                e.addProperty("name", TABS[n][l]);
                e.addProperty("cardType", CARD_TYPES[n]);
                e.addProperty("fxType", n + 1);
                // ServiceNoticeData
                e.addProperty("messageTitle", title);
                e.addProperty("messageContent", "Notice about " + title + ".");
                // CustomerServiceData, BankCutOffData, PromotionCreditCardPromotionCSData
                e.addProperty("phone", "2111 111" + n);
                e.addProperty("fee", "HK$" + (50 * (n + 1)));
                e.addProperty("remarks", "Cut-off 16:00");
                e.addProperty("tel", "2111 111" + n);
                e.addProperty("email", "service" + n + "@bank.invalid");
                e.addProperty("info", title);
                // EWalletIntroData, PromotionListItemData, BannerData (contactInfo left out: a list
                // for the promotion items, a string for the banners); each names a menu entry that
                // opens its web page: a group (no page of its own) names its child ("group/child")
                String menuId = e.has("id") ? e.get("id").getAsString() : "m" + n;
                for (JsonElement c : entries) {
                    String path = c.getAsJsonObject().get("path").getAsString();
                    if (e.get("aosUrl").getAsString().isEmpty() && path.startsWith(menuId + "/")) {
                        menuId = c.getAsJsonObject().get("id").getAsString();
                        break;
                    }
                }
                e.addProperty("menuId", menuId);
                e.addProperty("detailTitle", title);
                e.addProperty("detailContent", "About " + title + ".");
                e.addProperty("aosContent", "About " + title + ".");
                e.addProperty("aosDetailContent", "About " + title + ".");
                e.addProperty("detailTc", "Terms apply.");
                e.addProperty("canApply", "0");
                e.addProperty("start", "2024-01-01");
                e.addProperty("expire", "2030-12-31");
                e.addProperty("itemId", "");
                // BannerData: the link by its type (a menu entry's own web page stays its aosUrl)
                e.addProperty("menuCode", menuId);
                e.addProperty("urlType", URL_TYPES[n]);
                e.addProperty("imageNormal", "http://127.0.0.1:PORT/img/banner/" + menuId + ".png");
                String page = e.has("aosUrl") && !e.get("aosUrl").getAsString().isEmpty() ? e.get("aosUrl").getAsString()
                        : "http://127.0.0.1:PORT/mbs/" + menuId;
                if (URL_TYPES[n] == 3) {
                    e.addProperty("url", "http://127.0.0.1:PORT/img/leaflet/" + menuId + ".png");
                } else if (URL_TYPES[n] != 4) {
                    e.addProperty("url", page);
                }
                // MerchantData
                e.addProperty("code", "M" + n);
                JsonElement merchants = new JsonParser().parse("[{\"code\":\"M" + n + "1\",\"name\":\"" + title
                        + " bills\",\"billType\":[{\"code\":\"B1\",\"name\":\"Monthly bill\"}]}]");
                e.add("merchants", merchants);
                // PromotionYearRoundOfferData
                e.addProperty("discountId", YEAR_ROUND[n][0]);
                e.addProperty("typeId", YEAR_ROUND[n][1]);
                e.add("discountList", new JsonArray());
            }
        }
        return root.toString();
    }
}
