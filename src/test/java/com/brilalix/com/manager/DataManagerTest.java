/*
 * Tests DataManager against an in-process HTTP server that serves JSON text from the files map
 * under /json/. setUp points the AppConfig hosts at that server and initialises DataManager. It
 * also deletes the cached copies of every file the tests fetch, because the cache outlives a
 * single test. Each test then stores a body in files, fetches it with fetchFile and reads it back
 * with getData for a locale, or checks how URLs are built under the hosts.
 */
package com.brilalix.com.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.brilalix.com.AppConfig;
import com.brilalix.com.data.JsonResultData;
import com.brilalix.com.data.TaxLoanData;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DataManagerTest {

    private HttpServer server;
    /**
     * Keyed by the path after /json/; a name not found here is answered with 404 and no body.
     */
    private final Map<String, String> files = new HashMap<String, String>();

    @Before
    public void setUp() throws IOException {
        // Port 0 asks the system for a free port, which is read back below through
        // getAddress().getPort().
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/json/", exchange -> {
            String name = exchange.getRequestURI().getPath().substring("/json/".length());
            String body = files.get(name);
            // For a missing file, a length of -1 tells the server there is no body; for a found
            // one, the exact byte count is sent before the bytes are written.
            byte[] bytes = body == null ? new byte[0] : body.getBytes("UTF-8");
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : bytes.length);
            if (body != null) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(bytes);
                }
            }
            // Closing the exchange ends the response even when no body was written.
            exchange.close();
        });
        server.start();
        AppConfig.jsonDomain = "http://127.0.0.1:" + server.getAddress().getPort() + "/json/";
        AppConfig.mbsDomain = "http://127.0.0.1:" + server.getAddress().getPort() + "/mbs";
        DataManager.init(RuntimeEnvironment.application);
        // the cache lives as long as the process: start each test without copies of its files
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        for (String key : new String[] {"tax.json", "notice.json", "broken.json", "nothere.json"}) {
            FileManager.getInstance(RuntimeEnvironment.application).getJsonFile(key).delete();
        }
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void urlsAreComposedUnderTheHosts() {
        assertEquals(AppConfig.jsonDomain + "menu.json", DataManager.getInstance().getUrl("menu.json"));
        assertEquals(AppConfig.jsonDomain + "db/branch.db", DataManager.getServiceUrl("/db/branch.db"));
        assertEquals(AppConfig.mbsDomain + "/captcha/image", DataManager.CAPTCHA_IMAGE_URL);
        // a path from the version list wins over the key
        DataManager.readVersionList("{\"result\":[{\"jsonName\":\"menu.json\",\"jsonVersion\":\"2\",\"jsonPath\":\"v2/menu.json\"}]}");
        assertEquals(AppConfig.jsonDomain + "v2/menu.json", DataManager.getInstance().getUrl("menu.json"));
    }

    @Test
    public void downloadedFileIsParsedForTheLocale() throws IOException {
        files.put("tax.json", "{\"errorCode\":0,\"result\":{\"en_US\":{\"calInputMax\":\"9\"},\"zh_HK\":{\"calInputMax\":\"8\"}}}");
        // The first fetch of new content returns true.
        assertTrue(DataManager.fetchFile("tax.json", null, true));
        Type type = new TypeToken<JsonResultData<TaxLoanData>>() {
        }.getType();
        TaxLoanData hk = DataManager.getInstance().getData(type, "tax.json", "zh_HK");
        TaxLoanData cn = DataManager.getInstance().getData(type, "tax.json", "zh_CN");
        assertEquals("8", hk.getCalInputMax());
        assertEquals("9", cn.getCalInputMax()); // no zh_CN part: falls back to en_US
    }

    @Test
    public void unchangedFileIsNotRewritten() throws IOException {
        files.put("notice.json", "{\"errorCode\":0}");
        assertTrue(DataManager.fetchFile("notice.json", null, true));
        // Fetching the same content again returns false.
        assertFalse(DataManager.fetchFile("notice.json", null, true));
    }

    @Test
    public void missingFileFailsAndBadCacheReadsAsNull() throws IOException {
        try {
            // A 404 must surface as IOException; reaching fail() means it did not.
            DataManager.fetchFile("nothere.json", null, true);
            fail();
        } catch (IOException expected) {
        }
        files.put("broken.json", "{not json");
        // Malformed content is still fetched without an exception, and reading it then gives null
        // instead of throwing.
        DataManager.fetchFile("broken.json", null, true);
        assertNull(DataManager.getInstance().getData(new TypeToken<JsonResultData<TaxLoanData>>() {
        }.getType(), "broken.json", "en_US"));
    }
}
