/*
 * Runs a test screen for an offline FIDO UAF soft-token flow. The button handlers read the form
 * fields and toggle switches as they need them, then pass the values to OfflineAuthLauncher,
 * FioUafHelper or PrefActivity, with this activity as the context. Results handed back to the
 * activity are handled in onActivityResult by request code. The registration and OTP branches send
 * an extra to a server on an AsyncTask, then finish on the UI thread by calling
 * OfflineAuthLauncher again. PreferenceHelper holds the shared state: the biometric flag mirrored
 * by one switch, the FIO key and the locale value. User-facing text and extra keys are assembled
 * at run time from character arrays.
 */
package com.telletro.boc.sample;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.qualevik.fido.client.sdk.uaf.UafMessageUtils;
import com.ixdario.uaf.offlineauth.ServerRequestTask;
import com.ixdario.uaf.offlineauth.JsonConverter;
import com.ixdario.uaf.offlineauth.LocaleHelper;
import com.ixdario.uaf.offlineauth.OfflineAuthLauncher;
import com.ixdario.uaf.offlineauth.PreferenceHelper;
import com.ixdario.uaf.offlineauth.UafSdkManager;
import com.ixdario.uaf.offlineauth.FioUafHelper;
import com.ncb.com.R;
import com.telletro.boc.authapp.exception.CommunicationsException;
import com.telletro.boc.authapp.exception.FidoAppException;
import com.telletro.boc.authapp.exception.ServerError;

/**
 * The view references are bound once in onCreate and then used by the click handlers and the
 * result callbacks. The fingerprint switch only shows the PreferenceHelper biometric flag. It is
 * re-synced from that flag in onResume, inside its own listener and after an OTP policy request,
 * so the stored flag, not the widget, holds the value.
 */
public class SoftTokenMainActivity extends AppCompatActivity {

    /**
     * Read when pre-registration starts, and read again when the registration result arrives under
     * request code 61. If the user edits the field in between, the edited value is what reaches
     * OfflineAuthLauncher.registration.
     */
    private EditText cinEditText;
    /**
     * Read the same two times as the CIN field: once for startPreRegistration and again inside the
     * request code 61 branch, just before the background relay starts.
     */
    private EditText channelEditText;
    /**
     * Read by registration and by all three authentication handlers, and passed through unchanged.
     * Unlike the CIN field, this handler does no blank check on it.
     */
    private EditText authTypeEditText;
    /**
     * Used only by retrieveTransactionOTP and retrieveTransactionOTP2. The pre-authentication
     * handler sends a fixed, encoded payload instead of this text.
     */
    private EditText txnDataEditText;
    /**
     * Shows the facet id that onCreate computes once. Nothing later in the activity changes the
     * text.
     */
    private TextView facetIdTextView;
    /**
     * Its checked state is read at click time and passed as txnOnlineInd to every authentication
     * call. Toggling it has no effect until the next click.
     */
    private ToggleButton txnOnlineSwitch;
    /**
     * Mirrors PreferenceHelper's biometric flag. The listener set in onCreate writes the flag and
     * then re-reads it, so the switch always ends up showing the stored value, or off when there
     * is no app context.
     */
    private ToggleButton allowOfflineFingerprintSwitch;
    /**
     * Read at click time and passed as allowOfflineSMSOtp to all three authentication handlers. It
     * has no listener and is never persisted.
     */
    private ToggleButton allowSmsOtpAuthSwitch;
    /**
     * Created in onCreate and used only in the request code 11 result callback. There it turns the
     * raw server reply into the JSON string given to runPolicyRequest, so it must exist before any
     * result is delivered.
     */
    private JsonConverter jsonConverter;
    private String emptyText;

