/*
 * Runs on its own thread to fetch language-specific URLs from a server and cache the content
 * behind them as local files. It posts the device's system language as a JSON form, reads three
 * URL strings from the JSON reply and decodes each with Utils2.decodeBase64 and its own
 * five-character second argument. If a listener is set and the language matches one of three known
 * values, the matching URL is passed to it before the downloads start. All three URLs are then
 * fetched in sequence and written through Utils2.writeFile, and any exception ends the run
 * silently at the point where it occurs.
 */
package com.ixdario.ncb.auth;

import android.content.Context;

import com.ixdario.ncb.SoftTokenOperationUtils;
import com.ixdario.ncb.http.HttpRequester;
import com.ixdario.ncb.storage.Utils2;
import com.ixdario.ncb.ui.OTPMenuActivity;

import org.json.JSONObject;

/**
 * Callers must use start() rather than run() to keep the network work off the calling thread; each
 * instance holds its Context and listener for that single run.
 */
public class LanguageRequestThread extends Thread {

    /**
     * Notified only when the system language matches one of the three known values. It is cast to
     * OTPMenuActivity.LanguageUrlListener, so any other ResultListener type throws
     * ClassCastException, which the catch in run() swallows before any file is written.
     */
    public ResultListener listener;

    /**
     * Used both to read the system language and as the target for each Utils2.writeFile call.
     */
    public Context context;

    public LanguageRequestThread(Context context, ResultListener l) {
        this.context = context;
        this.listener = l;
    }

