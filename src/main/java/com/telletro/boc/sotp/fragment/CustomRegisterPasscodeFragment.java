/*
 * Builds a passcode registration screen on top of RegisterPasscodeFragment. onCreateView inflates
 * the layout, sets the input type and length limit of the two EditText fields, wires the listeners
 * that hide the keyboard and go back, and loads or stores savedPasscodeHash through
 * SecureStorageFactory. The confirm button copies the two PinEntryView values into pinInput and
 * confirmInput and calls submit(), which passes an accepted passcode to doEnroll() and then starts
 * capture. createEventReceiver() re-enables and empties both fields when the view is created and
 * after each rejected or failed submit. Log tags, log messages, the system service name and
 * storage keys are all assembled one character at a time at runtime.
 */
package com.telletro.boc.sotp.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualevik.sdk.authenticator.capture.RegisterPasscodeFragment;
import com.qualevik.sdk.authenticator.util.KeyboardUtils;
import com.qualevik.sdk.authenticator.util.TokenUtils;
import com.ixdario.uaf.offlineauth.SecureStorageFactory;
import com.lambdaworks.crypto.SCrypt;
import com.ncb.com.R;
import com.telletro.boc.sotp.ui.RegistrationActivity;

import java.security.SecureRandom;

import me.philio.pinentry.PinEntryView;

/**
 * Registration screen that takes a new passcode twice through PinEntryView widgets and copies both
 * into the EditText fields that submit() reads. It then checks them and stores a salted hash of the
 * accepted passcode. The EditTexts carry the input type and length limit.
 */
public class CustomRegisterPasscodeFragment extends RegisterPasscodeFragment {

    /**
     * Field that submit() reads the passcode from; onCaptureStart() and onVisibilityChanged() also
     * show or hide the keyboard against it.
     */
    private EditText pinInput;
    /**
     * Field that submit() compares against pinInput; pressing ENTER here also triggers submit().
     */
    private EditText confirmInput;
    private TextView pinHeader;
    private TextView titleView;
    private TextView info2View;
    private TextView infoView;
    private TextView info3View;
    private Button confirmButton;
    private Button cancelButton;
    private TextView errorMessage;
    /**
     * Visible entry widget for the passcode; the confirm button copies its text into pinInput
     * before calling submit().
     */
    private PinEntryView pinEntry;
    /**
     * Visible entry widget for the confirmation; its window token is what every keyboard-hiding
     * listener passes to hideSoftInputFromWindow.
     */
    private PinEntryView confirmPinEntry;
    private LinearLayout registerLayout;
    /**
     * Set to true just before doEnroll() and back to false only when enrolling throws. Only the
     * confirm button listener checks it.
     */
    private boolean isSubmitting=false;
    /**
     * Taken from RegistrationActivity.getSessionId() in onCreateView and loaded into the tips
     * WebView by info(), so it stays null until onCreateView has run.
     */
    private String tipsUrl;
    /**
     * Filled in onCreateView from a fragment extra or from the secure store, then passed with the
     * entered pin to TokenUtils.containsToken in submit().
     */
    private String savedPasscodeHash;

