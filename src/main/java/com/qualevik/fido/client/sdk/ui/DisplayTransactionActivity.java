/*
 * Shows a pending transaction for confirmation and reports the user's choice as the activity
 * result. onCreate first calls loadTransaction, which reads a file from the SDK app context's
 * private storage and deletes a file afterwards, unless closing the stream fails. It then parses
 * the bytes as a JSON Transaction into the transaction field. TransactionUtils turns that
 * Transaction into text or a PNG bitmap for display; a load or content failure is logged and ends
 * the activity with RESULT_CANCELED. The OK and cancel buttons are wired only after the content
 * passes the validity check.
 */
package com.qualevik.fido.client.sdk.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualevik.fido.client.sdk.model.Transaction;
import com.qualevik.fido.client.sdk.transaction.TransactionContent;
import com.qualevik.fido.client.sdk.transaction.TransactionUtils;
import com.qualevik.fidosdklib.R;
import com.ixdario.uaf.offlineauth.SdkSession;
import com.google.gson.Gson;

import java.io.FileInputStream;

/**
 * The <code>DisplayTransactionActivity</code> is an Android Activity for showing the confirmation layout to the user.
 */
public class DisplayTransactionActivity extends BaseUIActivity {

    private Gson gson = new Gson();
    /**
     * Set only by loadTransaction on success; onCreate reads it only after loadTransaction has
     * returned true.
     */
    private Transaction transaction;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display_transaction);

        // With the empty onBackPressed, the screen closes only through the OK or cancel buttons or
        // an early exit in onCreate.
        setFinishOnTouchOutside(false);

        // On failure, builds a 4-character log tag and a 22-character message through XOR chains,
        // logs at error level, and leaves before any view is set up.
        if (!loadTransaction()) {
            char[] chars = new char[4];
            chars[3] = (char) (0x5c7a ^ 0x5c34);
            chars[2] = (char) (chars[3] ^ 1);
            chars[1] = (char) (chars[3] ^ 0xf);
            chars[0] = (char) (chars[2] ^ 0xb);
            String tag = new String(chars).intern();
            char[] messageChars = new char[22];
            messageChars[7] = (char) (0x14b1 ^ 0x14c5);
            messageChars[11] = (char) (messageChars[7] ^ 0x54);
            messageChars[2] = (char) (messageChars[7] ^ 0x15);
            messageChars[20] = (char) (messageChars[2] ^ 0xe);
            messageChars[16] = (char) (messageChars[2] ^ 0x41);
            messageChars[19] = (char) (messageChars[7] ^ 6);
            messageChars[9] = (char) (messageChars[11] ^ 0x4f);
            messageChars[8] = (char) (messageChars[7] ^ 0x1d);
            messageChars[13] = (char) (messageChars[16] ^ 0x45);
            messageChars[10] = (char) (messageChars[11] ^ 0x4e);
            messageChars[17] = (char) (messageChars[20] ^ 0xa);
            messageChars[1] = (char) (messageChars[11] ^ 0x52);
            messageChars[14] = (char) (messageChars[7] ^ 0x15);
            messageChars[4] = (char) (messageChars[16] ^ 0x53);
            messageChars[18] = (char) (messageChars[1] ^ 0);
            messageChars[15] = (char) (messageChars[8] ^ 0xd);
            messageChars[12] = (char) (messageChars[4] ^ 1);
            messageChars[5] = (char) (messageChars[1] ^ 0x13);
            messageChars[0] = (char) (messageChars[13] ^ 0x31);
            messageChars[6] = (char) (messageChars[14] ^ 2);
            messageChars[21] = (char) (messageChars[0] ^ 0x26);
            messageChars[3] = (char) (messageChars[16] ^ 0x4e);
            Log.e(tag, new String(messageChars).intern());
            // The return is needed because finish() does not stop the rest of onCreate from
            // running; without it the code would go on to use a null transaction.
            cancelTransaction();
            return;
        }

        TextView textView = (TextView) findViewById(R.id.textView_transaction);
        // Both views are looked up because exactly one of them is made visible, depending on the
        // content type.
        ImageView imageView = (ImageView) findViewById(R.id.imageView_transaction);

        TransactionContent content = TransactionUtils.getTransactionContent(transaction);

        if (content.isValid()) {
            // Only Text and PngImage are handled; any other type leaves both views as the layout
            // defined them, and the buttons below are still wired.
            switch (content.getType()) {
                case Text:
                    imageView.setVisibility(View.GONE);
                    textView.setVisibility(View.VISIBLE);
                    textView.setText(content.getText());
                    break;

                case PngImage:
                    textView.setVisibility(View.GONE);
                    imageView.setVisibility(View.VISIBLE);
                    imageView.setImageBitmap(content.getImage());
                    break;
            }

        } else {
            // Builds its own tag and message the same way and appends content.getErrorMessage(),
            // so the log shows why the content was rejected.
            char[] chars = new char[4];
            chars[1] = (char) (0xffffa73b ^ 0xffffa77a);
            chars[0] = (char) (chars[1] ^ 5);
            chars[3] = (char) (chars[1] ^ 0xf);
            chars[2] = (char) (chars[3] ^ 1);
            String tag = new String(chars).intern();
            char[] messageChars = new char[27];
            messageChars[18] = (char) (0xffff95cc ^ 0xffff95b8);
            messageChars[25] = (char) (messageChars[18] ^ 0x4e);
            messageChars[23] = (char) (messageChars[25] ^ 0x55);
            messageChars[7] = (char) (messageChars[25] ^ 0x4e);
            messageChars[26] = (char) (messageChars[23] ^ 0x4f);
            messageChars[13] = (char) (messageChars[23] ^ 0);
            messageChars[4] = (char) (messageChars[13] ^ 0x1c);
            messageChars[12] = (char) (messageChars[23] ^ 0xc);
            messageChars[9] = (char) (messageChars[18] ^ 0x1b);
            messageChars[0] = (char) (messageChars[9] ^ 0x3b);
            messageChars[5] = (char) (messageChars[23] ^ 0xe);
            messageChars[8] = (char) (messageChars[4] ^ 0x1a);
            messageChars[20] = (char) (messageChars[4] ^ 0x16);
            messageChars[17] = (char) (messageChars[7] ^ 0x1a);
            messageChars[3] = (char) (messageChars[5] ^ 0xf);
            messageChars[11] = (char) (messageChars[13] ^ 0x4f);
            messageChars[16] = (char) (messageChars[18] ^ 0x11);
            messageChars[24] = (char) (messageChars[5] ^ 0x13);
            messageChars[6] = (char) (messageChars[25] ^ 0x59);
            messageChars[14] = (char) (messageChars[3] ^ 0);
            messageChars[22] = (char) (messageChars[3] ^ 0x1c);
            messageChars[2] = (char) (messageChars[20] ^ 4);
            messageChars[19] = (char) (messageChars[12] ^ 0x43);
            messageChars[21] = (char) (messageChars[23] ^ 0x1d);
            messageChars[15] = (char) (messageChars[9] ^ 0x1b);
            messageChars[10] = (char) (messageChars[25] ^ 0x54);
            messageChars[1] = (char) (messageChars[22] ^ 0);
            Log.e(tag, new String(messageChars).intern() + content.getErrorMessage());
            // Same early exit as a failed load: RESULT_CANCELED, then return before the buttons
            // are wired.
            cancelTransaction();
            return;
        }

        ((Button) findViewById(R.id.transaction_cancel)).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View view) {
                cancelTransaction();
            }
        });

        ((Button) findViewById(R.id.transaction_ok)).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View view) {
                confirmTransaction();
            }
        });
    }

    /**
     * Reads the whole file into memory with one read call, sizing the buffer from available().
     * Each path closes the stream through closeStream; if closing fails, the method returns false
     * at once and skips its deleteFile call. A read failure is logged, a file is deleted and false
     * is returned. On success a file is deleted, and only then are the bytes parsed. A Gson parse
     * error would therefore propagate out of onCreate after the file is gone.
     */
    private boolean loadTransaction() {
        FileInputStream fis = null;
        byte[] data;
        try {
            // The name comes from transactionFileName with a seed given as a constant expression;
            // openFileInput looks it up in the app context's private file area and throws if the
            // file is absent, which lands in the catch below.
            fis = SdkSession.getInstance().getAppContext().openFileInput(new String(transactionFileName(1781804222 - 1005721500 - 98)).intern());
            data = new byte[fis.available()];
            fis.read(data);

        } catch (Throwable e) {
            // The logging is itself guarded, so any Throwable raised while building or writing the
            // log goes to the inner catch.
            try {
                char[] chars = new char[11];
                chars[9] = (char) (0xffffa3c0 ^ 0xffffa3b0);
                chars[10] = (char) (chars[9] ^ 0);
                chars[0] = (char) (chars[9] ^ 0x23);
                chars[1] = (char) (chars[10] ^ 0x11);
                chars[8] = (char) (chars[10] ^ 0x31);
                chars[5] = (char) (chars[10] ^ 0x15);
                chars[2] = (char) (chars[10] ^ 0x1d);
                chars[3] = (char) (chars[10] ^ 0);
                chars[7] = (char) (chars[5] ^ 0x15);
                chars[4] = (char) (chars[10] ^ 0x1c);
                chars[6] = (char) (chars[1] ^ 0x33);
                String tag = new String(chars).intern();
                char[] messageChars = new char[31];
                messageChars[2] = (char) (0xffffccba ^ 0xffffccd3);
                messageChars[9] = (char) (messageChars[2] ^ 0x49);
                messageChars[23] = (char) (messageChars[2] ^ 0);
                messageChars[12] = (char) (messageChars[2] ^ 8);
                messageChars[8] = (char) (messageChars[12] ^ 0xe);
                messageChars[28] = (char) (messageChars[8] ^ 0xe);
                messageChars[16] = (char) (messageChars[9] ^ 0x52);
                messageChars[14] = (char) (messageChars[8] ^ 0x4f);
                messageChars[30] = (char) (messageChars[8] ^ 0xe);
                messageChars[18] = (char) (messageChars[9] ^ 0x4e);
                messageChars[22] = (char) (messageChars[14] ^ 0x54);
                messageChars[25] = (char) (messageChars[2] ^ 7);
                messageChars[4] = (char) (messageChars[18] ^ 0xb);
                messageChars[29] = (char) (messageChars[2] ^ 0x1d);
                messageChars[5] = (char) (messageChars[16] ^ 0x16);
                messageChars[27] = (char) (messageChars[28] ^ 5);
                messageChars[10] = (char) (messageChars[2] ^ 0x1b);
                messageChars[19] = (char) (messageChars[25] ^ 0x1d);
                messageChars[7] = (char) (messageChars[22] ^ 0);
                messageChars[21] = (char) (messageChars[7] ^ 0x17);
                messageChars[6] = (char) (messageChars[2] ^ 0x49);
                messageChars[3] = (char) (messageChars[22] ^ 0x18);
                messageChars[20] = (char) (messageChars[30] ^ 0);
                messageChars[15] = (char) (messageChars[2] ^ 0x1d);
                messageChars[1] = (char) (messageChars[21] ^ 2);
                messageChars[13] = (char) (messageChars[14] ^ 0x44);
                messageChars[24] = (char) (messageChars[23] ^ 6);
                messageChars[26] = (char) (messageChars[30] ^ 0x41);
                messageChars[0] = (char) (messageChars[29] ^ 0x32);
                messageChars[11] = (char) (messageChars[16] ^ 0x17);
                messageChars[17] = (char) (messageChars[0] ^ 0x27);
                Log.e(tag, new String(messageChars).intern(), e);
            } catch (Throwable logError) {
                // Logging itself failed: clean up, then pass the failure on
                if (!closeStream(fis)) {
                    // If the stream cannot be closed on this path, false is returned and the
                    // logging failure is dropped instead of rethrown.
                    return false;
                }
                // Deletes the file named by fileNameOnAbort, then rethrows the logging failure to
                // the caller of onCreate.
                SdkSession.getInstance().getAppContext().deleteFile(new String(fileNameOnAbort(92 - 300137095 ^ 0xec7dbc9c)).intern());
                throw logError;
            }
            if (!closeStream(fis)) {
                return false;
            }
            // Ordinary failure path: deletes the file named by fileNameOnFailure and returns
            // false, so onCreate cancels.
            SdkSession.getInstance().getAppContext().deleteFile(new String(fileNameOnFailure(-69 - 485934397 ^ 0xcc31efc3)).intern());
            return false;
        }

        if (!closeStream(fis)) {
            return false;
        }
        // The success path deletes the file named by fileNameOnSuccess before parsing, so from
        // here on the data exists only in the local array.
        SdkSession.getInstance().getAppContext().deleteFile(new String(fileNameOnSuccess(198571233 + 567559088 - 19)).intern());
        // new String(data) decodes the bytes with the platform default charset.
        transaction = gson.fromJson(new String(data), Transaction.class);
        return true;
    }

    /**
     * Closes the stream if it was opened. Logs and returns false when closing fails.
     */
    private boolean closeStream(FileInputStream fis) {
        // A null stream means openFileInput never succeeded; that counts as closed, and the method
        // returns true.
        if (fis != null) {
            try {
                fis.close();
            } catch (Throwable e) {
                // Builds an 11-character tag and a 31-character message through XOR chains and
                // logs the close failure with its stack trace.
                char[] chars = new char[11];
                chars[3] = (char) (0xffffdb1c ^ 0xffffdb6c);
                chars[5] = (char) (chars[3] ^ 0x15);
                chars[7] = (char) (chars[3] ^ 0);
                chars[4] = (char) (chars[5] ^ 9);
                chars[10] = (char) (chars[7] ^ 0);
                chars[9] = (char) (chars[4] ^ 0x1c);
                chars[8] = (char) (chars[3] ^ 0x31);
                chars[0] = (char) (chars[9] ^ 0x23);
                chars[1] = (char) (chars[9] ^ 0x11);
                chars[2] = (char) (chars[4] ^ 1);
                chars[6] = (char) (chars[8] ^ 0x13);
                String tag = new String(chars).intern();
                char[] messageChars = new char[31];
                messageChars[29] = (char) (0x133f ^ 0x134b);
                messageChars[27] = (char) (messageChars[29] ^ 0x10);
                messageChars[1] = (char) (messageChars[27] ^ 5);
                messageChars[14] = (char) (messageChars[27] ^ 0x44);
                messageChars[26] = (char) (messageChars[1] ^ 0x41);
                messageChars[6] = (char) (messageChars[27] ^ 0x44);
                messageChars[17] = (char) (messageChars[6] ^ 0x41);
                messageChars[20] = (char) (messageChars[6] ^ 0x41);
                messageChars[7] = (char) (messageChars[6] ^ 0x54);
                messageChars[21] = (char) (messageChars[26] ^ 0x43);
                messageChars[3] = (char) (messageChars[20] ^ 0xd);
                messageChars[8] = (char) (messageChars[7] ^ 0x1b);
                messageChars[23] = (char) (messageChars[3] ^ 5);
                messageChars[25] = (char) (messageChars[27] ^ 0xa);
                messageChars[19] = (char) (messageChars[6] ^ 0x53);
                messageChars[9] = (char) (messageChars[3] ^ 0x4c);
                messageChars[10] = (char) (messageChars[23] ^ 0x1b);
                messageChars[22] = (char) (messageChars[6] ^ 0x54);
                messageChars[4] = (char) (messageChars[10] ^ 0x17);
                messageChars[13] = (char) (messageChars[4] ^ 1);
                messageChars[18] = (char) (messageChars[8] ^ 1);
                messageChars[0] = (char) (messageChars[6] ^ 0x66);
                messageChars[24] = (char) (messageChars[22] ^ 0x1b);
                messageChars[11] = (char) (messageChars[22] ^ 0x11);
                messageChars[16] = (char) (messageChars[23] ^ 0x1b);
                messageChars[5] = (char) (messageChars[13] ^ 0);
                messageChars[15] = (char) (messageChars[18] ^ 0x1a);
                messageChars[30] = (char) (messageChars[29] ^ 0x15);
                messageChars[2] = (char) (messageChars[16] ^ 0x1b);
                messageChars[12] = (char) (messageChars[20] ^ 0);
                messageChars[28] = (char) (messageChars[12] ^ 0);
                Log.e(tag, new String(messageChars).intern(), e);
                return false;
            }
        }
        return true;
    }

    /**
     * RESULT_CANCELED with an empty Intent; used by the cancel button and by both failure exits in
     * onCreate.
     */
    private void cancelTransaction() {
        Intent result = new Intent();
        setResult(RESULT_CANCELED, result);
        finish();
    }

    /**
     * RESULT_OK with an empty Intent; reached only from the OK button.
     */
    private void confirmTransaction() {
        Intent result = new Intent();
        setResult(RESULT_OK, result);
        finish();
    }

    /**
     * Empty so the back key cannot dismiss the confirmation without a choice.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Derives the 7-character name of the file deleted when logging a read failure itself fails.
     * chars[4] comes from 63789 XOR seed, and each other character is XORed from one already set,
     * so every character depends on the seed.
     */
    private char[] fileNameOnAbort(int seed) {
        char[] chars = new char[7];
        chars[4] = (char) (63789 ^ seed);
        chars[0] = (char) (chars[4] ^ 0x10);
        chars[6] = (char) (chars[0] ^ 0x0);
        chars[5] = (char) (chars[4] ^ 0x5);
        chars[3] = (char) (chars[6] ^ 0x5a);
        chars[2] = (char) (chars[0] ^ 0x17);
        chars[1] = (char) (chars[6] ^ 0xc);
        return chars;
    }

    /**
     * Derives the 7-character name of the file opened for reading, using the same scheme starting
     * from 5304 XOR seed at index 1.
     */
    private char[] transactionFileName(int seed) {
        char[] chars = new char[7];
        chars[1] = (char) (5304 ^ seed);
        chars[0] = (char) (chars[1] ^ 0xc);
        chars[3] = (char) (chars[1] ^ 0x56);
        chars[6] = (char) (chars[0] ^ 0x0);
        chars[5] = (char) (chars[3] ^ 0x4f);
        chars[2] = (char) (chars[6] ^ 0x17);
        chars[4] = (char) (chars[6] ^ 0x10);
        return chars;
    }

    /**
     * Same scheme, starting from 14346 XOR seed at index 0; names the file deleted after a
     * successful read.
     */
    private char[] fileNameOnSuccess(int seed) {
        char[] chars = new char[7];
        chars[0] = (char) (14346 ^ seed);
        chars[3] = (char) (chars[0] ^ 0x5a);
        chars[5] = (char) (chars[0] ^ 0x15);
        chars[4] = (char) (chars[3] ^ 0x4a);
        chars[1] = (char) (chars[5] ^ 0x19);
        chars[2] = (char) (chars[0] ^ 0x17);
        chars[6] = (char) (chars[2] ^ 0x17);
        return chars;
    }

    /**
     * Same scheme, starting from 0xffffd5c9 XOR seed at index 0, where the (char) cast keeps only
     * the low 16 bits; names the file deleted after an ordinary read failure.
     */
    private char[] fileNameOnFailure(int seed) {
        char[] chars = new char[7];
        chars[0] = (char) (0xffffd5c9 ^ seed);
        chars[2] = (char) (chars[0] ^ 0x17);
        chars[6] = (char) (chars[2] ^ 0x17);
        chars[3] = (char) (chars[0] ^ 0x5a);
        chars[5] = (char) (chars[2] ^ 0x2);
        chars[4] = (char) (chars[6] ^ 0x10);
        chars[1] = (char) (chars[6] ^ 0xc);
        return chars;
    }
}