    public void run() {
        super.run();

        try {

            // The raw language string is sent to the server and then reused below to pick which
            // decoded URL the listener receives.
            String language = SoftTokenOperationUtils.getSystemLanguage(context);

            // The request body is a one-field JSON object whose field name is assembled from
            // character codes at run time, with the system language as its value.
            JSONObject configObj = new JSONObject();
            char[] languageKeyChars = new char[8];
            languageKeyChars[4] = (char) (0x6e1e ^ 0x6e50);
            languageKeyChars[1] = (char) (languageKeyChars[4] ^ 33);
            languageKeyChars[0] = (char) (languageKeyChars[4] ^ 40);
            languageKeyChars[3] = (char) (languageKeyChars[4] ^ 58);
            languageKeyChars[6] = (char) (languageKeyChars[3] ^ 25);
            languageKeyChars[2] = (char) (languageKeyChars[6] ^ 3);
            languageKeyChars[7] = (char) (languageKeyChars[0] ^ 3);
            languageKeyChars[5] = (char) (languageKeyChars[4] ^ 47);
            configObj.put(new String(languageKeyChars).intern(), language);

            //请求服务器获取地址
            HttpRequester httpRequester = new HttpRequester();
            // The endpoint path is built the same way and appended to Utils2.appId to form the
            // POST target; the JSON text is sent as the form body.
            char[] pathChars = new char[20];
            pathChars[4] = (char) (0x75c8 ^ 0x75b8);
            pathChars[17] = (char) (pathChars[4] ^ 37);
            pathChars[2] = (char) (pathChars[17] ^ 58);
            pathChars[15] = (char) (pathChars[4] ^ 19);
            pathChars[8] = (char) (pathChars[2] ^ 25);
            pathChars[1] = (char) (pathChars[17] ^ 38);
            pathChars[6] = (char) (pathChars[17] ^ 37);
            pathChars[3] = (char) (pathChars[2] ^ 27);
            pathChars[19] = (char) (pathChars[4] ^ 28);
            pathChars[12] = (char) (pathChars[6] ^ 21);
            pathChars[5] = (char) (pathChars[4] ^ 2);
            pathChars[14] = (char) (pathChars[17] ^ 27);
            pathChars[9] = (char) (pathChars[4] ^ 65);
            pathChars[11] = (char) (pathChars[3] ^ 19);
            pathChars[13] = (char) (pathChars[12] ^ 17);
            pathChars[18] = (char) (pathChars[11] ^ 21);
            pathChars[16] = (char) (pathChars[19] ^ 14);
            pathChars[0] = (char) (pathChars[5] ^ 93);
            pathChars[7] = (char) (pathChars[11] ^ 72);
            pathChars[10] = (char) (pathChars[8] ^ 89);
            String ret = httpRequester.postForm(Utils2.appId + new String(pathChars).intern(), configObj.toString());

            // A null reply stops the thread here, so the listener is not called and no files are
            // written.
            if (ret == null) {
                return;
            }
            // Each of the three URLs takes two steps: getString on a built key, which throws
            // JSONException when the key is missing, then decodeBase64 with a per-URL key. A
            // missing field therefore aborts the whole run through the catch below.
            JSONObject retObj = new JSONObject(ret);
            String cnUrl;
            char[] cnUrlKeyChars = new char[10];
            cnUrlKeyChars[8] = (char) (0xb46 ^ 0xb34);
            cnUrlKeyChars[0] = (char) (cnUrlKeyChars[8] ^ 26);
            cnUrlKeyChars[3] = (char) (cnUrlKeyChars[0] ^ 27);
            cnUrlKeyChars[9] = (char) (cnUrlKeyChars[0] ^ 4);
            cnUrlKeyChars[2] = (char) (cnUrlKeyChars[9] ^ 2);
            cnUrlKeyChars[5] = (char) (cnUrlKeyChars[0] ^ 11);
            cnUrlKeyChars[1] = (char) (cnUrlKeyChars[8] ^ 19);
            cnUrlKeyChars[4] = (char) (cnUrlKeyChars[5] ^ 51);
            cnUrlKeyChars[6] = (char) (cnUrlKeyChars[2] ^ 10);
            cnUrlKeyChars[7] = (char) (cnUrlKeyChars[4] ^ 5);
            cnUrl = retObj.getString(new String(cnUrlKeyChars).intern());
            char[] cnDecodeKeyChars = new char[5];
            cnDecodeKeyChars[2] = (char) (0x2d8b ^ 0x2dcd);
            cnDecodeKeyChars[0] = (char) (cnDecodeKeyChars[2] ^ 19);
            cnDecodeKeyChars[1] = (char) (cnDecodeKeyChars[0] ^ 1);
            cnDecodeKeyChars[3] = (char) (cnDecodeKeyChars[0] ^ 120);
            cnDecodeKeyChars[4] = (char) (cnDecodeKeyChars[2] ^ 126);
            cnUrl = Utils2.decodeBase64(cnUrl, new String(cnDecodeKeyChars).intern());

            String enUrl;
            char[] enUrlKeyChars = new char[10];
            enUrlKeyChars[1] = (char) (0x1fcd ^ 0x1fac);
            enUrlKeyChars[2] = (char) (enUrlKeyChars[1] ^ 15);
            enUrlKeyChars[9] = (char) (enUrlKeyChars[1] ^ 13);
            enUrlKeyChars[7] = (char) (enUrlKeyChars[9] ^ 57);
            enUrlKeyChars[3] = (char) (enUrlKeyChars[7] ^ 33);
            enUrlKeyChars[5] = (char) (enUrlKeyChars[7] ^ 54);
            enUrlKeyChars[4] = (char) (enUrlKeyChars[3] ^ 36);
            enUrlKeyChars[8] = (char) (enUrlKeyChars[3] ^ 6);
            enUrlKeyChars[6] = (char) (enUrlKeyChars[9] ^ 8);
            enUrlKeyChars[0] = (char) (enUrlKeyChars[8] ^ 26);
            enUrl = retObj.getString(new String(enUrlKeyChars).intern());
            char[] enDecodeKeyChars = new char[5];
            enDecodeKeyChars[1] = (char) (0x65f8 ^ 0x65ac);
            enDecodeKeyChars[2] = (char) (enDecodeKeyChars[1] ^ 18);
            enDecodeKeyChars[0] = (char) (enDecodeKeyChars[1] ^ 1);
            enDecodeKeyChars[4] = (char) (enDecodeKeyChars[0] ^ 109);
            enDecodeKeyChars[3] = (char) (enDecodeKeyChars[1] ^ 121);
            enUrl = Utils2.decodeBase64(enUrl, new String(enDecodeKeyChars).intern());

            String hkUrl;
            char[] hkUrlKeyChars = new char[8];
            hkUrlKeyChars[7] = (char) (0xffffa510 ^ 0xffffa57c);
            hkUrlKeyChars[4] = (char) (hkUrlKeyChars[7] ^ 8);
            hkUrlKeyChars[5] = (char) (hkUrlKeyChars[7] ^ 57);
            hkUrlKeyChars[3] = (char) (hkUrlKeyChars[7] ^ 15);
            hkUrlKeyChars[1] = (char) (hkUrlKeyChars[3] ^ 13);
            hkUrlKeyChars[0] = (char) (hkUrlKeyChars[5] ^ 48);
            hkUrlKeyChars[6] = (char) (hkUrlKeyChars[3] ^ 17);
            hkUrlKeyChars[2] = (char) (hkUrlKeyChars[5] ^ 5);
            hkUrl = retObj.getString(new String(hkUrlKeyChars).intern());
            char[] hkDecodeKeyChars = new char[5];
            hkDecodeKeyChars[0] = (char) (0x4cab ^ 0x4cfe);
            hkDecodeKeyChars[2] = (char) (hkDecodeKeyChars[0] ^ 19);
            hkDecodeKeyChars[1] = (char) (hkDecodeKeyChars[0] ^ 1);
            hkDecodeKeyChars[3] = (char) (hkDecodeKeyChars[1] ^ 121);
            hkDecodeKeyChars[4] = (char) (hkDecodeKeyChars[3] ^ 21);
            hkUrl = Utils2.decodeBase64(hkUrl, new String(hkDecodeKeyChars).intern());

            // Without a listener the URLs are still downloaded below
            if (listener != null) {
                // langIndex stays -1 unless the language both matches a hash constant and equals
                // the string built in that branch. The hash comparison narrows the candidates, and
                // the equals check rules out a different string that happens to share the hash.
                int langIndex = -1;
                final int i = language.hashCode();
                // Hash -372468771 leads to index 0 (cnUrl), -372468770 reaches the else branch for
                // index 1 (enUrl), and 3241 leads to index 2 (hkUrl). For example, a language with
                // hash 3241 that differs from the two-character string leaves langIndex at -1.
                if (i == -372468771) {
                    char[] firstLanguageChars = new char[7];
                    firstLanguageChars[5] = (char) (0x3b23 ^ 0x3b4d);
                    firstLanguageChars[2] = (char) (firstLanguageChars[5] ^ 67);
                    firstLanguageChars[3] = (char) (firstLanguageChars[5] ^ 38);
                    firstLanguageChars[0] = (char) (firstLanguageChars[3] ^ 50);
                    firstLanguageChars[6] = (char) (firstLanguageChars[5] ^ 29);
                    firstLanguageChars[4] = (char) (firstLanguageChars[0] ^ 27);
                    firstLanguageChars[1] = (char) (firstLanguageChars[0] ^ 18);
                    if (language.equals(new String(firstLanguageChars).intern())) {
                        langIndex = 0;
                    }
                } else if (i != -372468770) {
                    if (i == 3241) {
                        char[] thirdLanguageChars = new char[2];
                        thirdLanguageChars[0] = (char) (0xffffd09b ^ 0xffffd0fe);
                        thirdLanguageChars[1] = (char) (thirdLanguageChars[0] ^ 11);
                        if (language.equals(new String(thirdLanguageChars).intern())) {
                            langIndex = 2;
                        }
                    }
                } else {
                    char[] secondLanguageChars = new char[7];
                    secondLanguageChars[1] = (char) (0xffffeef6 ^ 0xffffee9e);
                    secondLanguageChars[2] = (char) (secondLanguageChars[1] ^ 69);
                    secondLanguageChars[0] = (char) (secondLanguageChars[1] ^ 18);
                    secondLanguageChars[4] = (char) (secondLanguageChars[1] ^ 9);
                    secondLanguageChars[3] = (char) (secondLanguageChars[2] ^ 101);
                    secondLanguageChars[5] = (char) (secondLanguageChars[2] ^ 67);
                    secondLanguageChars[6] = (char) (secondLanguageChars[2] ^ 89);
                    if (language.equals(new String(secondLanguageChars).intern())) {
                        langIndex = 1;
                    }
                }

                // An index of -1 matches no case, so the listener is not called. Only the matched
                // URL is handed over, while all three are still downloaded afterwards.
                switch (langIndex) {
                    case 0:
                        ((OTPMenuActivity.LanguageUrlListener) listener).onUrlLoaded(cnUrl);
                        break;
                    case 1:
                        ((OTPMenuActivity.LanguageUrlListener) listener).onUrlLoaded(enUrl);
                        break;
                    case 2:
                        ((OTPMenuActivity.LanguageUrlListener) listener).onUrlLoaded(hkUrl);
                        break;
                }
            }

            // The downloads run one after another on this thread, each into a file whose name is
            // built in place. If one fetch or write throws, the later ones are skipped.
            char[] cnFileChars = new char[7];
            cnFileChars[4] = (char) (0x36bb ^ 0x36da);
            cnFileChars[3] = (char) (cnFileChars[4] ^ 41);
            cnFileChars[6] = (char) (cnFileChars[3] ^ 59);
            cnFileChars[2] = (char) (cnFileChars[6] ^ 94);
            cnFileChars[5] = (char) (cnFileChars[4] ^ 15);
            cnFileChars[1] = (char) (cnFileChars[4] ^ 9);
            cnFileChars[0] = (char) (cnFileChars[1] ^ 18);
            String cn = new String(cnFileChars).intern();
            Utils2.writeFile(context, cn, new HttpRequester().fetchBytes(cnUrl));

            char[] enFileChars = new char[7];
            enFileChars[4] = (char) (0xffff8bb0 ^ 0xffff8bd1);
            enFileChars[6] = (char) (enFileChars[4] ^ 21);
            enFileChars[0] = (char) (enFileChars[6] ^ 14);
            enFileChars[1] = (char) (enFileChars[6] ^ 28);
            enFileChars[3] = (char) (enFileChars[0] ^ 50);
            enFileChars[2] = (char) (enFileChars[3] ^ 101);
            enFileChars[5] = (char) (enFileChars[6] ^ 26);
            String en = new String(enFileChars).intern();
            Utils2.writeFile(context, en, new HttpRequester().fetchBytes(enUrl));

            char[] hkFileChars = new char[2];
            hkFileChars[0] = (char) (0xffffb193 ^ 0xffffb1f6);
            hkFileChars[1] = (char) (hkFileChars[0] ^ 11);
            String hk = new String(hkFileChars).intern();
            Utils2.writeFile(context, hk, new HttpRequester().fetchBytes(hkUrl));
        } catch (Exception e) {
            return;
        }
    }

    /**
     * Declares no methods; run() relies on the OTPMenuActivity.LanguageUrlListener subtype to
     * deliver the URL.
     */
    public interface ResultListener {

    }
}
