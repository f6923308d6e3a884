/*
 * Closes an SDK screen when a matching event is broadcast. Each instance registers its own
 * receiver with the broadcaster from EventBroadcaster.getInstance in onCreate and removes it in
 * onDestroy, so subclasses that override either method must call super to keep the pairing.
 */
package com.qualevik.fido.client.sdk.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.qualevik.sdk.authenticator.util.EventBroadcaster;
import com.qualevik.sdk.authenticator.util.EventReceiver;

public abstract class BaseUIActivity extends AppCompatActivity {

    /**
     * The anonymous receiver holds a reference to the enclosing activity, which is why it must be
     * unregistered in onDestroy.
     */
    private final EventReceiver eventReceiver = new EventReceiver() {
        @Override
        public void onEvent(String eventType, Bundle details) {
            char[] chars = new char[11];
            chars[8] = (char) (0xffffb318 ^ 0xffffb373);
            chars[4] = (char) (chars[8] ^ 0xe);
            chars[5] = (char) (chars[8] ^ 7);
            chars[10] = (char) (chars[5] ^ 5);
            chars[1] = (char) (chars[5] ^ 0xd);
            chars[2] = (char) (chars[8] ^ 5);
            chars[7] = (char) (chars[4] ^ 1);
            chars[6] = (char) (chars[2] ^ 0x3d);
            chars[3] = (char) (chars[8] ^ 8);
            chars[0] = (char) (chars[3] ^ 0x20);
            chars[9] = (char) (chars[3] ^ 0x36);
            // Only an exact match with the string built from the array above finishes the
            // activity; every other event type is ignored.
            if (eventType.equals(new String(chars).intern())) {
                BaseUIActivity.this.finish();
            }
        }
    };

    public static final String EVENT_CANCEL_SDK_UI = "CancelSdkUi";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBroadcaster.getInstance(this).register(this.eventReceiver);
    }

    @Override
    protected void onDestroy() {
        EventBroadcaster.getInstance(this).unregister(this.eventReceiver);
        super.onDestroy();
    }
}
