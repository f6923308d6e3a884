/*
 * Locates, creates and reads the app's data files. getInstance stores a Context and the configured
 * default path in static fields, and resolveBaseDir uses them with a SharedPreferences store and
 * the external storage state to choose a base directory. The JSON, image and DB directories are
 * built from that base directory and cached in static fields. The JSON directory then serves
 * writeToFile, readJsonFile and the existence checks, while readAssetFile reads from the APK
 * assets. getInstance must be called first, because every path method reads the static context it
 * sets.
 */
package com.brilalix.com.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.os.Environment;

import com.brilalix.com.AppConfig;
import com.brilalix.com.util.Logger2;
import com.brilalix.com.util.Utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.Locale;

/**
 * Singleton with static state, so every instance method shares the same context, cached
 * directories and default path, whatever instance it is called on.
 */
public class FileManager {

    /**
     * Log tag passed to Logger2 by resolveBaseDir and by readAssetFile's error path.
     */
    private static final String TAG = "FileManager";

    /**
     * Copied from AppConfig.defaultFilePath once, when the singleton is first created;
     * resolveBaseDir falls back to it.
     */
    private static String defaultPath = "";

    /**
     * Selects which cached directory fileExistsIn searches.
     */
    public enum FileType {
        IMAGE, JSON, DB
    }

    /**
     * Created lazily under the class lock in getInstance and never reset.
     */
    private static FileManager instance = null;

    /**
     * Cached full directory paths, each null until its getter first runs; after that the base path
     * is never re-read, so later preference changes do not move these directories.
     */
    private static String jsonDir = null;
    private static String imageDir = null;
    private static String dbDir = null;
    /**
     * Replaced on every getInstance call, so the most recently passed Context is the one used by
     * resolveBaseDir and readAssetFile.
     */
    private static Context context;

    /**
     * Synchronized so that two first callers cannot create two instances, but the context is
     * overwritten even when the instance already exists.
     */
    public static synchronized FileManager getInstance(Context context) {
        FileManager.context = context;
        if (instance == null) {
            instance = new FileManager();
            // Set only on first creation, so a later change to AppConfig.defaultFilePath is not
            // seen.
            defaultPath = AppConfig.defaultFilePath;
        }
        return instance;
    }

