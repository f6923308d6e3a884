/*
 * Passes the contents of each app-private file whose name ends in .public or .private through a
 * SessionProcessor from SessionProcessorFactory and writes the result back under the same name.
 * reencryptKeyFiles drives the loop, readFile loads a file's bytes and writeFile overwrites it.
 * Nothing happens unless the processor reports ready. A failure on one file is logged and the loop
 * moves on to the next file.
 */
package com.ixdario.uaf.offlineauth;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class KeyFileReencryptor {

    /**
     * Name endings that select files for processing; matching is by suffix only, so any private
     * file with these endings is included.
     */
    private static String PRIVATE_SUFFIX = ".private";
    private static String PUBLIC_SUFFIX = ".public";

    /**
     * Runs on the calling thread and performs file I/O for each matching file.
     */
    public static void reencryptKeyFiles(Context context) {

        com.qualevik.sdk.crypto.SessionProcessor sessionProcessor = com.qualevik.sdk.crypto.SessionProcessorFactory.create(context);
        // The readiness check gates the whole pass: if it returns false, no file is read or
        // written and nothing is logged.
        if( sessionProcessor.isReady() ) {
            // fileList gives bare names in the app's private files directory, which openFileInput
            // and openFileOutput accept directly.
            for( String filePath : context.fileList()) {
                if( filePath.endsWith( PUBLIC_SUFFIX ) || filePath.endsWith( PRIVATE_SUFFIX )) {
                    try {
                        // The file is read completely before it is reopened for writing, so its
                        // old contents are already in memory when the write starts.
                        byte[] plainBytes = readFile(context, filePath);
                        byte[] encryptedBytes = sessionProcessor.process( plainBytes );
                        // This runs only after process returns, so if reading or processing
                        // throws, the file on disk is left unchanged.
                        writeFile(context, filePath, encryptedBytes);
                    } catch (Exception e) {
                        // The log tag is assembled at run time by XOR over constants, each
                        // character derived from one set before it.
                        char[] tagString = new char[4];
                        tagString[0] = (char) (0x11c4 ^ 0x1180);
                        tagString[3] = (char) (tagString[0] ^ '\n');
                        tagString[2] = (char) (tagString[3] ^ 1);
                        tagString[1] = (char) (tagString[0] ^ 5);
                        String tag = new String(tagString).intern();

                        // The 27-character message is built the same way, filled in a
                        // non-sequential order.
                        char[] messageBuffer = new char[27];
                        messageBuffer[19] = (char) (0xffffd5ca ^ 0xffffd5be);
                        messageBuffer[2] = (char) (messageBuffer[19] ^ 0x1d);
                        messageBuffer[10] = (char) (messageBuffer[2] ^ 0x1b);
                        messageBuffer[0] = (char) (messageBuffer[10] ^ 52);
                        messageBuffer[16] = (char) (messageBuffer[0] ^ 52);
                        messageBuffer[6] = (char) (messageBuffer[19] ^ 84);
                        messageBuffer[3] = (char) (messageBuffer[6] ^ 76);
                        messageBuffer[11] = (char) (messageBuffer[3] ^ 9);
                        messageBuffer[23] = (char) (messageBuffer[10] ^ 30);
                        messageBuffer[12] = (char) (messageBuffer[16] ^ 95);
                        messageBuffer[5] = (char) (messageBuffer[16] ^ 22);
                        messageBuffer[4] = (char) (messageBuffer[2] ^ 12);
                        messageBuffer[9] = (char) (messageBuffer[19] ^ 0x54);
                        messageBuffer[25] = (char) (messageBuffer[16] ^ 72);
                        messageBuffer[20] = (char) (messageBuffer[16] ^ 82);
                        messageBuffer[26] = (char) (messageBuffer[9] ^ 0);
                        messageBuffer[1] = (char) (messageBuffer[16] ^ 0x13);
                        messageBuffer[17] = (char) (messageBuffer[26] ^ 'Y');
                        messageBuffer[7] = (char) (messageBuffer[0] ^ 50);
                        messageBuffer[8] = (char) (messageBuffer[2] ^ 6);
                        messageBuffer[15] = (char) (messageBuffer[9] ^ 'C');
                        messageBuffer[24] = (char) (messageBuffer[3] ^ 9);
                        messageBuffer[21] = (char) (messageBuffer[20] ^ 'F');
                        messageBuffer[14] = (char) (messageBuffer[11] ^ 11);
                        messageBuffer[13] = (char) (messageBuffer[17] ^ 28);
                        messageBuffer[18] = (char) (messageBuffer[21] ^ 22);
                        messageBuffer[22] = (char) (messageBuffer[15] ^ 10);

                        String message = new String(messageBuffer).intern();
                        // The file name is appended to the message and the exception is passed so
                        // its stack trace is logged.
                        Log.e(tag, message + filePath, e);
                    }
                }
            }
        }

    }

    /**
     * Sizes the buffer from available() and fills it with a single read call.
     */
    private static byte[] readFile(Context context, String filePath) throws Exception {
        FileInputStream fis = context.openFileInput( filePath );
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] data = new byte[fis.available()];
        try {
            fis.read(data);
        } finally {
            // Both streams are closed in the finally block, even when the read throws.
            baos.close();
            fis.close();
        }
        return data;
    }

    private static void writeFile(Context context, String filePath, byte[] data) throws Exception {
        // MODE_PRIVATE replaces any existing content rather than appending, and keeps the file
        // private to the app.
        FileOutputStream fos = context.openFileOutput( filePath, Context.MODE_PRIVATE);
        try {
            fos.write(data);
        } finally {
            if (fos != null) {
                fos.close();
            }
        }
    }
}
