package com.brilalix.com.manager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import com.brilalix.com.AppConfig;
import com.brilalix.com.util.Logger2;

/**
 * Keeps one shared SQLiteDatabase in static fields. The instance holds no state of its own, so
 * getInstance only gives callers an object to call through.
 */
public class BranchDatabase {
    private static Context appContext;
    private static SQLiteDatabase database;
    private static BranchDatabase instance;

    private BranchDatabase() {
    }

    public static synchronized BranchDatabase getInstance() {
        if (instance == null) {
            instance = new BranchDatabase();
        }
        return instance;
    }

    /**
     * getDatabasePath passes this context to FileManager, so set it before the first getDatabase
     * call.
     */
    public static void setAppContext(Context context) {
        appContext = context;
    }

    // Database directory, a separator and the file name chosen by the build mode
    private static String getDatabasePath() {
        FileManager fileManager = FileManager.getInstance(appContext);
        StringBuilder pathBuilder = new StringBuilder().append(fileManager.getDbDir());
        char[] separatorChars = {(char) (0xffff9dc0 ^ 0xffff9def)};
        StringBuilder withSeparator = pathBuilder.append(new String(separatorChars).intern());
        String fileName;
        if (AppConfig.previewMode) {
            char[] nameChars = previewDatabaseFileNameChars(1403920282 - 1172431251 - 119);
            fileName = new String(nameChars).intern();
        } else {
            char[] nameChars = databaseFileNameChars(1264138012 - 1040258840 - 37);
            fileName = new String(nameChars).intern();
        }
        return withSeparator.append(fileName).toString();
    }

    public static SQLiteDatabase getDatabase() throws SQLiteException {
        // Reuses the cached handle while it is open. After closeDatabase, or any other close, the
        // next call reopens from the path.
        if (database == null || !database.isOpen()) {
            // There is no cursor factory, and OPEN_CREATE_IF_NECESSARY is not set. A missing file
            // therefore throws SQLiteException instead of being created. The flag opens read-write
            // and skips setting up the LOCALIZED collator.
            database = SQLiteDatabase.openDatabase(
                getDatabasePath(),
                null,
                SQLiteDatabase.OPEN_NO_LOCALIZED_COLLATORS
            );
        }

        // openDatabase either returns a handle or throws, so the debug entry is logged on every
        // successful call, not only when the file is opened.
        if (database != null) {
            char[] tagChars = new char[12];
            tagChars[6] = (char) (0xffffa832 ^ 0xffffa876);
            tagChars[2] = (char) (tagChars[6] ^ 0x25);
            tagChars[5] = (char) (tagChars[2] ^ 9);
            tagChars[7] = (char) (tagChars[6] ^ 6);
            tagChars[9] = (char) (tagChars[2] ^ 0);
            tagChars[10] = (char) (tagChars[5] ^ 6);
            tagChars[1] = (char) (tagChars[7] ^ 0x30);
            tagChars[3] = (char) (tagChars[7] ^ 0x2c);
            tagChars[4] = (char) (tagChars[3] ^ 0xd);
            tagChars[8] = (char) (tagChars[9] ^ 0x2c);
            tagChars[0] = (char) (tagChars[2] ^ 0x23);
            tagChars[11] = (char) (tagChars[1] ^ 0x15);
            String tag = new String(tagChars).intern();
            StringBuilder messageBuilder = new StringBuilder();
            char[] messageChars = new char[21];
            messageChars[6] = (char) (0xffffb076 ^ 0xffffb002);
            messageChars[17] = (char) (messageChars[6] ^ 0x54);
            messageChars[8] = (char) (messageChars[17] ^ 0x42);
            messageChars[14] = (char) (messageChars[8] ^ 5);
            messageChars[0] = (char) (messageChars[8] ^ 0xd);
            messageChars[12] = (char) (messageChars[0] ^ 0x55);
            messageChars[4] = (char) (messageChars[14] ^ 0x23);
            messageChars[3] = (char) (messageChars[4] ^ 0x2a);
            messageChars[15] = (char) (messageChars[4] ^ 0x21);
            messageChars[7] = (char) (messageChars[15] ^ 4);
            messageChars[2] = (char) (messageChars[3] ^ 0xb);
            messageChars[9] = (char) (messageChars[8] ^ 3);
            messageChars[16] = (char) (messageChars[17] ^ 0x54);
            messageChars[5] = (char) (messageChars[16] ^ 0x15);
            messageChars[20] = (char) (messageChars[14] ^ 0x5d);
            messageChars[11] = (char) (messageChars[8] ^ 7);
            messageChars[18] = (char) (messageChars[4] ^ 0x20);
            messageChars[1] = (char) (messageChars[15] ^ 0x15);
            messageChars[19] = (char) (messageChars[0] ^ 0xd);
            messageChars[13] = (char) (messageChars[14] ^ 0x47);
            messageChars[10] = (char) (messageChars[3] ^ 0x1d);
            StringBuilder messageWithPrefix = messageBuilder.append(new String(messageChars).intern());
            String suffix;
            // The log suffix depends on the build mode, just like the file name.
            if (AppConfig.previewMode) {
                char[] suffixChars = previewLogSuffixChars((0x1447875f ^ 0x101b3125) - 104);
                suffix = new String(suffixChars).intern();
            } else {
                char[] suffixChars = logSuffixChars(1054539061 - 543895735 - 126);
                suffix = new String(suffixChars).intern();
            }
            Logger2.debug(tag, messageWithPrefix.append(suffix).toString());
        }
        return database;
    }

    public static void closeDatabase() {
        if (database != null) {
            try {
                database.close();
                // The field is cleared only after a successful close. If close throws, the old
                // handle stays cached, and getDatabase reuses it unless isOpen reports false.
                database = null;
            } catch (Exception e) {
                // Ignore closing errors
            }
        }
    }
}
