/*
 * Stores, reads and deletes text files under the app's private files directory. Each file is named
 * by a path joined to that directory with a one-character separator built at runtime. saveString
 * turns the text into bytes and streams them through copyToFile, which overwrites the target, and
 * readString reads the whole file back as characters. Saving and reading catch their failures and
 * report them as false or null instead of throwing. The calls share no state.
 */
package com.ixdario.appsdk.crypto;

import android.content.Context;

import com.ixdario.appsdk.util.Logger;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileStore {
    /**
     * Returns true only when copyToFile finishes without throwing. Any exception, such as a
     * missing parent directory or a null content, is printed and becomes false. getBytes uses the
     * platform default charset.
     */
    public static boolean saveString(Context context, String filePath, String content) {
        try {
            char[] separator = {(char) (0xffffd6f1 ^ 0xffffd6de)};
            // filePath is appended exactly as given, so a path with subdirectories needs those
            // directories to exist already, or FileOutputStream throws.
            File target = new File(context.getFilesDir().getAbsoluteFile() + new String(separator).intern() + filePath);
            byte[] data = content.getBytes();
            InputStream inputStream = new ByteArrayInputStream(data);
            copyToFile(inputStream, target);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Returns the whole file text, or null when the file can't be opened or read. FileReader
     * decodes with the platform default charset, the same default that saveString's getBytes
     * encodes with.
     */
    public static String readString(Context context, String filePath) {

        BufferedReader bufferedReader = null;
        try {
            StringBuilder string = new StringBuilder();
            String line = null;

            char[] separator = {(char) (0xffffc689 ^ 0xffffc6a6)};
            File file = new File(context.getFilesDir().getAbsoluteFile() + new String(separator).intern() + filePath);
            bufferedReader = new BufferedReader(new FileReader(file));
            // Reads raw characters so line terminators come back exactly as they were saved.
            char[] buffer = new char[1024];
            int count;
            // read returns -1 only at end of stream. Each chunk of up to 1024 chars is appended
            // using its real count, so a short last chunk adds no leftover chars from the previous
            // read.
            while ((count = bufferedReader.read(buffer)) != -1) {
                string.append(buffer, 0, count);
            }
            return string.toString();

        } catch (Exception e) {
            // The log tag is built at runtime from one seed char, each entry XORed from entries
            // set earlier, so the assignment order matters. The exception object itself is not
            // passed to Logger.
            char[] tag = new char[13];
            tag[0] = (char) (0xffffe93d ^ 0xffffe976);
            tag[11] = (char) (tag[0] ^ 0x2e);
            tag[8] = (char) (tag[11] ^ 0);
            tag[12] = (char) (tag[8] ^ 0x17);
            tag[4] = (char) (tag[0] ^ 0x22);
            tag[1] = (char) (tag[11] ^ 0);
            tag[5] = (char) (tag[12] ^ 0x1e);
            tag[3] = (char) (tag[4] ^ 0x2f);
            tag[7] = (char) (tag[11] ^ 0x2d);
            tag[6] = (char) (tag[0] ^ 0x2e);
            tag[2] = (char) (tag[8] ^ 0x1c);
            tag[9] = (char) (tag[6] ^ 9);
            tag[10] = (char) (tag[7] ^ 0x38);
            Logger.e(new String(tag).intern(), new String(new char[0]).intern());
            return null;
        } finally {
            // bufferedReader is still null when the file couldn't be opened, so this check avoids
            // a NullPointerException. A failure in close is only printed and doesn't change the
            // value already returned.
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns File.delete's result, which is false when the file is absent or can't be removed.
     * The method throws no checked exception.
     */
    public static boolean deleteFile(Context context, String filePath) {
        char[] separator = {(char) (0x7ac8 ^ 0x7ae7)};
        File file = new File(context.getFilesDir().getAbsoluteFile() + new String(separator).intern() + filePath);
        return file.delete();
    }

    /**
     * Copies the stream into destFile in 1024-byte chunks, replacing any existing content. The
     * nested finally blocks close the output and then the input. The input is closed even when
     * FileOutputStream can't be created.
     */
    private static void copyToFile(InputStream inputStream, File destFile) throws IOException {
        try {
            OutputStream os = new FileOutputStream(destFile);
            try {
                byte[] buffer = new byte[1024];
                int length;

                // The loop stops on a read of 0 or -1, and ByteArrayInputStream returns -1 once
                // drained.
                while ((length = inputStream.read(buffer)) > 0) {
                    os.write(buffer, 0, length);
                }
            } finally {
                os.close();
            }
        } finally {
            inputStream.close();
        }
    }
}