    /**
     * Setup order matters here: every field the listeners and createEventReceiver() use is looked
     * up before createEventReceiver() runs at the end.
     */
    @Override
    public View onCreateView(LayoutInflater inf, final ViewGroup vg, Bundle savedInstanceState) {
        // Each character array is built the same way: one entry comes from XOR of two constants,
        // and every other entry is an XOR of an entry already set with a small constant. An entry
        // must therefore be assigned before any line that derives from it, so these lines cannot
        // be reordered freely.
        char[] tagChars = new char[15];
        tagChars[10] = (char) (0xfffff808 ^ 0xfffff86f);
        tagChars[7] = (char) (tagChars[10] ^ 0x21);
        tagChars[12] = (char) (tagChars[7] ^ 0x23);
        tagChars[13] = (char) (tagChars[10] ^ 9);
        tagChars[0] = (char) (tagChars[12] ^ 0x26);
        tagChars[14] = (char) (tagChars[0] ^ 0x37);
        tagChars[2] = (char) (tagChars[14] ^ 0x26);
        tagChars[3] = (char) (tagChars[13] ^ 0xb);
        tagChars[4] = (char) (tagChars[14] ^ 0x13);
        tagChars[1] = (char) (tagChars[2] ^ 2);
        tagChars[9] = (char) (tagChars[13] ^ 0xf);
        tagChars[8] = (char) (tagChars[3] ^ 0x17);
        tagChars[11] = (char) (tagChars[7] ^ 0x2b);
        tagChars[6] = (char) (tagChars[10] ^ 0x24);
        tagChars[5] = (char) (tagChars[14] ^ 0x24);
        String tag = new String(tagChars).intern();
        char[] msgChars = new char[12];
        msgChars[6] = (char) (0xffff8d01 ^ 0xffff8d75);
        msgChars[5] = (char) (msgChars[6] ^ 0x15);
        msgChars[7] = (char) (msgChars[5] ^ 4);
        msgChars[8] = (char) (msgChars[5] ^ 0x37);
        msgChars[2] = (char) (msgChars[7] ^ 0x26);
        msgChars[9] = (char) (msgChars[6] ^ 0x1d);
        msgChars[3] = (char) (msgChars[6] ^ 6);
        msgChars[4] = (char) (msgChars[6] ^ 0x11);
        msgChars[0] = (char) (msgChars[6] ^ 0x1b);
        msgChars[1] = (char) (msgChars[5] ^ 0xf);
        msgChars[11] = (char) (msgChars[7] ^ 0x12);
        msgChars[10] = (char) (msgChars[1] ^ 0xb);
        // Logs on entry with the tag and message assembled above.
        Log.i(tag, new String(msgChars).intern());
         //CreateView using Custom Layout
        final ViewGroup container = (ViewGroup) inf.inflate(R.layout.daon_register_passcode, vg, false);
        //register,enroll PIN Entry
        pinInput = (EditText) container.findViewById(R.id.pin);
        //confirm PIN Entry
        confirmInput = (EditText) container.findViewById(R.id.confirm);
        //Event listener when confirm pin field- when ENTER requiredd after Passcode
        confirmInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acts only on the key-up of ENTER, so one press does not submit twice for its
                // down and up events. This path calls submit() directly, without the isSubmitting
                // check the confirm button makes.
                if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_UP)) {
                    submit();
                }
                // Returning false leaves the key event unconsumed, so the view's default key
                // handling still runs.
                return false;
            }
        });
        //Numeric password input
        pinInput.setRawInputType(InputType.TYPE_NUMBER_VARIATION_PASSWORD | InputType.TYPE_CLASS_NUMBER);
        // setRawInputType only changes the type reported to the soft keyboard; unlike setInputType
        // it installs no key listener or password transformation.
        confirmInput.setRawInputType(InputType.TYPE_NUMBER_VARIATION_PASSWORD | InputType.TYPE_CLASS_NUMBER);
        // Both fields get the same limit n. It can be wider than the 6 characters submit() accepts, so
        // 7 or 8 typed characters pass the filter but are rejected on submit.
        int n = getExtraInt(new String(maxLengthKeyChars(741236346 + 1206166652 - 110)).intern(),8);
        //Default maximum of 8 characters
        pinInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(n) });
        // Each field gets its own one-element filter array holding a LengthFilter of n, which
        // truncates input longer than n characters.
        confirmInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(n) });
        // The extra key and its fallback value are built the same way as the log strings.
        // fieldType is then compared with a third built string, and on a match both fields switch
        // from numeric to text input.
        char[] typeKeyChars = new char[4];
        typeKeyChars[2] = (char) (0x7874 ^ 0x7804);
        typeKeyChars[1] = (char) (typeKeyChars[2] ^ 9);
        typeKeyChars[3] = (char) (typeKeyChars[1] ^ 0x1c);
        typeKeyChars[0] = (char) (typeKeyChars[3] ^ 0x11);
        String typeKey = new String(typeKeyChars).intern();
        char[] typeDefaultChars = new char[7];
        typeDefaultChars[6] = (char) (0x5fc0 ^ 0x5f83);
        typeDefaultChars[3] = (char) (typeDefaultChars[6] ^ 6);
        typeDefaultChars[5] = (char) (typeDefaultChars[3] ^ 0xc);
        typeDefaultChars[1] = (char) (typeDefaultChars[3] ^ 0x10);
        typeDefaultChars[4] = (char) (typeDefaultChars[5] ^ 0x1b);
        typeDefaultChars[2] = (char) (typeDefaultChars[1] ^ 0x18);
        typeDefaultChars[0] = (char) (typeDefaultChars[1] ^ 0x1b);
        // The fallback built just above is passed as the second argument, so fieldType holds it
        // when the extra is not supplied.
        String fieldType = getExtraString(typeKey, new String(typeDefaultChars).intern());
        char[] textTypeChars = new char[12];
        textTypeChars[11] = (char) (0xffffc177 ^ 0xffffc134);
        textTypeChars[1] = (char) (textTypeChars[11] ^ 0xf);
        textTypeChars[4] = (char) (textTypeChars[11] ^ 2);
        textTypeChars[2] = (char) (textTypeChars[11] ^ 0x13);
        textTypeChars[9] = (char) (textTypeChars[11] ^ 0x11);
        textTypeChars[8] = (char) (textTypeChars[9] ^ 0x17);
        textTypeChars[5] = (char) (textTypeChars[1] ^ 2);
        textTypeChars[10] = (char) (textTypeChars[5] ^ 7);
        textTypeChars[0] = (char) (textTypeChars[9] ^ 0x13);
        textTypeChars[6] = (char) (textTypeChars[9] ^ 7);
        textTypeChars[7] = (char) (textTypeChars[5] ^ 3);
        textTypeChars[3] = (char) (textTypeChars[4] ^ 9);
        // Only an exact match switches the type; any other fieldType leaves the numeric password
        // type set earlier.
        if (new String(textTypeChars).intern().equals(fieldType)) {
            //set alphbet type
            pinInput.setRawInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_CLASS_TEXT);
            confirmInput.setRawInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_CLASS_TEXT);
        }
        // Everything that touches the secure store is in this try block, so a storage failure
        // cannot stop the view from being created.
        try {
            char[] hashKeyChars = new char[9];
            hashKeyChars[6] = (char) (0xfffff214 ^ 0xfffff270);
            hashKeyChars[8] = (char) (hashKeyChars[6] ^ 0x17);
            hashKeyChars[5] = (char) (hashKeyChars[8] ^ 0x1c);
            hashKeyChars[4] = (char) (hashKeyChars[5] ^ 0xc);
            hashKeyChars[7] = (char) (hashKeyChars[6] ^ 1);
            hashKeyChars[1] = (char) (hashKeyChars[4] ^ 6);
            hashKeyChars[0] = (char) (hashKeyChars[7] ^ 0x12);
            hashKeyChars[3] = (char) (hashKeyChars[5] ^ 4);
            hashKeyChars[2] = (char) (hashKeyChars[5] ^ 0xe);
            String hashKey = new String(hashKeyChars).intern();
            char[] emptyChars = new char[0];
            // An empty string is passed as the fallback, so a length of 0 below covers both a
            // missing extra and an empty one.
            savedPasscodeHash = getExtraString(hashKey, new String(emptyChars).intern());
            // Example: with no extra, the value is read from the user's store. With an extra
            // present, that value is kept and also written to the store, so it replaces what the
            // store held for that key.
            if (savedPasscodeHash.length() == 0) {
                //fall back to the stored value
                savedPasscodeHash = SecureStorageFactory.loadFactory(getContext(), getUserName()).getString(new String(storeReadKeyChars(-3 - 890244036 ^ 0xddb07956)).intern());
            } else {
                //store the value passed in
                SecureStorageFactory.loadFactory(getContext(), getUserName()).putString(new String(storeWriteKeyChars(1310415678 - 181815940 + 90)).intern(), savedPasscodeHash);
            }
        }catch (Exception ex){
            // After an exception the stack trace is printed and savedPasscodeHash keeps whatever
            // was last assigned, which is null if nothing was. submit() later passes it as-is to
            // TokenUtils.containsToken.
            ex.printStackTrace();
        }
        // Sets the toolbar title from the registration title resource.
        TextView take = (TextView) container.findViewById(R.id.toolbar_title);
        take.setText(getResources().getString(R.string.reg_title));
        registerLayout=(LinearLayout)container.findViewById(R.id.reglinearlayout);
        // Tapping the layout background hides the soft keyboard. The same steps are repeated in
        // the listeners for regRelativeLayout, pinHeader, the toolbar and confirmPinEntry.
        registerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentActivity frot = getActivity();
                // Builds the 12-character system service name at runtime. getSystemService's
                // result is cast to InputMethodManager, so this name must select that service or
                // the cast throws.
                char[] serviceChars = new char[12];
                serviceChars[1] = (char) (0xffff9404 ^ 0xffff946a);
                serviceChars[7] = (char) (serviceChars[1] ^ 0xb);
                serviceChars[3] = (char) (serviceChars[1] ^ 0x1b);
                serviceChars[4] = (char) (serviceChars[3] ^ 1);
                serviceChars[10] = (char) (serviceChars[3] ^ 0x1a);
                serviceChars[11] = (char) (serviceChars[10] ^ 0xb);
                serviceChars[6] = (char) (serviceChars[4] ^ 0x19);
                serviceChars[0] = (char) (serviceChars[3] ^ 0x1c);
                serviceChars[2] = (char) (serviceChars[10] ^ 0x1f);
                serviceChars[9] = (char) (serviceChars[10] ^ 7);
                serviceChars[5] = (char) (serviceChars[6] ^ 0x32);
                serviceChars[8] = (char) (serviceChars[5] ^ 0x2b);
                ((InputMethodManager) frot.getSystemService(new String(serviceChars).intern())).hideSoftInputFromWindow(confirmPinEntry.getWindowToken(), 0);
            }
        });
        // Taps on the relative layout hide the keyboard the same way as taps on registerLayout.
        RelativeLayout regRelativeLayout1=(RelativeLayout)container.findViewById(R.id.regRelativeLayout);
        regRelativeLayout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentActivity frot = getActivity();
                char[] serviceChars = new char[12];
                serviceChars[8] = (char) (0x2009 ^ 0x207d);
                serviceChars[7] = (char) (serviceChars[8] ^ 0x11);
                serviceChars[6] = (char) (serviceChars[7] ^ 8);
                serviceChars[9] = (char) (serviceChars[6] ^ 5);
                serviceChars[4] = (char) (serviceChars[7] ^ 0x11);
                serviceChars[0] = (char) (serviceChars[7] ^ 0xc);
                serviceChars[10] = (char) (serviceChars[9] ^ 7);
                serviceChars[5] = (char) (serviceChars[8] ^ 0x2b);
                serviceChars[11] = (char) (serviceChars[4] ^ 0x10);
                serviceChars[3] = (char) (serviceChars[5] ^ 0x2a);
                serviceChars[2] = (char) (serviceChars[9] ^ 0x18);
                serviceChars[1] = (char) (serviceChars[4] ^ 0x1a);
                ((InputMethodManager) frot.getSystemService(new String(serviceChars).intern())).hideSoftInputFromWindow(confirmPinEntry.getWindowToken(), 0);
            }
        });
        // The two PinEntryView widgets and the header and info texts are looked up here, after the
        // listeners above have been created. Those listeners read confirmPinEntry only when a
        // click arrives, by which time it is set.
        pinEntry = (PinEntryView) container.findViewById(R.id.pin_entry);
        confirmPinEntry = (PinEntryView) container.findViewById(R.id.pin_entry_confirm);
        pinHeader = (TextView) container.findViewById(R.id.pin_header);
        titleView = (TextView) container.findViewById(R.id.title);
        infoView = (TextView) container.findViewById(R.id.info);
        info2View=(TextView)container.findViewById(R.id.info2);
        info3View=(TextView)container.findViewById(R.id.info3);

        // Tapping the header text also hides the keyboard.
        pinHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentActivity frot = getActivity();
                char[] serviceChars = new char[12];
                serviceChars[11] = (char) (0xfffff07c ^ 0xfffff018);
                serviceChars[7] = (char) (serviceChars[11] ^ 1);
                serviceChars[6] = (char) (serviceChars[11] ^ 9);
                serviceChars[4] = (char) (serviceChars[6] ^ 0x19);
                serviceChars[2] = (char) (serviceChars[4] ^ 4);
                serviceChars[9] = (char) (serviceChars[11] ^ 0xc);
                serviceChars[5] = (char) (serviceChars[2] ^ 0x2f);
                serviceChars[8] = (char) (serviceChars[5] ^ 0x2b);
                serviceChars[0] = (char) (serviceChars[2] ^ 0x19);
                serviceChars[1] = (char) (serviceChars[4] ^ 0x1a);
                serviceChars[3] = (char) (serviceChars[8] ^ 1);
                serviceChars[10] = (char) (serviceChars[5] ^ 0x30);
                ((InputMethodManager) frot.getSystemService(new String(serviceChars).intern())).hideSoftInputFromWindow(confirmPinEntry.getWindowToken(), 0);
            }
        });
        Toolbar toolbar=(Toolbar)container.findViewById(R.id.toolbar);
        // Tapping the toolbar body hides the keyboard, while the navigation icon set below goes
        // back.
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentActivity frot = getActivity();
                char[] serviceChars = new char[12];
                serviceChars[0] = (char) (0x7ddf ^ 0x7db6);
                serviceChars[8] = (char) (serviceChars[0] ^ 0x1d);
                serviceChars[7] = (char) (serviceChars[0] ^ 0xc);
                serviceChars[1] = (char) (serviceChars[7] ^ 0xb);
                serviceChars[6] = (char) (serviceChars[0] ^ 4);
                serviceChars[2] = (char) (serviceChars[1] ^ 0x1e);
                serviceChars[10] = (char) (serviceChars[6] ^ 2);
                serviceChars[9] = (char) (serviceChars[6] ^ 5);
                serviceChars[5] = (char) (serviceChars[8] ^ 0x2b);
                serviceChars[11] = (char) (serviceChars[1] ^ 0xa);
                serviceChars[3] = (char) (serviceChars[8] ^ 1);
                serviceChars[4] = (char) (serviceChars[1] ^ 0x1a);
                ((InputMethodManager) frot.getSystemService(new String(serviceChars).intern())).hideSoftInputFromWindow(confirmPinEntry.getWindowToken(), 0);
            }
        });
        toolbar.setNavigationIcon(R.mipmap.ic_navigate_before_red_24dp);
        // The navigation icon and the cancel button both route through the activity's
        // onBackPressed().
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        // The listener registered on pinEntry moves focus to confirmPinEntry, so typing continues
        // in the second entry.
        pinEntry.setOnPinEnteredListener(new PinEntryView.b() {
            @Override
            public void a(String str) {
                confirmPinEntry.requestFocus();
            }
        });
        // The listener registered on confirmPinEntry hides the keyboard, using the same
        // runtime-built service name pattern as the tap listeners.
        confirmPinEntry.setOnPinEnteredListener(new PinEntryView.b() {
            @Override
            public void a(String str) {
                FragmentActivity frot = getActivity();
                char[] serviceChars = new char[12];
                serviceChars[0] = (char) (0xffffa46b ^ 0xffffa402);
                serviceChars[10] = (char) (serviceChars[0] ^ 6);
                serviceChars[7] = (char) (serviceChars[10] ^ 0xa);
                serviceChars[2] = (char) (serviceChars[0] ^ 0x19);
                serviceChars[4] = (char) (serviceChars[10] ^ 0x1b);
                serviceChars[9] = (char) (serviceChars[0] ^ 1);
                serviceChars[3] = (char) (serviceChars[4] ^ 1);
                serviceChars[11] = (char) (serviceChars[0] ^ 0xd);
                serviceChars[8] = (char) (serviceChars[0] ^ 0x1d);
                serviceChars[6] = (char) (serviceChars[9] ^ 5);
                serviceChars[1] = (char) (serviceChars[2] ^ 0x1e);
                serviceChars[5] = (char) (serviceChars[7] ^ 0x3a);
                ((InputMethodManager) frot.getSystemService(new String(serviceChars).intern())).hideSoftInputFromWindow(confirmPinEntry.getWindowToken(), 0);
            }
        });
        // Read once during view creation; info() uses this value even if the session id changes
        // later.
        tipsUrl = RegistrationActivity.getSessionId();
        // Tapping the third info text opens the tips dialog.
        info3View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                info();
            }
        });
        errorMessage=(TextView)container.findViewById(R.id.regerrormsg);
        confirmButton=(Button)container.findViewById(R.id.confirmBtn);
        // The isSubmitting guard only stops repeats after an enroll has started; before that,
        // every tap copies the entries again and re-runs the checks.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Avoid Double tapping
                if (!isSubmitting) {
                    //Get PinEntryValue
                    pinInput.setText(pinEntry.getText());
                    //align comfirm Value
                    confirmInput.setText(confirmPinEntry.getText());
                    // submit() reads only pinInput and confirmInput, hence the copies just above.
                    submit();
                }
            }
        });
        /**
         * Cancel Button - Cancel Passcode register during enrollment process
         */
        cancelButton=(Button)container.findViewById(R.id.cancelBtn);
        // Cancel does the same as the toolbar's back icon.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view){
                //Activity on Back press
               getActivity().onBackPressed();
            }
        });
        // Leave fullscreen mode
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        // The current attributes are copied first, so only the fullscreen bit changes. For
        // example, flags of 0x00000480 become 0x00000080 once FLAG_FULLSCREEN (0x00000400) is
        // cleared, and the other flags and fields keep their values.
        layoutParams.copyFrom(getActivity().getWindow().getAttributes());
        layoutParams.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getActivity().getWindow().setAttributes(layoutParams);
        // createEventReceiver() empties and re-enables the fields and clears focus on registerLayout, so it must run
        // after registerLayout is looked up above.
        createEventReceiver();
        // The inflated root is returned without attaching it, because inflate was called with
        // attachToRoot false.
        return container;
    }

    /**
     * Dialog to show Registration tips
     */

    public void info(){
         // The tips dialog shows a WebView that loads tipsUrl with a plain WebViewClient, so links
         // are followed inside the dialog.
         final Dialog dialog = new Dialog(getContext());
        dialog.setContentView(R.layout.tlk_pre_auth_tips);
        WebView webView = ((WebView)dialog.findViewById(R.id.tips));
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(tipsUrl);
        ImageView dialogButton = (ImageView) dialog.findViewById(R.id.closeBtn);
        dialogButton.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        // Touches outside do not close the dialog; the close image dismisses it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.getWindow().setDimAmount(0.7f);
        // The size is applied after show(). Width fills the screen and height is 80% of the
        // display height; for example, 1920 px gives (int)(1920 * 0.8f) = 1536 px, centred.
        dialog.show();
        DisplayMetrics display = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(display);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = (int) (display.heightPixels * 0.8f);
        lp.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(lp);
    }

    /**
     * Shows the keyboard for the passcode field when capture starts
     */
    @Override
    protected void onCaptureStart() {
        // Logs entry with a 15-character tag and a 5-character message built the same way as in
        // onCreateView.
        char[] tagChars = new char[15];
        tagChars[12] = (char) (0x4184 ^ 0x41e1);
        tagChars[14] = (char) (tagChars[12] ^ 0x11);
        tagChars[4] = (char) (tagChars[14] ^ 0x13);
        tagChars[3] = (char) (tagChars[4] ^ 2);
        tagChars[9] = (char) (tagChars[3] ^ 4);
        tagChars[8] = (char) (tagChars[9] ^ 0x13);
        tagChars[13] = (char) (tagChars[8] ^ 0x1c);
        tagChars[7] = (char) (tagChars[9] ^ 0x27);
        tagChars[10] = (char) (tagChars[12] ^ 2);
        tagChars[2] = (char) (tagChars[13] ^ 0x3c);
        tagChars[1] = (char) (tagChars[10] ^ 0x37);
        tagChars[5] = (char) (tagChars[4] ^ 0x37);
        tagChars[11] = (char) (tagChars[4] ^ 0xa);
        tagChars[6] = (char) (tagChars[12] ^ 0x26);
        tagChars[0] = (char) (tagChars[11] ^ 0x2e);
        String tag = new String(tagChars).intern();
        char[] msgChars = new char[5];
        msgChars[3] = (char) (0x1f3d ^ 0x1f4f);
        msgChars[2] = (char) (msgChars[3] ^ 0x13);
        msgChars[1] = (char) (msgChars[2] ^ 0x15);
        msgChars[0] = (char) (msgChars[3] ^ 1);
        msgChars[4] = (char) (msgChars[0] ^ 7);
        Log.i(tag, new String(msgChars).intern());
        // When isHeadless() is false, the keyboard is shown 100 ms later through a Handler on the calling
        // thread's looper; otherwise it is shown at once.
        if (!isHeadless()) {
            Handler h = new Handler();
            h.postDelayed(new Runnable() {
                @Override
                public void run() {
                    KeyboardUtils.showKeyboard(CustomRegisterPasscodeFragment.this.getActivity(), pinInput);
                }
            }, 100L);
        } else {
            // When isHeadless() is true, the keyboard request goes straight to pinInput.
            KeyboardUtils.showKeyboard(getActivity(), pinInput);
        }
    }

    /**
     *
     * @param visible whether the keyboard should stay visible
     */
    @Override
    protected void onVisibilityChanged(boolean visible) {
        // Only the hidden case acts; becoming visible does not show the keyboard here, which
        // onCaptureStart() handles.
        if (!visible)
            KeyboardUtils.hideKeyboard(getActivity(), pinInput);
    }

    /**
     * Resets the passcode fields
     */
    @Override
    protected void createEventReceiver() {
        // Logs entry with a runtime-built tag and message before resetting the fields.
        char[] tagChars = new char[15];
        tagChars[8] = (char) (0xffffa7a6 ^ 0xffffa7d4);
        tagChars[7] = (char) (tagChars[8] ^ 0x34);
        tagChars[13] = (char) (tagChars[7] ^ 0x28);
        tagChars[14] = (char) (tagChars[7] ^ 0x32);
        tagChars[10] = (char) (tagChars[8] ^ 0x15);
        tagChars[0] = (char) (tagChars[8] ^ 0x31);
        tagChars[1] = (char) (tagChars[0] ^ 0x13);
        tagChars[2] = (char) (tagChars[13] ^ 0x3c);
        tagChars[9] = (char) (tagChars[10] ^ 6);
        tagChars[11] = (char) (tagChars[0] ^ 0x2e);
        tagChars[12] = (char) (tagChars[8] ^ 0x17);
        tagChars[5] = (char) (tagChars[13] ^ 0x3e);
        tagChars[3] = (char) (tagChars[7] ^ 0x23);
        tagChars[4] = (char) (tagChars[2] ^ 0x35);
        tagChars[6] = (char) (tagChars[7] ^ 5);
        String tag = new String(tagChars).intern();
        char[] msgChars = new char[5];
        msgChars[2] = (char) (0xfffff7de ^ 0xfffff7ad);
        msgChars[0] = (char) (msgChars[2] ^ 1);
        msgChars[4] = (char) (msgChars[2] ^ 7);
        msgChars[1] = (char) (msgChars[0] ^ 0x17);
        msgChars[3] = (char) (msgChars[4] ^ 0x11);
        Log.i(tag, new String(msgChars).intern());
        //Pin is enable
        pinInput.setEnabled(true);
        char[] pinEmptyChars = new char[0];
        // The text is set from a zero-length char array, so the field is left empty.
        pinInput.setText(new String(pinEmptyChars).intern());
        confirmInput.setEnabled(true);
        char[] confirmEmptyChars = new char[0];
        confirmInput.setText(new String(confirmEmptyChars).intern());
    //remove focus on last
        registerLayout.clearFocus();
    }

    /**
     *
     * Handle submit Event
     * Validates the entered passcode and enrolls it
     *
     */
    @Override
    protected void submit() {
        // Logs entry with a runtime-built tag and message.
        char[] tagChars = new char[15];
        tagChars[9] = (char) (0xffffde94 ^ 0xffffdef5);
        tagChars[13] = (char) (tagChars[9] ^ 0xf);
        tagChars[5] = (char) (tagChars[13] ^ 0x3e);
        tagChars[2] = (char) (tagChars[5] ^ 2);
        tagChars[4] = (char) (tagChars[5] ^ 0x37);
        tagChars[1] = (char) (tagChars[9] ^ 0x31);
        tagChars[12] = (char) (tagChars[5] ^ 0x35);
        tagChars[11] = (char) (tagChars[13] ^ 3);
        tagChars[7] = (char) (tagChars[11] ^ 0x2b);
        tagChars[0] = (char) (tagChars[12] ^ 0x26);
        tagChars[14] = (char) (tagChars[9] ^ 0x15);
        tagChars[6] = (char) (tagChars[9] ^ 0x22);
        tagChars[10] = (char) (tagChars[14] ^ 0x13);
        tagChars[3] = (char) (tagChars[1] ^ 0x35);
        tagChars[8] = (char) (tagChars[4] ^ 0x15);
        String tag = new String(tagChars).intern();
        char[] msgChars = new char[6];
        msgChars[3] = (char) (0xffffb1fb ^ 0xffffb194);
        msgChars[1] = (char) (msgChars[3] ^ 1);
        msgChars[0] = (char) (msgChars[3] ^ 0xa);
        msgChars[2] = (char) (msgChars[3] ^ 0x1d);
        msgChars[4] = (char) (msgChars[0] ^ 9);
        msgChars[5] = (char) (msgChars[2] ^ 0x1e);
        Log.i(tag, new String(msgChars).intern());

        // Inputs are locked while checking. Every path except a successful enroll ends in createEventReceiver()
        // below, which unlocks and empties them.
        pinInput.setEnabled(false);
        confirmInput.setEnabled(false);
        // The values are read after the fields are disabled, so these strings are what gets
        // checked and enrolled.
        String pin = pinInput.getText().toString();
        String confirm = confirmInput.getText().toString();
        // Checks run in this order and the first match wins: empty, mismatch, the TokenUtils.containsToken(...) check
        // against savedPasscodeHash, then length. So TokenUtils.containsToken(...) only sees a non-empty passcode that
        // matches in both fields, and the 6-character rule comes last.
        if (pin.length() == 0) {
            errorMessage.setText(getResources().getString(R.string.reg_error_passcode_is_empty));
            pinEntry.a();
            confirmPinEntry.a();
        }
        else if (!pin.equals(confirm)) {
            errorMessage.setText(getResources().getString(R.string.reg_error_passcode_not_match));
            pinEntry.a();
            confirmPinEntry.a();
        }
        else if (TokenUtils.containsToken(savedPasscodeHash, pin)) {
            errorMessage.setText(getResources().getString(R.string.reg_error_passcode_is_too_weak));
            pinEntry.a();
            confirmPinEntry.a();
        }
        else if (pin.length() != 6) {
            errorMessage.setText(getResources().getString(R.string.reg_error_passcode_length_not_match));
            pinEntry.a();
            confirmPinEntry.a();
        }else {
            // isSubmitting is set before doEnroll(), so confirm taps during the enroll and capture
            // are ignored.
            try {
                isSubmitting = true;
                doEnroll(pin);
                // Returning here skips createEventReceiver(), so both fields stay disabled after a successful
                // enroll.
                startCapture(getEnrollCompleteString(), getEnrollFailedString(), getDelay());
                return;
            } catch (Exception ex) {
                // A failed enroll does not return, so createEventReceiver() below still clears the fields for
                // another try.
                isSubmitting = false;
                // failAfter receives 2002, the exception message and 500L. isSubmitting is cleared
                // first, so the confirm button can be used again.
                failAfter(2002, ex.getMessage(), 500L);
            }
        }
        // Reached after any rejected check or a failed enroll, so the fields are unlocked and
        // emptied for another attempt.
        createEventReceiver();
    }

    /**
     * Salts and hashes the accepted passcode and stores the result under a runtime-built key in
     * the user's secure store. Any exception from hashing or storage reaches submit(), which
     * treats it as a failed enroll.
     */
    protected void doEnroll(String pin) throws Exception {
        char[] tagChars = new char[15];
        tagChars[0] = (char) (0xffffc141 ^ 0xffffc102);
        tagChars[5] = (char) (tagChars[0] ^ 0x13);
        tagChars[12] = (char) (tagChars[0] ^ 0x26);
        tagChars[4] = (char) (tagChars[12] ^ 2);
        tagChars[9] = (char) (tagChars[12] ^ 4);
        tagChars[8] = (char) (tagChars[9] ^ 0x13);
        tagChars[3] = (char) (tagChars[0] ^ 0x26);
        tagChars[1] = (char) (tagChars[0] ^ 0x13);
        tagChars[6] = (char) (tagChars[12] ^ 0x26);
        tagChars[11] = (char) (tagChars[6] ^ 0x2e);
        tagChars[10] = (char) (tagChars[1] ^ 0x37);
        tagChars[13] = (char) (tagChars[6] ^ 0x2d);
        tagChars[2] = (char) (tagChars[4] ^ 0x35);
        tagChars[14] = (char) (tagChars[1] ^ 0x24);
        tagChars[7] = (char) (tagChars[6] ^ 5);
        String tag = new String(tagChars).intern();
        char[] msgChars = new char[13];
        msgChars[4] = (char) (0x64f6 ^ 0x6493);
        msgChars[10] = (char) (msgChars[4] ^ 0xa);
        msgChars[0] = (char) (msgChars[10] ^ 0x1c);
        msgChars[7] = (char) (msgChars[4] ^ 0x16);
        msgChars[6] = (char) (msgChars[7] ^ 0x12);
        msgChars[9] = (char) (msgChars[6] ^ 2);
        msgChars[2] = (char) (msgChars[9] ^ 0xc);
        msgChars[12] = (char) (msgChars[4] ^ 0);
        msgChars[1] = (char) (msgChars[7] ^ 7);
        msgChars[11] = (char) (msgChars[4] ^ 1);
        msgChars[8] = (char) (msgChars[7] ^ 0);
        msgChars[5] = (char) (msgChars[12] ^ 0x35);
        msgChars[3] = (char) (msgChars[11] ^ 0x16);
        Log.i(tag, new String(msgChars).intern());
        //Create salt
        byte[] salt = new byte[64]; // Generate a 64-byte salt
        // A new 64-byte random salt is made on each call, so enrolling the same pin twice stores
        // different values.
        new SecureRandom().nextBytes(salt);
        //Compute 32-byte Scrypt hash of the pin
        byte[] hash = SCrypt.scrypt(pin.getBytes(), salt, 64, 4, 1, 32);
        // The stored layout is salt then hash: 64 + 32 = 96 bytes, with the salt at offsets 0 to
        // 63 and the hash at 64 to 95. Base64 turns this into 128 characters, and the DEFAULT flag
        // adds line breaks. Any reader of the stored value must split it at byte 64.
        byte[] combined = new byte[salt.length + hash.length];
                        //copy salt into combined array
        System.arraycopy(salt, 0, combined, 0, salt.length);
                        //copy hash intp combined array
        System.arraycopy(hash, 0, combined, salt.length, hash.length);
                    //save to the offline auth store
        SecureStorageFactory.loadFactory(getContext(), getUserName()).putString(new String(secretKeyChars(114 - 1708081638 ^ 0xf29905f6)).intern(), Base64.encodeToString(combined, Base64.DEFAULT));

        }

    /**
     * Builds the 10-character key that onCreateView writes savedPasscodeHash under. The first
     * character is 0x1163 XOR seed and each other character chains from one already set, so a
     * different seed expression at the call site shifts every character and produces a different
     * key.
     */
    private char[] storeWriteKeyChars(int seed) {
        char[] chars = new char[10];
        chars[0] = (char) (0x1163 ^ seed);
        chars[4] = (char) (chars[0] ^ 0x59);
        chars[8] = (char) (chars[4] ^ 0x4b);
        chars[1] = (char) (chars[8] ^ 0);
        chars[2] = (char) (chars[4] ^ 0x4f);
        chars[7] = (char) (chars[8] ^ 1);
        chars[5] = (char) (chars[0] ^ 0x14);
        chars[6] = (char) (chars[4] ^ 0x41);
        chars[3] = (char) (chars[1] ^ 0xe);
        chars[9] = (char) (chars[5] ^ 0x10);
        return chars;
    }

    /**
     * Builds the 14-character key that doEnroll() stores the salted hash under. The first entry
     * set, chars[2], comes from seed; the rest chain from it, so the seed expression and these
     * constants together fix the key.
     */
    private char[] secretKeyChars(int seed) {
        char[] chars = new char[14];
        chars[2] = (char) (0xffffbb15 ^ seed);
        chars[13] = (char) (chars[2] ^ 0x5d);
        chars[3] = (char) (chars[13] ^ 0x5c);
        chars[1] = (char) (chars[2] ^ 0xe);
        chars[8] = (char) (chars[2] ^ 0x1c);
        chars[12] = (char) (chars[13] ^ 0x57);
        chars[0] = (char) (chars[3] ^ 0xa);
        chars[5] = (char) (chars[8] ^ 3);
        chars[6] = (char) (chars[8] ^ 0x12);
        chars[10] = (char) (chars[12] ^ 0xa);
        chars[4] = (char) (chars[2] ^ 0x41);
        chars[11] = (char) (chars[5] ^ 0x14);
        chars[9] = (char) (chars[5] ^ 0x13);
        chars[7] = (char) (chars[0] ^ 0x17);
        return chars;
    }

    /**
     * Builds the 10-character extra name used to look up the maximum passcode length. chars[8] is
     * derived from seed and every other character is derived from it directly or through chars[4],
     * chars[0] or chars[7].
     */
    private char[] maxLengthKeyChars(int seed) {
        char[] chars = new char[10];
        chars[8] = (char) (0x2e9 ^ seed);
        chars[5] = (char) (chars[8] ^ 9);
        chars[6] = (char) (chars[8] ^ 0x4f);
        chars[7] = (char) (chars[8] ^ 0xc);
        chars[4] = (char) (chars[8] ^ 0x15);
        chars[2] = (char) (chars[8] ^ 0xf);
        chars[0] = (char) (chars[4] ^ 0x18);
        chars[1] = (char) (chars[0] ^ 9);
        chars[9] = (char) (chars[4] ^ 0xc);
        chars[3] = (char) (chars[7] ^ 0xa);
        return chars;
    }

    /**
     * Builds the 10-character key that onCreateView reads savedPasscodeHash from when no extra is
     * supplied. It is built separately from storeWriteKeyChars, with a different constant and
     * seed, and all other characters chain from chars[0].
     */
    private char[] storeReadKeyChars(int seed) {
        char[] chars = new char[10];
        chars[0] = (char) (0xffff8d18 ^ seed);
        chars[4] = (char) (chars[0] ^ 0x59);
        chars[5] = (char) (chars[0] ^ 0x14);
        chars[7] = (char) (chars[0] ^ 0x13);
        chars[2] = (char) (chars[7] ^ 5);
        chars[8] = (char) (chars[2] ^ 4);
        chars[9] = (char) (chars[8] ^ 0x16);
        chars[1] = (char) (chars[2] ^ 4);
        chars[6] = (char) (chars[9] ^ 0x1c);
        chars[3] = (char) (chars[6] ^ 4);
        return chars;
    }
}