    public SoftTokenMainActivity() {
        emptyText = "";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The layout has to be set before the findViewById calls below, because before that there
        // is no view tree and every lookup would return null.
        setContentView(R.layout.activity_softtoken_main);
        setTitle(R.string.otp);

        // Each lookup is cast to the widget type that the handlers use. If a layout id pointed at
        // a different widget class, the failure would be a ClassCastException here, not later in a
        // click handler.
        cinEditText = (EditText) findViewById(R.id.cinEditText);
        channelEditText = (EditText) findViewById(R.id.channelEditText);
        authTypeEditText = (EditText) findViewById(R.id.authTypeEditText);
        txnDataEditText = (EditText) findViewById(R.id.txnDataEditText);
        facetIdTextView = (TextView) findViewById(R.id.facetIDtextView);
        txnOnlineSwitch = (ToggleButton) findViewById(R.id.txnOnlineIndSwitch);
        allowOfflineFingerprintSwitch = (ToggleButton) findViewById(R.id.allowOfflineFingerprintSwitch);
        allowSmsOtpAuthSwitch = (ToggleButton) findViewById(R.id.allowSmsOtpAuthSwitch);
        // The facet id comes from the UAF client SDK for this activity's context and is only
        // displayed, so the user can check it against the value registered on the server.
        final String facetId = UafMessageUtils.getFacetId(this);
        facetIdTextView.setText(facetId);

        // Built here, before any result can arrive, because the request code 11 callback
        // dereferences it without a null check.
        jsonConverter = new JsonConverter();

        // Every change to the fingerprint switch passes through this listener. That includes
        // programmatic setChecked calls that actually change the state, so the handler also runs
        // for updates made from inside itself.
        allowOfflineFingerprintSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // The preference is touched only when the SDK has an app context. Without one the
                // toggle cannot be persisted, and the else branch rejects it instead.
                if (UafSdkManager.getAppContext() != null) {
                    // The listener ignores its isChecked argument and reads the switch directly.
                    // While the listener runs, both give the same state.
                    if (allowOfflineFingerprintSwitch.isChecked()) {
                        PreferenceHelper.setBiometricEnabled(true);
                    } else {
                        PreferenceHelper.setBiometricEnabled(false);
                    }
                    // Reads the flag back so the switch shows what was stored. For example,
                    // turning it on stores true, this reads true, and because the switch is
                    // already checked, CompoundButton does not call the listener again.
                    allowOfflineFingerprintSwitch.setChecked(PreferenceHelper.isBiometricEnabled());
                    // Flags the switch for layout on the next pass so its redrawn state follows
                    // the stored value.
                    allowOfflineFingerprintSwitch.forceLayout();
                } else {
                    // Builds a 26-character toast message. Each entry comes from a constant or
                    // from an entry set on an earlier line, so the assignments must stay in this
                    // order or later characters change.
                    char[] chars = new char[26];
                    chars[24] = (char) (0x486 ^ 0x4f2);
                    chars[15] = (char) (chars[24] ^ 0x18);
                    chars[6] = (char) (chars[15] ^ 0x4c);
                    chars[16] = (char) (chars[15] ^ 5);
                    chars[18] = (char) (chars[16] ^ 0x10);
                    chars[25] = (char) (chars[6] ^ 0xe);
                    chars[2] = (char) (chars[25] ^ 0x4b);
                    chars[9] = (char) (chars[25] ^ 0x4b);
                    chars[19] = (char) (chars[6] ^ 0);
                    chars[12] = (char) (chars[25] ^ 0xe);
                    chars[4] = (char) (chars[12] ^ 0x53);
                    chars[1] = (char) (chars[16] ^ 5);
                    chars[5] = (char) (chars[6] ^ 0x45);
                    chars[21] = (char) (chars[4] ^ 0x1a);
                    chars[13] = (char) (chars[9] ^ 0x15);
                    chars[14] = (char) (chars[2] ^ 0xa);
                    chars[11] = (char) (chars[25] ^ 0x45);
                    chars[23] = (char) (chars[2] ^ 0x16);
                    chars[0] = (char) (chars[11] ^ 0x3b);
                    chars[22] = (char) (chars[13] ^ 2);
                    chars[8] = (char) (chars[24] ^ 0x1c);
                    chars[20] = (char) (chars[1] ^ 0xa);
                    chars[7] = (char) (chars[20] ^ 5);
                    chars[17] = (char) (chars[15] ^ 0xf);
                    chars[3] = (char) (chars[15] ^ 0xd);
                    chars[10] = (char) (chars[3] ^ 2);
                    // A short toast, shown only when the app context is missing. intern returns
                    // the shared instance for equal text.
                    Toast.makeText(SoftTokenMainActivity.this, new String(chars).intern(), Toast.LENGTH_SHORT).show();
                    // Forces the switch off. If the user had just turned it on, this changes the
                    // state, so the listener runs once more, takes this same branch and toasts
                    // again; that inner setChecked(false) then changes nothing and stops the
                    // chain.
                    allowOfflineFingerprintSwitch.setChecked(false);
                }
            }
        });
    }

    @Override
    public void onResume() {

        super.onResume();
        // Re-syncs the fingerprint switch each time the activity comes back to the foreground, for
        // example after PrefActivity or another screen may have changed the stored flag. Without
        // an app context the switch keeps whatever state it had.
        if (UafSdkManager.getAppContext() != null) {
            // If the stored value differs from the shown one, setChecked also fires the listener.
            // That listener writes the same value back, so the flag is unchanged.
            allowOfflineFingerprintSwitch.setChecked(PreferenceHelper.isBiometricEnabled());
            allowOfflineFingerprintSwitch.forceLayout();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {

        // Inflates the settings menu resource. Returning true is what lets the options menu be
        // shown.
        getMenuInflater().inflate(R.menu.settingbtn, menu);

        return true;
    }

    /**
     * Only the item whose id is setting_item opens PrefActivity. Any other MenuItem passed here is
     * ignored without a message.
     */
    public void settingClick(final MenuItem item) {
        /* Called when the user clicks a Setting button */

        if (item.getItemId() == R.id.setting_item) {

            // An explicit intent aimed at PrefActivity inside this app. No extras are attached and
            // no result is requested.
            final Intent localActivityIntent = new Intent(SoftTokenMainActivity.this,
                    PrefActivity.class);

            startActivity(localActivityIntent);
        }
    }

    /**
     * Starts pre-registration with the CIN, channel, FIO key and auth type. The CIN is the only
     * input checked before the launcher is called.
     */
    public void registration(View view) {

        // The CIN is read as entered, with no trimming, so the launcher receives any surrounding
        // spaces that the blank check lets through.
        final String cin = cinEditText.getText().toString();

        // When PreferenceHelper.isNullOrBlank accepts the CIN text, a long toast is shown and the
        // method returns before any launcher call.
        if (PreferenceHelper.isNullOrBlank(cin)){
            // Builds the 21-character validation message. Each entry depends on constants or on
            // entries set above it, so the order of assignments matters.
            char[] chars = new char[21];
            chars[1] = (char) (0xffffded9 ^ 0xffffde90);
            chars[13] = (char) (chars[1] ^ 0x2b);
            chars[10] = (char) (chars[13] ^ 0xd);
            chars[14] = (char) (chars[1] ^ 0x2c);
            chars[0] = (char) (chars[1] ^ 0xa);
            chars[20] = (char) (chars[14] ^ 0xe);
            chars[9] = (char) (chars[1] ^ 0x27);
            chars[16] = (char) (chars[9] ^ 0xc);
            chars[2] = (char) (chars[10] ^ 0x21);
            chars[18] = (char) (chars[2] ^ 0x2f);
            chars[6] = (char) (chars[16] ^ 0x11);
            chars[8] = (char) (chars[13] ^ 0x42);
            chars[7] = (char) (chars[18] ^ 0x15);
            chars[12] = (char) (chars[14] ^ 0x45);
            chars[11] = (char) (chars[9] ^ 0x1a);
            chars[15] = (char) (chars[14] ^ 0x45);
            chars[17] = (char) (chars[16] ^ 0xe);
            chars[5] = (char) (chars[2] ^ 0x3b);
            chars[3] = (char) (chars[12] ^ 0);
            chars[4] = (char) (chars[10] ^ 2);
            chars[19] = (char) (chars[16] ^ 0xc);
            Toast.makeText(SoftTokenMainActivity.this, new String(chars).intern(), Toast.LENGTH_LONG).show();
            return;
        }

        final String channel = channelEditText.getText().toString();
        // The key starts empty and is replaced only when the SDK has an app context. This keeps
        // PreferenceHelper from being read before the SDK is set up.
        String fioKey = "";

        if (UafSdkManager.getAppContext() != null) {
            fioKey = PreferenceHelper.getFioKey();
        }

        // Read after the CIN check, so an empty CIN returns before this field is looked at.
        final String authType = authTypeEditText.getText().toString();

        // Hands the four strings and this activity to the launcher; whatever it then starts runs
        // from this activity's context.
        OfflineAuthLauncher.startPreRegistration(cin, channel, fioKey, authType, SoftTokenMainActivity.this);
    }

    /**
     * Starts a transaction authentication using the transaction text, auth type and the two switch
     * states entered by the user. The transaction type, password and card number are fixed values
     * built below.
     */
    public void retrieveTransactionOTP(final View view) {

        // Each handler calls getPresetValue again. Because of intern, every call returns the same
        // String instance for the same text.
        final String presetValue = getPresetValue();
        final String txnData = txnDataEditText.getText().toString();
        final String authType = authTypeEditText.getText().toString();
        // A one-character transaction type built from its own constant pair, interned like the
        // other fixed values.
        char[] typeChars = {(char) (0x429e ^ 0x42ca)};
        final String txnType = new String(typeChars).intern();
        final boolean txnOnlineInd = txnOnlineSwitch.isChecked();
        final boolean allowOfflineSMSOtp = allowSmsOtpAuthSwitch.isChecked();
        // The two-character password and card-number values come from fixed constants, so every
        // click sends the same pair.
        char[] pwdChars = new char[2];
        pwdChars[0] = (char) (0xffffbae8 ^ 0xffffbad8);
        pwdChars[1] = (char) (pwdChars[0] ^ 1);
        String pwd = new String(pwdChars).intern();
        char[] cardNoChars = new char[2];
        cardNoChars[1] = (char) (0x7611 ^ 0x7620);
        cardNoChars[0] = (char) (cardNoChars[1] ^ 1);
        String cardNo = new String(cardNoChars).intern();
        // The OTP id is left empty. The fifth argument is the literal false on every call from
        // this handler.
        String otpId = "";
        // Passes eleven values in the order the launcher declares them. Swapping any two strings
        // here would still compile but send wrong data.
        OfflineAuthLauncher.startAuthentication(presetValue, txnData, authType, txnType, false, txnOnlineInd, allowOfflineSMSOtp, pwd, cardNo, otpId, SoftTokenMainActivity.this);
    }
    /**
     * Follows the same sequence as retrieveTransactionOTP. Only the constant pairs that build
     * txnType, pwd and cardNo are written differently; the fields and switches are read the same
     * way.
     */
    public void retrieveTransactionOTP2(final View view) {

        final String presetValue = getPresetValue();
        final String txnData = txnDataEditText.getText().toString();
        final String authType = authTypeEditText.getText().toString();
        char[] typeChars = {(char) (0x4e4c ^ 0x4e1f)};
        final String txnType = new String(typeChars).intern();
        final boolean txnOnlineInd = txnOnlineSwitch.isChecked();
        final boolean allowOfflineSMSOtp = allowSmsOtpAuthSwitch.isChecked();
        char[] pwdChars = new char[2];
        pwdChars[0] = (char) (0x4b94 ^ 0x4ba4);
        pwdChars[1] = (char) (pwdChars[0] ^ 2);
        String pwd = new String(pwdChars).intern();
        char[] cardNoChars = new char[2];
        cardNoChars[0] = (char) (0x33e7 ^ 0x33d7);
        cardNoChars[1] = (char) (cardNoChars[0] ^ 2);
        String cardNo = new String(cardNoChars).intern();
        String otpId = "";
        // Uses the same launcher entry point and argument order as retrieveTransactionOTP, again
        // with false as the fifth argument and an empty OTP id.
        OfflineAuthLauncher.startAuthentication(presetValue, txnData, authType, txnType, false, txnOnlineInd, allowOfflineSMSOtp, pwd, cardNo, otpId, SoftTokenMainActivity.this);
    }
    /**
     * Starts pre-authentication with a fixed payload instead of the transaction text field. The
     * payload is built, Base64-encoded and sent together with the auth type and the two switch
     * states.
     */
    public void retrieveTransactionOTPPre(final View view) {
        // Builds a fixed 322-character payload one entry at a time. Most entries are XOR-derived
        // from entries set on earlier lines, so reordering, removing or retyping any assignment
        // silently changes every character that depends on it.
        char[] chars = new char[322];
        chars[76] = (char) (0xffffd325 ^ 0x2c29);
        chars[202] = (char) (chars[76] ^ 0xffffb059);
        chars[157] = (char) (chars[202] ^ 0x2a);
        chars[21] = (char) (chars[157] ^ 0xffffd77a);
        chars[140] = (char) (chars[202] ^ 0x1493);
        chars[86] = (char) (chars[202] ^ 0x1c83);
        chars[9] = (char) (chars[202] ^ 0x88);
        chars[227] = (char) (chars[76] ^ 0xffffff7c);
        chars[45] = (char) (chars[76] ^ 0xffffa080);
        chars[248] = (char) (chars[76] ^ 0xffff99f2);
        chars[191] = (char) (chars[86] ^ 0xae7);
        chars[238] = (char) (chars[9] ^ 0x2d96);
        chars[199] = (char) (chars[157] ^ 0x3903);
        chars[280] = (char) (chars[9] ^ 0x7fdc);
        chars[165] = (char) (chars[248] ^ 0x342b);
        chars[251] = (char) (chars[86] ^ 0x1d2d);
        chars[128] = (char) (chars[76] ^ 0xffffaf07);
        chars[188] = (char) (chars[86] ^ 0x319d);
        chars[209] = (char) (chars[76] ^ 0);
        chars[150] = (char) (chars[21] ^ 0xffff9839);
        chars[290] = (char) (chars[21] ^ 0x87f);
        chars[23] = (char) (chars[45] ^ 0x5fb0);
        chars[102] = (char) (chars[199] ^ 0xfffffcb7);
        chars[274] = (char) (chars[128] ^ 0x5079);
        chars[39] = (char) (chars[9] ^ 0x229c);
        chars[314] = (char) (chars[274] ^ 0x7797);
        chars[272] = (char) (chars[274] ^ 0x4e);
        chars[137] = (char) (chars[290] ^ 0xffffcb2d);
        chars[260] = (char) (chars[290] ^ 0x1ab1);
        chars[242] = (char) (chars[209] ^ 0xffff9d1a);
        chars[31] = (char) (chars[238] ^ 0x6277);
        chars[87] = (char) (chars[188] ^ 0xfc3);
        chars[4] = (char) (chars[76] ^ 0xffff9ab0);
        chars[52] = (char) (chars[188] ^ 0x2d96);
        chars[192] = (char) (chars[191] ^ 0x3b27);
        chars[166] = (char) (chars[165] ^ 0xffffda08);
        chars[124] = (char) (chars[4] ^ 0xffffed17);
        chars[5] = (char) (chars[87] ^ 0x38d7);
        chars[89] = (char) (chars[9] ^ 0x4fe1);
        chars[281] = (char) (chars[52] ^ 0x165f);
        chars[40] = (char) (chars[31] ^ 0x52e9);
        chars[120] = (char) (chars[137] ^ 0xffffcb2f);
        chars[15] = (char) (chars[251] ^ 0xffffdb4a);
        chars[297] = (char) (chars[52] ^ 0x2dcb);
        chars[283] = (char) (chars[227] ^ 0x760c);
        chars[106] = (char) (chars[297] ^ 0xffffeacb);
        chars[59] = (char) (chars[297] ^ 0x3b27);
        chars[95] = (char) (chars[274] ^ 0);
        chars[77] = (char) (chars[202] ^ 0x2c52);
        chars[216] = (char) (chars[95] ^ 0xffff883e);
        chars[298] = (char) (chars[188] ^ 0x4b5);
        chars[70] = (char) (chars[238] ^ 0xf0a);
        chars[44] = (char) (chars[298] ^ 0x1e42);
        chars[33] = (char) (chars[157] ^ 0x4f41);
        chars[135] = (char) (chars[86] ^ 0x31c0);
        chars[51] = (char) (chars[283] ^ 0xf8);
        chars[99] = (char) (chars[150] ^ 2);
        chars[171] = (char) (chars[216] ^ 0xffff8872);
        chars[162] = (char) (chars[140] ^ 0xffffd225);
        chars[41] = (char) (chars[281] ^ 0x165f);
        chars[25] = (char) (chars[128] ^ 0x507b);
        chars[130] = (char) (chars[89] ^ 0xffff8cfb);
        chars[294] = (char) (chars[25] ^ 0x76ac);
        chars[160] = (char) (chars[294] ^ 0xfffffe77);
        chars[200] = (char) (chars[59] ^ 0x2c2e);
        chars[2] = (char) (chars[130] ^ 0xffff8cf9);
        chars[0] = (char) (chars[274] ^ 0x4e);
        chars[206] = (char) (chars[51] ^ 0x1d8e);
        chars[141] = (char) (chars[41] ^ 0x3761);
        chars[267] = (char) (chars[25] ^ 0x3072);
        chars[85] = (char) (chars[87] ^ 0xffffe523);
        chars[273] = (char) (chars[4] ^ 0x65de);
        chars[16] = (char) (chars[281] ^ 0x1767);
        chars[71] = (char) (chars[238] ^ 0x309e);
        chars[176] = (char) (chars[298] ^ 0x66c2);
        chars[214] = (char) (chars[192] ^ 0x15f3);
        chars[186] = (char) (chars[272] ^ 0x76c4);
        chars[63] = (char) (chars[130] ^ 0x1cae);
        chars[26] = (char) (chars[106] ^ 0xffff88e3);
        chars[131] = (char) (chars[77] ^ 0x69e);
        chars[232] = (char) (chars[71] ^ 0x327d);
        chars[49] = (char) (chars[248] ^ 0x5ff);
        chars[50] = (char) (chars[77] ^ 0x40e);
        chars[250] = (char) (chars[141] ^ 0xda3);
        chars[35] = (char) (chars[0] ^ 0x303d);
        chars[296] = (char) (chars[273] ^ 0xffffff6e);
        chars[145] = (char) (chars[26] ^ 0);
        chars[305] = (char) (chars[242] ^ 0x19e);
        chars[163] = (char) (chars[35] ^ 0x4685);
        chars[91] = (char) (chars[2] ^ 0x4e);
        chars[233] = (char) (chars[191] ^ 0x2f4d);
        chars[143] = (char) (chars[163] ^ 0x76ab);
        chars[270] = (char) (chars[91] ^ 0);
        chars[142] = (char) (chars[290] ^ 0xffff9046);
        chars[158] = (char) (chars[296] ^ 0xffff8a24);
        chars[253] = (char) (chars[35] ^ 0x572b);
        chars[55] = (char) (chars[200] ^ 0xda3);
        chars[271] = (char) (chars[76] ^ 0xffffff32);
        chars[194] = (char) (chars[91] ^ 0x76ac);
        chars[208] = (char) (chars[142] ^ 0x662f);
        chars[111] = (char) (chars[242] ^ 0x30c3);
        chars[259] = (char) (chars[86] ^ 0xffffacda);
        chars[180] = (char) (chars[296] ^ 0xffffcf0d);
        chars[46] = (char) (chars[91] ^ 0xffffff7c);
        chars[12] = (char) (chars[111] ^ 0x2a69);
        chars[18] = (char) (chars[124] ^ 0xffffe443);
        chars[10] = (char) (chars[12] ^ 0x2335);
        chars[268] = (char) (chars[59] ^ 0x590d);
        chars[108] = (char) (chars[70] ^ 0xffffe76c);
        chars[221] = (char) (chars[271] ^ 0);
        chars[295] = (char) (chars[232] ^ 0x1580);
        chars[115] = (char) (chars[99] ^ 0xffff80c3);
        chars[24] = (char) (chars[191] ^ 0x591e);
        chars[185] = (char) (chars[25] ^ 0x6266);
        chars[282] = (char) (chars[50] ^ 0x7a1);
        chars[65] = (char) (chars[51] ^ 0x76ad);
        chars[288] = (char) (chars[272] ^ 0x6277);
        chars[318] = (char) (chars[40] ^ 0x52e9);
        chars[17] = (char) (chars[206] ^ 0x2501);
        chars[156] = (char) (chars[160] ^ 0x12a);
        chars[37] = (char) (chars[141] ^ 0x2de3);
        chars[220] = (char) (chars[49] ^ 0x6371);
        chars[197] = (char) (chars[26] ^ 0x6228);
        chars[247] = (char) (chars[141] ^ 0x1aaa);
        chars[178] = (char) (chars[191] ^ 0x590f);
        chars[80] = (char) (chars[221] ^ 0xffff8b77);
        chars[183] = (char) (chars[192] ^ 0x146a);
        chars[43] = (char) (chars[273] ^ 0x7d8a);
        chars[303] = (char) (chars[51] ^ 0x11ae);
        chars[60] = (char) (chars[143] ^ 0x6567);
        chars[100] = (char) (chars[0] ^ 0xe);
        chars[278] = (char) (chars[259] ^ 0xffffff32);
        chars[239] = (char) (chars[120] ^ 0xfffffa27);
        chars[286] = (char) (chars[318] ^ 0x76c4);
        chars[261] = (char) (chars[10] ^ 0xa91);
        chars[211] = (char) (chars[288] ^ 0x3353);
        chars[204] = (char) (chars[18] ^ 0x117b);
        chars[155] = (char) (chars[216] ^ 0xffffc641);
        chars[68] = (char) (chars[26] ^ 0x53e8);
        chars[182] = (char) (chars[71] ^ 0x327d);
        chars[184] = (char) (chars[268] ^ 0xffff8986);
        chars[246] = (char) (chars[202] ^ 0xffffb059);
        chars[244] = (char) (chars[45] ^ 0x2950);
        chars[311] = (char) (chars[250] ^ 0x2407);
        chars[195] = (char) (chars[227] ^ 0x7558);
        chars[107] = (char) (chars[99] ^ 0x7f50);
        chars[304] = (char) (chars[182] ^ 0x1d3b);
        chars[132] = (char) (chars[156] ^ 0xffffb980);
        chars[219] = (char) (chars[259] ^ 0xffffff23);
        chars[13] = (char) (chars[142] ^ 0x5271);
        chars[316] = (char) (chars[35] ^ 0xffffb84d);
        chars[54] = (char) (chars[40] ^ 0x2f3d);
        chars[122] = (char) (chars[221] ^ 0x5b87);
        chars[320] = (char) (chars[155] ^ 0x4e7d);
        chars[213] = (char) (chars[132] ^ 0xffffa01b);
        chars[121] = (char) (chars[145] ^ 0x7516);
        chars[291] = (char) (chars[314] ^ 0x2ed4);
        chars[34] = (char) (chars[171] ^ 0xf);
        chars[114] = (char) (chars[4] ^ 0x3723);
        chars[256] = (char) (chars[86] ^ 0x38dc);
        chars[161] = (char) (chars[121] ^ 0xd1c);
        chars[179] = (char) (chars[49] ^ 0x6335);
        chars[127] = (char) (chars[13] ^ 0x24c9);
        chars[88] = (char) (chars[124] ^ 0xffffb8a9);
        chars[28] = (char) (chars[200] ^ 0x757d);
        chars[30] = (char) (chars[280] ^ 0x303f);
        chars[264] = (char) (chars[37] ^ 0x22ba);
        chars[29] = (char) (chars[86] ^ 0x53a4);
        chars[218] = (char) (chars[253] ^ 0x6716);
        chars[187] = (char) (chars[99] ^ 0x4fdf);
        chars[139] = (char) (chars[91] ^ 0x70ca);
        chars[94] = (char) (chars[182] ^ 0x60ca);
        chars[66] = (char) (chars[256] ^ 0x5b08);
        chars[236] = (char) (chars[188] ^ 0x14b3);
        chars[154] = (char) (chars[26] ^ 0x303f);
        chars[61] = (char) (chars[5] ^ 0x5577);
        chars[217] = (char) (chars[183] ^ 0x467e);
        chars[174] = (char) (chars[251] ^ 0x4e89);
        chars[229] = (char) (chars[200] ^ 0x752a);
        chars[27] = (char) (chars[141] ^ 0x7880);
        chars[38] = (char) (chars[174] ^ 0x755a);
        chars[138] = (char) (chars[162] ^ 0xffffc6bf);
        chars[279] = (char) (chars[54] ^ 0x7dde);
        chars[98] = (char) (chars[100] ^ 0x42);
        chars[181] = (char) (chars[76] ^ 0xffffa68e);
        chars[104] = (char) (chars[259] ^ 0xffff924d);
        chars[7] = (char) (chars[216] ^ 0xffffe50d);
        chars[146] = (char) (chars[253] ^ 0x6716);
        chars[252] = (char) (chars[33] ^ 0x4f6b);
        chars[175] = (char) (chars[242] ^ 0x6228);
        chars[309] = (char) (chars[161] ^ 0xffff8738);
        chars[73] = (char) (chars[5] ^ 0xed6);
        chars[258] = (char) (chars[188] ^ 0x458);
        chars[212] = (char) (chars[174] ^ 0x5f99);
        chars[237] = (char) (chars[200] ^ 0x3afe);
        chars[47] = (char) (chars[272] ^ 0x6094);
        chars[319] = (char) (chars[124] ^ 0xffff8884);
        chars[67] = (char) (chars[51] ^ 0x2f06);
        chars[168] = (char) (chars[274] ^ 0x4e);
        chars[126] = (char) (chars[145] ^ 0x4e13);
        chars[226] = (char) (chars[23] ^ 0);
        chars[62] = (char) (chars[127] ^ 0x2f06);
        chars[110] = (char) (chars[192] ^ 0xffffe3fc);
        chars[22] = (char) (chars[23] ^ 6);
        chars[3] = (char) (chars[128] ^ 0xffffdac0);
        chars[177] = (char) (chars[246] ^ 0xffffff7c);
        chars[151] = (char) (chars[50] ^ 0x6779);
        chars[119] = (char) (chars[31] ^ 0x52c3);
        chars[215] = (char) (chars[239] ^ 0xd73);
        chars[58] = (char) (chars[175] ^ 0x673d);
        chars[243] = (char) (chars[80] ^ 0x3e2);
        chars[310] = (char) (chars[95] ^ 0xffff8ab9);
        chars[109] = (char) (chars[268] ^ 0x5ba6);
        chars[42] = (char) (chars[77] ^ 0x388e);
        chars[299] = (char) (chars[288] ^ 0x1437);
        chars[123] = (char) (chars[131] ^ 0x38a);
        chars[285] = (char) (chars[9] ^ 0x2dcb);
        chars[144] = (char) (chars[146] ^ 0x4c);
        chars[79] = (char) (chars[102] ^ 0x46);
        chars[207] = (char) (chars[16] ^ 0x41);
        chars[134] = (char) (chars[267] ^ 0x48be);
        chars[173] = (char) (chars[207] ^ 0x4ec6);
        chars[210] = (char) (chars[250] ^ 0xffffffd4);
        chars[36] = (char) (chars[213] ^ 0xfffff5a6);
        chars[225] = (char) (chars[247] ^ 0x6228);
        chars[245] = (char) (chars[15] ^ 0xffffe099);
        chars[82] = (char) (chars[132] ^ 0x5702);
        chars[164] = (char) (chars[51] ^ 0x1bc5);
        chars[118] = (char) (chars[290] ^ 0xffffc27d);
        chars[234] = (char) (chars[36] ^ 0xffffec06);
        chars[75] = (char) (chars[43] ^ 0x554);
        chars[169] = (char) (chars[142] ^ 0x13);
        chars[170] = (char) (chars[281] ^ 0x59f2);
        chars[266] = (char) (chars[4] ^ 0xffffedf0);
        chars[11] = (char) (chars[217] ^ 0x4dea);
        chars[302] = (char) (chars[45] ^ 0x10d9);
        chars[19] = (char) (chars[184] ^ 0xffffe8b5);
        chars[136] = (char) (chars[213] ^ 0xfffff59d);
        chars[56] = (char) (chars[0] ^ 0x5654);
        chars[172] = (char) (chars[169] ^ 0x13);
        chars[287] = (char) (chars[253] ^ 0x28cb);
        chars[6] = (char) (chars[99] ^ 0x7516);
        chars[230] = (char) (chars[21] ^ 0xffffa804);
        chars[93] = (char) (chars[270] ^ 0x4c);
        chars[315] = (char) (chars[318] ^ 0x6710);
        chars[240] = (char) (chars[164] ^ 0xfffffd3b);
        chars[117] = (char) (chars[18] ^ 0x3f22);
        chars[277] = (char) (chars[280] ^ 0x3071);
        chars[317] = (char) (chars[211] ^ 0x611a);
        chars[321] = (char) (chars[9] ^ 0x4fe3);
        chars[312] = (char) (chars[268] ^ 0x5fd7);
        chars[129] = (char) (chars[139] ^ 0x3e00);
        chars[269] = (char) (chars[246] ^ 0xffffff23);
        chars[241] = (char) (chars[111] ^ 0xbe4);
        chars[300] = (char) (chars[151] ^ 0x756f);
        chars[292] = (char) (chars[240] ^ 0xfffff26c);
        chars[125] = (char) (chars[11] ^ 0xef4);
        chars[228] = (char) (chars[120] ^ 0xffff9046);
        chars[153] = (char) (chars[212] ^ 0x5fd8);
        chars[74] = (char) (chars[182] ^ 0x1d40);
        chars[105] = (char) (chars[157] ^ 0x1daa);
        chars[257] = (char) (chars[176] ^ 0x4e98);
        chars[14] = (char) (chars[316] ^ 0x23f);
        chars[306] = (char) (chars[55] ^ 0x13b6);
        chars[190] = (char) (chars[139] ^ 0xffffe0c0);
        chars[112] = (char) (chars[132] ^ 0xffffa397);
        chars[8] = (char) (chars[181] ^ 0xb57);
        chars[69] = (char) (chars[299] ^ 0x1bf4);
        chars[159] = (char) (chars[51] ^ 0x2b76);
        chars[48] = (char) (chars[256] ^ 0x94a);
        chars[222] = (char) (chars[126] ^ 0x4e11);
        chars[276] = (char) (chars[76] ^ 0xffffff30);
        chars[249] = (char) (chars[138] ^ 0x3920);
        chars[116] = (char) (chars[177] ^ 0xffffff7c);
        chars[53] = (char) (chars[319] ^ 0x5ba6);
        chars[92] = (char) (chars[99] ^ 0);
        chars[149] = (char) (chars[172] ^ 2);
        chars[64] = (char) (chars[164] ^ 0x1869);
        chars[1] = (char) (chars[282] ^ 0x60d8);
        chars[196] = (char) (chars[124] ^ 0x77a7);
        chars[293] = (char) (chars[75] ^ 0xfffff017);
        chars[103] = (char) (chars[49] ^ 0x13bb);
        chars[262] = (char) (chars[151] ^ 0x5f9b);
        chars[284] = (char) (chars[95] ^ 0xffff89c8);
        chars[205] = (char) (chars[24] ^ 0x63a7);
        chars[275] = (char) (chars[143] ^ 0x11);
        chars[20] = (char) (chars[233] ^ 0x38f7);
        chars[101] = (char) (chars[162] ^ 0xffffb9e2);
        chars[255] = (char) (chars[19] ^ 0x287);
        chars[72] = (char) (chars[171] ^ 0x4fe3);
        chars[193] = (char) (chars[165] ^ 0xffffda7e);
        chars[301] = (char) (chars[71] ^ 0x1c2e);
        chars[231] = (char) (chars[46] ^ 0xffffa68e);
        chars[147] = (char) (chars[47] ^ 0x60ca);
        chars[84] = (char) (chars[309] ^ 0xffff994e);
        chars[83] = (char) (chars[67] ^ 0xd8e);
        chars[263] = (char) (chars[300] ^ 0xffffe505);
        chars[203] = (char) (chars[311] ^ 0x3632);
        chars[235] = (char) (chars[213] ^ 0xfffff20c);
        chars[289] = (char) (chars[10] ^ 0x31d6);
        chars[113] = (char) (chars[106] ^ 0xffffd347);
        chars[307] = (char) (chars[302] ^ 0x1f1);
        chars[224] = (char) (chars[278] ^ 0x4c);
        chars[96] = (char) (chars[113] ^ 0x5ba4);
        chars[32] = (char) (chars[137] ^ 0x5b27);
        chars[152] = (char) (chars[137] ^ 0x5b69);
        chars[265] = (char) (chars[46] ^ 0xffff9820);
        chars[308] = (char) (chars[281] ^ 0x3f91);
        chars[223] = (char) (chars[106] ^ 0xffff88bf);
        chars[148] = (char) (chars[179] ^ 0x46);
        chars[97] = (char) (chars[216] ^ 0xffff8870);
        chars[78] = (char) (chars[308] ^ 0x1b18);
        chars[313] = (char) (chars[205] ^ 0xfffff392);
        chars[57] = (char) (chars[210] ^ 0xffffd6cc);
        chars[133] = (char) (chars[225] ^ 0xffff8661);
        chars[254] = (char) (chars[97] ^ 0x7daf);
        chars[201] = (char) (chars[173] ^ 0x4e99);
        chars[167] = (char) (chars[293] ^ 0xfffff7c5);
        chars[90] = (char) (chars[20] ^ 0x4ea4);
        chars[81] = (char) (chars[61] ^ 0x5c2f);
        chars[198] = (char) (chars[267] ^ 0x56fc);
        chars[189] = (char) (chars[75] ^ 0x12e3);
        // Converts the finished array in one step; the string is only complete once every
        // assignment above has run.
        final String payload = new String(chars).intern();
        final String presetValue = getPresetValue();
        final String authType = authTypeEditText.getText().toString();
        final boolean txnOnlineInd = txnOnlineSwitch.isChecked();
        // getBytes uses the platform default charset, and NO_WRAP keeps the Base64 text on one
        // line with no line breaks. Base64 turns n bytes into 4*ceil(n/3) characters; for example,
        // 10 bytes give 16 characters ending in two '=' padding signs.
        final String encodedPayload = new String(Base64.encode(payload.getBytes(), Base64.NO_WRAP));
        final boolean allowOfflineSMSOtp = allowSmsOtpAuthSwitch.isChecked();
        // The PIN, account number and transaction id are all passed as empty strings from this
        // handler.
        final String pin = "";
        final String accountNo = "";
        String transactionId = "";
        // Sends the preset value, auth type, online flag, encoded payload, SMS-OTP flag and the
        // three empty strings, in the launcher's declared order.
        OfflineAuthLauncher.startPreAuthentication(presetValue, authType, txnOnlineInd, encodedPayload, allowOfflineSMSOtp, pin, accountNo, transactionId, SoftTokenMainActivity.this);
    }

    /**
     * Deregisters only when the SDK is fully set up; otherwise it shows a long toast and returns.
     */
    public void deregistration(final View view) {

        // The checks short-circuit from left to right, so isInitialised is called only after
        // getFidoSdk has returned non-null. Reordering the checks could dereference null.
        if (UafSdkManager.getAppContext() == null || UafSdkManager.getFidoSdk() == null || !UafSdkManager.getFidoSdk().isInitialised()) {
            // Builds the 27-character not-ready message. Entries rely on earlier ones, so the
            // order of assignment must be kept.
            char[] chars = new char[27];
            chars[9] = (char) (0xffffc5c2 ^ 0xffffc581);
            chars[13] = (char) (chars[9] ^ 0x28);
            chars[12] = (char) (chars[9] ^ 0x20);
            chars[22] = (char) (chars[12] ^ 5);
            chars[14] = (char) (chars[12] ^ 0x43);
            chars[20] = (char) (chars[13] ^ 0x12);
            chars[5] = (char) (chars[13] ^ 0x19);
            chars[24] = (char) (chars[13] ^ 0x19);
            chars[8] = (char) (chars[9] ^ 0x63);
            chars[23] = (char) (chars[20] ^ 0x10);
            chars[15] = (char) (chars[13] ^ 0x3b);
            chars[18] = (char) (chars[13] ^ 2);
            chars[26] = (char) (chars[12] ^ 0x17);
            chars[16] = (char) (chars[5] ^ 0x1d);
            chars[17] = (char) (chars[15] ^ 0x3c);
            chars[2] = (char) (chars[20] ^ 0xa);
            chars[21] = (char) (chars[16] ^ 0x4f);
            chars[4] = (char) (chars[9] ^ 0x63);
            chars[3] = (char) (chars[14] ^ 0xe);
            chars[11] = (char) (chars[26] ^ 0x11);
            chars[19] = (char) (chars[3] ^ 0x4d);
            chars[1] = (char) (chars[17] ^ 0);
            chars[0] = (char) (chars[4] ^ 0x70);
            chars[6] = (char) (chars[2] ^ 6);
            chars[7] = (char) (chars[15] ^ 0x3e);
            chars[25] = (char) (chars[1] ^ 0x1f);
            chars[10] = (char) (chars[18] ^ 1);
            Toast.makeText(SoftTokenMainActivity.this, new String(chars).intern(), Toast.LENGTH_LONG).show();
            return;
        }

        // Reached only when the app context exists and the FIDO SDK reports that it is
        // initialised.
        OfflineAuthLauncher.deregistration(SoftTokenMainActivity.this);
    }

    public void policyChecking(final View view) {
        // Passes straight to the launcher with no checks and no input fields read.
        OfflineAuthLauncher.startCheckPolicy(SoftTokenMainActivity.this);
    }
    
    /**
     * Shows a long toast made of a fixed label followed by whatever
     * OfflineAuthLauncher.isRegistered returns, turned into text by string concatenation.
     */
    public void isRegistered(final View view) {
        // Builds the 14-character label. Each entry is derived from a constant or from an entry
        // assigned before it.
        char[] chars = new char[14];
        chars[3] = (char) (0x3f9e ^ 0x3ffb);
        chars[6] = (char) (chars[3] ^ 0x16);
        chars[12] = (char) (chars[3] ^ 0x5a);
        chars[5] = (char) (chars[12] ^ 0x56);
        chars[7] = (char) (chars[12] ^ 0x4b);
        chars[1] = (char) (chars[5] ^ 0x1a);
        chars[8] = (char) (chars[6] ^ 0x16);
        chars[9] = (char) (chars[8] ^ 0x17);
        chars[0] = (char) (chars[3] ^ 0xc);
        chars[10] = (char) (chars[6] ^ 0x16);
        chars[4] = (char) (chars[0] ^ 0xe);
        chars[11] = (char) (chars[0] ^ 0xd);
        chars[2] = (char) (chars[3] ^ 0x37);
        chars[13] = (char) (chars[0] ^ 0x49);
        // The registration check runs on the UI thread inside the toast expression, so its result
        // is fetched at the moment of the click.
        Toast.makeText(SoftTokenMainActivity.this, new String(chars).intern() + OfflineAuthLauncher.isRegistered(SoftTokenMainActivity.this), Toast.LENGTH_LONG).show();
    }

    public void getFioKey(final View view) {
        // Delegates to FioUafHelper with this activity as context. Nothing is read from the form.
        FioUafHelper.getFioKey(SoftTokenMainActivity.this);
    }

    /**
     * Moves the stored locale value to the next value in a fixed chain of string matches, updates
     * the button text and then applies the locale. It only shows a toast when the SDK has no app
     * context.
     */
    public void changeLocale(final View view) {
        // get the id of button clicked in order to change the text of the view
        if (UafSdkManager.getAppContext() != null) {
            // findViewById on the clicked view returns that view itself when its id matches, and
            // otherwise searches its children. When this method is called with the locale button,
            // that button is what gets relabelled.
            final Button localeButton = (Button) view.findViewById(R.id.changelocaleButton);
            // Builds the first two-character code to compare against. Because the comparison is
            // equalsIgnoreCase, a stored value that differs only in letter case still matches.
            char[] firstChars = new char[2];
            firstChars[0] = (char) (0xffffe624 ^ 0xffffe670);
            firstChars[1] = (char) (firstChars[0] ^ 0x17);
            // The stored value is dereferenced directly, so getLocalizedValue must not return null
            // here.
            if (PreferenceHelper.getLocalizedValue().equalsIgnoreCase(new String(firstChars).intern())) {
                // The replacement code is written back through PreferenceHelper, so the choice
                // survives beyond this activity.
                char[] nextChars = new char[2];
                nextChars[1] = (char) (0xffffbb4b ^ 0xffffbb05);
                nextChars[0] = (char) (nextChars[1] ^ 0xb);
                PreferenceHelper.setLocalizedValue(new String(nextChars).intern());
            } else {
                // Reached only when the first comparison fails; it re-reads the same preference
                // before the second test.
                String currentValue = PreferenceHelper.getLocalizedValue();
                char[] secondChars = new char[2];
                secondChars[1] = (char) (0xffffc561 ^ 0xffffc52f);
                secondChars[0] = (char) (secondChars[1] ^ 0xb);
                // Second test in the chain. At most one branch writes a new value per click,
                // because each else covers only the remaining cases.
                if (currentValue.equalsIgnoreCase(new String(secondChars).intern())) {
                    char[] nextChars = new char[2];
                    nextChars[1] = (char) (0x69ef ^ 0x69ac);
                    nextChars[0] = (char) (nextChars[1] ^ 0x10);
                    PreferenceHelper.setLocalizedValue(new String(nextChars).intern());
                } else {
                    // Third and last test. If the stored value matches none of the three codes,
                    // the preference is left unchanged, but the button text and locale below are
                    // still updated.
                    String lastValue = PreferenceHelper.getLocalizedValue();
                    char[] thirdChars = new char[2];
                    thirdChars[1] = (char) (0xffffaf35 ^ 0xffffaf76);
                    thirdChars[0] = (char) (thirdChars[1] ^ 0x10);
                    if (lastValue.equalsIgnoreCase(new String(thirdChars).intern())) {
                        char[] nextChars = new char[2];
                        nextChars[0] = (char) (0xa9 ^ 0xfd);
                        nextChars[1] = (char) (nextChars[0] ^ 0x17);
                        PreferenceHelper.setLocalizedValue(new String(nextChars).intern());
                    }
                }
            }

            // Builds the 16-character text that comes before the locale value on the button. The
            // order of assignments must be kept, since entries derive from earlier ones.
            char[] prefixChars = new char[16];
            prefixChars[12] = (char) (0xffffe261 ^ 0xffffe20d);
            prefixChars[8] = (char) (prefixChars[12] ^ 0x20);
            prefixChars[9] = (char) (prefixChars[12] ^ 3);
            prefixChars[11] = (char) (prefixChars[12] ^ 0xd);
            prefixChars[10] = (char) (prefixChars[9] ^ 0xc);
            prefixChars[0] = (char) (prefixChars[11] ^ 0x22);
            prefixChars[15] = (char) (prefixChars[9] ^ 0x4f);
            prefixChars[1] = (char) (prefixChars[15] ^ 0x55);
            prefixChars[2] = (char) (prefixChars[0] ^ 0x31);
            prefixChars[5] = (char) (prefixChars[11] ^ 0xf);
            prefixChars[4] = (char) (prefixChars[9] ^ 0xa);
            prefixChars[7] = (char) (prefixChars[9] ^ 0x4f);
            prefixChars[14] = (char) (prefixChars[7] ^ 0x1a);
            prefixChars[6] = (char) (prefixChars[8] ^ 0x38);
            prefixChars[13] = (char) (prefixChars[11] ^ 4);
            prefixChars[3] = (char) (prefixChars[7] ^ 0x52);
            String prefix = new String(prefixChars).intern();
            // Read after any update above, so the button shows the value that was just written.
            String localizedValue = PreferenceHelper.getLocalizedValue();
            // Builds the 20-character text that goes after the locale value. It is assembled the
            // same way, from one constant and chained XORs.
            char[] suffixChars = new char[20];
            suffixChars[3] = (char) (0xfffff604 ^ 0xfffff624);
            suffixChars[7] = (char) (suffixChars[3] ^ 0x45);
            suffixChars[17] = (char) (suffixChars[3] ^ 0x4e);
            suffixChars[2] = (char) (suffixChars[7] ^ 0x45);
            suffixChars[11] = (char) (suffixChars[2] ^ 0x54);
            suffixChars[18] = (char) (suffixChars[17] ^ 9);
            suffixChars[14] = (char) (suffixChars[11] ^ 0x17);
            suffixChars[4] = (char) (suffixChars[14] ^ 0x43);
            suffixChars[10] = (char) (suffixChars[2] ^ 0);
            suffixChars[12] = (char) (suffixChars[3] ^ 0x4f);
            suffixChars[5] = (char) (suffixChars[18] ^ 0x37);
            suffixChars[19] = (char) (suffixChars[11] ^ 0x11);
            suffixChars[13] = (char) (suffixChars[10] ^ 0);
            suffixChars[9] = (char) (suffixChars[2] ^ 0x53);
            suffixChars[8] = (char) (suffixChars[3] ^ 0x53);
            suffixChars[0] = (char) (suffixChars[2] ^ 0xe);
            suffixChars[15] = (char) (suffixChars[0] ^ 0x46);
            suffixChars[1] = (char) (suffixChars[14] ^ 0x43);
            suffixChars[16] = (char) (suffixChars[15] ^ 9);
            suffixChars[6] = (char) (suffixChars[13] ^ 0x52);
            // The button reads as prefix, then current value, then suffix. Only the middle part
            // changes between clicks.
            String buttonText = prefix + localizedValue + new String(suffixChars).intern();
            localeButton.setText(buttonText);
            // Applied to the application context, so the locale change is not tied to this
            // activity instance. The value is read again here and matches the one shown on the
            // button.
            LocaleHelper.updateLocale(getApplicationContext(), PreferenceHelper.getLocalizedValue());
        } else {
            // Builds the 26-character message shown when there is no app context. In that case
            // nothing is stored and the button text is left as it was.
            char[] chars = new char[26];
            chars[13] = (char) (0x1885 ^ 0x18f5);
            chars[16] = (char) (chars[13] ^ 0x19);
            chars[25] = (char) (chars[13] ^ 0x5e);
            chars[19] = (char) (chars[13] ^ 0x50);
            chars[12] = (char) (chars[13] ^ 0x50);
            chars[9] = (char) (chars[19] ^ 0x45);
            chars[15] = (char) (chars[16] ^ 5);
            chars[18] = (char) (chars[13] ^ 9);
            chars[3] = (char) (chars[18] ^ 0x18);
            chars[20] = (char) (chars[15] ^ 0xa);
            chars[1] = (char) (chars[16] ^ 5);
            chars[21] = (char) (chars[3] ^ 8);
            chars[8] = (char) (chars[16] ^ 1);
            chars[2] = (char) (chars[21] ^ 0xc);
            chars[7] = (char) (chars[20] ^ 5);
            chars[6] = (char) (chars[9] ^ 0x45);
            chars[11] = (char) (chars[19] ^ 0x4b);
            chars[14] = (char) (chars[20] ^ 9);
            chars[10] = (char) (chars[13] ^ 0x13);
            chars[4] = (char) (chars[20] ^ 0x15);
            chars[0] = (char) (chars[10] ^ 0x33);
            chars[23] = (char) (chars[25] ^ 0x5d);
            chars[5] = (char) (chars[12] ^ 0x45);
            chars[22] = (char) (chars[12] ^ 0x52);
            chars[24] = (char) (chars[6] ^ 0x54);
            chars[17] = (char) (chars[3] ^ 2);
            Toast.makeText(SoftTokenMainActivity.this, new String(chars).intern(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Handles every result delivered to this activity. On RESULT_OK it dispatches by request code.
     * On any other result that comes with data, it reports the carried error and an optional
     * status flag.
     */
    @Override
    protected void onActivityResult(int requestCode,
                                    int resultCode,
                                    Intent data) {

        // On this path, every case that reads extras needs data to be non-null. The request code
        // 31 and default branches do not touch data.
        if (resultCode == RESULT_OK) {

            // Unknown request codes fall through to default and are ignored without a message.
            switch (requestCode) {
                case 61: {
                    // Builds the eight-character extra key. getStringExtra returns null when no
                    // extra has that key.
                    char[] keyChars = new char[8];
                    keyChars[0] = (char) (0x287 ^ 0x2f5);
                    keyChars[5] = (char) (keyChars[0] ^ 0x1c);
                    keyChars[1] = (char) (keyChars[5] ^ 0xb);
                    keyChars[4] = (char) (keyChars[0] ^ 0x1d);
                    keyChars[2] = (char) (keyChars[1] ^ 0x16);
                    keyChars[3] = (char) (keyChars[0] ^ 2);
                    keyChars[6] = (char) (keyChars[5] ^ 0x1d);
                    keyChars[7] = (char) (keyChars[2] ^ 0x16);
                    // The request text returned by the launcher. It is captured for the background
                    // task because anonymous classes can only use effectively final locals.
                    final String regRequest = data.getStringExtra(new String(keyChars).intern());
                    // The CIN and channel are read again on the UI thread, before the task starts,
                    // because view fields must not be read from doInBackground.
                    final String cin = cinEditText.getText().toString();
                    final String channel = channelEditText.getText().toString();

                    // Run outside the main thread
                    new AsyncTask<Void, Void, String>() {
                        // Runs on a background thread, so the network relay does not block the UI
                        // thread.
                        @Override
                        protected String doInBackground(final Void... voids) {

                            // Stays null if either caught exception is thrown. showResult treats
                            // null as a failure and shows a toast.
                            String fidoRegistrationResponse = null;
                            try {
                                ServerRequestTask fioClient = new ServerRequestTask(SoftTokenMainActivity.this);
                                // relayString sends the registration request to the server through
                                // ServerRequestTask and returns the server's reply as a string.
                                fidoRegistrationResponse = fioClient.relayString(regRequest);
                            } catch (final ServerError serverError) {
                                // Only the stack trace is logged. The user learns of the failure
                                // only through the null-reply toast shown later.
                                serverError.printStackTrace();
                            } catch (final CommunicationsException commsError) {
                                commsError.printStackTrace();
                            }

                            return fidoRegistrationResponse;
                        }

                        // AsyncTask calls this on the UI thread with doInBackground's return
                        // value, so showing toasts and calling the launcher from here is allowed.
                        @Override
                        protected void onPostExecute(final String fidoRegistrationResponse) {
                            showResult(fidoRegistrationResponse);
                        }

                        // Either reports a missing server reply or finishes registration. Any
                        // FidoAppException from the launcher becomes a toast instead of a crash.
                        void showResult(final String fidoRegistrationResponse) {
                            try {

                                // A null reply means the relay threw or returned nothing. The
                                // 29-character message built below is shown and registration is
                                // not attempted.
                                if (fidoRegistrationResponse == null) {
                                    // Builds the failure message. Each entry depends on constants
                                    // and earlier entries, so the order of assignments must stay
                                    // as it is.
                                    char[] messageChars = new char[29];
                                    messageChars[27] = (char) (0x5626 ^ 0x564a);
                                    messageChars[6] = (char) (messageChars[27] ^ 0x3e);
                                    messageChars[17] = (char) (messageChars[27] ^ 3);
                                    messageChars[13] = (char) (messageChars[17] ^ 0x3d);
                                    messageChars[21] = (char) (messageChars[6] ^ 0x72);
                                    messageChars[7] = (char) (messageChars[17] ^ 0xa);
                                    messageChars[9] = (char) (messageChars[21] ^ 0x55);
                                    messageChars[15] = (char) (messageChars[6] ^ 0x21);
                                    messageChars[26] = (char) (messageChars[15] ^ 6);
                                    messageChars[10] = (char) (messageChars[7] ^ 0);
                                    messageChars[11] = (char) (messageChars[6] ^ 0x21);
                                    messageChars[20] = (char) (messageChars[21] ^ 0x45);
                                    messageChars[25] = (char) (messageChars[17] ^ 1);
                                    messageChars[1] = (char) (messageChars[13] ^ 0x3b);
                                    messageChars[16] = (char) (messageChars[6] ^ 0x22);
                                    messageChars[19] = (char) (messageChars[10] ^ 0x16);
                                    messageChars[14] = (char) (messageChars[21] ^ 0x45);
                                    messageChars[12] = (char) (messageChars[20] ^ 0x11);
                                    messageChars[18] = (char) (messageChars[19] ^ 0x1d);
                                    messageChars[23] = (char) (messageChars[7] ^ 0x16);
                                    messageChars[22] = (char) (messageChars[15] ^ 0x1a);
                                    messageChars[28] = (char) (messageChars[9] ^ 0x19);
                                    messageChars[0] = (char) (messageChars[21] ^ 0x46);
                                    messageChars[8] = (char) (messageChars[25] ^ 0x1f);
                                    messageChars[2] = (char) (messageChars[25] ^ 1);
                                    messageChars[5] = (char) (messageChars[19] ^ 0x14);
                                    messageChars[24] = (char) (messageChars[25] ^ 0x4e);
                                    messageChars[3] = (char) (messageChars[25] ^ 0x3c);
                                    messageChars[4] = (char) (messageChars[8] ^ 0x14);
                                    Toast.makeText(SoftTokenMainActivity.this, new String(messageChars).intern(), Toast.LENGTH_LONG).show();
                                    return;
                                }

                                // Same fixed preset value used by the authentication handlers,
                                // fetched again here on the UI thread.
                                String presetValue = getPresetValue();
                                // Builds an eight-character type string passed as the fourth
                                // argument to registration.
                                char[] typeChars = new char[8];
                                typeChars[7] = (char) (0xffff8e5f ^ 0xffff8e3b);
                                typeChars[6] = (char) (typeChars[7] ^ 0xd);
                                typeChars[4] = (char) (typeChars[6] ^ 0x19);
                                typeChars[2] = (char) (typeChars[6] ^ 0xa);
                                typeChars[5] = (char) (typeChars[6] ^ 0x19);
                                typeChars[3] = (char) (typeChars[6] ^ 8);
                                typeChars[0] = (char) (typeChars[7] ^ 6);
                                typeChars[1] = (char) (typeChars[5] ^ 0x1f);
                                // Completes registration with the CIN and channel captured before
                                // the task, the preset value, the type and the server's reply.
                                OfflineAuthLauncher.registration(cin, channel, presetValue, new String(typeChars).intern(), fidoRegistrationResponse, SoftTokenMainActivity.this);
                            } catch (final FidoAppException ex) {
                                // Shows the message of the Error wrapped in the exception. A reply
                                // that the launcher rejects ends here.
                                Toast.makeText(SoftTokenMainActivity.this, ex.getError().getMessage(), Toast.LENGTH_LONG).show();
                            }
                        }
                    }.execute();
                    // The AsyncTask has only been started at this point; the break runs before the
                    // background work finishes.
                    break;
                }

                // Reads two boolean extras, both defaulting to false when absent, and shows one
                // toast made of a status part, a separator, an indicator part and a closing
                // character.
                case 40: {
                    // Builds the eight-character key for the success flag.
                    char[] resultKeyChars = new char[8];
                    resultKeyChars[1] = (char) (0x5879 ^ 0x581c);
                    resultKeyChars[6] = (char) (resultKeyChars[1] ^ 0x16);
                    resultKeyChars[5] = (char) (resultKeyChars[1] ^ 0xb);
                    resultKeyChars[3] = (char) (resultKeyChars[6] ^ 3);
                    resultKeyChars[0] = (char) (resultKeyChars[3] ^ 2);
                    resultKeyChars[7] = (char) (resultKeyChars[3] ^ 0x15);
                    resultKeyChars[4] = (char) (resultKeyChars[7] ^ 0xa);
                    resultKeyChars[2] = (char) (resultKeyChars[3] ^ 3);
                    // A missing extra counts as failure, because the default here is false.
                    boolean authenticationSuccess = data.getBooleanExtra(new String(resultKeyChars).intern(), false);
                    // Builds the 14-character key for the online indicator flag.
                    char[] indicatorKeyChars = new char[14];
                    indicatorKeyChars[11] = (char) (0xffffb462 ^ 0xffffb40b);
                    indicatorKeyChars[8] = (char) (indicatorKeyChars[11] ^ 0x1b);
                    indicatorKeyChars[10] = (char) (indicatorKeyChars[11] ^ 0x1b);
                    indicatorKeyChars[1] = (char) (indicatorKeyChars[8] ^ 0x13);
                    indicatorKeyChars[3] = (char) (indicatorKeyChars[11] ^ 0x2f);
                    indicatorKeyChars[12] = (char) (indicatorKeyChars[8] ^ 0x1c);
                    indicatorKeyChars[4] = (char) (indicatorKeyChars[11] ^ 0);
                    indicatorKeyChars[7] = (char) (indicatorKeyChars[8] ^ 0x17);
                    indicatorKeyChars[5] = (char) (indicatorKeyChars[3] ^ 0x28);
                    indicatorKeyChars[13] = (char) (indicatorKeyChars[8] ^ 6);
                    indicatorKeyChars[0] = (char) (indicatorKeyChars[13] ^ 0x1c);
                    indicatorKeyChars[2] = (char) (indicatorKeyChars[3] ^ 0x35);
                    indicatorKeyChars[9] = (char) (indicatorKeyChars[13] ^ 4);
                    indicatorKeyChars[6] = (char) (indicatorKeyChars[9] ^ 0x17);
                    // Also defaults to false, so a result without this extra picks the second
                    // indicator text.
                    boolean onlineIndicator = data.getBooleanExtra(new String(indicatorKeyChars).intern(), false);
                    String statusText;
                    // Chooses between a 19-character text and a 23-character text based on the
                    // success flag alone.
                    if (authenticationSuccess) {
                        char[] statusChars = new char[19];
                        statusChars[10] = (char) (0xfffff34e ^ 0xfffff33a);
                        statusChars[8] = (char) (statusChars[10] ^ 0x17);
                        statusChars[5] = (char) (statusChars[10] ^ 0x1a);
                        statusChars[12] = (char) (statusChars[5] ^ 0x1c);
                        statusChars[3] = (char) (statusChars[8] ^ 0xb);
                        statusChars[17] = (char) (statusChars[8] ^ 0xd);
                        statusChars[7] = (char) (statusChars[17] ^ 7);
                        statusChars[16] = (char) (statusChars[17] ^ 0x1b);
                        statusChars[18] = (char) (statusChars[5] ^ 0xa);
                        statusChars[1] = (char) (statusChars[7] ^ 0x1c);
                        statusChars[2] = (char) (statusChars[7] ^ 0x1d);
                        statusChars[11] = (char) (statusChars[10] ^ 0x1b);
                        statusChars[4] = (char) (statusChars[5] ^ 0xb);
                        statusChars[9] = (char) (statusChars[8] ^ 2);
                        statusChars[6] = (char) (statusChars[18] ^ 0x10);
                        statusChars[0] = (char) (statusChars[2] ^ 0x35);
                        statusChars[13] = (char) (statusChars[3] ^ 0x48);
                        statusChars[15] = (char) (statusChars[12] ^ 0x1d);
                        statusChars[14] = (char) (statusChars[13] ^ 0x66);
                        statusText = new String(statusChars).intern();
                    } else {
                        char[] statusChars = new char[23];
                        statusChars[6] = (char) (0x5f9d ^ 0x5fe9);
                        statusChars[20] = (char) (statusChars[6] ^ 1);
                        statusChars[15] = (char) (statusChars[20] ^ 0x1a);
                        statusChars[19] = (char) (statusChars[20] ^ 0x1a);
                        statusChars[9] = (char) (statusChars[19] ^ 0xe);
                        statusChars[12] = (char) (statusChars[15] ^ 0x1d);
                        statusChars[1] = (char) (statusChars[12] ^ 7);
                        statusChars[4] = (char) (statusChars[12] ^ 0x17);
                        statusChars[14] = (char) (statusChars[6] ^ 0x3a);
                        statusChars[3] = (char) (statusChars[1] ^ 0x1d);
                        statusChars[13] = (char) (statusChars[9] ^ 0x41);
                        statusChars[7] = (char) (statusChars[9] ^ 8);
                        statusChars[21] = (char) (statusChars[9] ^ 0xf);
                        statusChars[5] = (char) (statusChars[6] ^ 0x1a);
                        statusChars[11] = (char) (statusChars[3] ^ 7);
                        statusChars[22] = (char) (statusChars[7] ^ 0xd);
                        statusChars[18] = (char) (statusChars[4] ^ 0x23);
                        statusChars[2] = (char) (statusChars[21] ^ 0x1a);
                        statusChars[17] = (char) (statusChars[3] ^ 0x48);
                        statusChars[10] = (char) (statusChars[4] ^ 0x11);
                        statusChars[0] = (char) (statusChars[19] ^ 0x2e);
                        statusChars[16] = (char) (statusChars[4] ^ 0x11);
                        statusChars[8] = (char) (statusChars[1] ^ 0x16);
                        statusText = new String(statusChars).intern();
                    }
                    // Two-character separator placed between the status and indicator parts of the
                    // toast.
                    char[] separatorChars = new char[2];
                    separatorChars[1] = (char) (0xffffbc55 ^ 0xffffbc7d);
                    separatorChars[0] = (char) (separatorChars[1] ^ 8);
                    String separator = new String(separatorChars).intern();
                    String indicatorText;
                    // Chooses between a 24-character text and a 23-character text based on the
                    // online flag. The two flags are independent, so all four combinations can
                    // occur.
                    if (onlineIndicator) {
                        char[] indicatorChars = new char[24];
                        indicatorChars[13] = (char) (0x7625 ^ 0x764b);
                        indicatorChars[11] = (char) (indicatorChars[13] ^ 0x1c);
                        indicatorChars[0] = (char) (indicatorChars[13] ^ 0x26);
                        indicatorChars[21] = (char) (indicatorChars[0] ^ 0x29);
                        indicatorChars[12] = (char) (indicatorChars[11] ^ 0x1b);
                        indicatorChars[2] = (char) (indicatorChars[13] ^ 0x1d);
                        indicatorChars[3] = (char) (indicatorChars[2] ^ 0x53);
                        indicatorChars[23] = (char) (indicatorChars[12] ^ 0xc);
                        indicatorChars[19] = (char) (indicatorChars[13] ^ 0xa);
                        indicatorChars[22] = (char) (indicatorChars[13] ^ 0x1c);
                        indicatorChars[15] = (char) (indicatorChars[22] ^ 0x52);
                        indicatorChars[5] = (char) (indicatorChars[13] ^ 7);
                        indicatorChars[4] = (char) (indicatorChars[11] ^ 0x34);
                        indicatorChars[8] = (char) (indicatorChars[5] ^ 0xc);
                        indicatorChars[9] = (char) (indicatorChars[13] ^ 0x1c);
                        indicatorChars[6] = (char) (indicatorChars[5] ^ 7);
                        indicatorChars[14] = (char) (indicatorChars[5] ^ 0x1d);
                        indicatorChars[10] = (char) (indicatorChars[4] ^ 0x36);
                        indicatorChars[18] = (char) (indicatorChars[19] ^ 0x16);
                        indicatorChars[1] = (char) (indicatorChars[12] ^ 8);
                        indicatorChars[17] = (char) (indicatorChars[5] ^ 8);
                        indicatorChars[7] = (char) (indicatorChars[21] ^ 6);
                        indicatorChars[20] = (char) (indicatorChars[3] ^ 0x57);
                        indicatorChars[16] = (char) (indicatorChars[2] ^ 0x3b);
                        indicatorText = new String(indicatorChars).intern();
                    } else {
                        char[] indicatorChars = new char[23];
                        indicatorChars[14] = (char) (0x27e8 ^ 0x27c8);
                        indicatorChars[5] = (char) (indicatorChars[14] ^ 0x4e);
                        indicatorChars[6] = (char) (indicatorChars[14] ^ 0x47);
                        indicatorChars[1] = (char) (indicatorChars[5] ^ 1);
                        indicatorChars[17] = (char) (indicatorChars[1] ^ 0x1d);
                        indicatorChars[15] = (char) (indicatorChars[14] ^ 0x68);
                        indicatorChars[3] = (char) (indicatorChars[15] ^ 0xe);
                        indicatorChars[19] = (char) (indicatorChars[3] ^ 0x31);
                        indicatorChars[11] = (char) (indicatorChars[5] ^ 7);
                        indicatorChars[7] = (char) (indicatorChars[1] ^ 0xa);
                        indicatorChars[16] = (char) (indicatorChars[14] ^ 0x41);
                        indicatorChars[8] = (char) (indicatorChars[11] ^ 0x1b);
                        indicatorChars[4] = (char) (indicatorChars[5] ^ 7);
                        indicatorChars[20] = (char) (indicatorChars[8] ^ 0x13);
                        indicatorChars[9] = (char) (indicatorChars[17] ^ 2);
                        indicatorChars[21] = (char) (indicatorChars[17] ^ 0);
                        indicatorChars[12] = (char) (indicatorChars[9] ^ 0x1e);
                        indicatorChars[2] = (char) (indicatorChars[20] ^ 0x41);
                        indicatorChars[0] = (char) (indicatorChars[19] ^ 0x39);
                        indicatorChars[13] = (char) (indicatorChars[4] ^ 0x1d);
                        indicatorChars[10] = (char) (indicatorChars[15] ^ 0x3a);
                        indicatorChars[18] = (char) (indicatorChars[2] ^ 0x44);
                        indicatorChars[22] = (char) (indicatorChars[12] ^ 0xb);
                        indicatorText = new String(indicatorChars).intern();
                    }
                    // A single closing character appended after the indicator text.
                    char[] endChars = {(char) (0x1488 ^ 0x14a1)};
                    // For example, success true and online false gives the success text, the
                    // separator, the second indicator text and the closing character, in that
                    // order.
                    Toast.makeText(SoftTokenMainActivity.this, statusText + separator + indicatorText + new String(endChars).intern(), Toast.LENGTH_LONG).show();
                    break;
                }

                // Shows a fixed message first, then sends the string extra to the server on a
                // background task, and on a reply runs the policy request and re-syncs the
                // fingerprint switch.
                case 11: {
                    // Builds the 47-character message. Entries are XOR-chained from one constant,
                    // so the order of assignments must be kept.
                    char[] messageChars = new char[47];
                    messageChars[35] = (char) (0x551d ^ 0x557c);
                    messageChars[20] = (char) (messageChars[35] ^ 4);
                    messageChars[26] = (char) (messageChars[20] ^ 0x17);
                    messageChars[34] = (char) (messageChars[20] ^ 0);
                    messageChars[19] = (char) (messageChars[34] ^ 0x16);
                    messageChars[9] = (char) (messageChars[19] ^ 0x1a);
                    messageChars[10] = (char) (messageChars[19] ^ 0x1c);
                    messageChars[24] = (char) (messageChars[35] ^ 0x15);
                    messageChars[5] = (char) (messageChars[26] ^ 6);
                    messageChars[30] = (char) (messageChars[9] ^ 0x47);
                    messageChars[21] = (char) (messageChars[9] ^ 0x49);
                    messageChars[2] = (char) (messageChars[19] ^ 0x14);
                    messageChars[8] = (char) (messageChars[30] ^ 0x5a);
                    messageChars[45] = (char) (messageChars[35] ^ 0x4f);
                    messageChars[14] = (char) (messageChars[2] ^ 2);
                    messageChars[27] = (char) (messageChars[35] ^ 0xf);
                    messageChars[42] = (char) (messageChars[24] ^ 0);
                    messageChars[11] = (char) (messageChars[5] ^ 0x1a);
                    messageChars[17] = (char) (messageChars[20] ^ 0xa);
                    messageChars[40] = (char) (messageChars[9] ^ 8);
                    messageChars[25] = (char) (messageChars[20] ^ 0x10);
                    messageChars[32] = (char) (messageChars[35] ^ 0x31);
                    messageChars[0] = (char) (messageChars[40] ^ 0x33);
                    messageChars[31] = (char) (messageChars[34] ^ 0x45);
                    messageChars[12] = (char) (messageChars[24] ^ 0x54);
                    messageChars[3] = (char) (messageChars[35] ^ 8);
                    messageChars[46] = (char) (messageChars[11] ^ 0x40);
                    messageChars[13] = (char) (messageChars[40] ^ 0x13);
                    messageChars[36] = (char) (messageChars[9] ^ 0x1a);
                    messageChars[6] = (char) (messageChars[34] ^ 0x17);
                    messageChars[22] = (char) (messageChars[8] ^ 6);
                    messageChars[16] = (char) (messageChars[30] ^ 0x5e);
                    messageChars[29] = (char) (messageChars[13] ^ 0x16);
                    messageChars[15] = (char) (messageChars[14] ^ 0x16);
                    messageChars[18] = (char) (messageChars[6] ^ 0x1c);
                    messageChars[28] = (char) (messageChars[0] ^ 0x37);
                    messageChars[33] = (char) (messageChars[42] ^ 0x18);
                    messageChars[37] = (char) (messageChars[5] ^ 0x11);
                    messageChars[1] = (char) (messageChars[22] ^ 0x17);
                    messageChars[39] = (char) (messageChars[5] ^ 3);
                    messageChars[7] = (char) (messageChars[9] ^ 8);
                    messageChars[41] = (char) (messageChars[1] ^ 0xc);
                    messageChars[43] = (char) (messageChars[33] ^ 0x42);
                    messageChars[23] = (char) (messageChars[6] ^ 0x17);
                    messageChars[4] = (char) (messageChars[29] ^ 0x17);
                    messageChars[44] = (char) (messageChars[39] ^ 0x59);
                    messageChars[38] = (char) (messageChars[44] ^ 0xe);
                    // Shown before the extra is read, so it appears whether or not the background
                    // call later succeeds.
                    Toast.makeText(SoftTokenMainActivity.this, new String(messageChars).intern(), Toast.LENGTH_LONG).show();
                    // Builds the eight-character key for the string sent to the server.
                    char[] keyChars = new char[8];
                    keyChars[6] = (char) (0xffffaef0 ^ 0xffffae83);
                    keyChars[3] = (char) (keyChars[6] ^ 3);
                    keyChars[4] = (char) (keyChars[3] ^ 0x1f);
                    keyChars[5] = (char) (keyChars[4] ^ 1);
                    keyChars[7] = (char) (keyChars[3] ^ 0x15);
                    keyChars[0] = (char) (keyChars[7] ^ 0x17);
                    keyChars[2] = (char) (keyChars[5] ^ 0x1d);
                    keyChars[1] = (char) (keyChars[0] ^ 0x17);
                    // Captured as a final local for the anonymous task. It is null when the extra
                    // is absent.
                    final String otp = data.getStringExtra(new String(keyChars).intern());
                    // Its doInBackground runs on a worker thread and onPostExecute on the UI
                    // thread, so the network call and the UI updates stay on separate threads.
                    new AsyncTask<Void, Void, String>() {
                        @Override
                        protected String doInBackground(final Void... voids) {

                            String fioResponse = null;
                            try {
                                ServerRequestTask fioClient = new ServerRequestTask(SoftTokenMainActivity.this);
                                // processString sends the value through ServerRequestTask and
                                // returns the server's reply. Either caught exception leaves the
                                // reply null.
                                fioResponse = fioClient.processString(otp);
                            } catch (final ServerError serverError) {
                                // Only logs. The user is told of the failure by the null-reply
                                // toast in showResult.
                                serverError.printStackTrace();
                            } catch (final CommunicationsException commsError) {
                                commsError.printStackTrace();
                            }

                            return fioResponse;
                        }

                        @Override
                        protected void onPostExecute(final String fioResponse) {
                            // Runs on the UI thread with the value that doInBackground returned.
                            showResult(fioResponse);
                        }

                        void showResult(final String fioResponse) {
                            // A null reply shows the 30-character failure toast and returns early,
                            // so neither the policy request nor the switch re-sync happens.
                            if (fioResponse == null) {
                                // Builds the failure message. Each entry depends on constants or
                                // on entries set earlier.
                                char[] failureChars = new char[30];
                                failureChars[7] = (char) (0xffff9ccc ^ 0xffff9ca9);
                                failureChars[20] = (char) (failureChars[7] ^ 0x16);
                                failureChars[11] = (char) (failureChars[7] ^ 0xb);
                                failureChars[25] = (char) (failureChars[20] ^ 0x53);
                                failureChars[6] = (char) (failureChars[11] ^ 0x3c);
                                failureChars[0] = (char) (failureChars[11] ^ 8);
                                failureChars[29] = (char) (failureChars[6] ^ 0x3e);
                                failureChars[4] = (char) (failureChars[11] ^ 0xb);
                                failureChars[21] = (char) (failureChars[11] ^ 0xb);
                                failureChars[19] = (char) (failureChars[20] ^ 0x1d);
                                failureChars[1] = (char) (failureChars[25] ^ 0x49);
                                failureChars[18] = (char) (failureChars[7] ^ 0xa);
                                failureChars[12] = (char) (failureChars[29] ^ 0x1f);
                                failureChars[14] = (char) (failureChars[6] ^ 0);
                                failureChars[5] = (char) (failureChars[21] ^ 2);
                                failureChars[24] = (char) (failureChars[29] ^ 0x1f);
                                failureChars[8] = (char) (failureChars[5] ^ 0x14);
                                failureChars[23] = (char) (failureChars[12] ^ 0x1a);
                                failureChars[17] = (char) (failureChars[19] ^ 0x1e);
                                failureChars[10] = (char) (failureChars[1] ^ 6);
                                failureChars[26] = (char) (failureChars[19] ^ 0);
                                failureChars[13] = (char) (failureChars[4] ^ 0);
                                failureChars[3] = (char) (failureChars[18] ^ 0x3d);
                                failureChars[16] = (char) (failureChars[6] ^ 0x21);
                                failureChars[2] = (char) (failureChars[29] ^ 3);
                                failureChars[22] = (char) (failureChars[17] ^ 0x50);
                                failureChars[27] = (char) (failureChars[17] ^ 5);
                                failureChars[15] = (char) (failureChars[3] ^ 0x37);
                                failureChars[28] = (char) (failureChars[15] ^ 9);
                                failureChars[9] = (char) (failureChars[10] ^ 0x1f);
                                Toast.makeText(SoftTokenMainActivity.this, new String(failureChars).intern(), Toast.LENGTH_LONG).show();
                                return;
                            }
                            // The raw response is converted by jsonConverter before it reaches
                            // runPolicyRequest; the conversion sits outside the try, so
                            // its exceptions are not caught here.
                            final String serverResponse = jsonConverter.toJson(fioResponse);

                            // The success toast appears only if runPolicyRequest returns
                            // without a FidoAppException.
                            try {
                                // Run authentication
                                OfflineAuthLauncher.runPolicyRequest(serverResponse);
                                // Builds the 20-character success message. It is only reached when
                                // runPolicyRequest returned without an exception.
                                char[] successChars = new char[20];
                                successChars[2] = (char) (0xffff9d52 ^ 0xffff9d35);
                                successChars[5] = (char) (successChars[2] ^ 0x13);
                                successChars[7] = (char) (successChars[2] ^ 6);
                                successChars[6] = (char) (successChars[5] ^ 6);
                                successChars[10] = (char) (successChars[5] ^ 0x1b);
                                successChars[12] = (char) (successChars[7] ^ 0x41);
                                successChars[13] = (char) (successChars[10] ^ 0x3c);
                                successChars[3] = (char) (successChars[12] ^ 0x49);
                                successChars[0] = (char) (successChars[12] ^ 0x72);
                                successChars[19] = (char) (successChars[0] ^ 0x21);
                                successChars[8] = (char) (successChars[2] ^ 0x13);
                                successChars[1] = (char) (successChars[12] ^ 0x45);
                                successChars[16] = (char) (successChars[12] ^ 0x43);
                                successChars[15] = (char) (successChars[0] ^ 0x31);
                                successChars[11] = (char) (successChars[7] ^ 0xf);
                                successChars[18] = (char) (successChars[6] ^ 1);
                                successChars[9] = (char) (successChars[7] ^ 8);
                                successChars[17] = (char) (successChars[10] ^ 0xa);
                                successChars[14] = (char) (successChars[17] ^ 0x10);
                                successChars[4] = (char) (successChars[13] ^ 0x20);
                                Toast.makeText(SoftTokenMainActivity.this, new String(successChars).intern(), Toast.LENGTH_LONG).show();
                            }
                            catch (final FidoAppException ex) {
                                // Shows the message of the Error wrapped in the exception;
                                // execution then continues to the switch re-sync below.
                                Toast.makeText(SoftTokenMainActivity.this, ex.getError().getMessage(), Toast.LENGTH_LONG).show();
                            }
                            // Runs after both a successful and a rejected policy request, since
                            // the policy may change the stored biometric flag. It is skipped only
                            // by the null-reply return or an exception from toJson.
                            allowOfflineFingerprintSwitch.setChecked(PreferenceHelper.isBiometricEnabled());
                            // Requests a fresh layout of the switch, as in the listener and in
                            // onResume.
                            allowOfflineFingerprintSwitch.forceLayout();
                        }
                    }.execute();
                    break;
                }

                // Checks a boolean flag in the result. When it is false, a fixed message is shown.
                // When it is true, a string from the extras bundle is shown after a short prefix.
                case 21: {
                    // Builds the 14-character key of the boolean flag that gates this branch.
                    char[] keyChars = new char[14];
                    keyChars[4] = (char) (0xffff8966 ^ 0xffff8914);
                    keyChars[5] = (char) (keyChars[4] ^ 0x13);
                    keyChars[8] = (char) (keyChars[4] ^ 0x13);
                    keyChars[12] = (char) (keyChars[8] ^ 0xe);
                    keyChars[10] = (char) (keyChars[12] ^ 0x1b);
                    keyChars[3] = (char) (keyChars[12] ^ 0x3b);
                    keyChars[0] = (char) (keyChars[5] ^ 9);
                    keyChars[2] = (char) (keyChars[0] ^ 0x1b);
                    keyChars[13] = (char) (keyChars[8] ^ 0xf);
                    keyChars[7] = (char) (keyChars[13] ^ 0x1d);
                    keyChars[11] = (char) (keyChars[12] ^ 6);
                    keyChars[9] = (char) (keyChars[12] ^ 0xc);
                    keyChars[6] = (char) (keyChars[12] ^ 1);
                    keyChars[1] = (char) (keyChars[11] ^ 8);
                    // A missing flag counts as false, so a result without it always shows the
                    // fixed message.
                    if (!data.getBooleanExtra(new String(keyChars).intern(), false)) {
                        // Builds the 22-character message shown when the flag is false.
                        char[] messageChars = new char[22];
                        messageChars[4] = (char) (0x58cd ^ 0x58a8);
                        messageChars[10] = (char) (messageChars[4] ^ 0x45);
                        messageChars[8] = (char) (messageChars[10] ^ 0x4e);
                        messageChars[7] = (char) (messageChars[8] ^ 7);
                        messageChars[0] = (char) (messageChars[8] ^ 0x20);
                        messageChars[14] = (char) (messageChars[0] ^ 0x20);
                        messageChars[15] = (char) (messageChars[14] ^ 0x1d);
                        messageChars[21] = (char) (messageChars[8] ^ 0);
                        messageChars[5] = (char) (messageChars[10] ^ 0x4e);
                        messageChars[2] = (char) (messageChars[8] ^ 0x4e);
                        messageChars[16] = (char) (messageChars[14] ^ 0xf);
                        messageChars[18] = (char) (messageChars[4] ^ 0x11);
                        messageChars[3] = (char) (messageChars[18] ^ 0x24);
                        messageChars[11] = (char) (messageChars[21] ^ 0x3a);
                        messageChars[20] = (char) (messageChars[3] ^ 0x3f);
                        messageChars[17] = (char) (messageChars[14] ^ 0xd);
                        messageChars[9] = (char) (messageChars[18] ^ 0x13);
                        messageChars[13] = (char) (messageChars[17] ^ 2);
                        messageChars[1] = (char) (messageChars[2] ^ 0x4f);
                        messageChars[6] = (char) (messageChars[3] ^ 0x34);
                        messageChars[12] = (char) (messageChars[14] ^ 0x1c);
                        messageChars[19] = (char) (messageChars[12] ^ 0x1b);
                        Toast.makeText(SoftTokenMainActivity.this, new String(messageChars).intern(), Toast.LENGTH_LONG).show();
                    } else {
                        // getExtras is called without a null check. This is only reached when
                        // getBooleanExtra found the flag true, which means the extras are present.
                        Bundle extras = data.getExtras();
                        // A three-character key and a six-character default value are built for
                        // the lookup below.
                        char[] resultKeyChars = new char[3];
                        resultKeyChars[2] = (char) (0xffffbb13 ^ 0xffffbb63);
                        resultKeyChars[0] = (char) (resultKeyChars[2] ^ 0x1f);
                        resultKeyChars[1] = (char) (resultKeyChars[0] ^ 0x1b);
                        char[] defaultChars = new char[6];
                        defaultChars[3] = (char) (0x5f3c ^ 0x5f08);
                        defaultChars[5] = (char) (defaultChars[3] ^ 2);
                        defaultChars[1] = (char) (defaultChars[3] ^ 6);
                        defaultChars[0] = (char) (defaultChars[3] ^ 5);
                        defaultChars[4] = (char) (defaultChars[5] ^ 3);
                        defaultChars[2] = (char) (defaultChars[5] ^ 5);
                        // Bundle.getString returns the default when the key is absent or maps to
                        // null, so result is never null here.
                        final String result = extras.getString(new String(resultKeyChars).intern(), new String(defaultChars).intern());
                        char[] prefixChars = new char[4];
                        prefixChars[2] = (char) (0x76c0 ^ 0x7690);
                        prefixChars[0] = (char) (prefixChars[2] ^ 0x1f);
                        prefixChars[3] = (char) (prefixChars[0] ^ 0x6f);
                        prefixChars[1] = (char) (prefixChars[3] ^ 0x74);
                        // A four-character prefix followed by the looked-up value or its default.
                        Toast.makeText(SoftTokenMainActivity.this, new String(prefixChars).intern() + result, Toast.LENGTH_LONG).show();
                    }
                    break;
                }

                // Same structure as request code 21: a gating boolean flag, then either a fixed
                // message or a prefixed string from the extras. The key, default and prefix are
                // built from their own constants.
                case 71: {
                    // Builds the 14-character flag key. An absent flag is treated as false.
                    char[] keyChars = new char[14];
                    keyChars[7] = (char) (0xffffe86c ^ 0xffffe81f);
                    keyChars[12] = (char) (keyChars[7] ^ 0x1c);
                    keyChars[2] = (char) (keyChars[12] ^ 0x1c);
                    keyChars[4] = (char) (keyChars[12] ^ 0x1d);
                    keyChars[0] = (char) (keyChars[2] ^ 0x1b);
                    keyChars[11] = (char) (keyChars[12] ^ 6);
                    keyChars[10] = (char) (keyChars[12] ^ 0x1b);
                    keyChars[1] = (char) (keyChars[10] ^ 0x15);
                    keyChars[13] = (char) (keyChars[2] ^ 0x1d);
                    keyChars[9] = (char) (keyChars[0] ^ 0xb);
                    keyChars[5] = (char) (keyChars[9] ^ 2);
                    keyChars[3] = (char) (keyChars[9] ^ 0x37);
                    keyChars[6] = (char) (keyChars[5] ^ 0xf);
                    keyChars[8] = (char) (keyChars[1] ^ 0);
                    if (!data.getBooleanExtra(new String(keyChars).intern(), false)) {
                        // Builds the 22-character message shown when the flag is false or missing.
                        char[] messageChars = new char[22];
                        messageChars[5] = (char) (0xffff89c9 ^ 0xffff89a7);
                        messageChars[19] = (char) (messageChars[5] ^ 7);
                        messageChars[13] = (char) (messageChars[19] ^ 8);
                        messageChars[4] = (char) (messageChars[13] ^ 4);
                        messageChars[18] = (char) (messageChars[19] ^ 0x1d);
                        messageChars[16] = (char) (messageChars[13] ^ 0);
                        messageChars[12] = (char) (messageChars[19] ^ 0x1b);
                        messageChars[21] = (char) (messageChars[12] ^ 0x1c);
                        messageChars[9] = (char) (messageChars[21] ^ 9);
                        messageChars[15] = (char) (messageChars[13] ^ 0x12);
                        messageChars[11] = (char) (messageChars[15] ^ 0x27);
                        messageChars[17] = (char) (messageChars[15] ^ 0x10);
                        messageChars[10] = (char) (messageChars[16] ^ 0x41);
                        messageChars[0] = (char) (messageChars[5] ^ 0x20);
                        messageChars[2] = (char) (messageChars[19] ^ 0x49);
                        messageChars[3] = (char) (messageChars[18] ^ 0x24);
                        messageChars[1] = (char) (messageChars[17] ^ 0xc);
                        messageChars[6] = (char) (messageChars[5] ^ 0xa);
                        messageChars[7] = (char) (messageChars[21] ^ 7);
                        messageChars[8] = (char) (messageChars[12] ^ 0x1c);
                        messageChars[14] = (char) (messageChars[19] ^ 7);
                        messageChars[20] = (char) (messageChars[7] ^ 6);
                        Toast.makeText(SoftTokenMainActivity.this, new String(messageChars).intern(), Toast.LENGTH_LONG).show();
                    } else {
                        // As in request code 21, the extras are present whenever the gating flag
                        // was read as true.
                        Bundle extras = data.getExtras();
                        char[] resultKeyChars = new char[3];
                        resultKeyChars[1] = (char) (0x3502 ^ 0x3576);
                        resultKeyChars[0] = (char) (resultKeyChars[1] ^ 0x1b);
                        resultKeyChars[2] = (char) (resultKeyChars[0] ^ 0x1f);
                        char[] defaultChars = new char[6];
                        defaultChars[1] = (char) (0xfffffffa ^ 0xffffffc8);
                        defaultChars[0] = (char) (defaultChars[1] ^ 3);
                        defaultChars[3] = (char) (defaultChars[1] ^ 6);
                        defaultChars[2] = (char) (defaultChars[0] ^ 2);
                        defaultChars[4] = (char) (defaultChars[1] ^ 7);
                        defaultChars[5] = (char) (defaultChars[2] ^ 5);
                        // Falls back to the six-character default when the key is absent or holds
                        // null.
                        final String result = extras.getString(new String(resultKeyChars).intern(), new String(defaultChars).intern());
                        char[] prefixChars = new char[4];
                        prefixChars[1] = (char) (0xffffc3bc ^ 0xffffc3e8);
                        prefixChars[0] = (char) (prefixChars[1] ^ 0x1b);
                        prefixChars[3] = (char) (prefixChars[0] ^ 0x6f);
                        prefixChars[2] = (char) (prefixChars[1] ^ 4);
                        // The four-character prefix is concatenated with the value that was found.
                        Toast.makeText(SoftTokenMainActivity.this, new String(prefixChars).intern() + result, Toast.LENGTH_LONG).show();
                    }
                    break;
                }

                // Shows a fixed 22-character message and reads nothing from data, so this branch
                // works even when data is null.
                case 31: {
                    char[] messageChars = new char[22];
                    messageChars[15] = (char) (0xffff8602 ^ 0xffff8651);
                    messageChars[16] = (char) (messageChars[15] ^ 0x26);
                    messageChars[10] = (char) (messageChars[16] ^ 1);
                    messageChars[14] = (char) (messageChars[15] ^ 0x73);
                    messageChars[9] = (char) (messageChars[14] ^ 0x41);
                    messageChars[5] = (char) (messageChars[15] ^ 0x3a);
                    messageChars[11] = (char) (messageChars[16] ^ 0x1c);
                    messageChars[3] = (char) (messageChars[10] ^ 0x11);
                    messageChars[18] = (char) (messageChars[5] ^ 0xa);
                    messageChars[20] = (char) (messageChars[15] ^ 0x20);
                    messageChars[0] = (char) (messageChars[11] ^ 0x2d);
                    messageChars[13] = (char) (messageChars[18] ^ 0xd);
                    messageChars[21] = (char) (messageChars[18] ^ 0x10);
                    messageChars[1] = (char) (messageChars[11] ^ 0xc);
                    messageChars[6] = (char) (messageChars[21] ^ 0);
                    messageChars[8] = (char) (messageChars[5] ^ 0x1b);
                    messageChars[19] = (char) (messageChars[6] ^ 0x16);
                    messageChars[2] = (char) (messageChars[5] ^ 0x1b);
                    messageChars[7] = (char) (messageChars[1] ^ 0x11);
                    messageChars[17] = (char) (messageChars[8] ^ 0x11);
                    messageChars[4] = (char) (messageChars[2] ^ 0x15);
                    messageChars[12] = (char) (messageChars[4] ^ 8);
                    Toast.makeText(SoftTokenMainActivity.this, new String(messageChars).intern(), Toast.LENGTH_LONG).show();
                    break;
                }

                // Shows the string extra stored under an eight-character key, without any further
                // processing.
                case 1004: {
                    char[] keyChars = new char[8];
                    keyChars[7] = (char) (0xffff8b35 ^ 0xffff8b50);
                    keyChars[0] = (char) (keyChars[7] ^ 0x17);
                    keyChars[1] = (char) (keyChars[0] ^ 0x17);
                    keyChars[3] = (char) (keyChars[0] ^ 2);
                    keyChars[5] = (char) (keyChars[3] ^ 0x1e);
                    keyChars[2] = (char) (keyChars[1] ^ 0x16);
                    keyChars[6] = (char) (keyChars[5] ^ 0x1d);
                    keyChars[4] = (char) (keyChars[1] ^ 0xa);
                    // getStringExtra returns null when the key is absent, and that value is passed
                    // straight to makeText.
                    Toast.makeText(SoftTokenMainActivity.this, data.getStringExtra(new String(keyChars).intern()), Toast.LENGTH_LONG).show();
                    break;
                }

                default:
                    // Request codes not listed above produce no feedback.
                    break;
            }

        } else if (data != null) {
            // A non-OK result that has data carries a serializable Error under this 5-char key.
            // If it is missing, error is null and no error toast is shown.
            char[] errorKeyChars = new char[5];
            // Builds the five-character error key from one constant. Some entries are XORed with
            // zero and so repeat an earlier character.
            errorKeyChars[2] = (char) (0x22eb ^ 0x2299);
            errorKeyChars[4] = (char) (errorKeyChars[2] ^ 0);
            errorKeyChars[1] = (char) (errorKeyChars[2] ^ 0);
            errorKeyChars[0] = (char) (errorKeyChars[1] ^ 0x17);
            errorKeyChars[3] = (char) (errorKeyChars[2] ^ 0x1d);
            // The cast assumes that the Serializable stored under this key is the app's model
            // Error. Another type would throw ClassCastException here.
            final com.telletro.boc.authapp.model.Error error = (com.telletro.boc.authapp.model.Error) data.getSerializableExtra(new String(errorKeyChars).intern());
            // Builds the seven-character prefix placed before the error code in the toast.
            char[] prefixChars = new char[7];
            prefixChars[5] = (char) (0x4fbf ^ 0x4f85);
            prefixChars[4] = (char) (prefixChars[5] ^ 0x48);
            prefixChars[0] = (char) (prefixChars[5] ^ 0x7f);
            prefixChars[6] = (char) (prefixChars[0] ^ 0x65);
            prefixChars[3] = (char) (prefixChars[4] ^ 0x1d);
            prefixChars[2] = (char) (prefixChars[0] ^ 0x37);
            prefixChars[1] = (char) (prefixChars[3] ^ 0x1d);
            String prefix = new String(prefixChars).intern();
            // Only builds the toast when an Error was found. The status check below runs in both
            // cases.
            if (error != null) {
                int code = error.getCode();
                char[] separatorChars = {(char) (0xffffb64a ^ 0xffffb667)};
                // The toast reads as prefix, numeric code, a one-character separator, then the
                // error's message. The int code becomes decimal text through concatenation.
                Toast.makeText(SoftTokenMainActivity.this, prefix + code + new String(separatorChars).intern() + error.getMessage(), Toast.LENGTH_LONG).show();
            }

            // Builds the 14-character key whose presence decides whether a second toast is shown.
            char[] extraKeyChars = new char[14];
            extraKeyChars[5] = (char) (0x502e ^ 0x5040);
            extraKeyChars[1] = (char) (extraKeyChars[5] ^ 0xf);
            extraKeyChars[6] = (char) (extraKeyChars[5] ^ 9);
            extraKeyChars[13] = (char) (extraKeyChars[6] ^ 0x13);
            extraKeyChars[7] = (char) (extraKeyChars[1] ^ 4);
            extraKeyChars[11] = (char) (extraKeyChars[13] ^ 0x1d);
            extraKeyChars[12] = (char) (extraKeyChars[5] ^ 0);
            extraKeyChars[2] = (char) (extraKeyChars[12] ^ 0x1d);
            extraKeyChars[0] = (char) (extraKeyChars[6] ^ 0xf);
            extraKeyChars[9] = (char) (extraKeyChars[2] ^ 3);
            extraKeyChars[10] = (char) (extraKeyChars[6] ^ 0x15);
            extraKeyChars[3] = (char) (extraKeyChars[7] ^ 0x23);
            extraKeyChars[4] = (char) (extraKeyChars[13] ^ 0x1d);
            extraKeyChars[8] = (char) (extraKeyChars[11] ^ 0x1b);
            // hasExtra checks only that the key exists, whatever its value. If it exists, a second
            // toast is queued after any error toast above.
            if (data.hasExtra(new String(extraKeyChars).intern())) {
                // Builds the 16-character label shown before the boolean status.
                char[] labelChars = new char[16];
                labelChars[0] = (char) (0x62ed ^ 0x6285);
                labelChars[5] = (char) (labelChars[0] ^ 6);
                labelChars[15] = (char) (labelChars[0] ^ 0x48);
                labelChars[4] = (char) (labelChars[15] ^ 0x49);
                labelChars[11] = (char) (labelChars[0] ^ 1);
                labelChars[13] = (char) (labelChars[11] ^ 0x1d);
                labelChars[1] = (char) (labelChars[15] ^ 0x41);
                labelChars[10] = (char) (labelChars[4] ^ 0x1b);
                labelChars[2] = (char) (labelChars[10] ^ 1);
                labelChars[9] = (char) (labelChars[2] ^ 3);
                labelChars[3] = (char) (labelChars[13] ^ 0x32);
                labelChars[8] = (char) (labelChars[2] ^ 1);
                labelChars[7] = (char) (labelChars[4] ^ 0xc);
                labelChars[14] = (char) (labelChars[0] ^ 0x52);
                labelChars[12] = (char) (labelChars[3] ^ 0x28);
                labelChars[6] = (char) (labelChars[4] ^ 0xe);
                String label = new String(labelChars).intern();
                // Builds the 14-character key of the boolean read below.
                char[] statusKeyChars = new char[14];
                statusKeyChars[4] = (char) (0xffffe6b1 ^ 0xffffe6d8);
                statusKeyChars[13] = (char) (statusKeyChars[4] ^ 0x1d);
                statusKeyChars[5] = (char) (statusKeyChars[13] ^ 0x1a);
                statusKeyChars[0] = (char) (statusKeyChars[13] ^ 0x1c);
                statusKeyChars[3] = (char) (statusKeyChars[13] ^ 0x32);
                statusKeyChars[11] = (char) (statusKeyChars[4] ^ 0);
                statusKeyChars[12] = (char) (statusKeyChars[0] ^ 6);
                statusKeyChars[8] = (char) (statusKeyChars[11] ^ 0x1b);
                statusKeyChars[10] = (char) (statusKeyChars[4] ^ 0x1b);
                statusKeyChars[6] = (char) (statusKeyChars[10] ^ 0x15);
                statusKeyChars[2] = (char) (statusKeyChars[6] ^ 0x14);
                statusKeyChars[1] = (char) (statusKeyChars[6] ^ 6);
                statusKeyChars[7] = (char) (statusKeyChars[10] ^ 0x17);
                statusKeyChars[9] = (char) (statusKeyChars[13] ^ 4);
                // Defaults to false when the stored value is missing or is not a boolean.
                boolean status = data.getBooleanExtra(new String(statusKeyChars).intern(), false);
                // The label followed by true or false, from string conversion of the boolean.
                Toast.makeText(SoftTokenMainActivity.this, label + status, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Returns the fixed value passed to the launcher requests.
     */
    public String getPresetValue() {
        // Builds the same 16-character value on every call from one constant and chained XORs.
        // intern makes every call return the one shared String instance, so callers get identical
        // references.
        char[] chars = new char[16];
        chars[14] = (char) (0x408b ^ 0x40ee);
        chars[6] = (char) (chars[14] ^ 0);
        chars[2] = (char) (chars[6] ^ 8);
        chars[4] = (char) (chars[2] ^ 0x14);
        chars[0] = (char) (chars[6] ^ 1);
        chars[5] = (char) (chars[6] ^ 0x21);
        chars[13] = (char) (chars[5] ^ 0x2f);
        chars[12] = (char) (chars[4] ^ 0x16);
        chars[7] = (char) (chars[2] ^ 0x1b);
        chars[1] = (char) (chars[2] ^ 0x18);
        chars[10] = (char) (chars[4] ^ 0x1c);
        chars[11] = (char) (chars[10] ^ 0x31);
        chars[3] = (char) (chars[10] ^ 8);
        chars[8] = (char) (chars[11] ^ 0x3d);
        chars[15] = (char) (chars[3] ^ 3);
        chars[9] = (char) (chars[2] ^ 0xe);
        return new String(chars).intern();
    }

}
