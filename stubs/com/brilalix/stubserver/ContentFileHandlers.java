/*
 * Stand-in for the bank's content files of the market information, travel, routine information and
 * tax loan screens, and for the directions web service that the branch map asks for a driving route
 * (no one can reach the real ones from here). BankServer hands it the JSON host's requests that it
 * does not answer itself; it answers those it knows and returns null for the rest. Travel warnings
 * (list and detail by id) come from a small fixed set.
 *
 * The content files are asked for under names hidden in the app, so it does not know them: a
 * document is queued (expect) for the next content file the app asks for under a name not asked
 * for before, and from then on served under that name. A directions request names its origin and
 * destination as two "lat,lng" pairs in its query; the reply is a route of one leg between them
 * with its step's points as an encoded polyline.
 *
 * The banknote reservation file, which the app names in plain text, is served under that name
 * from the start, as the other content is (the calculator it opens converts at the rates that
 * BankServer serves for every currency it knows).
 */
package com.brilalix.stubserver;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ContentFileHandlers {

    private final Deque<String> queued = new ArrayDeque<String>();
    private final Map<String, String> files = new HashMap<String, String>();
    private final Set<String> seen = new HashSet<String>();

    public ContentFileHandlers() {
        serve("BanknotesReservation", banknotes());
    }

    /** Queues documents for the next content files asked for under new names, in order. */
    public synchronized void expect(String... docs) {
        for (String d : docs) {
            queued.add(d);
        }
    }

    /** Serves the document under a name that the app has asked for (a test passes on the app's own name). */
    public synchronized void serve(String name, String doc) {
        files.put(name, doc);
        seen.add(name);
    }

    /** The reply to a request of the JSON host, or null when this is not one of ours. */
    public synchronized String handle(String rest, Map<String, String> q) {
        if ("directions".equals(rest)) {
            return directions(q);
        }
        if ("api/travelWarnings".equals(rest)) {
            return langs("[{\"noteid\":\"w1\",\"title\":\"Thailand: heavy rain\"},{\"noteid\":\"w2\",\"title\":\"Japan: typhoon\"}]");
        }
        if ("api/travelWarning".equals(rest)) {
            String id = q.getOrDefault("id", "");
            String title = "w1".equals(id) ? "Thailand: heavy rain" : "w2".equals(id) ? "Japan: typhoon" : null;
            if (title == null) {
                return "{\"errorCode\":1,\"errorMessage\":\"not found\",\"result\":null}";
            }
            return langs("{\"title\":\"" + title + "\",\"result\":\"0\",\"msg\":[{\"type\":\"text\",\"val\":\"Travellers should take care.\"}]}");
        }
        if (rest.startsWith("api/")) {
            return null;
        }
        String doc = files.get(rest);
        if (doc == null && seen.add(rest) && !queued.isEmpty()) {
            doc = queued.poll();
            files.put(rest, doc);
        }
        return doc;
    }

    // ---- directions

    private static final Pattern LAT_LNG = Pattern.compile("(-?\\d+(?:\\.\\d+)?),(-?\\d+(?:\\.\\d+)?)");

    static String directions(Map<String, String> q) {
        List<double[]> points = new ArrayList<double[]>();
        for (String v : q.values()) {
            Matcher m = LAT_LNG.matcher(v);
            if (m.matches()) {
                points.add(new double[]{Double.parseDouble(m.group(1)), Double.parseDouble(m.group(2))});
            }
        }
        if (points.size() < 2) {
            return "{\"routes\":[],\"status\":\"INVALID_REQUEST\"}";
        }
        // the query's values come in no fixed order: the route runs from the first pair named to the second
        double[] from = points.get(0), to = points.get(1);
        double[] mid = {from[0], to[1]};
        return "{\"routes\":[{\"legs\":[{\"steps\":[{\"polyline\":{\"points\":\"" + escape(encode(from, mid))
                + "\"}},{\"polyline\":{\"points\":\"" + escape(encode(mid, to)) + "\"}}]}]}],\"status\":\"OK\"}";
    }

    /** The encoded polyline of the points (each step's polyline starts from zero). */
    static String encode(double[]... points) {
        StringBuilder sb = new StringBuilder();
        long lastLat = 0, lastLng = 0;
        for (double[] p : points) {
            long lat = Math.round(p[0] * 1e5), lng = Math.round(p[1] * 1e5);
            encodeValue(lat - lastLat, sb);
            encodeValue(lng - lastLng, sb);
            lastLat = lat;
            lastLng = lng;
        }
        return sb.toString();
    }

    private static void encodeValue(long v, StringBuilder sb) {
        v = v < 0 ? ~(v << 1) : v << 1;
        while (v >= 0x20) {
            sb.append((char) ((0x20 | (v & 0x1f)) + 63));
            v >>= 5;
        }
        sb.append((char) (v + 63));
    }

    private static String escape(String s) {
        return s.replace("\\", "\\\\");
    }

    // ---- content documents (JsonResultData: one copy per language)

    static String langs(String result) {
        return "{\"errorCode\":0,\"errorMessage\":\"\",\"result\":{\"en_US\":" + result + ",\"zh_HK\":" + result + ",\"zh_CN\":" + result + "}}";
    }

    /** Customer hotlines (List of CustomerServiceData). */
    public static String hotlines() {
        return langs("[{\"title\":\"Personal banking\",\"phone\":\"3988 2388\"},{\"title\":\"Credit cards\",\"phone\":\"2853 8828\"}]");
    }

    /** Cut-off times (List of BankCutOffData). */
    public static String cutoffTimes() {
        return langs("[{\"title\":\"Telegraphic transfer\",\"fee\":\"16:00\",\"remarks\":\"Mondays to Fridays\"},"
                + "{\"title\":\"Cheque deposit\",\"fee\":\"15:30\",\"remarks\":\"Same-day clearing\"}]");
    }

    /** Service notices (List of ServiceNoticeData). */
    public static String serviceNotices() {
        return langs("[{\"id\":\"n1\",\"messageTitle\":\"System maintenance\",\"messageContent\":\"Online services pause on Sunday 02:00-06:00.\"},"
                + "{\"id\":\"n2\",\"messageTitle\":\"Holiday hours\",\"messageContent\":\"Branches close at 12:00 on Christmas Eve.\"}]");
    }

    /** Tax loan (TaxLoanData): amount limits, default rate and tenors in months. */
    public static String taxLoan() {
        return langs("{\"title\":\"Tax loan\",\"shareTitle\":\"Tax loan\",\"applyUrl\":\"http://127.0.0.1:PORT/mbs/taxloan\",\"canApply\":\"1\","
                + "\"calInputMin\":\"10000\",\"calInputMax\":\"1000000\",\"calDefaultRate\":\"2.5\",\"calPeriod\":[\"6\",\"12\",\"24\"],"
                + "\"calRemarks\":\"For reference only.\",\"detailContent\":\"Settle your tax with a low rate.\",\"detailFeatures\":\"Quick approval\","
                + "\"detailTc\":\"Terms apply.\",\"contactInfo\":[{\"id\":\"c1\",\"tel\":\"3988 2388\",\"info\":\"Hotline\"}]}");
    }

    /** Travel insurance (TravelInsuranceData). */
    public static String travelInsurance() {
        return langs("{\"name\":\"Travel insurance\",\"info\":\"Cover for medical expenses and lost baggage.\",\"remark\":\"Terms apply.\","
                + "\"link\":\"http://127.0.0.1:PORT/mbs/travelinsurance\",\"imageBig\":\"\",\"imageLarge\":\"\"}");
    }

    /** Banknote reservation (BanknotesReservationData). */
    public static String banknotes() {
        return langs("{\"title\":\"Banknote reservation\",\"detailContent\":\"Reserve foreign banknotes online.\",\"detailTc\":\"Terms apply.\","
                + "\"applyUrl\":\"http://127.0.0.1:PORT/mbs/banknotes\",\"canApply\":\"1\",\"yesNotes\":\"Yes\",\"noNotes\":\"No\"}");
    }

    /** Fund intro (FundIntroData). */
    public static String fund() {
        return langs("{\"title\":\"Funds\",\"content\":\"A wide choice of funds.\",\"imageBig\":\"\",\"imageLarge\":\"\",\"fundList\":["
                + "{\"fundName\":\"Asia Equity Fund\",\"link\":\"http://127.0.0.1:PORT/mbs/fund1\"},{\"fundName\":\"Bond Fund\",\"link\":\"http://127.0.0.1:PORT/mbs/fund2\"}]}");
    }

    /** Market discussion (MarketDiscussData). */
    public static String marketDiscuss() {
        return langs("{\"marketResearchTitle\":\"Market discussion\",\"marketResearchContent\":\"Weekly views of our economists.\",\"imageBig\":\"\",\"imageLarge\":\"\","
                + "\"discussList\":[{\"title\":\"Rates outlook\",\"link\":\"http://127.0.0.1:PORT/mbs/discuss1\"}]}");
    }

    /** FX screen's tabs (List of FXIntroData): 3 common currencies, 2 HKD, 4 precious metals, 5 currency calculator. */
    public static String fxIntro() {
        return langs("[{\"name\":\"Common currencies\",\"fxType\":3},{\"name\":\"HKD\",\"fxType\":2},"
                + "{\"name\":\"Precious metals\",\"fxType\":4},{\"name\":\"Currency calculator\",\"fxType\":5}]");
    }

    /** Market research (MarketResearchIntroData). */
    public static String marketResearch() {
        return langs("{\"marketResearchTitle\":\"Market research\",\"marketResearchContent\":\"Reports on markets.\",\"imageBig\":\"\",\"imageLarge\":\"\","
                + "\"researchList\":[{\"title\":\"Monthly report\",\"link\":\"http://127.0.0.1:PORT/mbs/research1\"}]}");
    }
}
