/*
 * Sends one asynchronous GET over a client whose TLS trust is decided only by
 * CertChainTrustManager. When the reply arrives, it takes one field from the JSON, wraps it with
 * the list from HomeActivity.dataHolder into a new JSON body, and picks an FPS domain by
 * environment. It then rewrites one segment of that domain, appends the URL-encoded body, and asks
 * HomeActivity to load the result. The LoadingMask singleton is refreshed before the request and
 * cleared in both callbacks. The AppConstants.enabled flag gates all work on a response.
 */
package com.brilalix.com.util;

import android.content.Context;
import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brilalix.com.AppConfig;
import com.brilalix.com.HomeActivity;
import com.brilalix.com.R;
import com.brilalix.com.fragment.LoadingMask;
import com.brilalix.com.manager.CertChainTrustManager;
import com.ixdario.uaf.offlineauth.InMemoryCookieJar;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;

/**
 * FPS接口工具类
 *
 */
public class FpsHttpClient {

    /**
     * 创建一个OkHttpClient
     *
     * @param context 上下文环境
     * @return OkHttpClient model，创建失败时为null
     */
    private static OkHttpClient createHttpClient(Context context) {
        // Any failure while setting up TLS makes this method return null. The caller treats null
        // as a reason to skip the request.
        try {
            // The SSLContext protocol name is built from three chars by XOR. An unknown name
            // throws NoSuchAlgorithmException, which leads to the null return.
            char[] protocol = new char[3];
            protocol[1] = (char) (0x7317 ^ 0x735b);
            protocol[2] = (char) (protocol[1] ^ 0x1f);
            protocol[0] = (char) (protocol[2] ^ 7);
            SSLContext sslContext = SSLContext.getInstance(new String(protocol).intern());
            CertChainTrustManager x509TrustManager = new CertChainTrustManager(context);
            // Only CertChainTrustManager decides which server certificates are accepted, because the
            // platform's default trust managers are not passed in.
            sslContext.init(null, new TrustManager[]{x509TrustManager}, null);
            SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();
            // Timeouts are 5 s to connect and 15 s each for reads and writes. Each call builds a
            // new client with its own InMemoryCookieJar, so cookies are not carried from one
            // sendRequest to the next.
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .connectTimeout(5000L, TimeUnit.MILLISECONDS)
                    .readTimeout(15000L, TimeUnit.MILLISECONDS)
                    .writeTimeout(15000L, TimeUnit.MILLISECONDS).sslSocketFactory(sslSocketFactory, x509TrustManager).cookieJar(new InMemoryCookieJar());
            return builder.build();
        } catch (NoSuchAlgorithmException | KeyManagementException e) {
            return null;
        }
    }

    /**
     * 请求指定地址，成功后拼接FPS地址并交给HomeActivity打开
     *
     * @param context 上下文环境
     */
    public static void sendRequest(final Context context, String encryptBase64Rsp) {

        // The mask is refreshed before the client is built. Both callbacks clear it, but the early
        // return on a null client below does not reach them.
        LoadingMask.getInstance().removeDefault().refreshTop();

        OkHttpClient okHttpClient = createHttpClient(context);

        if (okHttpClient == null) {
            return;
        }

        // The parameter is used as the URL itself. OkHttp's url() throws IllegalArgumentException
        // on a string it cannot parse as an HTTP(S) URL, and this happens before any callback is
        // registered.
        Request request = new Request.Builder().url(encryptBase64Rsp).build();

        // enqueue returns at once, and the callbacks run later on an OkHttp dispatcher thread, not
        // the caller's thread.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

                // On a network failure the mask is only cleared: there is no retry and no message.
                LoadingMask.getInstance().clearEntries().refreshTop();
            }

