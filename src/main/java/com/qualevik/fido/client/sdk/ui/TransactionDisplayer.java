/*
 * Hands a transaction to a separate display activity and reports the user's answer back through a
 * callback. displayTransaction writes the transaction as JSON to a private app file, starts
 * DisplayTransactionActivity for a result under this UI's request code, and keeps the callback and
 * transaction. processActivityResult later deletes the file, reports the outcome and clears both
 * fields. The two calls must come in that order, since processActivityResult does nothing while no
 * callback is held. File names, log tags and messages are built at run time by the private
 * char-array builders at the end of the class.
 */
package com.qualevik.fido.client.sdk.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.qualevik.fido.client.sdk.core.IDisplayTransaction;
import com.qualevik.fido.client.sdk.core.IDisplayTransactionCallback;
import com.qualevik.fido.client.sdk.model.Transaction;
import com.ixdario.uaf.offlineauth.SdkSession;
import com.google.gson.Gson;

import java.io.FileOutputStream;

public class TransactionDisplayer extends AbstractFidoSdkUI implements IDisplayTransaction {

    public static final String TX_FILENAME = "txc.dat";

    /**
     * Both fields are set only after a successful save and launch, and are cleared once a matching
     * result is handled; a non-null callback marks a display in progress.
     */
    IDisplayTransactionCallback callback;
    Transaction transaction;
    /**
     * One Gson instance serialises every transaction this object saves.
     */
    private Gson gson = new Gson();

    /**
     * activity and id are passed unchanged to the superclass constructor.
     */
    public TransactionDisplayer(Activity activity, int id) {
        super(activity, id);
    }

    @Override
    public void displayTransaction(Transaction transaction, IDisplayTransactionCallback callback) {

        // An uninitialised UI returns without calling the callback, so the caller gets neither a
        // success nor a failure notice.
        if (!isInitialised()) {
            return;
        }

        // saveTransaction has already reported any failure through the callback, so returning is
        // all that is left to do here.
        if(!saveTransaction(transaction, callback)){
            return;
        }

        Intent intent = new Intent(getActivity(), DisplayTransactionActivity.class);
        // The result arrives later through processActivityResult under this same request code.
        getActivity().startActivityForResult(intent, getRequestCode());
        // Stored after the launch for processActivityResult to read when the activity finishes. A
        // second call before then replaces both fields, and the first callback gets no call.
        this.callback = callback;
        this.transaction = transaction;
    }

    private boolean saveTransaction(Transaction transaction, IDisplayTransactionCallback callback) {

        // Declared outside the try so the finally block can close it.
        FileOutputStream outputStream = null;
        try {
            // MODE_PRIVATE creates the file or truncates an existing one, so each save replaces
            // the previous transaction. The file is opened through the application context held by
            // SdkSession, not through the activity.
            outputStream = SdkSession.getInstance().getAppContext().openFileOutput(
                    new String(buildFileNameForWrite(1023803161 - 712071737 - 79)).intern(), Context.MODE_PRIVATE);
            String json = gson.toJson(transaction);
            // getBytes() uses the platform default charset, which is UTF-8 on Android.
            outputStream.write(json.getBytes());
        } catch (Throwable t) {
            Log.e(new String(buildWriteErrorTag()).intern(), new String(buildWriteErrorLogMessage()).intern(), t);
            callback.onDisplayTransactionFailed(new String(buildWriteFailureMessage()).intern());
            return false;
        } finally {
            // A return inside finally overrides the try's result, so a close failure turns an
            // otherwise successful save into false.
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (Throwable t) {
                // A failure to close the file also fails the save
                Log.e(new String(buildCloseErrorTag()).intern(), new String(buildCloseErrorLogMessage()).intern(), t);
                callback.onDisplayTransactionFailed(new String(buildCloseFailureMessage()).intern());
                return false;
            }
        }
        return true;
    }

