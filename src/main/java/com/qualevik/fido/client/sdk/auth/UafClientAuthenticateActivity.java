/*
 * Activity that starts a UAF authentication. onCreate reads the request and the client identifier
 * from the launching intent's extras, builds an Authentication intent and passes it to
 * sendUafClientIntent. The result arrives in onUafAppCommsComplete, which finishes the activity
 * and forwards either the response or the error through AuthCallbackDispatcher. Any failure while
 * building or sending is logged, the activity finishes, and the failure is reported through the
 * same dispatcher, so the external callback hears about both outcomes.
 */
package com.qualevik.fido.client.sdk.auth;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import app.listeners.WindowFlagHelper;

import com.qualevik.fido.client.sdk.core.Error;
import com.qualevik.fido.client.sdk.exception.UafProcessingException;
import com.qualevik.fido.client.sdk.uaf.UafActivity;
import com.qualevik.fido.client.sdk.uaf.intent.OperationType;
import com.qualevik.fido.client.sdk.uaf.intent.UafIntents;
import com.qualevik.fidosdklib.R;
import com.ixdario.uaf.offlineauth.SdkLogger;

public class UafClientAuthenticateActivity extends UafActivity {

    /**
     * Extra keys the launcher must set. Both are read in onCreate.
     */
    public static String EXTRA_UAF_CLIENT_IDENTIFIER = "UafClientIdentifier";
    public static String EXTRA_AUTHENTICATION_REQUEST = "AuthenticationRequest";

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_uaf_client_authenticate);

        // The mask equals the flag, so only FLAG_FULLSCREEN is changed and it is turned on.
        WindowFlagHelper.setWindowFlags(getWindow(), WindowManager.LayoutParams.FLAG_FULLSCREEN,
                          WindowManager.LayoutParams.FLAG_FULLSCREEN);

        try {
            // Create the UAF client intent
            final Bundle bundle = getIntent().getExtras();

            // If the intent has no extras, bundle is null and this throws NullPointerException.
            // The Throwable branch catches it and reports UNEXPECTED_ERROR.
            final String request = bundle.getString(EXTRA_AUTHENTICATION_REQUEST);
            final String uafClientIdentifier = bundle.getString(EXTRA_UAF_CLIENT_IDENTIFIER);

            // A UafProcessingException from this call or the send below goes to the first catch
            // with its own Error.
            final Intent intent = UafIntents.createIntent(OperationType.Authentication, request);

            sendUafClientIntent(OperationType.Authentication, intent, uafClientIdentifier);

        } catch (UafProcessingException e) {
            // Log text is assembled at runtime from an obfuscated character table
            char[] chars = new char[61];
            // The first slot is the XOR of two constants. Every other slot XORs a slot assigned
            // earlier in this sequence, so the order of these lines is required.
            chars[60] = (char) (0x2a37 ^ 0x2a17);
            chars[25] = (char) (chars[60] ^ 0x54);
            chars[48] = (char) (chars[25] ^ 0x54);
            chars[53] = (char) (chars[60] ^ 0x52);
            chars[33] = (char) (chars[60] ^ 0);
            chars[59] = (char) (chars[60] ^ 0x1a);
            chars[27] = (char) (chars[59] ^ 0x59);
            chars[1] = (char) (chars[60] ^ 0x41);
            chars[35] = (char) (chars[27] ^ 0xf);
            chars[21] = (char) (chars[48] ^ 0x54);
            chars[20] = (char) (chars[53] ^ 7);
            chars[57] = (char) (chars[35] ^ 8);
            chars[37] = (char) (chars[33] ^ 0x45);
            chars[54] = (char) (chars[48] ^ 0);
            chars[56] = (char) (chars[25] ^ 0x1b);
            chars[58] = (char) (chars[56] ^ 0xa);
            chars[45] = (char) (chars[1] ^ 0xf);
            chars[29] = (char) (chars[27] ^ 0x17);
            chars[34] = (char) (chars[45] ^ 0xd);
            chars[52] = (char) (chars[35] ^ 3);
            chars[0] = (char) (chars[21] ^ 0x32);
            chars[38] = (char) (chars[57] ^ 0xa);
            chars[16] = (char) (chars[54] ^ 0x61);
            chars[7] = (char) (chars[38] ^ 0x1a);
            chars[32] = (char) (chars[57] ^ 0xa);
            chars[36] = (char) (chars[34] ^ 0xa);
            chars[15] = (char) (chars[25] ^ 0x21);
            chars[44] = (char) (chars[38] ^ 0xb);
            chars[43] = (char) (chars[33] ^ 0x54);
            chars[14] = (char) (chars[43] ^ 0x54);
            chars[42] = (char) (chars[29] ^ 0x1a);
            chars[31] = (char) (chars[1] ^ 0xe);
            chars[19] = (char) (chars[59] ^ 0x5b);
            chars[18] = (char) (chars[52] ^ 0x4f);
            chars[41] = (char) (chars[16] ^ 0x28);
            chars[12] = (char) (chars[44] ^ 0xb);
            chars[28] = (char) (chars[35] ^ 0xd);
            chars[40] = (char) (chars[28] ^ 0x41);
            chars[13] = (char) (chars[40] ^ 0x44);
            chars[6] = (char) (chars[57] ^ 0x44);
            chars[23] = (char) (chars[15] ^ 0x30);
            chars[51] = (char) (chars[54] ^ 0x52);
            chars[9] = (char) (chars[32] ^ 0x4e);
            chars[3] = (char) (chars[58] ^ 9);
            chars[10] = (char) (chars[16] ^ 0x32);
            chars[49] = (char) (chars[27] ^ 0x26);
            chars[47] = (char) (chars[16] ^ 0x6f);
            chars[5] = (char) (chars[51] ^ 0x16);
            chars[17] = (char) (chars[0] ^ 0);
            chars[11] = (char) (chars[60] ^ 0x45);
            chars[30] = (char) (chars[45] ^ 7);
            chars[22] = (char) (chars[18] ^ 0x48);
            chars[50] = (char) (chars[33] ^ 0x52);
            chars[24] = (char) (chars[58] ^ 0xb);
            chars[46] = (char) (chars[18] ^ 0x54);
            chars[4] = (char) (chars[41] ^ 0xc);
            chars[2] = (char) (chars[21] ^ 0x1d);
            chars[39] = (char) (chars[41] ^ 0x1d);
            chars[55] = (char) (chars[37] ^ 0x26);
            chars[8] = (char) (chars[13] ^ 0xb);
            chars[26] = (char) (chars[40] ^ 0x49);
            // The interned text is followed in the log line by the numeric error code, a separator
            // and the error message.
            String prefix = new String(chars).intern();
            int code = e.getError().getCode();
            char[] separatorChars = new char[11];
            // The 11-character separator is built the same way, seeded at slot 2.
            separatorChars[2] = (char) (0x455c ^ 0x4511);
            separatorChars[1] = (char) (separatorChars[2] ^ 0x6d);
            separatorChars[8] = (char) (separatorChars[2] ^ 0x28);
            separatorChars[0] = (char) (separatorChars[8] ^ 0x49);
            separatorChars[3] = (char) (separatorChars[0] ^ 0x49);
            separatorChars[7] = (char) (separatorChars[1] ^ 0x47);
            separatorChars[5] = (char) (separatorChars[0] ^ 0x5f);
            separatorChars[4] = (char) (separatorChars[8] ^ 0x16);
            separatorChars[9] = (char) (separatorChars[2] ^ 0x77);
            separatorChars[6] = (char) (separatorChars[2] ^ 0x2c);
            separatorChars[10] = (char) (separatorChars[6] ^ 0x41);
            SdkLogger.error(prefix + code + new String(separatorChars).intern() + e.getError().getMessage());

            // finish() comes before reporting. The dispatcher only enqueues a message, so the
            // callback runs later on the handler's Looper either way.
            finish();

            // The caller receives the specific Error carried by the exception, not a generic one.
            AuthCallbackDispatcher.getInstance().sendAuthenticationFailed(e.getError());
        } catch (Throwable t) {
            // This branch catches everything else, including runtime exceptions such as a missing
            // extras bundle. A fixed 47-character message is assembled by the same chained XOR.
            char[] messageChars = new char[47];
            messageChars[35] = (char) (0x1ed5 ^ 0x1eb9);
            messageChars[3] = (char) (messageChars[35] ^ 0);
            messageChars[38] = (char) (messageChars[35] ^ 2);
            messageChars[23] = (char) (messageChars[3] ^ 9);
            messageChars[45] = (char) (messageChars[38] ^ 0);
            messageChars[4] = (char) (messageChars[38] ^ 0xb);
            messageChars[43] = (char) (messageChars[3] ^ 0x18);
            messageChars[11] = (char) (messageChars[45] ^ 0xb);
            messageChars[26] = (char) (messageChars[35] ^ 5);
            messageChars[28] = (char) (messageChars[45] ^ 0xf);
            messageChars[12] = (char) (messageChars[11] ^ 0xb);
            messageChars[20] = (char) (messageChars[12] ^ 0x1b);
            messageChars[22] = (char) (messageChars[43] ^ 0x1c);
            messageChars[10] = (char) (messageChars[20] ^ 6);
            messageChars[17] = (char) (messageChars[4] ^ 0x23);
            messageChars[27] = (char) (messageChars[10] ^ 0x10);
            messageChars[44] = (char) (messageChars[38] ^ 0xb);
            messageChars[30] = (char) (messageChars[38] ^ 7);
            messageChars[19] = (char) (messageChars[44] ^ 4);
            messageChars[15] = (char) (messageChars[30] ^ 0x3c);
            messageChars[18] = (char) (messageChars[27] ^ 0x43);
            messageChars[39] = (char) (messageChars[20] ^ 1);
            messageChars[21] = (char) (messageChars[39] ^ 0);
            messageChars[6] = (char) (messageChars[15] ^ 0x75);
            messageChars[40] = (char) (messageChars[15] ^ 0x75);
            messageChars[34] = (char) (messageChars[23] ^ 6);
            messageChars[41] = (char) (messageChars[45] ^ 7);
            messageChars[14] = (char) (messageChars[15] ^ 0x75);
            messageChars[46] = (char) (messageChars[28] ^ 0x15);
            messageChars[1] = (char) (messageChars[23] ^ 4);
            messageChars[33] = (char) (messageChars[3] ^ 0x4c);
            messageChars[0] = (char) (messageChars[15] ^ 0x13);
            messageChars[5] = (char) (messageChars[45] ^ 0xa);
            messageChars[9] = (char) (messageChars[41] ^ 0x49);
            messageChars[25] = (char) (messageChars[14] ^ 0x54);
            messageChars[36] = (char) (messageChars[23] ^ 0xc);
            messageChars[29] = (char) (messageChars[14] ^ 0x54);
            messageChars[16] = (char) (messageChars[18] ^ 0x61);
            messageChars[24] = (char) (messageChars[18] ^ 0x4e);
            messageChars[7] = (char) (messageChars[23] ^ 0x11);
            messageChars[2] = (char) (messageChars[12] ^ 7);
            messageChars[31] = (char) (messageChars[19] ^ 0xe);
            messageChars[13] = (char) (messageChars[16] ^ 0x25);
            messageChars[37] = (char) (messageChars[34] ^ 6);
            messageChars[8] = (char) (messageChars[17] ^ 0x29);
            messageChars[32] = (char) (messageChars[15] ^ 0x3b);
            messageChars[42] = (char) (messageChars[2] ^ 7);
            SdkLogger.error(new String(messageChars).intern());
            // The full stack trace is logged separately, after the fixed message.
            SdkLogger.error(SdkLogger.getStackTrace(t));

            finish();

            // No Error object is available here, so the generic UNEXPECTED_ERROR is reported.
            AuthCallbackDispatcher.getInstance().sendAuthenticationFailed(Error.UNEXPECTED_ERROR);
        }
    }

    @Override
    protected void onUafAppCommsComplete(final int requestCode, final String uafRequest, final Error error) {
        finish();

        // Success is decided by comparing codes with NO_ERROR, not by identity. error must be
        // non-null, or this throws after finish().
        if (error.getCode() == Error.NO_ERROR.getCode()) {
            // The returned UAF message reaches the external callback as the completion response
            // string.
            AuthCallbackDispatcher.getInstance().sendAuthenticationComplete(uafRequest);
        } else {
            AuthCallbackDispatcher.getInstance().sendAuthenticationFailed(error);
        }
    }
}
