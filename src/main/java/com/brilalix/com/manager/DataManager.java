/*
 * Fetches content files over HTTP into one cache file per key and skips a fetch when the version
 * list's entry matches the mark stored in preferences. It reads those files back with Gson,
 * choosing the part for the asked locale, and builds the query or form requests of the service
 * calls, parsing their JSON replies into beans. Downloads run on a three-thread pool and report to
 * listeners through the main looper. The version map and the listener map are shared across
 * threads and are guarded by locks. init(Context) has to run first: without a stored context,
 * cache reads return null, the device id is empty and no version marks are kept.
 */
package com.brilalix.com.manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.brilalix.com.AppConfig;
import com.brilalix.com.R;
import com.brilalix.com.data.ActivityData;
import com.brilalix.com.data.ActivityDetailData;
import com.brilalix.com.data.AppConfigData;
import com.brilalix.com.data.AppConfigList;
import com.brilalix.com.data.AppUpdateData;
import com.brilalix.com.data.BranchDBUpdateData;
import com.brilalix.com.data.BranchData;
import com.brilalix.com.data.ECheque;
import com.brilalix.com.data.EcouponsData;
import com.brilalix.com.data.EcouponsDetailData;
import com.brilalix.com.data.FxData;
import com.brilalix.com.data.JsonResultData;
import com.brilalix.com.data.JsonResultNoLangData;
import com.brilalix.com.data.JsonVersionData;
import com.brilalix.com.data.LeftMenuItem;
import com.brilalix.com.data.MainPromotionData;
import com.brilalix.com.data.MainStockData;
import com.brilalix.com.data.MainWeatherData;
import com.brilalix.com.data.MenuData;
import com.brilalix.com.data.MyEcouponsData;
import com.brilalix.com.data.MyEcouponsDetailsData;
import com.brilalix.com.data.PostFunctionBanner;
import com.brilalix.com.data.PromotionAPIData;
import com.brilalix.com.data.PromotionOffsetData;
import com.brilalix.com.data.PromotionPagingData;
import com.brilalix.com.data.PromotionYearRoundOfferData;
import com.brilalix.com.data.QueuingBranchListData;
import com.brilalix.com.data.QueuingCounterData;
import com.brilalix.com.data.QueuingCustomerData;
import com.brilalix.com.data.QueuingServiceData;
import com.brilalix.com.data.QueuingServiceDateData;
import com.brilalix.com.data.QueuingServiceTimeslotData;
import com.brilalix.com.data.QueuingTicketData;
import com.brilalix.com.data.ReceivedMyCouponData;
import com.brilalix.com.data.ResultData;
import com.brilalix.com.data.TravelWarningData;
import com.brilalix.com.data.TravelWarningDetailData;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.InputStreamEntity;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The network and cache layer of the app.
 * <p>
 * Content files: each is named by a key and served at {@link #getUrl(String)} (under
 * AppConfig.jsonDomain). A download stores the body under FileManager's json dir; the readers
 * (getData, loadList, ...) parse that file with Gson as the caller's type, a
 * {@code JsonResultData<T>} whose result holds one T per locale, and hand back the T of the asked
 * locale. Listeners registered for a key hear the next download of that key.
 * <p>
 * Service calls (promotions, coupons, queuing, travel, fx, ...) are HTTP requests under
 * {@link #getServiceUrl(String)}, answered with JSON that is parsed into the beans.
 */
public class DataManager {

    // request keys of the ManagedAsyncTasks that run DataManager calls
    public static final String KEY = "fx";
    /**
     * Aliases hold the same text as the constant they name, so key, FX_REQUEST and TASK_FX_DATA
     * all equal "fx" and compare equal to one another; changing KEY changes all of them at once.
     */
    public static final String key = KEY;
    public static final String FX_REQUEST = KEY;
    public static final String TASK_FX_DATA = KEY;
    public static final String TASK_MODE = "mode";
    /**
     * taskConfig, promotionTaskId and PROMOTION_KEY all hold "promotion"; two request keys meant
     * to differ must also differ in text, since equal strings cannot be told apart.
     */
    public static final String taskConfig = "promotion";
    public static final String promotionTaskId = taskConfig;
    public static final String PROMOTION_KEY = taskConfig;
    public static final String PROMOTION_TASK = "promotion_page";
    public static final String REQUEST_PROMOTION_LIST = PROMOTION_TASK;
    public static final String OFFSET_TASK = "promotion_offset";
    public static final String REQUEST_PROMOTION_OFFSET = OFFSET_TASK;
    public static final String FAVORITE_TASK = "promotion_favourite";
    public static final String TASK_FAVOURITE_PROMOTIONS = FAVORITE_TASK;
    public static final String BOOKMARK_TASK_ID = "bookmark";
    public static final String DEFAULT_TASK_TYPE = BOOKMARK_TASK_ID;
    public static final String TASK_ACTIVITY_LIST = "activity_list";
    public static final String REQUEST_ACTIVITY_LIST = TASK_ACTIVITY_LIST;
    public static final String REQUEST_ACTIVITY_DETAIL = "activity_detail";
    public static final String requestTag = REQUEST_ACTIVITY_DETAIL;
    public static final String COUPON_LIST = "coupon_list";
    public static final String MY_COUPONS_REQUEST = COUPON_LIST;
    public static final String COUPON_DETAIL = "coupon_detail";
    public static final String ECOUPON_DETAIL = COUPON_DETAIL;
    public static final String CLAIM_COUPON = "coupon_claim";
    public static final String COUPON_DOWNLOAD_REQUEST = CLAIM_COUPON;
    public static final String ECOUPON_APPLY = "coupon_apply";
    public static final String COUPON_REDEEM = ECOUPON_APPLY;
    public static final String COUPON_RECEIVE = "coupon_receive";
    public static final String COUPON_DELETE = "coupon_delete";
    /**
     * Three names share "queuing_branches", and QUEUING_TICKET, REQUEST_QUEUING_TICKET and
     * TASK_QUEUING_TICKET share "queuing_ticket".
     */
    public static final String QUEUING_BRANCH_LIST = "queuing_branches";
    public static final String QUEUING_BRANCH_LIST_REQUEST = QUEUING_BRANCH_LIST;
    public static final String REQUEST_QUEUING_BRANCHES = QUEUING_BRANCH_LIST;
    public static final String QUEUING_TICKET = "queuing_ticket";
    public static final String REQUEST_QUEUING_TICKET = QUEUING_TICKET;
    public static final String TASK_QUEUING_TICKET = QUEUING_TICKET;
    /**
     * TICKET_REQUEST is a separate value from QUEUING_TICKET, so a key compared against
     * "queuing_ticket" does not match it.
     */
    public static final String TICKET_REQUEST = "queuing_ticket_request";
    public static final String TASK_CANCEL_QUEUING_TICKET = "queuing_ticket_cancel";
    public static final String TASK_GET_SERVICES = "queuing_services";
    public static final String TASK_GET_DATES = "queuing_dates";
    public static final String TASK_GET_TIMESLOTS = "queuing_timeslots";
    public static final String TASK_BOOK_COUNTER = "queuing_book";
    public static final String BOOK_COUNTER = TASK_BOOK_COUNTER;
    public static final String CANCEL_BOOKING = "queuing_book_cancel";
    public static final String LOADING_KEY = "queuing_bookings";
    public static final String TRAVEL_WARNING_LIST = "travel_warnings";
    public static final String TRAVEL_ALERT_LIST = TRAVEL_WARNING_LIST;
    public static final String taskType = TRAVEL_WARNING_LIST;
    public static final String TRAVEL_WARNING_DETAIL = "travel_warning_detail";
    public static final String TRAVEL_ALERT_DETAIL = TRAVEL_WARNING_DETAIL;
    public static final String SERVICE_ECHEQUE_LIST = "echeque_list";
    public static final String ECHEQUE_REQUEST = SERVICE_ECHEQUE_LIST;

    /** Captcha of the e-cheque pages; set by init() from the e-banking host. */
    public static String CAPTCHA_IMAGE_URL = "";
    /**
     * Both captcha URLs stay empty until init() runs; init then appends the fixed paths to
     * mbsDomain with its trailing slashes removed, e.g. "host/" becomes "host/captcha/verify".
     */
    public static String CAPTCHA_VERIFY_URL = "";

    /** Most cheques one e-cheque deposit takes. */
    public static Integer maxChequeCount = Integer.valueOf(5);

    // service paths under getServiceUrl
    static final String API = "api/";
    /**
     * Key of the version list file; fetchFile re-reads the version map as soon as this key's new
     * content is written.
     */
    static final String VERSION_LIST = "jsonVersion";
    /**
     * Path under "api/" that loadBranchDBUpdate asks for.
     */
    static final String BRANCH_DB_UPDATE = "branchDBUpdate";

    /**
     * updatePushSetting calls onResult on an executor thread, not the main thread, so UI work
     * inside it has to be posted to the main thread.
     */
    public interface PushSettingCallback {
        void onResult(HashMap<String, String> result);
    }

    /**
     * Created lazily by getInstance; most state is static, and the instance itself only carries
     * pendingCustomer, pendingBranch and lastBooking.
     */
    private static DataManager instance;
    /**
     * Set by init(Context). While it is null, readCached returns null, deviceId returns "",
     * isCurrent reports false and no version marks or push token are stored.
     */
    private static Context context;
    /**
     * One shared Gson for all parsing; Gson instances can be used from several threads at once.
     */
    private static final Gson gson = new Gson();
    /**
     * Downloads, push settings and location calls share these three threads; a fourth task waits
     * in the queue until a thread frees up.
     */
    private static final ExecutorService executor = Executors.newFixedThreadPool(3);
    /**
     * All listener callbacks of downloads go through this handler, so they arrive on the main
     * thread in the order they were posted.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Listeners waiting for a key's next download. Access is locked on the map itself, and a key's
     * list is removed when its download ends, so each registration is heard once.
     */
    private static final Map<String, List<FileDownloader.DownloadListener2>> listeners = new HashMap<String, List<FileDownloader.DownloadListener2>>();
    /**
     * Replaced as a whole, never changed in place; every read and swap holds the DataManager.class
     * lock, the same lock that the static synchronized getInstance takes.
     */
    private static Map<String, JsonVersionData> versions = new HashMap<String, JsonVersionData>();
    /**
     * Holds the last reply of loadBranchDBUpdate. A failed request throws before the assignment,
     * so it keeps the previous value; a null parse result stores null.
     */
    private static BranchDBUpdateData branchDBUpdateData;
    /**
     * Plain static with no lock; it is only set and read through setCurrentKey and getCurrentKey.
     */
    private static String currentKey;
    /**
     * setRefreshFlag maps a null Boolean to false, so this field is never left undefined.
     */
    private static boolean refreshFlag;

    /**
     * Protected rather than private, so only getInstance, subclasses or this package create
     * instances.
     */
    protected DataManager() {
    }

    /**
     * Synchronized on the class, so two threads calling at once get the same object.
     */
    public static synchronized DataManager getInstance() {
        if (instance == null) {
            instance = new DataManager();
        }
        return instance;
    }

    /**
     * Keeps the application context when there is one, so the stored reference does not tie up the
     * calling activity; otherwise it keeps ctx itself. The URL setup of init() runs afterwards.
     */
    public static void init(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        init();
    }

    /** Takes the hosts of the current environment (AppConfig.initialize calls it). */
    public static void init() {
        // A null mbsDomain leaves the captcha URLs as bare paths such as "/captcha/image".
        String mbs = AppConfig.mbsDomain == null ? "" : trimSlash(AppConfig.mbsDomain);
        CAPTCHA_IMAGE_URL = mbs + "/captcha/image";
        CAPTCHA_VERIFY_URL = mbs + "/captcha/verify";
        // A fresh empty map makes getUrl fall back to key-under-host URLs and isCurrent report
        // false until readVersionList runs again.
        synchronized (DataManager.class) {
            versions = new HashMap<String, JsonVersionData>();
        }
    }

    // ------------------------------------------------------------------ URLs

    private static String trimSlash(String s) {
        // Strips every trailing slash, e.g. "a//" becomes "a"; an empty string stays empty.
        while (s.endsWith("/")) {
            s = s.substring(0, s.length() - 1);
        }
        return s;
    }

    /**
     * An absolute http or https path is returned unchanged. Otherwise base without trailing
     * slashes, one slash and path without one leading slash are joined, e.g. ("h/", "/api/x")
     * gives "h/api/x". A null base gives "/api/x". path must not be null.
     */
    private static String join(String base, String path) {
        if (path.startsWith("http://") || path.startsWith("https://")) {
            return path;
        }
        if (base == null) {
            base = "";
        }
        return trimSlash(base) + "/" + (path.startsWith("/") ? path.substring(1) : path);
    }

    /**
     * URL of a content file: the path the version list gives for it, else the key under the json
     * host. Null while no json host is set.
     */
    public String getUrl(String key) {
        // A null key has no URL.
        if (key == null) {
            return null;
        }
        JsonVersionData v;
        // Reads the current map under the class lock; the map may be swapped by readVersionList on
        // a download thread.
        synchronized (DataManager.class) {
            v = versions.get(key);
        }
        // A non-empty jsonPath from the version list wins, even while jsonDomain is unset:
        // "files/a" then gives "/files/a", and an absolute path sends the file to another host.
        if (v != null && v.getJsonPath() != null && v.getJsonPath().length() > 0) {
            return join(AppConfig.jsonDomain, v.getJsonPath());
        }
        // With no version entry and no json host there is nothing to build on; fetchFile turns
        // this null into an IOException.
        if (AppConfig.jsonDomain == null || AppConfig.jsonDomain.length() == 0) {
            return null;
        }
        return join(AppConfig.jsonDomain, key);
    }

    /** URL of a service (or a server file such as the branch database) under the json host. */
    public static String getServiceUrl(String name) {
        // No check on the host: a null jsonDomain yields "/" plus name.
        return join(AppConfig.jsonDomain, name);
    }

    private static String apiUrl(String name, String... params) {
        // Prefixes "api/" and appends the pairs, e.g. ("fx", "code", "USD", "lang", "en_US") gives
        // "<jsonDomain>/api/fx?code=USD&lang=en_US".
        return withQuery(getServiceUrl(API + name), params);
    }

    private static String couponUrl(String name, String... params) {
        // Coupon calls go to couponDomain when it is set and non-empty, otherwise to the json
        // host.
        String host = AppConfig.couponDomain != null && AppConfig.couponDomain.length() > 0 ? AppConfig.couponDomain : AppConfig.jsonDomain;
        return withQuery(join(host, API + name), params);
    }

    /**
     * params are name/value pairs. A pair with a null value is skipped, and a trailing unpaired
     * name is ignored because the loop needs i + 1 in range. Values are URL-encoded as UTF-8,
     * names are not. E.g. ("u", "a", null, "b", "x y") gives "u?b=x+y".
     */
    private static String withQuery(String url, String... params) {
        StringBuilder sb = new StringBuilder(url);
        // Starts with '&' when the URL already carries a query, so existing parameters are kept.
        char sep = url.indexOf('?') < 0 ? '?' : '&';
        for (int i = 0; i + 1 < params.length; i += 2) {
            if (params[i + 1] == null) {
                continue;
            }
            try {
                sb.append(sep).append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            sep = '&';
        }
        return sb.toString();
    }

    /**
     * Derived from the device's default locale on every call, so a locale change shows up in the
     * next request.
     */
    static String lang() {
        return localeKey(Locale.getDefault().toString());
    }

    /** The locale keys of ResultData: en_US, zh_HK or zh_CN. */
    static String localeKey(String locale) {
        // A null locale maps to en_US.
        if (locale == null) {
            return "en_US";
        }
        // Chinese locales go to zh_CN when they name CN, Hans or SG ("zh_CN", "zh__#Hans"),
        // otherwise to zh_HK ("zh_TW", "zh_HK"); any other language, such as "fr_FR", maps to
        // en_US.
        if (locale.startsWith("zh")) {
            return locale.contains("CN") || locale.contains("Hans") || locale.contains("SG") ? "zh_CN" : "zh_HK";
        }
        return "en_US";
    }

    // ------------------------------------------------------------------ HTTP

    static String httpGet(String url) throws IOException {
        return execute(new HttpGet(url));
    }

    /**
     * Sends the map as a UTF-8 URL-encoded form; a null map sends an empty form.
     */
    static String httpPost(String url, Map<String, String> form) throws IOException {
        HttpPost post = new HttpPost(url);
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        if (form != null) {
            for (Map.Entry<String, String> e : form.entrySet()) {
                pairs.add(new BasicNameValuePair(e.getKey(), e.getValue()));
            }
        }
        post.setEntity(new UrlEncodedFormEntity(pairs, "UTF-8"));
        return execute(post);
    }

    /** Runs a request through the app's shared client (which checks the server certificates). */
    static String execute(HttpUriRequest request) throws IOException {
        // The body is read before the status check, so the entity is consumed in both cases. A
        // non-200 reply becomes an IOException naming the status and URI. A 200 reply without an
        // entity returns null.
        HttpResponse response = HttpClientManager.getClient().execute(request);
        HttpEntity entity = response.getEntity();
        String body = entity == null ? null : EntityUtils.toString(entity, "UTF-8");
        int status = response.getStatusLine().getStatusCode();
        if (status != 200) {
            throw new IOException("HTTP " + status + " for " + request.getURI());
        }
        return body;
    }

    /**
     * Parse errors are rethrown as IOException, so callers handle network and format failures with
     * one catch. A null body parses to null rather than throwing.
     */
    private static <T> T getJson(String url, Type type) throws IOException {
        String body = httpGet(url);
        try {
            return gson.fromJson(body, type);
        } catch (JsonParseException e) {
            throw new IOException("bad reply from " + url, e);
        }
    }

    /**
     * form takes name/value pairs like withQuery. Null values are dropped, and the LinkedHashMap
     * keeps the fields in the given order.
     */
    private static <T> T postJson(String url, Type type, String... form) throws IOException {
        Map<String, String> map = new LinkedHashMap<String, String>();
        for (int i = 0; i + 1 < form.length; i += 2) {
            if (form[i + 1] != null) {
                map.put(form[i], form[i + 1]);
            }
        }
        String body = httpPost(url, map);
        try {
            return gson.fromJson(body, type);
        } catch (JsonParseException e) {
            throw new IOException("bad reply from " + url, e);
        }
    }

    // ------------------------------------------------------------------ content files

    private static File cacheFile(String key) {
        // The per-key file location comes from FileManager; readCached, writeCached, fetchFile,
        // ensureFile and invalidate all use this one mapping.
        return FileManager.getInstance(context).getJsonFile(key);
    }

    /** The cached text of a content file, else the copy shipped in the assets, else null. */
    static String readCached(String key) {
        // Without a key or a stored context there is no file to look up.
        if (key == null || context == null) {
            return null;
        }
        File f = cacheFile(key);
        // A cached copy that exists but fails to read yields null without falling back to the
        // assets.
        if (f.exists()) {
            try {
                return readAll(new FileInputStream(f));
            } catch (IOException e) {
                return null;
            }
        }
        try {
            // Only when no cached file exists is the shipped asset copy tried; a RuntimeException
            // there also yields null.
            return FileManager.getInstance(context).readAssetFile(key);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * Reads in 8 KB chunks until read returns no more bytes and decodes the whole as UTF-8; the
     * finally block closes the stream even when reading fails.
     */
    static String readAll(InputStream in) throws IOException {
        try {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    /**
     * The temporary file is made in the target's own directory, so the rename below stays within
     * one file system.
     */
    private static void writeCached(String key, String body) throws IOException {
        File f = cacheFile(key);
        // each write has its own temporary file, so downloads of one key running side by side
        // don't move or delete each other's copy
        File tmp = File.createTempFile(f.getName(), ".tmp", f.getParentFile());
        OutputStream out = new FileOutputStream(tmp);
        try {
            out.write(body.getBytes("UTF-8"));
        } finally {
            out.close();
        }
        // If the rename fails, the existing target is deleted and the rename is tried once more; a
        // second failure becomes an IOException.
        if (!tmp.renameTo(f)) {
            f.delete();
            if (!tmp.renameTo(f)) {
                throw new IOException("cannot write " + f);
            }
        }
    }

    /**
     * Downloads one content file into the cache. Returns true when its content changed. A file
     * whose version in the version list equals the cached one is not fetched again.
     */
    static boolean fetchFile(String key, String url, boolean force) throws IOException {
        // Without an explicit URL, the version list path or key-under-host from getUrl is used.
        if (url == null) {
            url = getInstance().getUrl(key);
        }
        if (url == null) {
            throw new IOException("no host for " + key);
        }
        // The version check happens only when a cached copy exists, so the first download of a key
        // always goes to the network.
        String old = null;
        File f = cacheFile(key);
        if (f.exists()) {
            old = readAll(new FileInputStream(f));
            // E.g. version list says "3" for the key and preferences hold v_key = "3": with force
            // false no request is made and false is returned.
            if (!force && isCurrent(key)) {
                return false;
            }
        }
        // Blocks this thread for the request; callers reach it from the executor in downloadAll.
        String body = httpGet(url);
        if (body == null) {
            throw new IOException("empty reply for " + key);
        }
        // An identical body counts as no change: nothing is written and listeners hear false.
        if (body.equals(old)) {
            return false;
        }
        writeCached(key, body);
        // The new version list is parsed right after it is written, so keys later in the same
        // batch already use its paths and versions, e.g. a batch of jsonVersion then a menu key
        // fetches the menu by the new entry.
        if (VERSION_LIST.equals(key)) {
            readVersionList(body);
        }
        return true;
    }

    /**
     * Compares the version list's jsonVersion with the mark stored under "v_" + key. A missing
     * entry, a missing version or no context gives false, which makes fetchFile download.
     */
    private static boolean isCurrent(String key) {
        JsonVersionData v;
        synchronized (DataManager.class) {
            v = versions.get(key);
        }
        if (v == null || v.getJsonVersion() == null || context == null) {
            return false;
        }
        return v.getJsonVersion().equals(prefs().getString("v_" + key, null));
    }

    /**
     * Called after each fetchFile that did not throw, changed or not. A failed download keeps the
     * old mark, so the next attempt compares again.
     */
    private static void markVersion(String key) {
        JsonVersionData v;
        synchronized (DataManager.class) {
            v = versions.get(key);
        }
        if (v != null && v.getJsonVersion() != null && context != null) {
            prefs().edit().putString("v_" + key, v.getJsonVersion()).apply();
        }
    }

    /**
     * Private preferences file holding the "v_" version marks, the device "uuid" and the
     * "pushToken". It needs a stored context, which callers check first.
     */
    private static SharedPreferences prefs() {
        return context.getSharedPreferences("data_manager", Context.MODE_PRIVATE);
    }

    /** The version list: {@code {"result":[{"jsonName","jsonVersion","jsonPath"}]}}. */
    static void readVersionList(String body) {
        // The new map is built apart and swapped in at the end, so readers never see a half-filled
        // map.
        Map<String, JsonVersionData> map = new HashMap<String, JsonVersionData>();
        try {
            JsonResultNoLangData<List<JsonVersionData>> list = gson.fromJson(body, new TypeToken<JsonResultNoLangData<List<JsonVersionData>>>() {
            }.getType());
            if (list != null && list.getResult() != null) {
                for (JsonVersionData v : list.getResult()) {
                    // Entries without a name are dropped; for a repeated name the later entry
                    // replaces the earlier one.
                    if (v != null && v.getJsonName() != null) {
                        map.put(v.getJsonName(), v);
                    }
                }
            }
        } catch (JsonParseException e) {
            // Unparsable text leaves the previous version map in place.
            return;
        }
        synchronized (DataManager.class) {
            versions = map;
        }
    }

    /** The keys whose next download the listener hears (once). */
    private static void listen(String key, FileDownloader.DownloadListener2 listener) {
        // Null keys or listeners are ignored. The same listener added twice for a key is called
        // twice.
        if (listener == null || key == null) {
            return;
        }
        synchronized (listeners) {
            List<FileDownloader.DownloadListener2> list = listeners.get(key);
            if (list == null) {
                list = new ArrayList<FileDownloader.DownloadListener2>();
                listeners.put(key, list);
            }
            list.add(listener);
        }
    }

    /**
     * Removes the key's whole list under the lock. A listener added after this point waits for the
     * key's next download. A key with no listeners yields an empty list.
     */
    private static List<FileDownloader.DownloadListener2> takeListeners(String key) {
        synchronized (listeners) {
            List<FileDownloader.DownloadListener2> list = listeners.remove(key);
            return list == null ? new ArrayList<FileDownloader.DownloadListener2>() : list;
        }
    }

    /**
     * Downloads the files in the background. The listener hears onStart2 first and onFinish once
     * at the end, with true if any file changed (failures count as no change), and so does every
     * listener registered for one of the keys.
     */
    static void downloadAll(final String[] keys, final String[] urls, final FileDownloader.DownloadListener2 listener, final boolean force) {
        // Posted before the work is queued. The finish callbacks are posted later from the
        // executor, and the main looper runs posts in order, so onStart2 always comes before
        // onFinish.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onStart2();
                }
            }
        });
        // The whole batch runs as one task, fetching keys one after another in array order.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                boolean changed = false;
                final List<FileDownloader.DownloadListener2> heard = new ArrayList<FileDownloader.DownloadListener2>();
                final List<Boolean> results = new ArrayList<Boolean>();
                for (int i = 0; i < keys.length; i++) {
                    String k = keys[i];
                    // A null key is skipped entirely, and no listeners are taken for it.
                    if (k == null) {
                        continue;
                    }
                    boolean c = false;
                    try {
                        // URLs are matched to keys by index; a missing or short urls array leaves
                        // getUrl to find the address.
                        c = fetchFile(k, urls != null && i < urls.length ? urls[i] : null, force);
                        markVersion(k);
                    } catch (IOException | RuntimeException e) {
                        c = false;
                    }
                    changed |= c;
                    // Each registered listener gets its own key's result. E.g. keys [a, b] with a
                    // changed and b failing: a's listeners hear true, b's hear false, and the
                    // caller's listener hears true.
                    for (FileDownloader.DownloadListener2 l : takeListeners(k)) {
                        heard.add(l);
                        results.add(c);
                    }
                }
                final boolean anyChanged = changed;
                // All callbacks are delivered together on the main thread after the last key. Each
                // registered listener gets onStart2 immediately followed by its onFinish.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (int i = 0; i < heard.size(); i++) {
                            heard.get(i).onStart2();
                            heard.get(i).onFinish(results.get(i));
                        }
                        if (listener != null) {
                            listener.onFinish(anyChanged);
                        }
                    }
                });
            }
        });
    }

    /**
     * The download overloads below differ only in the keys, URLs and force value they pass on.
     * Without force, a cached file whose version entry matches the stored mark is not fetched;
     * with force it always is.
     */
    public static void download(String key, FileDownloader.DownloadListener2 listener) {
        download(key, listener, false);
    }

    public static void download(String key, FileDownloader.DownloadListener2 listener, boolean force) {
        downloadAll(new String[]{key}, null, listener, force);
    }

    public static void download(String[] keys, FileDownloader.DownloadListener2 listener, boolean force) {
        downloadAll(keys, null, listener, force);
    }

    public static void download(String[] keys, FileDownloader.DownloadListener2 listener) {
        downloadAll(keys, null, listener, false);
    }

    /** Downloads each url into the file of the same index. */
    public static void downloadFiles(String[] names, String[] urls, FileDownloader.DownloadListener2 listener) {
        // This overload forces, so every URL is fetched even when its version mark matches.
        downloadAll(names, urls, listener, true);
    }

    public static void downloadFiles(String[] names, String[] urls, FileDownloader.DownloadListener2 listener, boolean force) {
        downloadAll(names, urls, listener, force);
    }

    public static void loadFiles(String[] keys, FileDownloader.DownloadListener2 listener, boolean force) {
        downloadAll(keys, null, listener, force);
    }

    public static void requestFile(String key, FileDownloader.DownloadListener2 listener) {
        downloadAll(new String[]{key}, null, listener, false);
    }

    public static void requestFiles(String[] keys, FileDownloader.DownloadListener2 listener) {
        downloadAll(keys, null, listener, false);
    }

    /**
     * Forces, so each key is fetched whatever the version marks say.
     */
    public static void requestUpdate(String[] keys, FileDownloader.DownloadListener2 listener) {
        downloadAll(keys, null, listener, true);
    }

    public static void requestData(String key, FileDownloader.DownloadListener2 listener) {
        download(key, listener, false);
    }

    public static void load(String key, FileDownloader.DownloadListener2 listener) {
        download(key, listener, false);
    }

    public static void loadBanners(String key, FileDownloader.DownloadListener2 listener) {
        download(key, listener, false);
    }

    public static void fetch(String key, FileDownloader.DownloadListener2 listener) {
        download(key, listener, false);
    }

    /**
     * Maps onStart2 to onStart and passes onFinish through. listener is called without a null
     * check, so it must not be null.
     */
    public static void fetch(String key, final FileDownloader.ResultListener listener) {
        download(key, new FileDownloader.DownloadListener2() {
            @Override
            public void onStart2() {
                listener.onStart();
            }

            @Override
            public void onFinish(boolean success) {
                listener.onFinish(success);
            }
        }, false);
    }

    /** Downloads the file only when no copy is cached; else reports no change at once. */
    public static void ensureFile(final String key, final FileDownloader.DownloadListener2 listener) {
        // Checks only that a cached copy exists, not its version. The answer is posted so it
        // reaches the main thread like a real download's; listener must not be null.
        if (context != null && cacheFile(key).exists()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onStart2();
                    listener.onFinish(false);
                }
            });
            return;
        }
        download(key, listener, true);
    }

    /** Registers the listener for the key and refreshes the file; the listener hears that. */
    public static void addListener(String key, FileDownloader.DownloadListener2 listener) {
        // The listener is registered before the download is queued; in the other order, the
        // executor could take the key's listeners before this one was added, and it would miss
        // this download.
        listen(key, listener);
        downloadAll(new String[]{key}, null, null, false);
    }

    public static void addChangeListener(String key, FileDownloader.DownloadListener2 listener) {
        addListener(key, listener);
    }

    public static void addDownloadListener(String key, FileDownloader.DownloadListener2 listener) {
        addListener(key, listener);
    }

    /** As addListener; a file already at hand is heard at once as got. */
    public static void addFileListener(String key, FileDownloader.DownloadListener2 listener) {
        // addListener has already queued a download, so the listener can be heard twice: once now
        // and once when that download ends.
        addListener(key, listener);
        if (readCached(key) != null) {
            // Runs on the caller's thread right away, without a preceding onStart2.
            listener.onFinish(true);
        }
    }

    public static void registerListener(String key, FileDownloader.DownloadListener2 listener) {
        addListener(key, listener);
    }

    /** Drops the cached copy so the next read falls back and the next download fetches anew. */
    public static void invalidate(String key) {
        // With the file and its "v_" mark gone, readCached falls back to the assets, and the next
        // fetchFile cannot skip because no cached copy exists.
        if (context != null && key != null) {
            cacheFile(key).delete();
            prefs().edit().remove("v_" + key).apply();
        }
    }

    public static void setCurrentKey(String key) {
        currentKey = key;
    }

    public static String getCurrentKey() {
        return currentKey;
    }

    /**
     * A null flag is stored as false.
     */
    public void setRefreshFlag(Boolean flag) {
        refreshFlag = flag != null && flag.booleanValue();
    }

    public boolean getRefreshFlag() {
        return refreshFlag;
    }

    // ---- readers of the cached content files

    /** The whole cached file parsed as type, or null. */
    public <T> T loadJson(Type type, String key) {
        // Uses the cached file, else the asset copy; unparsable text yields null, like a missing
        // file.
        String json = readCached(key);
        if (json == null) {
            return null;
        }
        try {
            return gson.fromJson(json, type);
        } catch (JsonParseException e) {
            return null;
        }
    }

    /**
     * Returns null when the file is missing, unparsable or parsed as some other type.
     */
    public JsonResultData getJsonResult(Type type, String key) {
        Object o = loadJson(type, key);
        return o instanceof JsonResultData ? (JsonResultData) o : null;
    }

    /** The part for the locale of a cached {@code JsonResultData<T>}, or null. */
    @SuppressWarnings("unchecked")
    public <T> T getData(Type type, String key, String locale) {
        // Chooses by what the parse produced. A JsonResultData gives its result for the locale; a
        // JsonResultNoLangData gives its result as is; a bare ResultData gives its locale part;
        // anything else comes back whole. The cast is unchecked, so a wrong T surfaces as a
        // ClassCastException where the caller uses the value.
        Object o = loadJson(type, key);
        if (o instanceof JsonResultData) {
            ResultData<?> r = ((JsonResultData<?>) o).getResult();
            return (T) pick(r, locale);
        }
        if (o instanceof JsonResultNoLangData) {
            return (T) ((JsonResultNoLangData<?>) o).getResult();
        }
        if (o instanceof ResultData) {
            return (T) pick((ResultData<?>) o, locale);
        }
        return (T) o;
    }

    /**
     * The locale is mapped through localeKey, and a missing Chinese part falls back to en_US, e.g.
     * "zh_TW" with a null zh_HK gives the en_US value. A null ResultData gives null.
     */
    static Object pick(ResultData<?> r, String locale) {
        if (r == null) {
            return null;
        }
        String k = localeKey(locale);
        Object v = "zh_CN".equals(k) ? r.getZh_CN() : "zh_HK".equals(k) ? r.getZh_HK() : r.getEn_US();
        return v != null ? v : r.getEn_US();
    }

    public <T> T getCachedData(Type type, String key, String locale) {
        return getData(type, key, locale);
    }

    public <T> T loadData(Type type, String key, String locale) {
        return getData(type, key, locale);
    }

    public <T> T getDataObject(Type type, String key, String locale) {
        return getData(type, key, locale);
    }

    public <T> T fetch(Type type, String key, String locale) {
        return getData(type, key, locale);
    }

    public <T> T loadObject(Type type, String key, String locale) {
        return getData(type, key, locale);
    }

    /**
     * getDataList, fetchList, loadList, readList, getList and loadMenu all return getData's result
     * under a list type; the cast stays unchecked.
     */
    public List getDataList(Type type, String key, String locale) {
        return getData(type, key, locale);
    }

    public List fetchList(Type type, String key, String locale) {
        return getData(type, key, locale);
    }

    public <T> List<T> loadList(Type type, String key, String locale) {
        return getData(type, key, locale);
    }

    public <T> List<T> readList(Type type, String key, String locale) {
        return getData(type, key, locale);
    }

    public <T> List<T> getList(Type type, String key, String locale) {
        return getData(type, key, locale);
    }

    public <T> List<T> loadMenu(Type type, String key, String locale) {
        return getData(type, key, locale);
    }

    /** The menu file of the menu id, for the locale. */
    public List<MenuData> loadMenuList(String menuId, String locale) {
        // The menu id is used directly as the content file key.
        return getData(new TypeToken<JsonResultData<List<MenuData>>>() {
        }.getType(), menuId, locale);
    }

    /**
     * Parses a bare JSON array rather than a cached file; null or unparsable text yields null.
     */
    public List<LeftMenuItem> parseLeftMenuItems(String json) {
        if (json == null) {
            return null;
        }
        try {
            return gson.fromJson(json, new TypeToken<List<LeftMenuItem>>() {
            }.getType());
        } catch (JsonParseException e) {
            return null;
        }
    }

    /**
     * Takes the locale from the device default at call time.
     */
    public PostFunctionBanner loadBanner(String key) {
        return getData(new TypeToken<JsonResultData<PostFunctionBanner>>() {
        }.getType(), key, Locale.getDefault().toString());
    }

    public List<AppConfigData> getAppConfigList() {
        // the start reads the app config from a file whose name it keeps to itself: without a cached
        // copy here, callers get no entries (their loops run over an empty list)
        AppConfigList list = loadJson(AppConfigList.class, "appConfig");
        // A missing file or missing result gives a new empty list, never null.
        return list == null || list.getResult() == null ? new java.util.ArrayList<AppConfigData>() : list.getResult();
    }

    /** Downloads the branch database update note; true when it arrived. */
    public static boolean loadBranchDBUpdate(boolean force) {
        // Runs the request on the calling thread. Any IO or runtime failure reports false.
        try {
            branchDBUpdateData = getJson(getServiceUrl(API + BRANCH_DB_UPDATE), BranchDBUpdateData.class);
            return branchDBUpdateData != null;
        } catch (IOException | RuntimeException e) {
            return false;
        }
    }

    public static BranchDBUpdateData getBranchDBUpdateData() {
        return branchDBUpdateData;
    }

    /** A server certificate (PEM or DER) from the given path on the json host. */
    public static X509Certificate fetchCertificate(Context ctx, String path) throws Exception {
        // A non-200 status or a reply without a body gives null. Bytes that are not a certificate
        // make CertificateFactory throw, which propagates to the caller.
        HttpResponse response = HttpClientManager.getClient().execute(new HttpGet(join(AppConfig.jsonDomain, path)));
        if (response.getStatusLine().getStatusCode() != 200 || response.getEntity() == null) {
            return null;
        }
        byte[] bytes = EntityUtils.toByteArray(response.getEntity());
        // CertificateFactory's X.509 parser reads both base64 PEM text and binary DER from the
        // same byte stream.
        return (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(bytes));
    }

    // ------------------------------------------------------------------ service calls

    public FxData getFxData(String code) throws IOException {
        // A null code is left out of the query, while lang is always sent.
        return getJson(apiUrl("fx", "code", code, "lang", lang()), FxData.class);
    }

    public FxData getFx(String code) throws IOException {
        return getFxData(code);
    }

    public FxData fetchFxData(String code) throws IOException {
        return getFxData(code);
    }

    public MainStockData getMainStockData() throws IOException {
        return getJson(apiUrl("stock", "lang", lang()), MainStockData.class);
    }

    public MainStockData loadStockData(String uuid) throws IOException {
        return getJson(apiUrl("stock", "uuid", uuid, "lang", lang()), MainStockData.class);
    }

    public MainWeatherData getMainWeatherData() throws IOException {
        return getJson(apiUrl("weather", "lang", lang()), MainWeatherData.class);
    }

    public AppUpdateData getAppUpdateData() throws IOException {
        // device is always sent as "1", and versionNumber comes from the installed package.
        return getJson(apiUrl("appUpdate", "bankId", AppConfig.bankId, "device", "1", "lang", lang(),
                "versionNumber", versionName()), AppUpdateData.class);
    }

    /**
     * Any failure, including a null context, gives "", so the query still carries an empty
     * versionNumber field rather than leaving it out.
     */
    private static String versionName() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public StatusChecker.StatusResult getStatusResult() throws IOException {
        return getJson(apiUrl("status", "bankId", AppConfig.bankId, "versionNumber", versionName()), StatusChecker.StatusResult.class);
    }

    public JsonResultData<List<MainPromotionData>> getPromotions() throws IOException {
        return getJson(apiUrl("promotions", "lang", lang()), new TypeToken<JsonResultData<List<MainPromotionData>>>() {
        }.getType());
    }

    /**
     * One parsed type shared by every paged and by-ids promotion call, so the generic type is
     * built once.
     */
    private static final Type PAGE_TYPE = new TypeToken<PromotionAPIData<List<PromotionPagingData>>>() {
    }.getType();

    /**
     * Null offset, size or filter values are left out of the query by withQuery.
     */
    public PromotionAPIData<List<PromotionPagingData>> getPromotions(String type, String offset, String size, String filterTag, String filterValue) throws IOException {
        return getJson(apiUrl("promotionPage", "type", type, "offset", offset, "size", size, "filterTag", filterTag,
                "filterValue", filterValue, "lang", lang()), PAGE_TYPE);
    }

    public PromotionAPIData<List<PromotionPagingData>> getFilteredPromotions(String type, String offset, String size, String filterTag, String filterValue) throws IOException {
        return getPromotions(type, offset, size, filterTag, filterValue);
    }

    public PromotionAPIData<List<PromotionPagingData>> getPromotionPage(String type, String offset, String size) throws IOException {
        return getPromotions(type, offset, size, null, null);
    }

    public PromotionAPIData<List<PromotionPagingData>> getPromotions(String type, String offset, String size) throws IOException {
        return getPromotions(type, offset, size, null, null);
    }

    /** The promotions of the ids, in one request. */
    public PromotionAPIData<List<PromotionPagingData>> getPromotions(ArrayList<String> ids) throws IOException {
        // E.g. ids [1, 2, 3] are sent as "1,2,3", which withQuery encodes as "1%2C2%2C3". An empty
        // list sends "ids=".
        return getJson(apiUrl("promotionsByIds", "ids", joinIds(ids), "lang", lang()), PAGE_TYPE);
    }

    public PromotionAPIData<List<PromotionPagingData>> getPromotionsByIds(ArrayList<String> ids) throws IOException {
        return getPromotions(ids);
    }

    public PromotionAPIData<List<PromotionPagingData>> fetchPromotions(ArrayList<String> ids) throws IOException {
        return getPromotions(ids);
    }

    /**
     * Separates ids with commas without escaping; ids must not be null, and an id holding a comma
     * splits in two on the server side.
     */
    private static String joinIds(List<String> ids) {
        StringBuilder sb = new StringBuilder();
        for (String id : ids) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(id);
        }
        return sb.toString();
    }

    public PromotionAPIData<PromotionOffsetData> getOffset(String promotionId) throws IOException {
        return getJson(apiUrl("promotionOffset", "id", promotionId, "lang", lang()), new TypeToken<PromotionAPIData<PromotionOffsetData>>() {
        }.getType());
    }

    public PromotionAPIData<PromotionOffsetData> getPromotionOffset(String promotionId) throws IOException {
        return getOffset(promotionId);
    }

    public List<PromotionYearRoundOfferData> getPromotionYearRoundOffers() throws IOException {
        JsonResultData<List<PromotionYearRoundOfferData>> r = getJson(apiUrl("yearRoundOffers", "lang", lang()),
                new TypeToken<JsonResultData<List<PromotionYearRoundOfferData>>>() {
                }.getType());
        // Picks the device locale's part of the reply; the unchecked cast assumes that part is a
        // list.
        return r == null ? null : (List<PromotionYearRoundOfferData>) pick(r.getResult(), Locale.getDefault().toString());
    }

    // events

    public JsonResultData<List<ActivityData>> getActivityList() throws IOException {
        return getJson(apiUrl("activities"), new TypeToken<JsonResultData<List<ActivityData>>>() {
        }.getType());
    }

    public JsonResultData<ActivityDetailData> getActivityDetail(String activityId) throws IOException {
        return getJson(apiUrl("activity", "id", activityId), new TypeToken<JsonResultData<ActivityDetailData>>() {
        }.getType());
    }

    // e-coupons

    private static final Type MAP_RESULT = new TypeToken<JsonResultData<HashMap<String, String>>>() {
    }.getType();

    /**
     * The device uuid tells the server whose coupons these are; the list is chosen for the device
     * locale.
     */
    public List<EcouponsData> getCouponList() throws IOException {
        JsonResultData<List<EcouponsData>> r = getJson(couponUrl("coupons", "uuid", deviceId()), new TypeToken<JsonResultData<List<EcouponsData>>>() {
        }.getType());
        return r == null ? null : (List<EcouponsData>) pick(r.getResult(), Locale.getDefault().toString());
    }

    public List<EcouponsData> getMyCoupons() throws IOException {
        return getCouponList();
    }

    public JsonResultData<EcouponsDetailData> getCouponDetail(String couponId) throws IOException {
        return getJson(couponUrl("coupon", "id", couponId, "uuid", deviceId()), new TypeToken<JsonResultData<EcouponsDetailData>>() {
        }.getType());
    }

    public JsonResultData<EcouponsDetailData> getEcouponDetail(String couponId) throws IOException {
        return getCouponDetail(couponId);
    }

    /** Takes a coupon for this device. */
    public JsonResultData<HashMap<String, String>> claimCoupon(String couponId) throws IOException {
        // Posts id and uuid as a form; a null couponId drops that field.
        return postJson(couponUrl("claim"), MAP_RESULT, "id", couponId, "uuid", deviceId());
    }

    public JsonResultData<HashMap<String, String>> downloadCoupon(String couponId) throws IOException {
        return claimCoupon(couponId);
    }

    /**
     * Posts a claim exactly like claimCoupon; redeeming goes through redeemCoupon and applyCoupon.
     */
    public JsonResultData<HashMap<String, String>> applyEcoupon(String couponId) throws IOException {
        return claimCoupon(couponId);
    }

    public JsonResultData<List<MyEcouponsData>> fetchMyCoupons() throws IOException {
        return getJson(couponUrl("myCoupons", "uuid", deviceId()), new TypeToken<JsonResultData<List<MyEcouponsData>>>() {
        }.getType());
    }

    public JsonResultData<List<MyEcouponsData>> getMyEcoupons() throws IOException {
        return fetchMyCoupons();
    }

    public JsonResultData<MyEcouponsDetailsData> fetchCouponDetail(String userCouponId) throws IOException {
        return getJson(couponUrl("myCoupon", "id", userCouponId, "uuid", deviceId()), new TypeToken<JsonResultData<MyEcouponsDetailsData>>() {
        }.getType());
    }

    /** Redeems a coupon that the user holds. */
    public JsonResultData<String> redeemCoupon(String userCouponId) throws IOException {
        return postJson(couponUrl("redeem"), new TypeToken<JsonResultData<String>>() {
        }.getType(), "id", userCouponId, "uuid", deviceId());
    }

    public JsonResultData<String> applyCoupon(String userCouponId) throws IOException {
        return redeemCoupon(userCouponId);
    }

    /** Adds a coupon by the code of a scanned QR. */
    public JsonResultData<ReceivedMyCouponData> receiveCoupon(String couponId, String qrCode) throws IOException {
        return postJson(couponUrl("receive"), new TypeToken<JsonResultData<ReceivedMyCouponData>>() {
        }.getType(), "id", couponId, "qrCode", qrCode, "uuid", deviceId());
    }

    public JsonResultNoLangData<String> deleteCoupon(String userCouponId) throws IOException {
        return postJson(couponUrl("delete"), new TypeToken<JsonResultNoLangData<String>>() {
        }.getType(), "id", userCouponId, "uuid", deviceId());
    }

    public JsonResultNoLangData<String> deleteUserCoupon(String userCouponId) throws IOException {
        return deleteCoupon(userCouponId);
    }

    /**
     * A random UUID is made on first use and kept under "uuid", so coupons, queuing, push and
     * tracking all send the same id until that preference is removed. Without a context it is "",
     * which is still sent as an empty field.
     */
    static String deviceId() {
        if (context == null) {
            return "";
        }
        SharedPreferences p = prefs();
        String id = p.getString("uuid", null);
        if (id == null) {
            id = java.util.UUID.randomUUID().toString();
            p.edit().putString("uuid", id).apply();
        }
        return id;
    }

    // online queuing: the ticket and bookings of this device are kept by reference number

    public QueuingBranchListData getQueuingBranchList(boolean withTicketing) throws IOException {
        // The flag is sent as the text "true" or "false".
        return getJson(apiUrl("queuing/branches", "ticketing", String.valueOf(withTicketing)), QueuingBranchListData.class);
    }

    public QueuingBranchListData fetchQueuingBranches(boolean withTicketing) throws IOException {
        return getQueuingBranchList(withTicketing);
    }

    /** The ticket taken on this device, or null when none is held. */
    public QueuingTicketData getQueuingTicket() throws IOException {
        // Without a stored reference number no request is made, and null is returned.
        String refNo = context == null ? null : LocalPrefsStore.readString(context, null);
        if (refNo == null) {
            return null;
        }
        return getJson(apiUrl("queuing/ticket", "refNo", refNo), QueuingTicketData.class);
    }

    /**
     * Instance fields set by the checking requestQueuingTicket and read by the confirming one, so
     * both calls must go through the same instance, check first.
     */
    private QueuingCustomerData pendingCustomer;
    private BranchData pendingBranch;

    /** Takes a ticket at the branch and for the customer that the form checked last. */
    public QueuingTicketData requestQueuingTicket() throws IOException {
        // A confirm without a prior successful check has no branch and returns null without a
        // request.
        if (pendingBranch == null) {
            return null;
        }
        QueuingTicketData t = postJson(apiUrl("queuing/ticket/new"), QueuingTicketData.class,
                customerForm(pendingCustomer, "branchId", String.valueOf(pendingBranch.getBocbranchid())));
        // The new reference is stored so that getQueuingTicket finds this ticket later.
        if (t != null && t.getRefNo() != null && context != null) {
            LocalPrefsStore.writeString(context, t.getRefNo());
        }
        return t;
    }

    /** Checks the form's ticket request: the ticket as it would be issued, with no number; confirming takes it. */
    public QueuingTicketData requestQueuingTicket(BranchData branch, QueuingCustomerData customer) throws IOException {
        // Stored before the null check, so a check with a null branch clears the pending branch,
        // and a later confirm then returns null.
        pendingBranch = branch;
        pendingCustomer = customer;
        if (branch == null) {
            return null;
        }
        return postJson(apiUrl("queuing/ticket/check"), QueuingTicketData.class,
                customerForm(customer, "branchId", String.valueOf(branch.getBocbranchid())));
    }

    /**
     * Extra pairs come first, then the customer's fields, then uuid, e.g. (null, "branchId", "12")
     * gives ["branchId", "12", "uuid", id]. Null field values are dropped later by postJson.
     */
    private static String[] customerForm(QueuingCustomerData c, String... more) {
        List<String> f = new ArrayList<String>();
        for (String s : more) {
            f.add(s);
        }
        if (c != null) {
            String[] fields = {"title", c.getTitle(), "firstName", c.getFirstName(), "lastName", c.getLastName(),
                    "mobileCountryCode", c.getMobileCountryCode(), "mobileNo", c.getMobileNo()};
            for (String s : fields) {
                f.add(s);
            }
        }
        f.add("uuid");
        f.add(deviceId());
        return f.toArray(new String[0]);
    }

    /**
     * refNo is sent as given; a null refNo drops the field from the form.
     */
    public QueuingTicketData.QueuingCancelResultData cancelQueuingTicket(String refNo) throws IOException {
        // MyTicketFragment clears the held reference itself once the cancel is answered
        return postJson(apiUrl("queuing/ticket/cancel"), QueuingTicketData.QueuingCancelResultData.class, "refNo", refNo);
    }

    /**
     * The reply is a bare JSON array, not wrapped in JsonResultData.
     */
    public List<QueuingServiceData> getQueuingServices() throws IOException {
        return getJson(apiUrl("queuing/services"), new TypeToken<List<QueuingServiceData>>() {
        }.getType());
    }

    public List<QueuingServiceDateData> getQueuingServiceDates(String branchId, List<String> serviceIds) throws IOException {
        // Service ids are comma-joined into one parameter, as for promotions by id.
        return getJson(apiUrl("queuing/dates", "branchId", branchId, "services", joinIds(serviceIds)), new TypeToken<List<QueuingServiceDateData>>() {
        }.getType());
    }

    public QueuingServiceTimeslotData getQueuingServiceTimeslots(String branchId, List<String> serviceIds, String date) throws IOException {
        return getJson(apiUrl("queuing/timeslots", "branchId", branchId, "services", joinIds(serviceIds), "date", date),
                QueuingServiceTimeslotData.class);
    }

    /**
     * Kept in memory only, unlike the reference numbers saved through LocalPrefsStore. A null
     * reply clears it; an exception leaves the previous booking.
     */
    private QueuingCounterData lastBooking;

    /** The booking made last on this device. */
    public QueuingCounterData bookCounter() {
        return lastBooking;
    }

    public QueuingCounterData bookCounter(BranchData branch, String date, List<String> serviceIds,
                                          QueuingServiceTimeslotData.TimeslotData timeslot, QueuingCustomerData customer) throws IOException {
        // branch must not be null, since its id is read without a check. A null timeslot leaves
        // timeslotId out of the form.
        QueuingCounterData booking = postJson(apiUrl("queuing/book"), QueuingCounterData.class,
                customerForm(customer, "branchId", String.valueOf(branch.getBocbranchid()), "date", date,
                        "services", joinIds(serviceIds), "timeslotId", timeslot == null ? null : String.valueOf(timeslot.getTimeslotId())));
        lastBooking = booking;
        if (booking != null && booking.getRefNo() != null && context != null) {
            // The reference joins the saved set, so getQueuingCounters can ask for every booking
            // made here.
            java.util.Set<String> refs = LocalPrefsStore.loadStringSet(context, new java.util.HashSet<String>());
            refs.add(booking.getRefNo());
            LocalPrefsStore.saveStringSet(context, refs);
        }
        return booking;
    }

    /** The bookings made on this device. */
    public List<QueuingCounterData> getQueuingCounters() throws IOException {
        // With no saved references, an empty list is returned without a request.
        java.util.Set<String> refs = context == null ? null : LocalPrefsStore.loadStringSet(context, null);
        if (refs == null || refs.isEmpty()) {
            return new ArrayList<QueuingCounterData>();
        }
        return getJson(apiUrl("queuing/bookings", "refNos", joinIds(new ArrayList<String>(refs))), new TypeToken<List<QueuingCounterData>>() {
        }.getType());
    }

    public QueuingCounterData.QueuingCancelResultData cancelQueuingBooking(String refNo) throws IOException {
        // The reference is dropped locally once the server answers, whatever the answer says; if
        // postJson throws, it stays saved.
        QueuingCounterData.QueuingCancelResultData r = postJson(apiUrl("queuing/book/cancel"), QueuingCounterData.QueuingCancelResultData.class, "refNo", refNo);
        if (context != null) {
            java.util.Set<String> refs = LocalPrefsStore.loadStringSet(context, new java.util.HashSet<String>());
            refs.remove(refNo);
            LocalPrefsStore.saveStringSet(context, refs);
        }
        return r;
    }

    // travel

    public JsonResultData<List<TravelWarningData>> getTravelWarnings() throws IOException {
        return getJson(apiUrl("travelWarnings"), new TypeToken<JsonResultData<List<TravelWarningData>>>() {
        }.getType());
    }

    public JsonResultData<List<TravelWarningData>> getTravelWarningList() throws IOException {
        return getTravelWarnings();
    }

    public JsonResultData<TravelWarningDetailData> getTravelWarningDetail(String id) throws IOException {
        return getJson(apiUrl("travelWarning", "id", id), new TypeToken<JsonResultData<TravelWarningDetailData>>() {
        }.getType());
    }

    // push

    private static String pushToken;

    /**
     * Ready only with a stored context and a non-empty token.
     */
    public boolean isPushReady() {
        return context != null && !android.text.TextUtils.isEmpty(getPushToken());
    }

    /**
     * Loaded from preferences once and kept in the static field; if preferences hold none, the
     * lookup repeats on the next call.
     */
    public String getPushToken() {
        if (pushToken == null && context != null) {
            pushToken = prefs().getString("pushToken", null);
        }
        return pushToken;
    }

    /**
     * The token is kept in memory at once and written through when a context exists; storing null
     * removes the preference.
     */
    public void setPushToken(String token) {
        pushToken = token;
        if (context != null) {
            prefs().edit().putString("pushToken", token).apply();
        }
    }

    /** Sends the push on/off setting of this device; the callback gets the reply (null on failure). */
    public void updatePushSetting(final boolean push, final PushSettingCallback callback) {
        // push is sent as "1" or "0". A null token is dropped from the form by postJson.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                HashMap<String, String> result = null;
                try {
                    JsonResultNoLangData<HashMap<String, String>> r = postJson(apiUrl("push"), new TypeToken<JsonResultNoLangData<HashMap<String, String>>>() {
                    }.getType(), "token", getPushToken(), "push", push ? "1" : "0", "uuid", deviceId());
                    result = r == null ? null : r.getResult();
                } catch (IOException | RuntimeException e) {
                    result = null;
                }
                if (callback != null) {
                    callback.onResult(result);
                }
            }
        });
    }

    /** Tells the server that the location-based privileges are switched on for this device. */
    public void startLocationPrivileges() {
        // The reply is not read, and failures are swallowed, so the caller gets no outcome.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    httpPost(apiUrl("locationPrivileges"), java.util.Collections.singletonMap("uuid", deviceId()));
                } catch (IOException | RuntimeException ignored) {
                }
            }
        });
    }

    // tracking calls that BackgroundTasks runs off the UI thread

    public void dispatch(String selector) {
        // Runs the request on the caller's thread.
        dispatchWithArgs(selector, null, null);
    }

    /**
     * Null arguments are left out of the form. Network and runtime failures are ignored, so
     * tracking never throws.
     */
    public void dispatchWithArgs(String selector, String arg1, String arg2) {
        try {
            httpPost(apiUrl("track"), mapOf("event", selector, "arg1", arg1, "arg2", arg2, "uuid", deviceId()));
        } catch (IOException | RuntimeException ignored) {
        }
    }

    /**
     * Same pairing rule as postJson's form: null values are dropped, and order is kept.
     */
    private static Map<String, String> mapOf(String... kv) {
        Map<String, String> m = new LinkedHashMap<String, String>();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            if (kv[i + 1] != null) {
                m.put(kv[i], kv[i + 1]);
            }
        }
        return m;
    }

    // e-cheque: the replies are handed back as text for the caller to parse

    /** The e-cheque settings, or null. */
    public static String getJsonString() {
        // Goes to the mbsDomain host, not the json host, and returns the raw text; any failure
        // gives null.
        try {
            return httpGet(withQuery(join(AppConfig.mbsDomain, API + "echeque/init"), "lang", lang()));
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    /**
     * params are copied first, so accountKey and count replace fields of the same name. count is
     * the cheque list size, 0 for a null list.
     */
    public static String fetchCheques(FragmentActivity activity, HashMap<String, String> params, String accountKey, ArrayList<ECheque> cheques) {
        Map<String, String> form = new LinkedHashMap<String, String>();
        if (params != null) {
            form.putAll(params);
        }
        if (accountKey != null) {
            form.put("accountKey", accountKey);
        }
        form.put("count", String.valueOf(cheques == null ? 0 : cheques.size()));
        try {
            return httpPost(join(AppConfig.mbsDomain, API + "echeque/list"), form);
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    public static String requestChequeList(FragmentActivity activity, ArrayList<ECheque> cheques, boolean keepImages) {
        Map<String, String> form = new LinkedHashMap<String, String>();
        // The whole cheque list goes as one JSON text field; a null list is sent as "null".
        form.put("cheques", gson.toJson(cheques));
        form.put("keepImages", String.valueOf(keepImages));
        try {
            return httpPost(join(AppConfig.mbsDomain, API + "echeque/confirm"), form);
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    /** Submits a cheque already uploaded, by its file reference. */
    public static String submitCheque(FragmentActivity activity, String accountNo, String fileRef) throws IOException {
        // Posts to the same upload URL as uploadCheque, but as a form naming an earlier upload
        // instead of sending image bytes.
        return httpPost(uploadUrl(), mapOf("accountNo", accountNo, "fileRef", fileRef));
    }

    /** Uploads the cheque image. */
    public static String uploadCheque(FragmentActivity activity, String accountNo, String fileName, InputStream image) throws IOException {
        HttpPost post = new HttpPost(withQuery(uploadUrl(), "accountNo", accountNo, "fileName", fileName));
        // A length of -1 tells HttpClient the length is unknown, so the image is streamed rather
        // than sized in advance.
        InputStreamEntity entity = new InputStreamEntity(image, -1);
        entity.setContentType("application/octet-stream");
        post.setEntity(entity);
        return execute(post);
    }

    /**
     * A non-empty configured echequeUploadUrl wins; otherwise the path under mbsDomain is used.
     */
    private static String uploadUrl() {
        return AppConfig.echequeUploadUrl != null && AppConfig.echequeUploadUrl.length() > 0
                ? AppConfig.echequeUploadUrl : join(AppConfig.mbsDomain, API + "echeque/upload");
    }

    // ------------------------------------------------------------------ messages

    public static void showAlert(Activity activity, String message) {
        // A null or finishing activity gets no dialog, since its window may already be going away.
        // The builder has to run on the main thread.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity).setMessage(message).setPositiveButton(android.R.string.ok, null).show();
    }

    /** Shows the load failure (the given message, or the standard one). */
    public static void handleError(FragmentActivity activity, String message) {
        // A null message falls back to the standard loading-failure text.
        if (activity == null) {
            return;
        }
        showAlert(activity, message != null ? message : activity.getString(R.string.label_loading_fail));
    }

    public static void handleLoadError(FragmentActivity activity, String message) {
        handleError(activity, message);
    }

    public static void showLoadError(FragmentActivity activity, String message) {
        handleError(activity, message);
    }

    /**
     * Shows the error alert exactly like handleError; nothing is updated here.
     */
    public static void update(FragmentActivity activity, String message) {
        handleError(activity, message);
    }

    /**
     * Shows the error alert exactly like handleError; nothing is saved here.
     */
    public static void saveSelection(FragmentActivity activity, String message) {
        handleError(activity, message);
    }

    public static void showErrorDialog(FragmentManager fm, String message, String tag) {
        showMessageDialog(fm, message, tag);
    }

    /**
     * A null FragmentManager shows nothing; tag names the dialog within that manager.
     */
    public static void showMessageDialog(FragmentManager fm, String message, String tag) {
        if (fm == null) {
            return;
        }
        com.brilalix.com.fragment.AlertDialogFragment dialog = com.brilalix.com.fragment.AlertDialogFragment.create(message);
        dialog.show(fm, tag);
    }
}
