/*
 * Shows a list of accounts and hands the one the user taps back to the caller. The accounts arrive
 * as a JSON string extra, which Gson parses into AccountInfo[] and AccountInfoAdapter displays. A
 * tap serializes that AccountInfo back to JSON in the result intent. Cancelling also ends with
 * RESULT_OK but with an empty intent. Back presses and touches outside do not close the screen, so
 * it ends through a tap, the cancel button or a cancel event handled by BaseUIActivity.
 */
package com.qualevik.fido.client.sdk.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.qualevik.fido.client.sdk.model.AccountInfo;
import com.qualevik.fidosdklib.R;
import com.google.gson.Gson;

public class ChooseAccountActivity extends BaseUIActivity {

    public static final String EXTRA_CHOSEN_USER_ACCOUNT = "chosenUserAccount";
    public static final String EXTRA_USER_ACCOUNT_INFOS = "userAccountInfos";

    private Gson gson = new Gson();
    /**
     * Set once in onCreate; the click handler indexes this array directly with the list position.
     */
    private AccountInfo[] accountInfos;

    @Override
    public void onBackPressed() {

        // Back is disabled; the cancel button must be used instead.

    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_choose_account);

        this.setFinishOnTouchOutside(false);

        // The key comes from decodeCharsA with this constant; getExtras() must be non-null, or
        // this line throws.
        accountInfos = gson.fromJson(getIntent().getExtras().getString(new String(decodeCharsA(0xffffed8e)).intern()), AccountInfo[].class);

        final ListView usersListView = findViewById(R.id.list_view_user_accounts);
        final AccountInfoAdapter accountInfoAdapter = new AccountInfoAdapter(this, accountInfos);
        usersListView.setAdapter(accountInfoAdapter);
        usersListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {

                final Intent result = new Intent();
                // The caller gets the account as JSON under a key from decodeCharsB and must
                // deserialize it into AccountInfo.
                result.putExtra(new String(decodeCharsB(0xfffff8c4)).intern(), ChooseAccountActivity.this.gson.toJson(accountInfos[position]));

                setResult(RESULT_OK, result);
                finish();
            }

        });

        final Button cancelButton = findViewById(R.id.choose_user_account_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                cancelAndFinish();
            }
        });

    }

    // Cancel and finish, returning to the calling application
    private void cancelAndFinish() {
        // The result code matches a normal choice, so callers can only detect a cancel by the
        // missing account extra.
        setResult(RESULT_OK, new Intent());
        finish();
    }

    /**
     * Builds a 16-character key from n through chained XORs; the result depends on n, so this
     * method and its call-site constant must change together.
     */
    private char[] decodeCharsA(int n) {
        char[] _chrs_ = new char[16];
        _chrs_[3] = (char)(n ^ 0xffffedfc);
        _chrs_[8] = (char)(_chrs_[3] ^ 7);
        _chrs_[13] = (char)(_chrs_[8] ^ 19);
        _chrs_[15] = (char)(_chrs_[13] ^ 21);
        _chrs_[4] = (char)(_chrs_[8] ^ 52);
        _chrs_[1] = (char)(_chrs_[8] ^ 6);
        _chrs_[6] = (char)(_chrs_[3] ^ 17);
        _chrs_[12] = (char)(_chrs_[13] ^ 8);
        _chrs_[5] = (char)(_chrs_[1] ^ 16);
        _chrs_[0] = (char)(_chrs_[4] ^ 52);
        _chrs_[11] = (char)(_chrs_[4] ^ 8);
        _chrs_[7] = (char)(_chrs_[4] ^ 46);
        _chrs_[2] = (char)(_chrs_[7] ^ 10);
        _chrs_[10] = (char)(_chrs_[15] ^ 7);
        _chrs_[9] = (char)(_chrs_[11] ^ 39);
        _chrs_[14] = (char)(_chrs_[4] ^ 46);
        return _chrs_;
    }

    /**
     * Builds a 17-character key from n the same way; changing the argument at its call site
     * changes the result key.
     */
    private char[] decodeCharsB(int n) {
        char[] _chrs_ = new char[17];
        _chrs_[6] = (char)(n ^ 0xfffff891);
        _chrs_[7] = (char)(_chrs_[6] ^ 38);
        _chrs_[5] = (char)(_chrs_[7] ^ 29);
        _chrs_[15] = (char)(_chrs_[6] ^ 59);
        _chrs_[1] = (char)(_chrs_[5] ^ 6);
        _chrs_[13] = (char)(_chrs_[1] ^ 7);
        _chrs_[14] = (char)(_chrs_[6] ^ 32);
        _chrs_[11] = (char)(_chrs_[1] ^ 11);
        _chrs_[0] = (char)(_chrs_[1] ^ 11);
        _chrs_[12] = (char)(_chrs_[14] ^ 22);
        _chrs_[8] = (char)(_chrs_[12] ^ 6);
        _chrs_[9] = (char)(_chrs_[0] ^ 17);
        _chrs_[16] = (char)(_chrs_[15] ^ 26);
        _chrs_[4] = (char)(_chrs_[7] ^ 22);
        _chrs_[2] = (char)(_chrs_[0] ^ 12);
        _chrs_[10] = (char)(_chrs_[7] ^ 50);
        _chrs_[3] = (char)(_chrs_[9] ^ 1);
        return _chrs_;
    }
}
