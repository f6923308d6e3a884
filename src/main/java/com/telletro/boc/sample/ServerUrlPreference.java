package com.telletro.boc.sample;

import android.content.Context;
import android.preference.EditTextPreference;
import android.util.AttributeSet;

import com.ixdario.uaf.offlineauth.ServerRequestTask;

/**
 * The relying-party server URL on the mainpref screen. It edits the default-preferences entry
 * that ServerRequestTask reads its base URL from.
 */
public class ServerUrlPreference extends EditTextPreference {

    public ServerUrlPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setKey(ServerRequestTask.baseUrlKey());
    }
}
