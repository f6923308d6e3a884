/*
 * Performs blocking HTTP calls. postForm writes a JSON body and returns the response text, while
 * fetchBytes uses the connection's default method and returns raw bytes. Both get their connection
 * from open, which sets the TLS socket factory for https, the timeouts and no caching. Both drain
 * the response through readAll, which closes the stream, and both disconnect in finally.
 */
package com.ixdario.ncb.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

/**
 * Talks to the NCB server. Bodies are JSON text posted as UTF-8; an https address is trusted only
 * through the certificates of AssetCertSslContext. Every failure (no connection, a status other
 * than 200, an I/O error) returns null, which the callers treat as a network error.
 */
public class HttpRequester {
    /**
     * Applied to both the connect and read timeouts. It is read each time open runs, so a change
     * affects later calls only.
     */
    public int timeoutMillis = 30000;

    public String postForm(String url, String body) {
        HttpURLConnection connection = null;
        try {
            connection = open(url);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
            // A null body posts zero bytes instead of failing.
            byte[] data = body == null ? new byte[0] : body.getBytes("UTF-8");
            OutputStream out = connection.getOutputStream();
            try {
                out.write(data);
            } finally {
                out.close();
            }
            // Any status other than exactly 200, including other 2xx codes, yields null.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            // The response is decoded as UTF-8 whatever charset the server declares.
            return new String(readAll(connection.getInputStream()), "UTF-8");
        } catch (Exception e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    public byte[] fetchBytes(String url) {
        HttpURLConnection connection = null;
        try {
            connection = open(url);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            return readAll(connection.getInputStream());
        } catch (Exception e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private HttpURLConnection open(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Plain http addresses skip this and use the default socket setup.
        if (connection instanceof HttpsURLConnection) {
            ((HttpsURLConnection) connection).setSSLSocketFactory(
                    AssetCertSslContext.getInstance().sslContext.getSocketFactory());
        }
        connection.setConnectTimeout(timeoutMillis);
        connection.setReadTimeout(timeoutMillis);
        connection.setUseCaches(false);
        return connection;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // Copies 4096-byte chunks until end of stream. The finally block closes the stream
            // even if a read throws.
            while ((n = in.read(buffer)) != -1) {
                bos.write(buffer, 0, n);
            }
            return bos.toByteArray();
        } finally {
            in.close();
        }
    }
}