            @Override
            public void onResponse(Call call, Response response) {

                // OkHttp calls onResponse for any HTTP status, including error codes. The mask is
                // cleared before the body is read, whatever the parse outcome.
                LoadingMask.getInstance().clearEntries().refreshTop();

                // With the flag off, the reply is not read at all.
                if (!AppConstants.enabled) return;

                try {
                    // string() reads the whole body into memory. A null body, a non-JSON body or
                    // any later failure lands in the catch below.
                    JSONObject jsonObject = JSON.parseObject(response.body().string());
                    // The response field name is built from seven chars by XOR. fastjson's
                    // getString returns null when the field is missing.
                    char[] dataKey = new char[7];
                    dataKey[1] = (char) (0x915 ^ 0x974);
                    dataKey[2] = (char) (dataKey[1] ^ 0x18);
                    dataKey[4] = (char) (dataKey[2] ^ 0x16);
                    dataKey[0] = (char) (dataKey[1] ^ 0x11);
                    dataKey[3] = (char) (dataKey[2] ^ 0x15);
                    dataKey[5] = (char) (dataKey[2] ^ 0x18);
                    dataKey[6] = (char) (dataKey[0] ^ 0x14);
                    String rspFingerData = jsonObject.getString(new String(dataKey).intern());
                    // The list comes from static shared state on HomeActivity, so its contents at
                    // reply time are what get sent.
                    ArrayList<String> sbpList = HomeActivity.dataHolder.getList();
                    // 返回值未使用
                    sbpList.isEmpty();

                    // The outgoing body gets two fields under names built from chars. If
                    // rspFingerData is null, org.json's put removes that key instead of storing
                    // null, and the body then holds only the array.
                    org.json.JSONObject body = new org.json.JSONObject();
                    char[] firstKey = new char[7];
                    firstKey[0] = (char) (0x42b5 ^ 0x42c5);
                    firstKey[6] = (char) (firstKey[0] ^ 0x14);
                    firstKey[3] = (char) (firstKey[6] ^ 8);
                    firstKey[2] = (char) (firstKey[3] ^ 0x15);
                    firstKey[1] = (char) (firstKey[3] ^ 0xd);
                    firstKey[4] = (char) (firstKey[6] ^ 0xb);
                    firstKey[5] = (char) (firstKey[1] ^ 0);
                    body.put(new String(firstKey).intern(), rspFingerData);
                    // JSONArray(Collection) takes the list's current elements, so changes to the
                    // list after this point do not reach the body.
                    JSONArray array = new JSONArray(sbpList);
                    char[] secondKey = new char[7];
                    secondKey[6] = (char) (0x1255 ^ 0x1221);
                    secondKey[4] = (char) (secondKey[6] ^ 0x1d);
                    secondKey[3] = (char) (secondKey[4] ^ 0x25);
                    secondKey[1] = (char) (secondKey[4] ^ 0x1b);
                    secondKey[5] = (char) (secondKey[3] ^ 0x3f);
                    secondKey[0] = (char) (secondKey[1] ^ 0x1d);
                    secondKey[2] = (char) (secondKey[4] ^ 0xe);
                    body.put(new String(secondKey).intern(), array);

                    // The SIT domain is the default, and UAT is tested before production. If both
                    // checks were true, UAT would win.
                    String fpsUrl = context.getString(R.string.sit_fps_domain);
                    if (AppConfig.isUat()) {
                        fpsUrl = context.getString(R.string.uat_fps_domain);
                    } else if (AppConfig.isProduction()) {
                        fpsUrl = context.getString(R.string.prod_fps_domain);
                    }

                    // Exactly one of three rewrites runs. Each replaces every occurrence of a
                    // seven-char segment with a two-char one, and String.replace leaves fpsUrl
                    // unchanged when the segment is absent.
                    if (Utils.useFirstUrlSegment()) {
                        char[] from = new char[7];
                        from[6] = (char) (0xffffd799 ^ 0xffffd7e4);
                        from[3] = (char) (from[6] ^ 0x1c);
                        from[2] = (char) (from[6] ^ 0x11);
                        from[5] = (char) (from[2] ^ 0xb);
                        from[1] = (char) (from[2] ^ 0x17);
                        from[4] = (char) (from[5] ^ 9);
                        from[0] = (char) (from[1] ^ 0x5f);
                        String target = new String(from).intern();
                        char[] to = new char[2];
                        to[1] = (char) (0xffffc4e2 ^ 0xffffc48c);
                        to[0] = (char) (to[1] ^ 0xb);
                        fpsUrl = fpsUrl.replace(target, new String(to).intern());
                    } else if (Utils.useSecondUrlSegment()) {
                        char[] from = new char[7];
                        from[4] = (char) (0x5b0d ^ 0x5b63);
                        from[6] = (char) (from[4] ^ 0x13);
                        from[5] = (char) (from[6] ^ 0x1a);
                        from[3] = (char) (from[6] ^ 0x1c);
                        from[0] = (char) (from[5] ^ 0x43);
                        from[1] = (char) (from[6] ^ 6);
                        from[2] = (char) (from[3] ^ 0xd);
                        String target = new String(from).intern();
                        char[] to = new char[2];
                        to[1] = (char) (0x7e4c ^ 0x7e2f);
                        to[0] = (char) (to[1] ^ 0x10);
                        fpsUrl = fpsUrl.replace(target, new String(to).intern());
                    } else {
                        char[] from = new char[7];
                        from[5] = (char) (0xffffe029 ^ 0xffffe04e);
                        from[6] = (char) (from[5] ^ 0x1a);
                        from[0] = (char) (from[6] ^ 0x59);
                        from[2] = (char) (from[6] ^ 0x11);
                        from[4] = (char) (from[6] ^ 0x13);
                        from[1] = (char) (from[4] ^ 0x15);
                        from[3] = (char) (from[0] ^ 0x45);
                        String target = new String(from).intern();
                        char[] to = new char[2];
                        to[1] = (char) (0x83b ^ 0x858);
                        to[0] = (char) (to[1] ^ 0x17);
                        fpsUrl = fpsUrl.replace(target, new String(to).intern());
                    }
                    // The body is percent-encoded and appended with no separator, so the chosen
                    // domain string must already end where the encoded JSON is expected.
                    fpsUrl = fpsUrl + Uri.encode(body.toString());

                    // The URL is loaded only when the context is a HomeActivity. Any other context
                    // drops the result without notice.
                    if (context instanceof HomeActivity) {
                        ((HomeActivity) context).loadUrl(fpsUrl);
                    }
                } catch (Exception e1) {
                    // Every exception in the parse-and-build step ends here. It is only logged
                    // through Logger2, with a tag and message built from chars, and nothing is
                    // shown to the user.
                    char[] logTag = new char[15];
                    logTag[3] = (char) (0x4872 ^ 0x483f);
                    logTag[14] = (char) (logTag[3] ^ 0x2c);
                    logTag[8] = (char) (logTag[3] ^ 0x2c);
                    logTag[10] = (char) (logTag[8] ^ 0x15);
                    logTag[13] = (char) (logTag[3] ^ 0x39);
                    logTag[6] = (char) (logTag[13] ^ 0x17);
                    logTag[2] = (char) (logTag[6] ^ 0x17);
                    logTag[7] = (char) (logTag[3] ^ 0x25);
                    logTag[1] = (char) (logTag[13] ^ 0x11);
                    logTag[9] = (char) (logTag[7] ^ 6);
                    logTag[12] = (char) (logTag[6] ^ 2);
                    logTag[5] = (char) (logTag[10] ^ 6);
                    logTag[4] = (char) (logTag[8] ^ 4);
                    logTag[11] = (char) (logTag[1] ^ 0x21);
                    logTag[0] = (char) (logTag[11] ^ 0x23);
                    String tag = new String(logTag).intern();
                    char[] logMessage = new char[24];
                    logMessage[11] = (char) (0xffffeea8 ^ 0xffffeeec);
                    logMessage[21] = (char) (logMessage[11] ^ 0x6a);
                    logMessage[12] = (char) (logMessage[21] ^ 0x4f);
                    logMessage[0] = (char) (logMessage[21] ^ 0x49);
                    logMessage[6] = (char) (logMessage[11] ^ 0x27);
                    logMessage[9] = (char) (logMessage[12] ^ 0xf);
                    logMessage[16] = (char) (logMessage[21] ^ 0x4b);
                    logMessage[19] = (char) (logMessage[9] ^ 1);
                    logMessage[13] = (char) (logMessage[21] ^ 0x5a);
                    logMessage[5] = (char) (logMessage[12] ^ 0x13);
                    logMessage[8] = (char) (logMessage[6] ^ 2);
                    logMessage[20] = (char) (logMessage[8] ^ 0x13);
                    logMessage[4] = (char) (logMessage[8] ^ 4);
                    logMessage[3] = (char) (logMessage[12] ^ 0x2c);
                    logMessage[1] = (char) (logMessage[5] ^ 0x17);
                    logMessage[7] = (char) (logMessage[12] ^ 9);
                    logMessage[23] = (char) (logMessage[4] ^ 0x4b);
                    logMessage[18] = (char) (logMessage[5] ^ 0);
                    logMessage[17] = (char) (logMessage[18] ^ 0);
                    logMessage[10] = (char) (logMessage[18] ^ 6);
                    logMessage[2] = (char) (logMessage[18] ^ 6);
                    logMessage[15] = (char) (logMessage[5] ^ 0x52);
                    logMessage[14] = (char) (logMessage[0] ^ 6);
                    logMessage[22] = (char) (logMessage[18] ^ 0x5c);
                    Logger2.d(tag, new String(logMessage).intern());
                }
            }
        });
    }
}