    /**
     * Returns the base path plus a fixed five-character suffix, computing it once and caching it
     * in jsonDir.
     */
    public String getJsonDir() {
        if (jsonDir == null) {
            String basePath = getBasePath();
            char[] dest = new char[5];
            dest[4] = (char)(0x43f8 ^ 0x4396);
            dest[1] = (char)(dest[4] ^ 4);
            dest[3] = (char)(dest[4] ^ 1);
            dest[0] = (char)(dest[4] ^ 65);
            dest[2] = (char)(dest[3] ^ 28);
            // intern() makes the suffix a canonical string; the result is cached so resolveBaseDir
            // runs at most once for this directory.
            jsonDir = basePath + new String(dest).intern();
        }
        // Checked on every call, not only the first, so a directory deleted at runtime is
        // recreated; the mkdirs result is ignored.
        File file = new File(jsonDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        return jsonDir;
    }

    /**
     * Same pattern as getJsonDir with a six-character suffix, cached in imageDir.
     */
    public String getImageDir() {
        if (imageDir == null) {
            String basePath = getBasePath();
            char[] dest = new char[6];
            dest[3] = ((char) (0x4815 ^ 0x4874));
            dest[1] = ((char) (dest[3] ^ 8));
            dest[2] = ((char) (dest[3] ^ 12));
            dest[5] = ((char) (dest[2] ^ 8));
            dest[4] = ((char) (dest[2] ^ 10));
            dest[0] = ((char) (dest[1] ^ 70));
            // Cached after the first call, so the base path is resolved once for this directory.
            imageDir = basePath + new String(dest).intern();
        }
        File file = new File(imageDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        return imageDir;
    }

    /**
     * Same pattern as getJsonDir with a three-character suffix, but it also logs the result on
     * every call.
     */
    public String getDbDir() {
        if (dbDir == null) {
            String dest = getBasePath();
            char[] chars = new char[3];
            chars[2] = ((char) (0xffffdab3 ^ 0xffffdad1));
            chars[0] = ((char) (chars[2] ^ 77));
            chars[1] = ((char) (chars[2] ^ 6));
            dbDir = dest + new String(chars).intern();
        }
        File file = new File(dbDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        // Tag and message prefix for the log line are rebuilt on each call, not cached.
        char[] chars2 = new char[6];
        chars2[1] = ((char) (11048 ^ 11114));
        chars2[0] = ((char) (chars2[1] ^ 6));
        chars2[3] = ((char) (chars2[1] ^ 3));
        chars2[5] = ((char) (chars2[1] ^ 10));
        chars2[2] = ((char) (chars2[0] ^ 20));
        chars2[4] = ((char) (chars2[2] ^ 4));
        String logTag = new String(chars2).intern();
        char[] chars3 = new char[13];
        chars3[8] = ((char) (0xffff827e ^ 0xffff8219));
        chars3[12] = ((char) (chars3[8] ^ 71));
        chars3[5] = ((char) (chars3[8] ^ 6));
        chars3[2] = ((char) (chars3[5] ^ 13));
        chars3[11] = ((char) (chars3[12] ^ 26));
        chars3[4] = ((char) (chars3[5] ^ 44));
        chars3[3] = ((char) (chars3[12] ^ 69));
        chars3[0] = ((char) (chars3[5] ^ 39));
        chars3[1] = ((char) (chars3[3] ^ 12));
        chars3[10] = ((char) (chars3[4] ^ 63));
        chars3[7] = ((char) (chars3[1] ^ 8));
        chars3[6] = ((char) (chars3[8] ^ 9));
        chars3[9] = ((char) (chars3[6] ^ 11));
        String logPrefix = new String(chars3).intern();
        // Logged through Logger2.error at every call, including calls that reuse the cached dbDir.
        Logger2.error(logTag, logPrefix + dbDir);
        return dbDir;
    }

    /**
     * Thin wrapper kept so the directory getters share one entry point to resolveBaseDir.
     */
    private String getBasePath() {
        return this.resolveBaseDir();
    }

    /**
     * Writes data into the JSON directory under the given name and returns true only if opening,
     * writing and flushing all succeed.
     */
    public boolean writeToFile(String data, String file) {
        char[] chars = new char[1];
        chars[0] = ((char) (0x288d ^ 0x28a2));
        // The path is the JSON directory, a one-character string and the caller's name; calling
        // getJsonDir also creates the directory if needed.
        String filePath = getJsonDir() + new String(chars).intern() + file;
        OutputStream stream = null;

        try {
            // FileOutputStream without an append flag truncates an existing file, so each call
            // replaces the whole content.
            stream = new FileOutputStream(filePath);
            // getBytes() with no argument uses the platform default charset; a null data throws
            // here and ends up as a false return.
            byte[] bytes = data.getBytes();
            stream.write(bytes, 0, bytes.length);
            stream.flush();
            return true;
        } catch (Exception e) {
            // Any failure, including a missing directory or a null argument, is reported only as
            // false, with no logging.
            return false;
        } finally {
            // A failure to close is ignored and does not change the value already returned from
            // try or catch.
            try {
                if (stream != null) {
                    stream.close();
                }
            } catch (Exception e) {
                ;
            }

        }
    }

    /**
     * Builds the path from the directory chosen by type, a one-character string and the name, and
     * reports whether anything exists there, whether a file or a directory.
     */
    private boolean fileExistsIn(FileType type, String fileName) {
        char[] chars = new char[0];
        String dir = new String(chars).intern();
        // Each getter call may also create its directory as a side effect of the check.
        if (type == FileType.JSON) {
            dir = getJsonDir();
        } else if (type == FileType.IMAGE) {
            dir = getImageDir();
        } else if(type == FileType.DB){
            dir = getDbDir();
        }
        char[] chars2 = new char[1];
        chars2[0] = ((char) (0xfffff69c ^ 0xfffff6b3));
        // The name is used as given, with no extension added here; callers such as saveJson append
        // one first.
        String filePath = dir + new String(chars2).intern() + fileName;
        File tempFile = new File(filePath);
        // File.exists is true for directories too, so a directory with this name also counts as
        // present.
        if (tempFile.exists()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Despite its name this writes nothing: it only checks whether the JSON file for fileName
     * exists.
     */
    public boolean saveJson(String fileName) {
        char[] chars = new char[5];
        chars[4] = ((char) (0xffffe3fd ^ 0xffffe393));
        chars[0] = ((char) (chars[4] ^ 64));
        chars[2] = ((char) (chars[4] ^ 29));
        chars[3] = ((char) (chars[2] ^ 28));
        chars[1] = ((char) (chars[2] ^ 25));
        String suffix = new String(chars).intern();
        char[] chars2 = new char[0];
        String empty = new String(chars2).intern();
        // String.replace removes every occurrence of the suffix, not just a trailing one.
        fileName = fileName.replace(suffix, empty);
        // 获取文件后缀名
        StringBuilder builder = new StringBuilder().append(fileName);
        String extension;
        // The extension depends on AppConfig.previewMode; the preview branch gets its characters
        // from decodeKeyA with a seed computed here.
        if (AppConfig.previewMode) {
            extension = new String(this.decodeKeyA(23 - 215195642 ^ 0x90fd680f)).intern();
        } else {
            char[] chars3 = new char[5];
            chars3[2] = ((char) (0x261c ^ 0x266f));
            chars3[0] = ((char) (chars3[2] ^ 93));
            chars3[3] = ((char) (chars3[2] ^ 28));
            chars3[1] = ((char) (chars3[2] ^ 25));
            chars3[4] = ((char) (chars3[0] ^ 64));
            extension = new String(chars3).intern();
        }

        extension = builder.append(extension).toString();
        // Checks inside the JSON directory only.
        return this.fileExistsIn(FileType.JSON, extension);
    }

    /**
     * Checks only the DB directory, and that call also logs the DB path.
     */
    public boolean dbFileExists(String name) {
        return this.fileExistsIn(FileType.DB, name);
    }

    /** The directory of the downloaded database files (the db dir). */
    public String getFileDir() {
        return getDbDir();
    }

    /**
     * Same result as dbFileExists; it only delegates.
     */
    public boolean isFileExist(String name) {
        return dbFileExists(name);
    }

    /** The file that readJsonFile reads for this name: the JSON directory, the name and the extension. */
    public File getJsonFile(String fileName) {
        return new File(getJsonDir(), fileName + jsonExtension());
    }

    /** The extension of stored JSON files, which depends on AppConfig.previewMode. */
    private String jsonExtension() {
        String extension;
        if (AppConfig.previewMode) {
            extension = new String(this.decodeKeyB(-116 - 1591171077 ^ 0xd9d4ae87)).intern();
        } else {
            char[] chars3 = new char[5];
            chars3[2] = ((char) (0x30ee ^ 0x309d));
            chars3[1] = ((char) (chars3[2] ^ 25));
            chars3[4] = ((char) (chars3[2] ^ 29));
            chars3[3] = ((char) (chars3[4] ^ 1));
            chars3[0] = ((char) (chars3[2] ^ 93));
            extension = new String(chars3).intern();
        }
        return extension;
    }

    /**
     * Reads the JSON file for fileName and returns its lines joined without line separators, or
     * null when the name is null or the file does not exist.
     */
    public String readJsonFile(String fileName) {
        FileInputStream stream = null;
        // Null is checked first because the replace call below would throw on a null name.
        if (fileName == null) {
            return null;
        }

        char[] chars = new char[5];
        chars[3] = ((char) (0xdb2 ^ 0xddd));
        chars[1] = ((char) (chars[3] ^ 5));
        chars[0] = ((char) (chars[3] ^ 65));
        chars[2] = ((char) (chars[3] ^ 28));
        chars[4] = ((char) (chars[2] ^ 29));
        String suffix = new String(chars).intern();
        char[] chars2 = new char[0];
        String empty = new String(chars2).intern();
        // Every occurrence of this five-character string is removed before the extension is added.
        fileName = fileName.replace(suffix, empty);

        //文件后缀名
        StringBuilder builder = new StringBuilder().append(fileName);
        // Uses the same extension rule as getJsonFile, so both refer to the same file.
        String extension = jsonExtension();

        // For example, with a name n and extension e, the file read is getJsonDir() + a
        // one-character string + n + e.
        String fullName = builder.append(extension).toString();
        char[] chars4 = new char[0];
        String line = new String(chars4).intern();
        // Accumulates the lines read below; it starts from the interned string built above.
        StringBuffer buffer = new StringBuffer(line);
        BufferedReader reader = null; // 用于包装InputStreamReader,提高处理性能。因为BufferedReader有缓冲的，而InputStreamReader没有。

        try {
            char[] chars5 = new char[1];
            chars5[0] = ((char) (11553 ^ 11534));
            String filePath = getJsonDir() + new String(chars5).intern() + fullName;
            File file = new File(filePath);
            // A missing file gives null, unlike a read error, which still returns the text read so
            // far.
            if (!file.exists()) {
                return null;
            }
            stream = new FileInputStream(file);
            InputStreamReader streamReader = new InputStreamReader(stream);
            reader = new BufferedReader(streamReader);
            // readLine drops line terminators and nothing is added back, so a two-line file comes
            // back as one line.
            while ((line = reader.readLine()) != null) {
                buffer.append(line);
            }
        } catch (Exception e) {

            // Read errors are swallowed, so the caller cannot tell a partial read from a complete
            // one.
            ;
        } finally {
            // The raw stream is closed before the reader that wraps it, and close errors on either
            // are ignored.
            if (stream != null) {
                try {
                    stream.close();
                } catch (Exception e) {
                    ;
                }
            }

            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException exception) {

                }
            }

        }

        // Returned even after an exception, possibly holding only part of the file.
        return buffer.toString();
    }

    /**
     * Chooses the base directory: a path stored in preferences, defaulting to the app's external
     * files directory, or defaultPath when the storage-state check fails; it logs the choice.
     */
    private String resolveBaseDir() {

        // Needs the static context, so getInstance must have run first.
        SharedPreferences preferences = LocalPrefsStore.getDefaultPrefs(context);

        // getExternalFilesDir can return null; String.valueOf then yields the text "null" rather
        // than throwing.
        String externalFilesDir = String.valueOf(context.getExternalFilesDir((String) null));
        char[] chars = new char[0];
        String defaultDir = externalFilesDir + new String(chars).intern();
        char[] chars2 = new char[12];
        chars2[4] = ((char) (0xffffb8f3 ^ 0xffffb883));
        chars2[3] = ((char) (chars2[4] ^ 47));
        chars2[10] = ((char) (chars2[4] ^ 21));
        chars2[0] = ((char) (chars2[10] ^ 7));
        chars2[1] = ((char) (chars2[10] ^ 10));
        chars2[7] = ((char) (chars2[0] ^ 10));
        chars2[8] = ((char) (chars2[7] ^ 55));
        chars2[9] = ((char) (chars2[1] ^ 4));
        chars2[5] = ((char) (chars2[10] ^ 4));
        chars2[11] = ((char) (chars2[10] ^ 28));
        chars2[2] = ((char) (chars2[5] ^ 2));
        chars2[6] = ((char) (chars2[10] ^ 17));
        String key = new String(chars2).intern();
        String fallbackDir = defaultDir;

        // The stored path wins when present; otherwise the external files directory is the
        // starting value.
        String path = preferences.getString(key, fallbackDir);
        String mountedState;
        if (!FileManager.defaultPath.equals(preferences)) {
            String storageState = Environment.getExternalStorageState();
            char[] chars3 = new char[7];
            chars3[4] = ((char) (0x2c38 ^ 0x2c4c));
            chars3[1] = ((char) (chars3[4] ^ 27));
            chars3[0] = ((char) (chars3[1] ^ 2));
            chars3[5] = ((char) (chars3[4] ^ 17));
            chars3[6] = ((char) (chars3[1] ^ 11));
            chars3[3] = ((char) (chars3[0] ^ 3));
            chars3[2] = ((char) (chars3[3] ^ 27));
            mountedState = new String(chars3).intern();
            // When the state matches, only the external files directory is created, and path keeps
            // the preference value.
            if (storageState.equals(mountedState)) {
                File dir = new File(defaultDir);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
            } else {
                // Otherwise defaultPath is saved under a twelve-character key with a synchronous
                // commit and also used as the result.
                SharedPreferences.Editor editor = preferences.edit();
                char[] chars4 = new char[12];
                chars4[0] = ((char) (0x3d46 ^ 0x3d24));
                chars4[1] = ((char) (chars4[0] ^ 13));
                chars4[11] = ((char) (chars4[1] ^ 22));
                chars4[4] = ((char) (chars4[0] ^ 18));
                chars4[6] = ((char) (chars4[0] ^ 22));
                chars4[9] = ((char) (chars4[0] ^ 9));
                chars4[3] = ((char) (chars4[4] ^ 47));
                chars4[5] = ((char) (chars4[11] ^ 24));
                chars4[8] = ((char) (chars4[1] ^ 48));
                chars4[7] = ((char) (chars4[11] ^ 17));
                chars4[2] = ((char) (chars4[7] ^ 11));
                chars4[10] = ((char) (chars4[9] ^ 14));
                editor.putString(new String(chars4).intern(), FileManager.defaultPath).commit();
                // In this branch the value read from preferences is discarded.
                path = FileManager.defaultPath;
            }
        } else {
            path = FileManager.defaultPath;
        }

        String tag = FileManager.TAG;
        char[] chars5 = new char[33];
        chars5[27] = ((char) (0xffffbfb2 ^ 0xffffbfc6));
        chars5[14] = ((char) (chars5[27] ^ 6));
        chars5[0] = ((char) (chars5[27] ^ 19));
        chars5[22] = ((char) (chars5[27] ^ 84));
        chars5[16] = ((char) (chars5[22] ^ 67));
        chars5[29] = ((char) (chars5[22] ^ 84));
        chars5[17] = ((char) (chars5[16] ^ 23));
        chars5[4] = ((char) (chars5[22] ^ 86));
        chars5[23] = ((char) (chars5[16] ^ 6));
        chars5[2] = ((char) (chars5[16] ^ 23));
        chars5[7] = ((char) (chars5[0] ^ 11));
        chars5[8] = ((char) (chars5[29] ^ 21));
        chars5[10] = ((char) (chars5[2] ^ 24));
        chars5[25] = ((char) (chars5[17] ^ 0));
        chars5[24] = ((char) (chars5[29] ^ 12));
        chars5[3] = ((char) (chars5[24] ^ 57));
        chars5[9] = ((char) (chars5[25] ^ 22));
        chars5[6] = ((char) (chars5[9] ^ 11));
        chars5[13] = ((char) (chars5[3] ^ 40));
        chars5[31] = ((char) (chars5[22] ^ 13));
        chars5[5] = ((char) (chars5[9] ^ 3));
        chars5[26] = ((char) (chars5[7] ^ 63));
        chars5[20] = ((char) (chars5[17] ^ 13));
        chars5[1] = ((char) (chars5[7] ^ 9));
        chars5[21] = ((char) (chars5[24] ^ 66));
        chars5[12] = ((char) (chars5[27] ^ 48));
        chars5[32] = ((char) (chars5[5] ^ 95));
        chars5[15] = ((char) (chars5[2] ^ 17));
        chars5[11] = ((char) (chars5[4] ^ 19));
        chars5[30] = ((char) (chars5[21] ^ 95));
        chars5[18] = ((char) (chars5[2] ^ 27));
        chars5[28] = ((char) (chars5[32] ^ 95));
        chars5[19] = ((char) (chars5[26] ^ 33));
        String message = new String(chars5).intern();
        String currentState = Environment.getExternalStorageState();
        char[] chars6 = new char[10];
        chars6[2] = ((char) (0xfffff0a7 ^ 0xfffff0d5));
        chars6[3] = ((char) (chars6[2] ^ 23));
        chars6[0] = ((char) (chars6[3] ^ 94));
        chars6[7] = ((char) (chars6[3] ^ 11));
        chars6[4] = ((char) (chars6[7] ^ 26));
        chars6[5] = ((char) (chars6[7] ^ 27));
        chars6[1] = ((char) (chars6[4] ^ 84));
        chars6[8] = ((char) (chars6[0] ^ 22));
        chars6[6] = ((char) (chars6[4] ^ 6));
        chars6[9] = ((char) (chars6[7] ^ 80));
        // Logs the storage state and the chosen path at debug level on every resolution.
        Logger2.debug(tag, message + currentState + new String(chars6).intern() + path);
        return path;
    }

    /**
     * Reads a text file from the APK assets and returns its lines joined without separators, or
     * null on a null name or any error.
     */
    public String readAssetFile(String fileName) {

        InputStream stream = null;
        BufferedReader reader = null;
        // A null name skips the read and falls through to the final return null.
        if (fileName != null) {
            char[] chars = new char[0];
            String lowerName = new String(chars).intern();
            if (!lowerName.equals(fileName)) {
                // The English locale keeps the lowercasing independent of the device locale; the
                // lowercased copy is used only for the suffix test.
                lowerName = fileName.toLowerCase(Locale.ENGLISH);

                // 文件后缀
                char[] chars3 = new char[5];
                chars3[2] = ((char) (0xffffd768 ^ 0xffffd71b));
                chars3[1] = ((char) (chars3[2] ^ 25));
                chars3[4] = ((char) (chars3[1] ^ 4));
                chars3[3] = ((char) (chars3[2] ^ 28));
                chars3[0] = ((char) (chars3[3] ^ 65));
                // The suffix test ignores case, but the name used for the path keeps its original
                // case.
                if (!lowerName.endsWith(new String(chars3).intern())) {
                    char[] chars4 = new char[5];
                    chars4[1] = ((char) (0x3f59 ^ 0x3f33));
                    chars4[3] = ((char) (chars4[1] ^ 5));
                    chars4[4] = ((char) (chars4[1] ^ 4));
                    chars4[2] = ((char) (chars4[1] ^ 25));
                    chars4[0] = ((char) (chars4[1] ^ 68));
                    // The five characters appended here come from a separate array from the ones
                    // tested just above.
                    fileName = fileName + new String(chars4).intern();
                }
                try {
                    AssetManager assets = this.context.getAssets();
                    char[] chars2 = new char[5];
                    chars2[0] = ((char) (0xffffdc77 ^ 0xffffdc13));
                    chars2[4] = ((char) (chars2[0] ^ 75));
                    chars2[1] = ((char) (chars2[4] ^ 78));
                    chars2[2] = ((char) (chars2[0] ^ 16));
                    chars2[3] = ((char) (chars2[1] ^ 0));
                    String assetDir = new String(chars2).intern();
                    // The asset path is a fixed five-character prefix followed by the possibly
                    // extended name.
                    String assetPath = assetDir + fileName;
                    stream = assets.open(assetPath);
                    StringBuilder builder = new StringBuilder();
                    char[] chars5 = new char[5];
                    chars5[0] = ((char) (0xffff99d9 ^ 0xffff998c));
                    chars5[4] = ((char) (chars5[0] ^ 109));
                    chars5[2] = ((char) (chars5[0] ^ 19));
                    chars5[3] = ((char) (chars5[4] ^ 21));
                    chars5[1] = ((char) (chars5[0] ^ 1));
                    // The charset is named explicitly here, unlike readJsonFile, which uses the
                    // platform default.
                    InputStreamReader streamReader = new InputStreamReader(stream, new String(chars5).intern());
                    reader = new BufferedReader(streamReader);

                    String line;
                    // Line terminators are dropped, as in readJsonFile.
                    while ((line = reader.readLine()) != null) {
                        builder.append(line);
                    }

                    // Returned from inside try, so the finally block still closes the stream and
                    // reader.
                    String content = builder.toString();
                    return content;
                } catch (Exception e) {

                    char[] chars5 = new char[31];
                    chars5[12] = ((char) (0x7432 ^ 0x7473));
                    chars5[15] = ((char) (chars5[12] ^ 36));
                    chars5[16] = ((char) (chars5[15] ^ 17));
                    chars5[20] = ((char) (chars5[16] ^ 19));
                    chars5[27] = ((char) (chars5[20] ^ 8));
                    chars5[18] = ((char) (chars5[12] ^ 123));
                    chars5[22] = ((char) (chars5[27] ^ 27));
                    chars5[4] = ((char) (chars5[20] ^ 45));
                    chars5[14] = ((char) (chars5[27] ^ 28));
                    chars5[2] = ((char) (chars5[4] ^ 43));
                    chars5[26] = ((char) (chars5[4] ^ 56));
                    chars5[8] = ((char) (chars5[12] ^ 7));
                    chars5[7] = ((char) (chars5[15] ^ 11));
                    chars5[1] = ((char) (chars5[8] ^ 35));
                    chars5[29] = ((char) (chars5[22] ^ 78));
                    chars5[19] = ((char) (chars5[8] ^ 102));
                    chars5[13] = ((char) (chars5[2] ^ 18));
                    chars5[28] = ((char) (chars5[13] ^ 1));
                    chars5[9] = ((char) (chars5[26] ^ 0));
                    chars5[21] = ((char) (chars5[28] ^ 29));
                    chars5[24] = ((char) (chars5[8] ^ 35));
                    chars5[10] = ((char) (chars5[16] ^ 27));
                    chars5[5] = ((char) (chars5[10] ^ 28));
                    chars5[6] = ((char) (chars5[27] ^ 0));
                    chars5[25] = ((char) (chars5[20] ^ 21));
                    chars5[3] = ((char) (chars5[19] ^ 68));
                    chars5[17] = ((char) (chars5[10] ^ 28));
                    chars5[23] = ((char) (chars5[4] ^ 106));
                    chars5[30] = ((char) (chars5[18] ^ 26));
                    chars5[11] = ((char) (chars5[29] ^ 87));
                    chars5[0] = ((char) (chars5[17] ^ 1));
                    String errorPrefix = new String(chars5).intern();
                    // A missing asset or a decoding error is logged with the exception message and
                    // reported as null.
                    Logger2.error(TAG, errorPrefix + e.getMessage());
                    return null;
                } finally {
                    // Both are closed quietly on every path through the try, and each may still be
                    // null if opening failed.
                    Utils.closeQuietly(stream);
                    Utils.closeQuietly(reader);
                }

            }
        }
        Utils.closeQuietly((java.io.Closeable) null);
        Utils.closeQuietly((java.io.Closeable) null);
        return null;
    }

    /**
     * Fills 13 chars: the first is a constant XORed with seed and each later one is an earlier one
     * XORed with a constant, so every char depends on seed.
     */
    private char[] decodeKeyA(int seed) {
        char[] chars = new char[13];
        chars[0] = ((char) (2125 ^ seed));
        chars[3] = ((char) (chars[0] ^ 58));
        chars[7] = ((char) (chars[3] ^ 18));
        chars[11] = ((char) (chars[3] ^ 10));
        chars[5] = ((char) (chars[11] ^ 6));
        chars[9] = ((char) (chars[3] ^ 15));
        chars[6] = ((char) (chars[9] ^ 15));
        chars[12] = ((char) (chars[6] ^ 11));
        chars[10] = ((char) (chars[11] ^ 28));
        chars[4] = ((char) (chars[0] ^ 41));
        chars[8] = ((char) (chars[4] ^ 88));
        chars[1] = ((char) (chars[11] ^ 63));
        chars[2] = ((char) (chars[3] ^ 23));
        return chars;
    }

    /**
     * Same scheme as decodeKeyA with other constants, starting from the char at index 8; saveJson
     * does not use it, only jsonExtension does.
     */
    private char[] decodeKeyB(int seed) {
        char[] chars = new char[13];
        chars[8] = ((char) (2350 ^ seed));
        chars[3] = ((char) (chars[8] ^ 75));
        chars[9] = ((char) (chars[3] ^ 15));
        chars[12] = ((char) (chars[9] ^ 4));
        chars[0] = ((char) (chars[3] ^ 58));
        chars[10] = ((char) (chars[3] ^ 22));
        chars[5] = ((char) (chars[0] ^ 54));
        chars[4] = ((char) (chars[12] ^ 24));
        chars[11] = ((char) (chars[5] ^ 6));
        chars[6] = ((char) (chars[3] ^ 0));
        chars[2] = ((char) (chars[9] ^ 24));
        chars[7] = ((char) (chars[4] ^ 1));
        chars[1] = ((char) (chars[10] ^ 35));
        return chars;
    }
}
