/*
 * Presents authenticator sets as a list and returns the set the user taps. onCreate reads a JSON
 * array of string arrays from the launching Intent and resolves each string into an Authenticator
 * through the registry. It then backs the ListView with the result. A tap maps that row back to
 * AAID strings and finishes with RESULT_OK. The authenticatorSets field is shared by the adapter
 * and the click handler, so a list position indexes it directly. Back presses and touches outside
 * the window do not close the screen.
 */
package com.qualevik.fido.client.sdk.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.qualevik.fido.client.sdk.model.Authenticator;
import com.qualevik.fidosdklib.R;
import com.ixdario.uaf.offlineauth.AuthenticatorRegistry;
import com.google.gson.Gson;

/**
 * The <code>ChooseAuthenticatorActivity</code> is an Android Activity that allows user to select
 * one of available authenticator sets.
 */
public class ChooseAuthenticatorActivity extends BaseUIActivity {

    /**
     * Extra key for the authenticator sets offered for selection.
     */
    public static final String EXTRA_AUTHENTICATOR_SETS = "authenticatorSets";

    /**
     * Extra key for the authenticator set chosen by the user.
     */
    public static final String EXTRA_CHOSEN_AUTHENTICATOR_SET = "chosenAuthenticatorSet";

    private Gson gson = new Gson();

    /**
     * Filled once in onCreate; its outer index matches the list position passed to onItemClick.
     */
    private Authenticator[][] authenticatorSets;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_authenticator);

        // Together with the empty onBackPressed, this means only a list tap or the cancel button
        // can end the activity.
        setFinishOnTouchOutside(false);

        // Builds a 17-character extra key, each character XORed from one set earlier, and reads
        // that String extra as JSON into String[][]; getExtras() must be non-null here or this
        // line throws.
        char[] chars = new char[17];
        chars[4] = (char) (0x7fdd ^ 0x7fb8);
        chars[9] = (char) (chars[4] ^ 4);
        chars[15] = (char) (chars[9] ^ 0x15);
        chars[0] = (char) (chars[9] ^ 0);
        chars[16] = (char) (chars[0] ^ 0x12);
        chars[3] = (char) (chars[16] ^ 0x1b);
        chars[2] = (char) (chars[0] ^ 0x15);
        chars[13] = (char) (chars[0] ^ 0x32);
        chars[1] = (char) (chars[0] ^ 0x14);
        chars[12] = (char) (chars[4] ^ 0x17);
        chars[7] = (char) (chars[9] ^ 8);
        chars[8] = (char) (chars[7] ^ 0xa);
        chars[14] = (char) (chars[2] ^ 0x11);
        chars[11] = (char) (chars[14] ^ 0xa);
        chars[6] = (char) (chars[4] ^ 0x11);
        chars[5] = (char) (chars[12] ^ 0x1c);
        chars[10] = (char) (chars[16] ^ 7);
        authenticatorSets = toAuthenticators(gson.fromJson(getIntent().getExtras().getString(new String(chars).intern()), String[][].class));

        ListView lv = (ListView) findViewById(R.id.list_view_authenticatorsets);
        lv.setAdapter(new AuthenticatorSetAdapter(this, authenticatorSets));
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(final AdapterView<?> parent, View itemView, int position, long id) {
                Intent data = new Intent();
                // Builds a 22-character result key the same way and stores the tapped set's AAIDs
                // under it as a String[].
                char[] chars = new char[22];
                chars[0] = (char) (0x6d85 ^ 0x6de6);
                chars[5] = (char) (chars[0] ^ 0xd);
                chars[3] = (char) (chars[5] ^ 0x1d);
                chars[14] = (char) (chars[3] ^ 0x10);
                chars[17] = (char) (chars[5] ^ 1);
                chars[18] = (char) (chars[14] ^ 0x11);
                chars[2] = (char) (chars[18] ^ 0x1d);
                chars[8] = (char) (chars[3] ^ 7);
                chars[10] = (char) (chars[0] ^ 6);
                chars[13] = (char) (chars[5] ^ 7);
                chars[15] = (char) (chars[14] ^ 2);
                chars[9] = (char) (chars[17] ^ 7);
                chars[19] = (char) (chars[15] ^ 0x32);
                chars[16] = (char) (chars[17] ^ 0x1b);
                chars[6] = (char) (chars[0] ^ 0x22);
                chars[1] = (char) (chars[3] ^ 0x1b);
                chars[12] = (char) (chars[3] ^ 7);
                chars[21] = (char) (chars[15] ^ 0x15);
                chars[20] = (char) (chars[18] ^ 0x17);
                chars[4] = (char) (chars[0] ^ 6);
                chars[7] = (char) (chars[18] ^ 7);
                chars[11] = (char) (chars[3] ^ 0x1d);
                data.putExtra(new String(chars).intern(), toAaids(authenticatorSets[position]));
                setResult(RESULT_OK, data);
                finish();
            }
        });

        Button cancel = (Button) findViewById(R.id.choose_authenticator_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View view) {
                cancelSelection();
            }
        });
    }

    /**
     * Resolves each string through the shared AuthenticatorRegistry instance and keeps the shape
     * of the input: for example [["a","b"],["c"]] yields rows of length 2 and 1. A null array or a
     * null row throws NullPointerException.
     */
    private Authenticator[][] toAuthenticators(String[][] sets) {
        Authenticator[][] arr = new Authenticator[sets.length][];

        for (int i = 0; i < arr.length; i++) {
            arr[i] = new Authenticator[sets[i].length];

            for (int j = 0; j < sets[i].length; j++) {
                arr[i][j] = AuthenticatorRegistry.getInstance().getAuthenticator(sets[i][j]);
            }
        }
        return arr;
    }

    /**
     * Reverses toAuthenticators for one row by reading getAaid() from each entry in order, so
     * every entry must be non-null by this point.
     */
    private String[] toAaids(final Authenticator[] authenticators) {
        String[] aaids = new String[authenticators.length];
        for (int i = 0; i < authenticators.length; i++) {
            aaids[i] = authenticators[i].getAaid();
        }

        return aaids;
    }

    /**
     * Finishes with RESULT_OK and an Intent that carries no extras, so the result holds no chosen
     * set under the result key.
     */
    private void cancelSelection() {
        Intent data = new Intent();
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Left empty so the back key cannot close the chooser.
     */
    @Override
    public void onBackPressed() {
    }
}
