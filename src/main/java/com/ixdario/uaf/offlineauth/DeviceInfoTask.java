/*
 * Gathers details of the app and the device into one string and sends it to a URL on a background
 * thread. The constructor builds the payload at once from a fixed leading string, a prefix, the
 * package name, a Settings.Secure value and DeviceBuildInfo.toString. It hands that payload and
 * the URL to a UrlFetcher. When the task runs, doInBackground executes the fetcher and passes its
 * body, error and response code to the optional Callback.
 */
package com.ixdario.uaf.offlineauth;

import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.Context;
import android.os.AsyncTask;
import android.provider.Settings;

@TargetApi(3)
public class DeviceInfoTask extends AsyncTask<Void, Void, Void> {

    private UrlFetcher reporter;
    private Context context;
    private Callback callback;
    private Exception exception = null;
    private String message = null;
    private String detail = null;

    /**
     * Constructor.
     */
    public DeviceInfoTask(Context context, String url, Callback callback) {
        // Must be assigned before buildPayload runs, because the package and secure-setting
        // lookups read it.
        this.context = context;
        // The payload is fixed here, so device or setting changes after construction do not appear
        // in the request.
        reporter = new UrlFetcher(url, buildPayload());
        this.callback = callback;
    }

    @Override
    protected Void doInBackground(Void... args) {
        // Runs the request synchronously on the AsyncTask worker thread.
        reporter.execute();
        // The callback runs on that worker thread, not the main thread, so any UI work inside it
        // must be posted back. A null callback simply drops the result.
        if (callback != null) {
            callback.onResult(reporter.getBody(), reporter.getError(), reporter.getResponseCode());
        }
        return null;
    }

    private String buildPayload() {
        // Builds the leading part of the payload from character constants at run time.
        char[] c = new char[23];
        c[6] = (char)(0xffff9e42^0xffff9e26);
        c[2] = (char)(c[6] ^ 0);
        c[14] = (char)(c[6] ^ 68);
        c[3] = (char)(c[2] ^ 22);
        c[19] = (char)(c[14] ^ 65);
        c[21] = (char)(c[3] ^ 11);
        c[22] = (char)(c[14] ^ 27);
        c[16] = (char)(c[21] ^ 16);
        c[1] = (char)(c[21] ^ 23);
        c[5] = (char)(c[22] ^ 82);
        c[10] = (char)(c[16] ^ 8);
        c[8] = (char)(c[3] ^ 48);
        c[9] = (char)(c[22] ^ 94);
        c[7] = (char)(c[3] ^ 82);
        c[17] = (char)(c[6] ^ 6);
        c[18] = (char)(c[21] ^ 11);
        c[12] = (char)(c[6] ^ 11);
        c[13] = (char)(c[7] ^ 78);
        c[20] = (char)(c[21] ^ 11);
        c[15] = (char)(c[18] ^ 62);
        c[11] = (char)(c[7] ^ 67);
        c[4] = (char)(c[3] ^ 29);
        c[0] = (char)(c[7] ^ 97);
        String base = new String(c)
                .intern();

        char[] sep = { (char)(0xffffb630^0xffffb60b) };
        char[] sep1 = { (char)(0xffffddf3^0xffffddc8) };
        char[] sep2 = { (char)(0x36c0^0x36fb) };
        // Segment order is base, prefix, package, secure setting, device info. A one-character
        // separator sits between each pair of the last four segments, and none between base and
        // prefix.
        return new StringBuilder(base)
                .append(getPrefix())
                .append(new String(sep).intern())
                .append(getPackage())
                .append(new String(sep1).intern())
                .append(getSecureSetting())
                .append(new String(sep2).intern())
                .append(getDeviceInfo())
                .toString();
    }

    private String getPackage() {
        return context.getPackageName();
    }

    private String getDeviceInfo() {
        return DeviceBuildInfo.fromDevice().toString();
    }

    private String getSecureSetting() {
        // Settings.Secure.getString returns null when the key is absent, and StringBuilder then
        // appends the text null.
        ContentResolver cr = context.getContentResolver();
        char[] c = new char[10];
        c[6] = (char)(0x3cc5^0x3ca1);
        c[5] = (char)(c[6] ^ 13);
        c[4] = (char)(c[6] ^ 11);
        c[1] = (char)(c[4] ^ 1);
        c[8] = (char)(c[6] ^ 13);
        c[7] = (char)(c[1] ^ 49);
        c[9] = (char)(c[4] ^ 11);
        c[0] = (char)(c[5] ^ 8);
        c[2] = (char)(c[5] ^ 13);
        c[3] = (char)(c[1] ^ 28);
        return Settings.Secure
                .getString(cr, new String(c)
                        .intern());
    }

    private String getPrefix() {
        // Builds the prefix segment from character constants at run time; the same text is
        // produced on every call.
        char[] c = new char[10];
        c[8] = (char)(0xfffff582^0xfffff5f6);
        c[7] = (char)(c[8] ^ 17);
        c[5] = (char)(c[8] ^ 84);
        c[9] = (char)(c[7] ^ 4);
        c[2] = (char)(c[8] ^ 68);
        c[1] = (char)(c[7] ^ 75);
        c[6] = (char)(c[7] ^ 39);
        c[3] = (char)(c[7] ^ 75);
        c[4] = (char)(c[9] ^ 81);
        c[0] = (char)(c[3] ^ 28);
        return new String(c)
                .intern();
    }

    /**
     * The <code>Callback</code> interface defines a callback method that is invoked after the
     * request has been executed.
     */
    interface Callback {

        /**
         * Handles the result of the request.
         *
         * @param result Response body
         * @param exception Error raised by the request, if any
         * @param statusCode Response code
         */
        void onResult(String result, Exception exception, int statusCode);
    }

}
