/*
 * Applies the language stored in preferences to the base context before the inherited capture flow
 * runs, so resources load in that language.
 */
package com.qualevik.sdk.authenticator.capture;

import android.content.Context;

import com.ixdario.uaf.offlineauth.LocaleHelper;
import com.ixdario.uaf.offlineauth.PreferenceHelper;

public class CustomCaptureActivity extends CaptureActivity {

    @Override
    public void attachBaseContext(Context base) {
        String language = PreferenceHelper.getLocalizedValue(base);
        super.attachBaseContext(LocaleHelper.wrapContext(base, language));
    }
}
