/*
 * Switches the app's resource configuration to one of three locales, chosen by a language code.
 * The code is compared with three two-character strings, and anything unmatched falls back to
 * Locale.CHINA. wrapContext applies the change and hands back the same Context rather than a new
 * one.
 */
package com.ixdario.uaf.offlineauth;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;

import java.util.Locale;

public class LocaleHelper {
    public static Context wrapContext(Context context, String language) {
        updateLocale(context, language);
        return context;
    }

    public static void updateLocale(Context context, String language) {
        Resources res = context.getResources();
        // Change locale settings in the app.
        Configuration conf = res.getConfiguration();
        // Fallback for any language value that matches none of the three codes below.
        Locale locale = Locale.CHINA;

        // Each code is two characters: the first comes from a constant, and the second is the
        // first XORed with a small constant.
        char[] taiwanChars = new char[2];
        taiwanChars[0] = (char) (0x562a ^ 0x567e);
        taiwanChars[1] = (char) (taiwanChars[0] ^ 0x17);
        char[] chinaChars = new char[2];
        chinaChars[0] = (char) (0xffffbccd ^ 0xffffbc9e);
        chinaChars[1] = (char) (chinaChars[0] ^ 0x10);
        char[] englishChars = new char[2];
        englishChars[0] = (char) (0x625c ^ 0x6219);
        englishChars[1] = (char) (englishChars[0] ^ 0xb);

        // language must not be null, or equals throws. The comparison is case-sensitive and exact,
        // so different casing falls back to the default.
        if (language.equals(new String(taiwanChars).intern())) {
            locale = Locale.TAIWAN;
        } else if (language.equals(new String(chinaChars).intern())) {
            locale = Locale.CHINA;
        } else if (language.equals(new String(englishChars).intern())) {
            locale = Locale.ENGLISH;
        }

        // setLocale exists from API 17. Older releases only have the public locale field, which is
        // assigned directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            conf.setLocale(locale);
        } else {
            conf.locale = locale;
        }
        // Updates this Resources object in place, so strings loaded from it afterwards use the new
        // locale.
        res.updateConfiguration(conf, res.getDisplayMetrics());
    }
}
