package com.telletro.boc.sotp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;

import com.ixdario.uaf.offlineauth.JsonConverter;
import com.telletro.boc.authapp.model.SoftTokenInitRegistrationCIN;

import java.nio.charset.StandardCharsets;

/**
 * Pre-registration step started by OfflineAuthLauncher.startPreRegistration (request code 61). It
 * builds the registration-initiation body (CIN, current FIO id and auth type) that the caller
 * relays to the relying party, whose answer then starts RegistrationActivity. The body goes back
 * as URL-safe Base64 of its JSON, the form this module uses for every body handed between a
 * screen and the server. It has no screen; it always finishes with a result.
 */
public class PreRegistrationActivity extends AppCompatActivity {

    private JsonConverter jsonHelper = new JsonConverter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            onError(com.telletro.boc.authapp.model.Error.USER_NOT_YET_REGISTER);
            return;
        }
        // The extra keys are the ones OfflineAuthLauncher.startPreRegistration puts them under.
        char[] userKey = new char[3];
        userKey[0] = (char) (0x709c ^ 0x70ff);
        userKey[1] = (char) (userKey[0] ^ 0xa);
        userKey[2] = (char) (userKey[0] ^ 0xd);
        String user = extras.getString(new String(userKey).intern(), null);
        char[] sessionTokenKey = new char[5];
        sessionTokenKey[3] = (char) (0xffffc4df ^ 0xffffc496);
        sessionTokenKey[0] = (char) (sessionTokenKey[3] ^ 0x2f);
        sessionTokenKey[4] = (char) (sessionTokenKey[3] ^ 0x2d);
        sessionTokenKey[1] = (char) (sessionTokenKey[3] ^ 0x20);
        sessionTokenKey[2] = (char) (sessionTokenKey[3] ^ 0x26);
        String fioId = extras.getString(new String(sessionTokenKey).intern(), null);
        char[] clientIdKey = new char[8];
        clientIdKey[2] = (char) (0xffffdb20 ^ 0xffffdb54);
        clientIdKey[6] = (char) (clientIdKey[2] ^ 4);
        clientIdKey[7] = (char) (clientIdKey[2] ^ 0x11);
        clientIdKey[3] = (char) (clientIdKey[6] ^ 0x18);
        clientIdKey[1] = (char) (clientIdKey[7] ^ 0x10);
        clientIdKey[0] = (char) (clientIdKey[3] ^ 9);
        clientIdKey[5] = (char) (clientIdKey[6] ^ 9);
        clientIdKey[4] = (char) (clientIdKey[5] ^ 0x2d);
        String authType = extras.getString(new String(clientIdKey).intern(), null);

        String json = jsonHelper.toJson(new SoftTokenInitRegistrationCIN(user, fioId, authType));
        Intent result = new Intent();
        // The result key is the one the caller reads under request code 61.
        char[] keyChars = new char[8];
        keyChars[0] = (char) (0x287 ^ 0x2f5);
        keyChars[5] = (char) (keyChars[0] ^ 0x1c);
        keyChars[1] = (char) (keyChars[5] ^ 0xb);
        keyChars[4] = (char) (keyChars[0] ^ 0x1d);
        keyChars[2] = (char) (keyChars[1] ^ 0x16);
        keyChars[3] = (char) (keyChars[0] ^ 2);
        keyChars[6] = (char) (keyChars[5] ^ 0x1d);
        keyChars[7] = (char) (keyChars[2] ^ 0x16);
        result.putExtra(new String(keyChars).intern(),
                Base64.encodeToString(json.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_WRAP));
        setResult(RESULT_OK, result);
        finish();
    }

    private void onError(com.telletro.boc.authapp.model.Error err) {
        Intent result = new Intent();
        char[] errorKeyChars = new char[5];
        errorKeyChars[1] = (char) (0xffffa00a ^ 0xffffa078);
        errorKeyChars[3] = (char) (errorKeyChars[1] ^ 0x1d);
        errorKeyChars[2] = (char) (errorKeyChars[3] ^ 0x1d);
        errorKeyChars[4] = (char) (errorKeyChars[1] ^ 0);
        errorKeyChars[0] = (char) (errorKeyChars[1] ^ 0x17);
        result.putExtra(new String(errorKeyChars).intern(), err);
        setResult(err.getCode(), result);
        finish();
    }
}