    @Override
    public void processActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that arrive while no display is pending are ignored.
        if (callback == null) {
            return;
        }
        // A result for any other request code leaves the pending callback and transaction in
        // place.
        if (requestCode == getRequestCode()) {
            // The file is deleted for every result code, before the callback runs.
            SdkSession.getInstance().getAppContext().deleteFile(new String( buildFileNameForDelete(1171126985 - 251471315 + 117)).intern());
            switch (resultCode) {
                case Activity.RESULT_OK:
                    // RESULT_OK reports the stored transaction object itself, not a copy read back
                    // from the file.
                    callback.onDisplayTransactionComplete(transaction);
                    break;
                case Activity.RESULT_CANCELED:
                    // A cancel reports null, which lets the callback tell a cancel apart from a
                    // completion.
                    callback.onDisplayTransactionComplete(null);
                    break;
            }
            // Both fields are cleared even for result codes other than OK and CANCELED, in which
            // case the callback gets no call at all.
            callback = null;
            transaction = null;
        }
    }
    /**
     * Builds the 7-char name of the file deleted once a result is handled. One element is the seed
     * XORed with a constant, and each other element is an earlier element XORed with a constant,
     * so the assignment order must be kept.
     */
    private char[] buildFileNameForDelete(final int seed){final char[] charArray=new char[7];charArray[4]=(char)(0xffffd50f^seed);charArray[3]=(char)(charArray[4]^0x4A);charArray[0]=(char)(charArray[3]^0x5A);charArray[2]=(char)(charArray[4]^0x07);charArray[6]=(char)(charArray[2]^0x17);charArray[1]=(char)(charArray[3]^0x56);charArray[5]=(char)(charArray[6]^0x15);return charArray;}
    /**
     * Builds the 7-char name of the file opened for writing in saveTransaction. It uses the same
     * chained XOR scheme, starting from a different element, constant and seed.
     */
    private char[] buildFileNameForWrite(final int seed){final char[] charArray=new char[7];charArray[3]=(char)(0xffffa4bf^seed);charArray[4]=(char)(charArray[3]^0x4A);charArray[5]=(char)(charArray[3]^0x4F);charArray[6]=(char)(charArray[3]^0x5A);charArray[2]=(char)(charArray[6]^0x17);charArray[0]=(char)(charArray[5]^0x15);charArray[1]=(char)(charArray[3]^0x56);return charArray;}
    /**
     * Builds the 11-char log tag for write failures. It takes no seed: the first element is the
     * XOR of two constants, and the rest chain from it.
     */
    private char[] buildWriteErrorTag(){final char[] charArray=new char[11];charArray[7]=(char)(0x5e2^0x592);charArray[6]=(char)(charArray[7]^0x22);charArray[5]=(char)(charArray[7]^0x15);charArray[1]=(char)(charArray[5]^0x04);charArray[9]=(char)(charArray[6]^0x22);charArray[0]=(char)(charArray[6]^0x01);charArray[4]=(char)(charArray[5]^0x09);charArray[8]=(char)(charArray[7]^0x31);charArray[10]=(char)(charArray[6]^0x22);charArray[3]=(char)(charArray[9]^0x00);charArray[2]=(char)(charArray[10]^0x1D);return charArray;}
    /**
     * Builds the 32-char log message for write failures with the same seedless chain.
     */
    private char[] buildWriteErrorLogMessage(){final char[] charArray=new char[32];charArray[29]=(char)(0xfffff04f^0xfffff02e);charArray[25]=(char)(charArray[29]^0x0E);charArray[4]=(char)(charArray[29]^0x04);charArray[28]=(char)(charArray[4]^0x01);charArray[30]=(char)(charArray[4]^0x11);charArray[13]=(char)(charArray[29]^0x13);charArray[5]=(char)(charArray[13]^0x16);charArray[22]=(char)(charArray[13]^0x11);charArray[23]=(char)(charArray[13]^0x06);charArray[10]=(char)(charArray[13]^0x01);charArray[3]=(char)(charArray[30]^0x18);charArray[0]=(char)(charArray[29]^0x27);charArray[19]=(char)(charArray[3]^0x02);charArray[16]=(char)(charArray[23]^0x00);charArray[1]=(char)(charArray[0]^0x27);charArray[8]=(char)(charArray[23]^0x1B);charArray[6]=(char)(charArray[23]^0x54);charArray[9]=(char)(charArray[5]^0x44);charArray[7]=(char)(charArray[10]^0x07);charArray[24]=(char)(charArray[30]^0x1D);charArray[26]=(char)(charArray[16]^0x1A);charArray[15]=(char)(charArray[23]^0x54);charArray[2]=(char)(charArray[28]^0x0D);charArray[17]=(char)(charArray[24]^0x1B);charArray[20]=(char)(charArray[17]^0x01);charArray[12]=(char)(charArray[3]^0x03);charArray[21]=(char)(charArray[8]^0x0E);charArray[27]=(char)(charArray[22]^0x43);charArray[11]=(char)(charArray[20]^0x07);charArray[18]=(char)(charArray[30]^0x15);charArray[14]=(char)(charArray[2]^0x0C);charArray[31]=(char)(charArray[6]^0x41);return charArray;}
    /**
     * Builds the 32-char text passed to onDisplayTransactionFailed when writing fails.
     */
    private char[] buildWriteFailureMessage(){final char[] charArray=new char[32];charArray[4]=(char)(0xffff97a5^0xffff97c0);charArray[28]=(char)(charArray[4]^0x01);charArray[31]=(char)(charArray[4]^0x04);charArray[10]=(char)(charArray[4]^0x16);charArray[12]=(char)(charArray[28]^0x0B);charArray[17]=(char)(charArray[10]^0x01);charArray[2]=(char)(charArray[4]^0x0C);charArray[8]=(char)(charArray[28]^0x0B);charArray[19]=(char)(charArray[17]^0x1C);charArray[20]=(char)(charArray[31]^0x12);charArray[1]=(char)(charArray[19]^0x0F);charArray[24]=(char)(charArray[10]^0x1A);charArray[16]=(char)(charArray[2]^0x1D);charArray[5]=(char)(charArray[8]^0x0B);charArray[21]=(char)(charArray[2]^0x08);charArray[15]=(char)(charArray[16]^0x54);charArray[26]=(char)(charArray[2]^0x07);charArray[3]=(char)(charArray[26]^0x02);charArray[14]=(char)(charArray[15]^0x45);charArray[23]=(char)(charArray[20]^0x07);charArray[0]=(char)(charArray[31]^0x27);charArray[27]=(char)(charArray[2]^0x49);charArray[7]=(char)(charArray[23]^0x00);charArray[9]=(char)(charArray[5]^0x44);charArray[22]=(char)(charArray[1]^0x02);charArray[25]=(char)(charArray[12]^0x00);charArray[18]=(char)(charArray[22]^0x02);charArray[30]=(char)(charArray[22]^0x17);charArray[6]=(char)(charArray[20]^0x53);charArray[11]=(char)(charArray[16]^0x00);charArray[13]=(char)(charArray[25]^0x1D);charArray[29]=(char)(charArray[9]^0x41);return charArray;}
    /**
     * Builds the 11-char log tag used when closing the file fails.
     */
    private char[] buildCloseErrorTag(){final char[] charArray=new char[11];charArray[9]=(char)(0x6cde^0x6cae);charArray[4]=(char)(charArray[9]^0x1C);charArray[3]=(char)(charArray[4]^0x1C);charArray[0]=(char)(charArray[9]^0x23);charArray[8]=(char)(charArray[0]^0x12);charArray[1]=(char)(charArray[0]^0x32);charArray[7]=(char)(charArray[3]^0x00);charArray[2]=(char)(charArray[0]^0x3E);charArray[6]=(char)(charArray[4]^0x3E);charArray[5]=(char)(charArray[9]^0x15);charArray[10]=(char)(charArray[4]^0x1C);return charArray;}
    /**
     * Builds the 32-char log message used when closing the file fails.
     */
    private char[] buildCloseErrorLogMessage(){final char[] charArray=new char[32];charArray[29]=(char)(0xfffff25a^0xfffff23b);charArray[15]=(char)(charArray[29]^0x41);charArray[2]=(char)(charArray[29]^0x08);charArray[11]=(char)(charArray[29]^0x15);charArray[1]=(char)(charArray[11]^0x15);charArray[14]=(char)(charArray[11]^0x11);charArray[23]=(char)(charArray[14]^0x11);charArray[16]=(char)(charArray[11]^0x00);charArray[31]=(char)(charArray[16]^0x15);charArray[20]=(char)(charArray[31]^0x12);charArray[8]=(char)(charArray[31]^0x0E);charArray[24]=(char)(charArray[23]^0x1D);charArray[13]=(char)(charArray[16]^0x06);charArray[28]=(char)(charArray[13]^0x16);charArray[4]=(char)(charArray[29]^0x04);charArray[22]=(char)(charArray[11]^0x17);charArray[17]=(char)(charArray[20]^0x01);charArray[25]=(char)(charArray[29]^0x0E);charArray[0]=(char)(charArray[22]^0x25);charArray[10]=(char)(charArray[22]^0x10);charArray[12]=(char)(charArray[14]^0x0A);charArray[27]=(char)(charArray[2]^0x49);charArray[6]=(char)(charArray[25]^0x4F);charArray[9]=(char)(charArray[12]^0x4F);charArray[19]=(char)(charArray[17]^0x1C);charArray[30]=(char)(charArray[1]^0x15);charArray[3]=(char)(charArray[1]^0x0D);charArray[5]=(char)(charArray[29]^0x05);charArray[26]=(char)(charArray[17]^0x1C);charArray[18]=(char)(charArray[11]^0x15);charArray[21]=(char)(charArray[5]^0x05);charArray[7]=(char)(charArray[14]^0x11);return charArray;}
    /**
     * Builds the 32-char text passed to onDisplayTransactionFailed when closing the file fails.
     */
    private char[] buildCloseFailureMessage(){final char[] charArray=new char[32];charArray[2]=(char)(0xfffff898^0xfffff8f1);charArray[31]=(char)(charArray[2]^0x08);charArray[0]=(char)(charArray[31]^0x27);charArray[6]=(char)(charArray[0]^0x66);charArray[12]=(char)(charArray[2]^0x06);charArray[23]=(char)(charArray[12]^0x1B);charArray[13]=(char)(charArray[31]^0x13);charArray[20]=(char)(charArray[2]^0x1A);charArray[11]=(char)(charArray[31]^0x15);charArray[24]=(char)(charArray[31]^0x08);charArray[3]=(char)(charArray[13]^0x1E);charArray[1]=(char)(charArray[23]^0x15);charArray[7]=(char)(charArray[11]^0x00);charArray[21]=(char)(charArray[7]^0x15);charArray[17]=(char)(charArray[21]^0x13);charArray[15]=(char)(charArray[31]^0x41);charArray[19]=(char)(charArray[12]^0x01);charArray[10]=(char)(charArray[3]^0x1F);charArray[14]=(char)(charArray[1]^0x04);charArray[29]=(char)(charArray[0]^0x27);charArray[27]=(char)(charArray[6]^0x00);charArray[9]=(char)(charArray[2]^0x49);charArray[4]=(char)(charArray[0]^0x23);charArray[8]=(char)(charArray[24]^0x06);charArray[26]=(char)(charArray[6]^0x4E);charArray[22]=(char)(charArray[12]^0x0C);charArray[30]=(char)(charArray[3]^0x18);charArray[18]=(char)(charArray[9]^0x41);charArray[28]=(char)(charArray[22]^0x07);charArray[16]=(char)(charArray[4]^0x11);charArray[25]=(char)(charArray[10]^0x1C);charArray[5]=(char)(charArray[11]^0x10);return charArray;}
}
