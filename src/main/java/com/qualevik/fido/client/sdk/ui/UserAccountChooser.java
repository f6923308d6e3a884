package com.qualevik.fido.client.sdk.ui;

import android.app.Activity;
import android.content.Intent;

import com.qualevik.fido.client.sdk.core.IChooseAccount;
import com.qualevik.fido.client.sdk.core.IChooseAccountCallback;
import com.qualevik.fido.client.sdk.model.AccountInfo;
import com.qualevik.fidosdklib.R;
import com.ixdario.uaf.offlineauth.SdkSession;
import com.google.gson.Gson;

/**
 * The UserAccountChooser class provides the ability for a user to select an account
 * from a list 
 * 
 */
public class UserAccountChooser extends AbstractFidoSdkUI implements IChooseAccount {

    /**
     * Set by chooseAccount and cleared after a matching result. While it is null,
     * processActivityResult ignores every result.
     */
    IChooseAccountCallback callback;
    /**
     * Last chosen account. It is reset to null at the start of each chooseAccount call, so
     * getUserName never returns an earlier pick while a new choice is pending.
     */
    AccountInfo accountInfo;
    private Gson gson = new Gson();;
    
    /**
     * 
     * @param activity - the android activity to use as part of the chooser
     * @param requestCode - the request code to use
     */
    public UserAccountChooser(Activity activity, int requestCode) {
        super(activity, requestCode);
    }
    
    /**
     * Launches the chooser activity with the accounts serialised as JSON. If not initialised, it
     * returns without starting anything and without calling the callback.
     */
    @Override
    public void chooseAccount(AccountInfo[] accounts, IChooseAccountCallback callback) {
        
        if(isInitialised() == false)
            return;

        accountInfo = null;
        
        // Create intent for activity that display intent controls
        Intent intent = new Intent(getActivity(), ChooseAccountActivity.class);
        
        // Construct the accounts as a json string.
        String accountStr = gson.toJson(accounts);        
        
        // Key of the account list extra
        char[] data = new char[16];
        // Each char is derived from ones set earlier, so the statement order must be kept. The
        // activity reading the extra must use the same key.
        data[4] = (char) (0xffff9be9 ^ 0xffff9ba8);
        data[9] = (char) (data[4] ^ 0x2f);
        data[12] = (char) (data[9] ^ 0);
        data[6] = (char) (data[4] ^ 0x22);
        data[8] = (char) (data[9] ^ 0x1b);
        data[3] = (char) (data[9] ^ 0x1c);
        data[14] = (char) (data[12] ^ 1);
        data[2] = (char) (data[6] ^ 6);
        data[10] = (char) (data[3] ^ 6);
        data[1] = (char) (data[14] ^ 0x1c);
        data[15] = (char) (data[1] ^ 0);
        data[7] = (char) (data[3] ^ 0x1d);
        data[13] = (char) (data[15] ^ 0x15);
        data[11] = (char) (data[15] ^ 0x3a);
        data[5] = (char) (data[7] ^ 0xc);
        data[0] = (char) (data[4] ^ 0x34);

        // Add the accounts to the intent for onward transmission.
        intent.putExtra(new String(data).intern(), accountStr);

        // Start the Choose Account activity.
        getActivity().startActivityForResult(intent, getRequestCode());
        
        // Stored only after the activity has been started.
        this.callback = callback;
    }

    /**
     * Results with another request code are ignored and leave the callback pending. Result codes
     * other than OK and CANCELED call neither callback method, but still clear the callback.
     */
    @Override
    public void processActivityResult(int requestCode, int resultCode, Intent data) {
        
        // If this is not our callback do nothing.
        if(callback == null)
            return;
        
        // Is it for us?
        if (requestCode == getRequestCode()) {
            switch (resultCode) {
                case Activity.RESULT_OK:
                    // Key of the response extra
                    char[] keyChars = new char[17];
                    // Key of the response extra, built with the same order-dependence as above. It
                    // must match the key the chooser writes.
                    keyChars[4] = (char) (0x2663 ^ 0x2606);
                    keyChars[9] = (char) (keyChars[4] ^ 0x17);
                    keyChars[12] = (char) (keyChars[4] ^ 6);
                    keyChars[14] = (char) (keyChars[12] ^ 0x16);
                    keyChars[15] = (char) (keyChars[12] ^ 0xd);
                    keyChars[8] = (char) (keyChars[14] ^ 0x10);
                    keyChars[0] = (char) (keyChars[15] ^ 0xd);
                    keyChars[10] = (char) (keyChars[14] ^ 0x34);
                    keyChars[16] = (char) (keyChars[10] ^ 0x35);
                    keyChars[5] = (char) (keyChars[0] ^ 0xd);
                    keyChars[7] = (char) (keyChars[8] ^ 0x16);
                    keyChars[6] = (char) (keyChars[10] ^ 0x14);
                    keyChars[13] = (char) (keyChars[7] ^ 0x1c);
                    keyChars[2] = (char) (keyChars[14] ^ 0x1a);
                    keyChars[3] = (char) (keyChars[9] ^ 1);
                    keyChars[11] = (char) (keyChars[3] ^ 0x10);
                    keyChars[1] = (char) (keyChars[9] ^ 0x1a);
                    // Get the choose account response from the intent.
                    String accountResponseStr = data.getStringExtra(new String(keyChars).intern());
                    // A missing response extra still counts as completion, reported with a null
                    // account.
                    if(accountResponseStr == null)
                        callback.onChooseAccountComplete(null);
                    else {
                        // The JSON is parsed into one AccountInfo and kept for getUserName.
                        accountInfo = gson.fromJson(accountResponseStr, AccountInfo.class);
                        callback.onChooseAccountComplete(accountInfo);
                    }
                    break;
                case Activity.RESULT_CANCELED:
                    if(callback != null)
                        callback.onChooseAccountFailed(SdkSession.getInstance().getAppContext().getString(
                                R.string.ui_activity_unexpected_cancel));
                    break;
            }
            // Cleared for any result carrying our request code, so a repeated result is ignored.
            callback = null;
        }
    }
    
    /**
     * Returns null until a choice arrives, including after a new chooseAccount call.
     */
    public String getUserName() {
        if (accountInfo != null) {
            return accountInfo.getUserName();
        }
        return null;
    }
}
