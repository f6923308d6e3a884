/*
 * Builds and launches Android share intents for promotion items, aiming each one at an installed
 * app chosen by package-name prefix. toShareData and shareWithPackage turn a PromotionPagingData
 * into a ShareData. sendShare and share fill the intent that findShareIntent returns with text, a
 * title and optionally an image exposed through a FileProvider. openUri is the fallback that
 * starts a URI built from a package name when no activity matches. An image goes from the image
 * loader's disk cache through cacheImageFile and copyFile into one fixed file in the public
 * Pictures directory, so each share with an image replaces the previous copy.
 */
package com.brilalix.com.manager;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.FileProvider;

import com.brilalix.com.R;
import com.brilalix.com.data.PromotionPagingData;
import com.brilalix.com.util.Logger2;
import com.brilalix.com.util.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.List;

/**
 * Every method is static and no field is kept between calls, so calls depend on each other only
 * through the single shared image file in Pictures and the Activity passed in.
 */
public class ShareHelper {

    /**
     * Starts a share of shareData's title, content and image with the activity that
     * findShareIntent picks for a fixed package prefix. The title comes from String.format over
     * the share title and big image URL. The image comes from imageUrl after cacheImageFile copies
     * it out of the disk cache. A null shareData still shares, with an empty title and content and
     * no image. If no activity matches, a bare intent with a fixed action and extra takes its
     * place and gets the same extras. startActivity at the end can throw ActivityNotFoundException
     * to the caller.
     */
    public static void share(Activity context, ShareData shareData) {
        // Both start empty, so with a null shareData the image block below is skipped and the
        // title stays empty.
        String title = "", imagePath = "";
        if(shareData != null){
            // Each element is set from an element assigned earlier in this block, so the
            // assignment order must stay as written. Moving a line would make it read a '\0' slot
            // and change the resulting string; the same holds for every char-array block in this
            // class.
            char[] formatChars = new char[6];
            formatChars[5] = (char) (0xffffe602 ^ 0xffffe671);
            formatChars[1] = (char) (formatChars[5] ^ 0);
            formatChars[2] = (char) (formatChars[1] ^ 0x79);
            formatChars[0] = (char) (formatChars[5] ^ 0x56);
            formatChars[4] = (char) (formatChars[1] ^ 0x56);
            formatChars[3] = (char) (formatChars[5] ^ 0x79);
            String format = new String(formatChars).intern();
            // Three arguments are passed and the third is always empty. Formatter ignores
            // arguments that the format string does not consume, so extra ones cause no error.
            title = String.format(format, shareData.getShareTitle(), shareData.getBigImageUrl(), "");
            // getImageUrl maps null to "", so imagePath is at worst empty here and never null.
            imagePath = shareData.getImageUrl();
        }

        // The tag and prefix of the debug log line are rebuilt the same way; the logged text is
        // the prefix followed by the raw image path, so an empty path logs the prefix alone.
        char[] tagChars = new char[8];
        tagChars[7] = (char) (0xffffdb5b ^ 0xffffdb69);
        tagChars[4] = (char) (tagChars[7] ^ 0x60);
        tagChars[5] = (char) (tagChars[4] ^ 0x1e);
        tagChars[1] = (char) (tagChars[4] ^ 0x1f);
        tagChars[2] = (char) (tagChars[1] ^ 0xa);
        tagChars[6] = (char) (tagChars[7] ^ 0x12);
        tagChars[0] = (char) (tagChars[5] ^ 5);
        tagChars[3] = (char) (tagChars[2] ^ 0x12);
        String tag = new String(tagChars).intern();
        char[] prefixChars = new char[5];
        prefixChars[2] = (char) (0xffffb5fe ^ 0xffffb5ad);
        prefixChars[3] = (char) (prefixChars[2] ^ 0);
        prefixChars[0] = (char) (prefixChars[2] ^ 0);
        prefixChars[1] = (char) (prefixChars[2] ^ 0x12);
        prefixChars[4] = (char) (prefixChars[3] ^ 0x12);
        Logger2.debug(tag, new String(prefixChars).intern() + imagePath);
        // Returns null when no resolved activity's package starts with the rebuilt prefix; that
        // null is handled by the fallback branch further down rather than here.
        Intent intent = findShareIntent(context, new String(preferredPackageChars(1978964702 - 1469601210 - 22)).intern());
        // Stays null unless the image was found in the cache and copied, in which case it holds
        // the content URI placed in the image extra.
        Uri imageUri = null;
        // A non-empty path is the only gate here; whether the URL is actually cached is decided
        // inside cacheImageFile.
        if (imagePath != null && !imagePath.equals("")) {
            // Null when the URL is not in the disk cache or any copy step throws, so a share
            // without an image still goes ahead.
            File cachedImageFile = cacheImageFile(imagePath);
            if (cachedImageFile != null) {
                Context context2 = context.getApplicationContext();
                String packageName = (context.getApplicationContext()).getApplicationContext().getPackageName();
                char[] authoritySuffixChars = new char[9];
                authoritySuffixChars[3] = (char) (0x542f ^ 0x5440);
                authoritySuffixChars[4] = (char) (authoritySuffixChars[3] ^ 0x19);
                authoritySuffixChars[0] = (char) (authoritySuffixChars[3] ^ 0x41);
                authoritySuffixChars[2] = (char) (authoritySuffixChars[3] ^ 0x1d);
                authoritySuffixChars[7] = (char) (authoritySuffixChars[4] ^ 0x13);
                authoritySuffixChars[6] = (char) (authoritySuffixChars[0] ^ 0x4a);
                authoritySuffixChars[1] = (char) (authoritySuffixChars[2] ^ 2);
                authoritySuffixChars[8] = (char) (authoritySuffixChars[1] ^ 2);
                authoritySuffixChars[5] = (char) (authoritySuffixChars[0] ^ 0x47);
                // The authority is the app's package name plus a fixed suffix.
                // FileProvider.getUriForFile needs a provider declared under exactly that
                // authority whose configured paths cover the file in public Pictures; otherwise it
                // throws IllegalArgumentException, and that exception leaves share.
                imageUri = FileProvider.getUriForFile(context2,
                        packageName + new String(authoritySuffixChars).intern(),
                        cachedImageFile);
            }
        }
        // Reached only when findShareIntent matched nothing. The replacement intent has a fixed
        // action and one fixed extra, but no component and none of the flags findShareIntent sets,
        // so the system resolves it by action and type when it is started.
        if (intent == null) {
            intent = new Intent(new String(fallbackActionChars(-87 - 69715978 ^ 0xbfc14007)).intern());
            intent.putExtra(new String(fallbackExtraKeyChars((0x6aa0192e ^ 0x77d4d6de) - 51)).intern(),
                    new String(fallbackExtraValueChars(2091945739 - 1483484692 - 1)).intern());
            char[] chooserTitleChars = new char[19];
            chooserTitleChars[6] = (char) (0xffffa069 ^ 0xffffa049);
            chooserTitleChars[18] = (char) (chooserTitleChars[6] ^ 0x54);
            chooserTitleChars[5] = (char) (chooserTitleChars[18] ^ 0x11);
            chooserTitleChars[16] = (char) (chooserTitleChars[6] ^ 0x45);
            chooserTitleChars[13] = (char) (chooserTitleChars[18] ^ 0x37);
            chooserTitleChars[10] = (char) (chooserTitleChars[5] ^ 0xc);
            chooserTitleChars[15] = (char) (chooserTitleChars[16] ^ 0xc);
            chooserTitleChars[17] = (char) (chooserTitleChars[5] ^ 0xb);
            chooserTitleChars[3] = (char) (chooserTitleChars[18] ^ 0x1b);
            chooserTitleChars[1] = (char) (chooserTitleChars[15] ^ 1);
            chooserTitleChars[7] = (char) (chooserTitleChars[1] ^ 0x2d);
            chooserTitleChars[8] = (char) (chooserTitleChars[3] ^ 2);
            chooserTitleChars[2] = (char) (chooserTitleChars[17] ^ 1);
            chooserTitleChars[4] = (char) (chooserTitleChars[15] ^ 0x1a);
            chooserTitleChars[9] = (char) (chooserTitleChars[10] ^ 8);
            chooserTitleChars[14] = (char) (chooserTitleChars[1] ^ 4);
            chooserTitleChars[11] = (char) (chooserTitleChars[7] ^ 0x29);
            chooserTitleChars[0] = (char) (chooserTitleChars[4] ^ 0x30);
            chooserTitleChars[12] = (char) (chooserTitleChars[16] ^ 0x45);
            Intent.createChooser(intent, new String(chooserTitleChars).intern());
        }

        // With a shareData, content is the HTML-parsed form of its content converted to a String;
        // getContent returns "" for null, so parseHtml always gets a String. Without shareData the
        // content stays empty.
        String content = "";
        if (shareData != null && shareData.getContent() != null) {
            content = Utils.parseHtml(shareData.getContent()).toString();
        }
        if (title == null) {
            title = "";
        }

        // addFlags ORs into the flags already set, so on a found intent NO_HISTORY and NEW_TASK
        // from findShareIntent survive. The read grant lets the receiving app open the
        // FileProvider URI added below.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        // Two fixed key/value string extras are added before content and title; neither depends on
        // shareData.
        intent.putExtra(new String(firstExtraKeyChars((0x48f37e86 ^ 0x1bf686d1) - 78)).intern(),
                new String(firstExtraValueChars(1345291853 + 663489505 + 95)).intern());
        intent.putExtra(new String(secondExtraKeyChars(-97 - 2055665955 ^ 0xcae3a2e5)).intern(),
                new String(secondExtraValueChars(36 - 1803128150 ^ 0xf471cae1)).intern());
        // Content goes out as a String, while the title goes out as whatever Utils.parseHtml
        // returns. Which putExtra overload is used for the title therefore follows that return
        // type rather than String.
        intent.putExtra(new String(contentExtraKeyChars(968826470 - 898969252 + 22)).intern(), content);
        intent.putExtra(new String(titleExtraKeyChars(1466094524 - -638371620 + 90)).intern(), Utils.parseHtml(title));
        // The image extra is present only when a FileProvider URI was made; otherwise receivers
        // see no image key at all.
        if (imageUri != null) {
            intent.putExtra(new String(imageExtraKeyChars((0x5e055cca ^ 0x982161f) - 48)).intern(), imageUri);
        }
        char[] typeChars = new char[7];
        typeChars[2] = (char) (0xffffd5fa ^ 0xffffd59b);
        typeChars[4] = (char) (typeChars[2] ^ 4);
        typeChars[5] = (char) (typeChars[2] ^ 0x4e);
        typeChars[0] = (char) (typeChars[5] ^ 0x46);
        typeChars[1] = (char) (typeChars[2] ^ 0xc);
        typeChars[6] = (char) (typeChars[0] ^ 0x43);
        typeChars[3] = (char) (typeChars[1] ^ 0xa);
        intent.setType(new String(typeChars).intern());
        // setType replaces any type set before and clears a data URI. The type from this second
        // block is the one the intent carries when it is started.
        char[] overrideTypeChars = new char[14];
        overrideTypeChars[12] = (char) (0x312b ^ 0x3113);
        overrideTypeChars[0] = (char) (overrideTypeChars[12] ^ 0x55);
        overrideTypeChars[11] = (char) (overrideTypeChars[0] ^ 0x55);
        overrideTypeChars[9] = (char) (overrideTypeChars[11] ^ 0x5e);
        overrideTypeChars[4] = (char) (overrideTypeChars[12] ^ 0x59);
        overrideTypeChars[13] = (char) (overrideTypeChars[4] ^ 0x53);
        overrideTypeChars[10] = (char) (overrideTypeChars[11] ^ 0x5b);
        overrideTypeChars[8] = (char) (overrideTypeChars[4] ^ 0x13);
        overrideTypeChars[3] = (char) (overrideTypeChars[10] ^ 0x10);
        overrideTypeChars[7] = (char) (overrideTypeChars[12] ^ 0x17);
        overrideTypeChars[2] = (char) (overrideTypeChars[10] ^ 0x10);
        overrideTypeChars[6] = (char) (overrideTypeChars[3] ^ 0x16);
        overrideTypeChars[5] = (char) (overrideTypeChars[0] ^ 0xa);
        overrideTypeChars[1] = (char) (overrideTypeChars[10] ^ 6);
        intent.setType(new String(overrideTypeChars).intern());

        // On the found path the component is explicit, so that activity opens directly. Any
        // ActivityNotFoundException or SecurityException from here reaches the caller.
        context.startActivity(intent);
    }

    /**
     * Copies the disk-cached image for imagePath into the public Pictures directory under one
     * fixed file name and returns that copy. Returns null for a null or empty path, when the disk
     * cache returns null for it, and when any exception occurs while creating or copying the file.
     * Because the name never changes, each call overwrites the file that the previous share used.
     */
    private static File cacheImageFile(String imagePath) {
        if (imagePath != null && !imagePath.equals("")) {
            // The lookup key is the same URL string given to ImageLoader; a URL never loaded
            // through it has no cached file and yields null.
            File cachedImageFile = ImageLoader.getInstance().getDiskCache().get(imagePath);
            if (cachedImageFile != null) {
                try {
                    // Any exception from the directory lookup, delete, create or copy is caught
                    // below and turns into null.
                    File publicDirectory = Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_PICTURES);
                    File shareFile = new File(publicDirectory,
                            new String(cachedImageNameChars((0x23e1d537 ^ 0x3e656694) - 111)).intern());
                    // The copy left by an earlier share is deleted before a new empty file is
                    // created; the boolean results of delete and createNewFile are not checked.
                    if (shareFile.exists()) {
                        shareFile.delete();
                    }
                    shareFile.createNewFile();
                    copyFile(cachedImageFile, shareFile);
                    // Returned only after copyFile finished without throwing, so a non-null result
                    // points at a completed copy.
                    return shareFile;
                } catch (Exception e) {
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * Copies src into dst with FileChannel.transferTo from offset 0 for src's size.
     * FileOutputStream opens dst truncated, so earlier content in dst does not remain past the new
     * data. An IOException goes to the caller; cacheImageFile turns it into null.
     */
    private static void copyFile(File src, File dst) throws IOException {
        FileChannel inChannel = new FileInputStream(src).getChannel();
        FileChannel outChannel = new FileOutputStream(dst).getChannel();
        try {
            // src's size is measured when this line runs.
            inChannel.transferTo(0, inChannel.size(), outChannel);
        } finally {
            // The finally block closes both channels even when transferTo throws, so file handles
            // are released on the failure path too.
            if (inChannel != null)
                inChannel.close();
            if (outChannel != null)
                outChannel.close();
        }
    }


    /**
     * Shares shareData's content as a text message with the activity whose package starts with
     * shareData's package name, and returns whether it launched something. With a match and a
     * non-empty message it starts that activity and returns true. With a match but an empty
     * message it logs an error and returns false. With no match it hands the package name to
     * openUri and returns true. A null shareData returns false without doing anything.
     */
    public static boolean sendShare(Activity context, ShareData shareData) {
        if (shareData != null) {
            // Content defaults to "" and otherwise is the HTML-parsed content as a String, so the
            // format below always gets a non-null argument.
            String content = "";
            if (shareData.getContent() != null) {
                content = Utils.parseHtml(shareData.getContent()).toString();
            }

            char[] messageFormatChars = new char[2];
            messageFormatChars[1] = (char) (0xffffec2d ^ 0xffffec5e);
            messageFormatChars[0] = (char) (messageFormatChars[1] ^ 0x56);
            // The two-character format string rebuilt above takes content as its only argument;
            // the result is the text placed in the message extra.
            String msg = String.format(new String(messageFormatChars).intern(), content);
            // getPackageName2 turns a null package name into "". An empty prefix matches every
            // package in findShareIntent, so an unset package name picks the first activity the
            // query returns.
            String packageName = shareData.getPackageName2();

            // The same intent later gets the message extra. It already has the query type,
            // category, flags and component from findShareIntent.
            Intent intent = findShareIntent(context, packageName);
            if (intent != null) {
                // String.format always returns a String, so in practice only an empty msg leads to
                // the logging branch.
                if (msg != null && !msg.equals("")) {
                    intent.putExtra(new String(messageExtraKeyChars((0x4f2dcaa3 ^ 0x6323e619) - 84)).intern(), msg);
                    context.startActivity(intent);
                    return true;
                }
                // On a match with an empty message nothing is started; an error line with a fixed
                // tag and text is logged, and false tells the caller that the share did not
                // happen.
                char[] tagChars = new char[15];
                tagChars[6] = (char) (0xffff9fc6 ^ 0xffff9f81);
                tagChars[9] = (char) (tagChars[6] ^ 6);
                tagChars[1] = (char) (tagChars[9] ^ 9);
                tagChars[8] = (char) (tagChars[9] ^ 0xc);
                tagChars[5] = (char) (tagChars[9] ^ 0xf);
                tagChars[12] = (char) (tagChars[1] ^ 0xf);
                tagChars[2] = (char) (tagChars[1] ^ 9);
                tagChars[14] = (char) (tagChars[2] ^ 0x13);
                tagChars[11] = (char) (tagChars[14] ^ 0x13);
                tagChars[10] = (char) (tagChars[1] ^ 6);
                tagChars[4] = (char) (tagChars[12] ^ 0xe);
                tagChars[13] = (char) (tagChars[5] ^ 0xb);
                tagChars[7] = (char) (tagChars[10] ^ 0x6e);
                tagChars[0] = (char) (tagChars[12] ^ 0x14);
                tagChars[3] = (char) (tagChars[13] ^ 0x17);
                String tag = new String(tagChars).intern();
                char[] logMessageChars = new char[36];
                logMessageChars[34] = (char) (0xffff90f1 ^ 0xffff9088);
                logMessageChars[17] = (char) (logMessageChars[34] ^ 0xa);
                logMessageChars[10] = (char) (logMessageChars[17] ^ 0x1d);
                logMessageChars[29] = (char) (logMessageChars[17] ^ 0x53);
                logMessageChars[33] = (char) (logMessageChars[17] ^ 7);
                logMessageChars[20] = (char) (logMessageChars[29] ^ 0x49);
                logMessageChars[4] = (char) (logMessageChars[17] ^ 0x1a);
                logMessageChars[28] = (char) (logMessageChars[10] ^ 0x1c);
                logMessageChars[9] = (char) (logMessageChars[17] ^ 0x1c);
                logMessageChars[6] = (char) (logMessageChars[34] ^ 0x1e);
                logMessageChars[31] = (char) (logMessageChars[29] ^ 0x4d);
                logMessageChars[0] = (char) (logMessageChars[9] ^ 0x3c);
                logMessageChars[24] = (char) (logMessageChars[28] ^ 0x1c);
                logMessageChars[16] = (char) (logMessageChars[10] ^ 7);
                logMessageChars[2] = (char) (logMessageChars[20] ^ 8);
                logMessageChars[12] = (char) (logMessageChars[29] ^ 0x45);
                logMessageChars[21] = (char) (logMessageChars[9] ^ 0x1c);
                logMessageChars[8] = (char) (logMessageChars[24] ^ 0xd);
                logMessageChars[13] = (char) (logMessageChars[17] ^ 0x1d);
                logMessageChars[27] = (char) (logMessageChars[16] ^ 6);
                logMessageChars[5] = (char) (logMessageChars[4] ^ 7);
                logMessageChars[3] = (char) (logMessageChars[12] ^ 0x17);
                logMessageChars[11] = (char) (logMessageChars[9] ^ 0x1b);
                logMessageChars[1] = (char) (logMessageChars[13] ^ 6);
                logMessageChars[30] = (char) (logMessageChars[4] ^ 0xc);
                logMessageChars[15] = (char) (logMessageChars[28] ^ 0x52);
                logMessageChars[22] = (char) (logMessageChars[1] ^ 0x1b);
                logMessageChars[26] = (char) (logMessageChars[30] ^ 0x45);
                logMessageChars[7] = (char) (logMessageChars[34] ^ 0x59);
                logMessageChars[19] = (char) (logMessageChars[27] ^ 2);
                logMessageChars[18] = (char) (logMessageChars[21] ^ 0x53);
                logMessageChars[25] = (char) (logMessageChars[9] ^ 8);
                logMessageChars[35] = (char) (logMessageChars[10] ^ 0x40);
                logMessageChars[23] = (char) (logMessageChars[11] ^ 0x1d);
                logMessageChars[32] = (char) (logMessageChars[30] ^ 0x15);
                logMessageChars[14] = (char) (logMessageChars[32] ^ 4);
                Logger2.error(tag, new String(logMessageChars).intern());
                return false;
            }
            // Reached only when no activity matched. openUri gets the package name itself, which
            // may be "" when none was set. true is returned regardless, since openUri reports no
            // result.
            openUri(context, packageName);
            return true;
        }
        return false;
    }

    /**
     * Chooses between a session-based share dialog and the openUri fallback, depending on whether
     * any resolved activity's package starts with a fixed prefix. The intent from findShareIntent
     * only serves as a presence test and is never started. When it is present, FacebookManager
     * opens a session, and the dialog call sits inside the completion callback, which captures the
     * final context and shareData. Otherwise openUri is called with a second fixed package string.
     */
    public static void shareOrInstall(final Activity context, final ShareData shareData) {
        // Only the null check on this intent matters; its component, flags and category are
        // discarded.
        Intent intent = findShareIntent(context, new String(sessionPackageChars(1399859028 + 609175899 - 34)).intern());
        if (intent != null) {
            // once the session is open, the share dialog shows the data
            FacebookManager.getInstance().openSession(context, new FacebookManager.CompletionCallback() {
                @Override
                public void onFinished() {
                    FacebookManager.getInstance().showShareDialog(context, shareData);
                }
            });
        } else {
            // The package string here is unrelated to the prefix tested above; openUri builds its
            // URI from it and retries with its second prefix if no activity handles the first.
            openUri(context, new String(installPackageChars(54 - 508613231 ^ 0x9e7e28b3)).intern());
        }
    }

    /**
     * Queries the PackageManager for activities that handle an intent with a fixed action and MIME
     * type. It returns that intent aimed at the first resolved activity whose package name starts
     * with packagePrefix. Matching uses startsWith, so "" matches the first result, and a null
     * prefix throws NullPointerException as soon as one activity is resolved. A non-null result
     * carries a fixed category, exactly the NO_HISTORY and NEW_TASK flags, and an explicit
     * component. Null means no activity matched.
     */
    public static Intent findShareIntent(Activity context, String packagePrefix) {
        Intent intent = new Intent(new String(queryActionChars(1932461992 - 647294567 + 105)).intern());
        char[] typeChars = new char[10];
        // This type only shapes the query; share later replaces it with its own type through
        // setType.
        typeChars[8] = (char) (0xffffb5f9 ^ 0xffffb590);
        typeChars[6] = (char) (typeChars[8] ^ 5);
        typeChars[0] = (char) (typeChars[6] ^ 0x18);
        typeChars[2] = (char) (typeChars[0] ^ 0xc);
        typeChars[4] = (char) (typeChars[2] ^ 0x57);
        typeChars[9] = (char) (typeChars[6] ^ 2);
        typeChars[1] = (char) (typeChars[9] ^ 0xb);
        typeChars[7] = (char) (typeChars[9] ^ 0xf);
        typeChars[5] = (char) (typeChars[8] ^ 0x19);
        typeChars[3] = (char) (typeChars[7] ^ 0x15);
        intent.setType(new String(typeChars).intern());
        PackageManager packageManager = context.getApplicationContext().getPackageManager();
        // With flags 0 the query does not require CATEGORY_DEFAULT. Results are checked in the
        // order returned, and the first prefix match wins.
        List<ResolveInfo> resList = packageManager.queryIntentActivities(intent, 0);
        for (ResolveInfo info : resList) {
            // The prefix is compared with activityInfo.packageName, while the redirect test below
            // looks at applicationInfo.packageName instead.
            if (info.activityInfo.packageName.startsWith(packagePrefix)) {
                // Some matching packages are redirected to a fixed package and activity
                if (info.activityInfo.applicationInfo.packageName.startsWith(
                        new String(redirectPrefixChars((0x2d06162b ^ 0x34b32e75) + 1)).intern())) {
                    // This writes into the ResolveInfo that the query returned, so the
                    // ComponentName built below uses the replacement package and activity name
                    // rather than the resolved ones.
                    info.activityInfo.applicationInfo.packageName =
                            new String(redirectPackageChars((0x5f9bc0cd ^ 0x400a2cfc) + 70)).intern();
                    info.activityInfo.name = new String(redirectActivityChars(1523603063 - 1488829222 - 70)).intern();
                }
                // The package comes from applicationInfo and the class from activityInfo.name, and
                // the redirect above may have rewritten both.
                ComponentName componentName = new ComponentName(
                        info.activityInfo.applicationInfo.packageName,
                        info.activityInfo.name);
                // Added only on the matching path; the return right after means the category is
                // added once per call.
                intent.addCategory(new String(categoryChars(0 - 409948220 ^ 0x9faea829)).intern());
                // setFlags replaces all flags. Callers that need more, such as share's read-URI
                // grant, must use addFlags after this method returns.
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setComponent(componentName);
                // Returning inside the loop means later matching packages are never considered.
                return intent;
            }
        }
        // Null tells share to build its bare intent, sendShare to call openUri, and shareOrInstall
        // to call openUri with its own package string.
        return null;
    }

    /**
     * Starts an activity for a URI made of a fixed prefix plus pack. If no activity handles it, it
     * retries once with a second fixed prefix and a second fixed action. Only the first
     * startActivity sits inside the try, so an ActivityNotFoundException from the retry reaches
     * the caller. pack is appended as given, so an empty pack yields just the prefix.
     */
    public static void openUri(Activity context, String pack) {
        try {
            char[] uriPrefixChars = new char[20];
            uriPrefixChars[14] = (char) (0x63f7 ^ 0x639b);
            uriPrefixChars[5] = (char) (uriPrefixChars[14] ^ 0x18);
            uriPrefixChars[6] = (char) (uriPrefixChars[14] ^ 0x56);
            uriPrefixChars[17] = (char) (uriPrefixChars[5] ^ 0x1d);
            uriPrefixChars[8] = (char) (uriPrefixChars[5] ^ 0x5b);
            uriPrefixChars[3] = (char) (uriPrefixChars[14] ^ 7);
            uriPrefixChars[1] = (char) (uriPrefixChars[5] ^ 0x15);
            uriPrefixChars[9] = (char) (uriPrefixChars[1] ^ 5);
            uriPrefixChars[15] = (char) (uriPrefixChars[3] ^ 0x18);
            uriPrefixChars[16] = (char) (uriPrefixChars[14] ^ 0x53);
            uriPrefixChars[2] = (char) (uriPrefixChars[5] ^ 6);
            uriPrefixChars[10] = (char) (uriPrefixChars[14] ^ 9);
            uriPrefixChars[0] = (char) (uriPrefixChars[3] ^ 6);
            uriPrefixChars[18] = (char) (uriPrefixChars[15] ^ 0x17);
            uriPrefixChars[19] = (char) (uriPrefixChars[15] ^ 0x4e);
            uriPrefixChars[11] = (char) (uriPrefixChars[8] ^ 0x5b);
            uriPrefixChars[4] = (char) (uriPrefixChars[11] ^ 0x11);
            uriPrefixChars[12] = (char) (uriPrefixChars[16] ^ 0x5e);
            uriPrefixChars[13] = (char) (uriPrefixChars[9] ^ 0xd);
            uriPrefixChars[7] = (char) (uriPrefixChars[4] ^ 0x4a);
            // pack is concatenated without any encoding, and Uri.parse takes the combined text as
            // it stands.
            String uri = new String(uriPrefixChars).intern() + pack;
            // Unlike findShareIntent's result, this intent has no component, flags or type; the
            // system picks the handler from the action and the URI.
            Intent intent = new Intent(new String(openActionChars(97 - 407196321 ^ 0xf838743d)).intern(), Uri.parse(uri));
            context.startActivity(intent);
        } catch (ActivityNotFoundException anfe) {
            // Only ActivityNotFoundException leads here; any other exception from the first
            // attempt passes through unchanged.
            char[] fallbackUriPrefixChars = new char[46];
            fallbackUriPrefixChars[10] = (char) (0xffffb3fa ^ 0xffffb39b);
            fallbackUriPrefixChars[15] = (char) (fallbackUriPrefixChars[10] ^ 0xe);
            fallbackUriPrefixChars[4] = (char) (fallbackUriPrefixChars[15] ^ 0x1c);
            fallbackUriPrefixChars[11] = (char) (fallbackUriPrefixChars[15] ^ 0x16);
            fallbackUriPrefixChars[30] = (char) (fallbackUriPrefixChars[4] ^ 0x12);
            fallbackUriPrefixChars[3] = (char) (fallbackUriPrefixChars[4] ^ 3);
            fallbackUriPrefixChars[19] = (char) (fallbackUriPrefixChars[11] ^ 0x57);
            fallbackUriPrefixChars[5] = (char) (fallbackUriPrefixChars[11] ^ 0x43);
            fallbackUriPrefixChars[38] = (char) (fallbackUriPrefixChars[4] ^ 0x12);
            fallbackUriPrefixChars[6] = (char) (fallbackUriPrefixChars[11] ^ 0x56);
            fallbackUriPrefixChars[12] = (char) (fallbackUriPrefixChars[38] ^ 0x4f);
            fallbackUriPrefixChars[43] = (char) (fallbackUriPrefixChars[38] ^ 8);
            fallbackUriPrefixChars[25] = (char) (fallbackUriPrefixChars[15] ^ 0x1b);
            fallbackUriPrefixChars[33] = (char) (fallbackUriPrefixChars[4] ^ 0);
            fallbackUriPrefixChars[41] = (char) (fallbackUriPrefixChars[30] ^ 0x12);
            fallbackUriPrefixChars[2] = (char) (fallbackUriPrefixChars[15] ^ 0x1b);
            fallbackUriPrefixChars[28] = (char) (fallbackUriPrefixChars[19] ^ 0x4b);
            fallbackUriPrefixChars[14] = (char) (fallbackUriPrefixChars[12] ^ 0x41);
            fallbackUriPrefixChars[0] = (char) (fallbackUriPrefixChars[6] ^ 0x47);
            fallbackUriPrefixChars[7] = (char) (fallbackUriPrefixChars[0] ^ 0x47);
            fallbackUriPrefixChars[35] = (char) (fallbackUriPrefixChars[38] ^ 5);
            fallbackUriPrefixChars[37] = (char) (fallbackUriPrefixChars[2] ^ 0);
            fallbackUriPrefixChars[20] = (char) (fallbackUriPrefixChars[15] ^ 0xc);
            fallbackUriPrefixChars[44] = (char) (fallbackUriPrefixChars[5] ^ 0x5e);
            fallbackUriPrefixChars[29] = (char) (fallbackUriPrefixChars[14] ^ 0x40);
            fallbackUriPrefixChars[27] = (char) (fallbackUriPrefixChars[3] ^ 2);
            fallbackUriPrefixChars[9] = (char) (fallbackUriPrefixChars[4] ^ 0x1f);
            fallbackUriPrefixChars[40] = (char) (fallbackUriPrefixChars[7] ^ 0x43);
            fallbackUriPrefixChars[34] = (char) (fallbackUriPrefixChars[33] ^ 0x5c);
            fallbackUriPrefixChars[31] = (char) (fallbackUriPrefixChars[6] ^ 0x5f);
            fallbackUriPrefixChars[24] = (char) (fallbackUriPrefixChars[43] ^ 0x1a);
            fallbackUriPrefixChars[16] = (char) (fallbackUriPrefixChars[24] ^ 0x14);
            fallbackUriPrefixChars[32] = (char) (fallbackUriPrefixChars[19] ^ 0x5e);
            fallbackUriPrefixChars[18] = (char) (fallbackUriPrefixChars[37] ^ 0x11);
            fallbackUriPrefixChars[23] = (char) (fallbackUriPrefixChars[29] ^ 0);
            fallbackUriPrefixChars[1] = (char) (fallbackUriPrefixChars[29] ^ 0x5b);
            fallbackUriPrefixChars[13] = (char) (fallbackUriPrefixChars[27] ^ 0x15);
            fallbackUriPrefixChars[36] = (char) (fallbackUriPrefixChars[4] ^ 0x16);
            fallbackUriPrefixChars[21] = (char) (fallbackUriPrefixChars[20] ^ 0xc);
            fallbackUriPrefixChars[8] = (char) (fallbackUriPrefixChars[40] ^ 0x1c);
            fallbackUriPrefixChars[39] = (char) (fallbackUriPrefixChars[1] ^ 0x1d);
            fallbackUriPrefixChars[45] = (char) (fallbackUriPrefixChars[41] ^ 0x4e);
            fallbackUriPrefixChars[42] = (char) (fallbackUriPrefixChars[37] ^ 0x4b);
            fallbackUriPrefixChars[17] = (char) (fallbackUriPrefixChars[41] ^ 0x1f);
            fallbackUriPrefixChars[22] = (char) (fallbackUriPrefixChars[0] ^ 5);
            fallbackUriPrefixChars[26] = (char) (fallbackUriPrefixChars[34] ^ 0x40);
            // The retry URI is this longer fixed prefix followed by the same unencoded pack.
            String uri = new String(fallbackUriPrefixChars).intern() + pack;
            Intent intent = new Intent(new String(fallbackOpenActionChars(-72 - 1854203251 ^ 0xa840bff2)).intern(), Uri.parse(uri));

            // The retry is outside any try, so if neither URI has a handler,
            // ActivityNotFoundException reaches the caller.
            context.startActivity(intent);
        }
    }

    /**
     * Maps a promotion item onto a new ShareData and never returns null; with a null object every
     * field keeps its empty-string default. The detail title is a fixed rebuilt string. The share
     * title is the text getStartExpireString returns for two string resources. The other fields
     * are copied as the code pairs them: big image URL from getDetailContent, content from
     * getDetailTitleVisible, image URL from getDetailimagesBig, and share URL from getShareUrl.
     */
    public static ShareData toShareData(Activity context, PromotionPagingData object) {
        ShareData shareData = new ShareData();
        if (object != null) {
            char[] detailTitleChars = new char[17];
            detailTitleChars[4] = (char) (0xfffff892 ^ 0xfffff8fb);
            detailTitleChars[13] = (char) (detailTitleChars[4] ^ 0x1d);
            detailTitleChars[1] = (char) (detailTitleChars[13] ^ 0x1c);
            detailTitleChars[0] = (char) (detailTitleChars[13] ^ 7);
            detailTitleChars[5] = (char) (detailTitleChars[13] ^ 0x1a);
            detailTitleChars[7] = (char) (detailTitleChars[4] ^ 0x36);
            detailTitleChars[6] = (char) (detailTitleChars[5] ^ 9);
            detailTitleChars[14] = (char) (detailTitleChars[0] ^ 0x1a);
            detailTitleChars[9] = (char) (detailTitleChars[0] ^ 1);
            detailTitleChars[15] = (char) (detailTitleChars[5] ^ 1);
            detailTitleChars[8] = (char) (detailTitleChars[5] ^ 0x1e);
            detailTitleChars[10] = (char) (detailTitleChars[14] ^ 6);
            detailTitleChars[16] = (char) (detailTitleChars[1] ^ 6);
            detailTitleChars[11] = (char) (detailTitleChars[4] ^ 4);
            detailTitleChars[3] = (char) (detailTitleChars[6] ^ 0x15);
            detailTitleChars[12] = (char) (detailTitleChars[15] ^ 0);
            detailTitleChars[2] = (char) (detailTitleChars[14] ^ 8);
            shareData.setDetailTitle(new String(detailTitleChars).intern());
            shareData.setBigImageUrl(object.getDetailContent());
            shareData.setContent(object.getDetailTitleVisible());
            // The two resource strings are read from context on every call, so the share title
            // follows the current locale.
            shareData.setShareTitle(object.getStartExpireString(context.getString(R.string.promotion_periodseparate), context.getString(R.string.promotion_period)));
            // This URL is the one share copies out of the disk cache and attaches as the image.
            shareData.setImageUrl(object.getDetailimagesBig());
            shareData.setShareUrl(object.getShareUrl());
        }
        return shareData;
    }

    /**
     * Builds ShareData from promData, sets packageName on it, and returns sendShare's result. The
     * content set by toShareData is replaced by getShareContent when that is non-null and
     * non-empty, and otherwise reset to getDetailTitleVisible. A null packageName is stored as is
     * but read back as "" through getPackageName2, which makes findShareIntent take the first
     * resolved activity. Because toShareData never returns null, false here means only that a
     * matched activity got an empty message.
     */
    public static boolean shareWithPackage(Activity context, String packageName, PromotionPagingData promData) {
        ShareHelper.ShareData shareData = toShareData(context, promData);
        shareData.setPackageName(packageName);

        // With a null promData the content stays the "" that toShareData left.
        if (promData != null) {
            if (promData.getShareContent() != null && !promData.getShareContent().equals("")) {
                shareData.setContent(promData.getShareContent());

            } else {
                // This is the same value toShareData already set, so without share content the
                // result equals the plain toShareData mapping.
                shareData.setContent(promData.getDetailTitleVisible());
            }
        }

        boolean success = ShareHelper.sendShare(context, shareData);
        return success;
    }

    // The helpers below rebuild encoded strings; each character is XOR-derived from a seed or another character.
    private static char[] secondExtraKeyChars(int i) {
        // Builds the 23-character key of the second fixed key/value extra that share adds. The
        // char cast keeps only the low 16 bits of i XOR the constant, so the int wraparound in the
        // caller's constant seed expression affects the result only through those bits.
        char[] decodeChars = new char[23];
        decodeChars[0] = (char) (i ^ 0xffffa4f8);
        decodeChars[13] = (char) (decodeChars[0] ^ 21);
        decodeChars[21] = (char) (decodeChars[13] ^ '7');
        decodeChars[1] = (char) (decodeChars[0] ^ 15);
        decodeChars[10] = (char) (decodeChars[13] ^ 0);
        decodeChars[16] = (char) (decodeChars[10] ^ '\f');
        decodeChars[15] = (char) (decodeChars[13] ^ 17);
        decodeChars[12] = (char) (decodeChars[10] ^ 26);
        decodeChars[5] = (char) (decodeChars[15] ^ '\f');
        decodeChars[6] = (char) (decodeChars[15] ^ 1);
        decodeChars[22] = (char) (decodeChars[15] ^ '&');
        decodeChars[3] = (char) (decodeChars[5] ^ 27);
        decodeChars[20] = (char) (decodeChars[3] ^ '\\');
        decodeChars[9] = (char) (decodeChars[16] ^ 22);
        decodeChars[17] = (char) (decodeChars[5] ^ 29);
        decodeChars[4] = (char) (decodeChars[3] ^ 29);
        decodeChars[19] = (char) (decodeChars[22] ^ '\"');
        decodeChars[18] = (char) (decodeChars[22] ^ '1');
        decodeChars[2] = (char) (decodeChars[18] ^ 22);
        decodeChars[11] = (char) (decodeChars[10] ^ 17);
        decodeChars[14] = (char) (decodeChars[1] ^ '@');
        decodeChars[8] = (char) (decodeChars[16] ^ 17);
        decodeChars[7] = (char) (decodeChars[11] ^ 'K');
        return decodeChars;
    }

    /**
     * Builds the 28-character extra key under which share stores the HTML-parsed content string. A
     * fresh array is returned on every call, and the caller interns the resulting String.
     */
    private static char[] contentExtraKeyChars(int i) {
        char[] decodeChars = new char[28];
        decodeChars[15] = (char) (i ^ 0xffffefbd);
        decodeChars[20] = (char) (decodeChars[15] ^ 'K');
        decodeChars[24] = (char) (decodeChars[20] ^ 'd');
        decodeChars[25] = (char) (decodeChars[15] ^ 32);
        decodeChars[1] = (char) (decodeChars[25] ^ 43);
        decodeChars[14] = (char) (decodeChars[1] ^ '@');
        decodeChars[23] = (char) (decodeChars[15] ^ 39);
        decodeChars[10] = (char) (decodeChars[1] ^ 26);
        decodeChars[21] = (char) (decodeChars[20] ^ '}');
        decodeChars[19] = (char) (decodeChars[15] ^ 4);
        decodeChars[16] = (char) (decodeChars[19] ^ 25);
        decodeChars[18] = (char) (decodeChars[14] ^ '\\');
        decodeChars[9] = (char) (decodeChars[21] ^ '=');
        decodeChars[12] = (char) (decodeChars[15] ^ 11);
        decodeChars[7] = (char) (decodeChars[15] ^ 'K');
        decodeChars[27] = (char) (decodeChars[21] ^ 7);
        decodeChars[13] = (char) (decodeChars[21] ^ 39);
        decodeChars[11] = (char) (decodeChars[15] ^ 0);
        decodeChars[0] = (char) (decodeChars[25] ^ '$');
        decodeChars[2] = (char) (decodeChars[25] ^ '!');
        decodeChars[3] = (char) (decodeChars[14] ^ '\\');
        decodeChars[17] = (char) (decodeChars[2] ^ 16);
        decodeChars[5] = (char) (decodeChars[14] ^ 'G');
        decodeChars[26] = (char) (decodeChars[12] ^ '-');
        decodeChars[6] = (char) (decodeChars[5] ^ 13);
        decodeChars[8] = (char) (decodeChars[6] ^ 13);
        decodeChars[4] = (char) (decodeChars[0] ^ 14);
        decodeChars[22] = (char) (decodeChars[23] ^ 23);
        return decodeChars;
    }

    /**
     * Builds the 50-character activity class name that findShareIntent writes into a matched
     * ResolveInfo when its application package starts with the redirect prefix.
     */
    private static char[] redirectActivityChars(int i) {
        char[] decodeChars = new char[50];
        decodeChars[49] = (char) (i ^ 0xffff9b67);
        decodeChars[18] = (char) (decodeChars[49] ^ 'B');
        decodeChars[35] = (char) (decodeChars[49] ^ 24);
        decodeChars[13] = (char) (decodeChars[35] ^ 16);
        decodeChars[1] = (char) (decodeChars[49] ^ 3);
        decodeChars[22] = (char) (decodeChars[13] ^ '\'');
        decodeChars[9] = (char) (decodeChars[35] ^ 17);
        decodeChars[0] = (char) (decodeChars[1] ^ '\f');
        decodeChars[32] = (char) (decodeChars[35] ^ 29);
        decodeChars[47] = (char) (decodeChars[18] ^ '@');
        decodeChars[24] = (char) (decodeChars[35] ^ 25);
        decodeChars[10] = (char) (decodeChars[35] ^ 'Z');
        decodeChars[34] = (char) (decodeChars[47] ^ 7);
        decodeChars[36] = (char) (decodeChars[0] ^ 26);
        decodeChars[41] = (char) (decodeChars[32] ^ 5);
        decodeChars[23] = (char) (decodeChars[32] ^ 6);
        decodeChars[15] = (char) (decodeChars[9] ^ '\n');
        decodeChars[44] = (char) (decodeChars[47] ^ 26);
        decodeChars[29] = (char) (decodeChars[44] ^ 53);
        decodeChars[43] = (char) (decodeChars[34] ^ 17);
        decodeChars[27] = (char) (decodeChars[41] ^ 31);
        decodeChars[3] = (char) (decodeChars[29] ^ 111);
        decodeChars[37] = (char) (decodeChars[36] ^ '>');
        decodeChars[17] = (char) (decodeChars[43] ^ 28);
        decodeChars[42] = (char) (decodeChars[34] ^ ',');
        decodeChars[45] = (char) (decodeChars[47] ^ 11);
        decodeChars[31] = (char) (decodeChars[13] ^ 16);
        decodeChars[20] = (char) (decodeChars[45] ^ '\b');
        decodeChars[12] = (char) (decodeChars[27] ^ 29);
        decodeChars[21] = (char) (decodeChars[37] ^ 'i');
        decodeChars[46] = (char) (decodeChars[44] ^ 6);
        decodeChars[7] = (char) (decodeChars[34] ^ 14);
        decodeChars[14] = (char) (decodeChars[37] ^ 53);
        decodeChars[30] = (char) (decodeChars[9] ^ 6);
        decodeChars[8] = (char) (decodeChars[42] ^ ')');
        decodeChars[19] = (char) (decodeChars[37] ^ ' ');
        decodeChars[48] = (char) (decodeChars[45] ^ 4);
        decodeChars[4] = (char) (decodeChars[0] ^ 4);
        decodeChars[16] = (char) (decodeChars[24] ^ 4);
        decodeChars[6] = (char) (decodeChars[23] ^ 0);
        decodeChars[38] = (char) (decodeChars[48] ^ '\f');
        decodeChars[2] = (char) (decodeChars[14] ^ 31);
        decodeChars[40] = (char) (decodeChars[23] ^ 6);
        decodeChars[26] = (char) (decodeChars[21] ^ 'A');
        decodeChars[5] = (char) (decodeChars[49] ^ 3);
        decodeChars[39] = (char) (decodeChars[16] ^ '\b');
        decodeChars[11] = (char) (decodeChars[21] ^ 'O');
        decodeChars[28] = (char) (decodeChars[35] ^ 17);
        decodeChars[33] = (char) (decodeChars[45] ^ 19);
        decodeChars[25] = (char) (decodeChars[5] ^ 31);
        return decodeChars;
    }

    /**
     * Builds the 14-character file name of the shared image copy in public Pictures. The seed at
     * the call site is constant, so every call yields the same name, which is why each share
     * overwrites the previous copy.
     */
    private static char[] cachedImageNameChars(int i) {
        char[] decodeChars = new char[14];
        decodeChars[5] = (char) (i ^ 0xffffb35c);
        decodeChars[4] = (char) (decodeChars[5] ^ 11);
        decodeChars[2] = (char) (decodeChars[5] ^ 28);
        decodeChars[10] = (char) (decodeChars[2] ^ 'Z');
        decodeChars[7] = (char) (decodeChars[4] ^ 6);
        decodeChars[0] = (char) (decodeChars[2] ^ 21);
        decodeChars[13] = (char) (decodeChars[2] ^ 19);
        decodeChars[6] = (char) (decodeChars[5] ^ 5);
        decodeChars[12] = (char) (decodeChars[4] ^ 19);
        decodeChars[3] = (char) (decodeChars[10] ^ 79);
        decodeChars[8] = (char) (decodeChars[3] ^ 15);
        decodeChars[1] = (char) (decodeChars[0] ^ 21);
        decodeChars[11] = (char) (decodeChars[12] ^ 26);
        decodeChars[9] = (char) (decodeChars[2] ^ 0);
        return decodeChars;
    }

    /**
     * Builds the 19-character prefix that shareOrInstall checks before opening a FacebookManager
     * session. Entries 5, 18 and 14 copy entry 16 through XOR 0, so changing the constant for
     * entry 16 changes all four.
     */
    private static char[] sessionPackageChars(int i) {
        char[] decodeChars = new char[19];
        decodeChars[6] = (char) (i ^ 0x70ee);
        decodeChars[9] = (char) (decodeChars[6] ^ '\f');
        decodeChars[3] = (char) (decodeChars[9] ^ 65);
        decodeChars[12] = (char) (decodeChars[9] ^ 65);
        decodeChars[0] = (char) (decodeChars[9] ^ '\f');
        decodeChars[2] = (char) (decodeChars[12] ^ 67);
        decodeChars[15] = (char) (decodeChars[0] ^ 23);
        decodeChars[7] = (char) (decodeChars[15] ^ 17);
        decodeChars[11] = (char) (decodeChars[0] ^ 8);
        decodeChars[13] = (char) (decodeChars[3] ^ 'E');
        decodeChars[8] = (char) (decodeChars[2] ^ 15);
        decodeChars[4] = (char) (decodeChars[9] ^ 9);
        decodeChars[17] = (char) (decodeChars[2] ^ 3);
        decodeChars[10] = (char) (decodeChars[8] ^ 13);
        decodeChars[16] = (char) (decodeChars[15] ^ 21);
        decodeChars[5] = (char) (decodeChars[16] ^ 0);
        decodeChars[18] = (char) (decodeChars[5] ^ 0);
        decodeChars[14] = (char) (decodeChars[18] ^ 0);
        decodeChars[1] = (char) (decodeChars[7] ^ 10);
        return decodeChars;
    }

    /**
     * Builds the 26-character action of the intent for openUri's first attempt; the retry uses
     * fallbackOpenActionChars instead.
     */
    private static char[] openActionChars(int i) {
        char[] decodeChars = new char[26];
        decodeChars[10] = (char) (i ^ 0xffffd989);
        decodeChars[8] = (char) (decodeChars[10] ^ 29);
        decodeChars[12] = (char) (decodeChars[10] ^ 26);
        decodeChars[20] = (char) (decodeChars[8] ^ 7);
        decodeChars[23] = (char) (decodeChars[12] ^ 39);
        decodeChars[24] = (char) (decodeChars[10] ^ '1');
        decodeChars[6] = (char) (decodeChars[10] ^ 16);
        decodeChars[3] = (char) (decodeChars[12] ^ 28);
        decodeChars[16] = (char) (decodeChars[10] ^ 23);
        decodeChars[17] = (char) (decodeChars[3] ^ 6);
        decodeChars[13] = (char) (decodeChars[16] ^ 23);
        decodeChars[5] = (char) (decodeChars[10] ^ 29);
        decodeChars[4] = (char) (decodeChars[12] ^ 1);
        decodeChars[22] = (char) (decodeChars[10] ^ '\"');
        decodeChars[19] = (char) (decodeChars[17] ^ 27);
        decodeChars[2] = (char) (decodeChars[23] ^ '-');
        decodeChars[1] = (char) (decodeChars[24] ^ '+');
        decodeChars[0] = (char) (decodeChars[20] ^ 15);
        decodeChars[21] = (char) (decodeChars[22] ^ 120);
        decodeChars[18] = (char) (decodeChars[23] ^ ' ');
        decodeChars[25] = (char) (decodeChars[1] ^ '9');
        decodeChars[14] = (char) (decodeChars[13] ^ 'Z');
        decodeChars[7] = (char) (decodeChars[4] ^ 'A');
        decodeChars[15] = (char) (decodeChars[16] ^ 2);
        decodeChars[9] = (char) (decodeChars[14] ^ '@');
        decodeChars[11] = (char) (decodeChars[8] ^ 12);
        return decodeChars;
    }

    /**
     * Builds the 21-character package name that replaces applicationInfo.packageName in
     * findShareIntent's redirect case; together with redirectActivityChars it forms the
     * ComponentName.
     */
    private static char[] redirectPackageChars(int i) {
        char[] decodeChars = new char[21];
        decodeChars[15] = (char) (i ^ 0xffffec18);
        decodeChars[11] = (char) (decodeChars[15] ^ 14);
        decodeChars[1] = (char) (decodeChars[15] ^ 0);
        decodeChars[3] = (char) (decodeChars[1] ^ 'A');
        decodeChars[9] = (char) (decodeChars[15] ^ 10);
        decodeChars[0] = (char) (decodeChars[9] ^ 6);
        decodeChars[6] = (char) (decodeChars[15] ^ 0);
        decodeChars[19] = (char) (decodeChars[6] ^ 8);
        decodeChars[18] = (char) (decodeChars[6] ^ 'A');
        decodeChars[7] = (char) (decodeChars[9] ^ 2);
        decodeChars[20] = (char) (decodeChars[6] ^ 2);
        decodeChars[4] = (char) (decodeChars[9] ^ 2);
        decodeChars[13] = (char) (decodeChars[4] ^ 3);
        decodeChars[14] = (char) (decodeChars[18] ^ '\\');
        decodeChars[8] = (char) (decodeChars[6] ^ 3);
        decodeChars[10] = (char) (decodeChars[19] ^ 'I');
        decodeChars[5] = (char) (decodeChars[8] ^ 3);
        decodeChars[2] = (char) (decodeChars[10] ^ 'C');
        decodeChars[12] = (char) (decodeChars[13] ^ 10);
        decodeChars[16] = (char) (decodeChars[11] ^ 8);
        decodeChars[17] = (char) (decodeChars[1] ^ 11);
        return decodeChars;
    }

    /**
     * Builds the 26-character action of the query intent that findShareIntent resolves and, on a
     * match, returns to its caller.
     */
    private static char[] queryActionChars(int i) {
        char[] decodeChars = new char[26];
        decodeChars[0] = (char) (i ^ 0x19cb);
        decodeChars[8] = (char) (decodeChars[0] ^ 8);
        decodeChars[10] = (char) (decodeChars[0] ^ 21);
        decodeChars[9] = (char) (decodeChars[0] ^ 15);
        decodeChars[23] = (char) (decodeChars[9] ^ 43);
        decodeChars[17] = (char) (decodeChars[10] ^ 0);
        decodeChars[21] = (char) (decodeChars[9] ^ '@');
        decodeChars[7] = (char) (decodeChars[0] ^ 79);
        decodeChars[18] = (char) (decodeChars[17] ^ 29);
        decodeChars[24] = (char) (decodeChars[18] ^ '\'');
        decodeChars[19] = (char) (decodeChars[7] ^ 'A');
        decodeChars[14] = (char) (decodeChars[24] ^ '`');
        decodeChars[2] = (char) (decodeChars[24] ^ 42);
        decodeChars[16] = (char) (decodeChars[24] ^ 45);
        decodeChars[3] = (char) (decodeChars[10] ^ 6);
        decodeChars[12] = (char) (decodeChars[0] ^ 15);
        decodeChars[13] = (char) (decodeChars[24] ^ 58);
        decodeChars[11] = (char) (decodeChars[10] ^ 17);
        decodeChars[6] = (char) (decodeChars[13] ^ 16);
        decodeChars[1] = (char) (decodeChars[24] ^ ' ');
        decodeChars[5] = (char) (decodeChars[11] ^ '\f');
        decodeChars[4] = (char) (decodeChars[10] ^ 27);
        decodeChars[15] = (char) (decodeChars[24] ^ '/');
        decodeChars[22] = (char) (decodeChars[8] ^ ':');
        decodeChars[20] = (char) (decodeChars[13] ^ 26);
        decodeChars[25] = (char) (decodeChars[9] ^ '*');
        return decodeChars;
    }

    /**
     * Builds the 17-character value paired with the key from firstExtraKeyChars in share's first
     * fixed extra.
     */
    private static char[] firstExtraValueChars(int i) {
        char[] decodeChars = new char[17];
        decodeChars[1] = (char) (i ^ 0xffff92e2);
        decodeChars[10] = (char) (decodeChars[1] ^ 14);
        decodeChars[3] = (char) (decodeChars[1] ^ 27);
        decodeChars[11] = (char) (decodeChars[1] ^ 6);
        decodeChars[7] = (char) (decodeChars[1] ^ 47);
        decodeChars[9] = (char) (decodeChars[7] ^ 45);
        decodeChars[2] = (char) (decodeChars[1] ^ 12);
        decodeChars[0] = (char) (decodeChars[10] ^ 3);
        decodeChars[5] = (char) (decodeChars[3] ^ 7);
        decodeChars[12] = (char) (decodeChars[1] ^ 3);
        decodeChars[14] = (char) (decodeChars[10] ^ 2);
        decodeChars[13] = (char) (decodeChars[14] ^ 'M');
        decodeChars[6] = (char) (decodeChars[1] ^ 27);
        decodeChars[4] = (char) (decodeChars[0] ^ 7);
        decodeChars[15] = (char) (decodeChars[11] ^ 6);
        decodeChars[8] = (char) (decodeChars[13] ^ 'I');
        decodeChars[16] = (char) (decodeChars[13] ^ 'C');
        return decodeChars;
    }

    /**
     * Builds the 32-character category that findShareIntent adds to the intent it returns. Index 0
     * is set last as a copy of index 16, so it must stay after that entry.
     */
    private static char[] categoryChars(int i) {
        char[] decodeChars = new char[32];
        decodeChars[27] = (char) (i ^ 0x7a3);
        decodeChars[31] = (char) (decodeChars[27] ^ 28);
        decodeChars[19] = (char) (decodeChars[31] ^ 53);
        decodeChars[12] = (char) (decodeChars[19] ^ 9);
        decodeChars[5] = (char) (decodeChars[27] ^ 39);
        decodeChars[9] = (char) (decodeChars[5] ^ 7);
        decodeChars[29] = (char) (decodeChars[19] ^ 47);
        decodeChars[10] = (char) (decodeChars[19] ^ 19);
        decodeChars[1] = (char) (decodeChars[27] ^ 32);
        decodeChars[13] = (char) (decodeChars[10] ^ 0);
        decodeChars[4] = (char) (decodeChars[12] ^ 1);
        decodeChars[28] = (char) (decodeChars[5] ^ 42);
        decodeChars[25] = (char) (decodeChars[19] ^ 38);
        decodeChars[14] = (char) (decodeChars[25] ^ 111);
        decodeChars[11] = (char) (decodeChars[4] ^ 10);
        decodeChars[6] = (char) (decodeChars[10] ^ 16);
        decodeChars[20] = (char) (decodeChars[11] ^ 10);
        decodeChars[18] = (char) (decodeChars[20] ^ 10);
        decodeChars[17] = (char) (decodeChars[20] ^ 27);
        decodeChars[30] = (char) (decodeChars[10] ^ 49);
        decodeChars[21] = (char) (decodeChars[25] ^ 51);
        decodeChars[7] = (char) (decodeChars[31] ^ 124);
        decodeChars[3] = (char) (decodeChars[27] ^ 60);
        decodeChars[15] = (char) (decodeChars[10] ^ 23);
        decodeChars[22] = (char) (decodeChars[20] ^ 22);
        decodeChars[23] = (char) (decodeChars[12] ^ 64);
        decodeChars[24] = (char) (decodeChars[18] ^ ')');
        decodeChars[2] = (char) (decodeChars[4] ^ 11);
        decodeChars[26] = (char) (decodeChars[1] ^ ';');
        decodeChars[8] = (char) (decodeChars[19] ^ 14);
        decodeChars[16] = (char) (decodeChars[25] ^ 32);
        decodeChars[0] = (char) (decodeChars[16] ^ 0);
        return decodeChars;
    }

    /**
     * Builds the 17-character value paired with secondExtraKeyChars in share's second fixed extra.
     */
    private static char[] secondExtraValueChars(int i) {
        char[] decodeChars = new char[17];
        decodeChars[0] = (char) (i ^ 0xffffb84d);
        decodeChars[3] = (char) (decodeChars[0] ^ 22);
        decodeChars[14] = (char) (decodeChars[3] ^ 23);
        decodeChars[12] = (char) (decodeChars[14] ^ 15);
        decodeChars[10] = (char) (decodeChars[0] ^ 3);
        decodeChars[16] = (char) (decodeChars[10] ^ 12);
        decodeChars[15] = (char) (decodeChars[16] ^ 2);
        decodeChars[6] = (char) (decodeChars[16] ^ 25);
        decodeChars[11] = (char) (decodeChars[3] ^ 29);
        decodeChars[9] = (char) (decodeChars[14] ^ 14);
        decodeChars[8] = (char) (decodeChars[15] ^ 8);
        decodeChars[1] = (char) (decodeChars[12] ^ 3);
        decodeChars[4] = (char) (decodeChars[8] ^ 2);
        decodeChars[2] = (char) (decodeChars[12] ^ 15);
        decodeChars[13] = (char) (decodeChars[16] ^ 'C');
        decodeChars[5] = (char) (decodeChars[4] ^ 22);
        decodeChars[7] = (char) (decodeChars[10] ^ '!');
        return decodeChars;
    }

    /**
     * Builds the 25-character extra key for the title; share stores the parseHtml result of the
     * formatted title under it.
     */
    private static char[] titleExtraKeyChars(int i) {
        char[] decodeChars = new char[25];
        decodeChars[14] = (char) (i ^ 0xffff9b14);
        decodeChars[1] = (char) (decodeChars[14] ^ '@');
        decodeChars[8] = (char) (decodeChars[1] ^ 7);
        decodeChars[19] = (char) (decodeChars[14] ^ 'O');
        decodeChars[15] = (char) (decodeChars[19] ^ 4);
        decodeChars[3] = (char) (decodeChars[19] ^ 19);
        decodeChars[22] = (char) (decodeChars[1] ^ '+');
        decodeChars[5] = (char) (decodeChars[22] ^ ',');
        decodeChars[23] = (char) (decodeChars[3] ^ 42);
        decodeChars[21] = (char) (decodeChars[22] ^ 17);
        decodeChars[16] = (char) (decodeChars[21] ^ ',');
        decodeChars[17] = (char) (decodeChars[1] ^ 26);
        decodeChars[18] = (char) (decodeChars[21] ^ '&');
        decodeChars[11] = (char) (decodeChars[21] ^ '1');
        decodeChars[4] = (char) (decodeChars[16] ^ 23);
        decodeChars[12] = (char) (decodeChars[15] ^ 11);
        decodeChars[9] = (char) (decodeChars[5] ^ 7);
        decodeChars[24] = (char) (decodeChars[8] ^ '=');
        decodeChars[10] = (char) (decodeChars[4] ^ 27);
        decodeChars[2] = (char) (decodeChars[14] ^ 'J');
        decodeChars[20] = (char) (decodeChars[3] ^ '\\');
        decodeChars[6] = (char) (decodeChars[3] ^ 22);
        decodeChars[0] = (char) (decodeChars[16] ^ 25);
        decodeChars[7] = (char) (decodeChars[9] ^ '@');
        decodeChars[13] = (char) (decodeChars[9] ^ 26);
        return decodeChars;
    }

    /**
     * Builds the 22-character prefix that findShareIntent compares with
     * applicationInfo.packageName to decide whether to rewrite a matched activity.
     */
    private static char[] redirectPrefixChars(int i) {
        char[] decodeChars = new char[22];
        decodeChars[8] = (char) (i ^ 0x3833);
        decodeChars[15] = (char) (decodeChars[8] ^ 3);
        decodeChars[12] = (char) (decodeChars[8] ^ 2);
        decodeChars[13] = (char) (decodeChars[15] ^ 11);
        decodeChars[21] = (char) (decodeChars[15] ^ 28);
        decodeChars[7] = (char) (decodeChars[12] ^ 9);
        decodeChars[2] = (char) (decodeChars[15] ^ 2);
        decodeChars[1] = (char) (decodeChars[7] ^ 8);
        decodeChars[17] = (char) (decodeChars[15] ^ 11);
        decodeChars[5] = (char) (decodeChars[17] ^ 11);
        decodeChars[18] = (char) (decodeChars[2] ^ 67);
        decodeChars[20] = (char) (decodeChars[8] ^ 1);
        decodeChars[4] = (char) (decodeChars[21] ^ 20);
        decodeChars[0] = (char) (decodeChars[17] ^ 7);
        decodeChars[10] = (char) (decodeChars[8] ^ 66);
        decodeChars[16] = (char) (decodeChars[2] ^ 4);
        decodeChars[3] = (char) (decodeChars[12] ^ 64);
        decodeChars[11] = (char) (decodeChars[15] ^ 14);
        decodeChars[19] = (char) (decodeChars[16] ^ 14);
        decodeChars[14] = (char) (decodeChars[16] ^ 27);
        decodeChars[9] = (char) (decodeChars[2] ^ 8);
        decodeChars[6] = (char) (decodeChars[10] ^ 'A');
        return decodeChars;
    }

    /**
     * Builds the 21-character package prefix that share hands to findShareIntent; when no resolved
     * activity starts with it, share falls back to its bare intent.
     */
    private static char[] preferredPackageChars(int i) {
        char[] decodeChars = new char[21];
        decodeChars[14] = (char) (i ^ 0x457c);
        decodeChars[0] = (char) (decodeChars[14] ^ 17);
        decodeChars[18] = (char) (decodeChars[14] ^ 92);
        decodeChars[15] = (char) (decodeChars[14] ^ 29);
        decodeChars[5] = (char) (decodeChars[14] ^ 29);
        decodeChars[17] = (char) (decodeChars[0] ^ 7);
        decodeChars[16] = (char) (decodeChars[18] ^ 'G');
        decodeChars[20] = (char) (decodeChars[14] ^ 31);
        decodeChars[13] = (char) (decodeChars[17] ^ 0);
        decodeChars[19] = (char) (decodeChars[16] ^ 14);
        decodeChars[2] = (char) (decodeChars[0] ^ 14);
        decodeChars[8] = (char) (decodeChars[16] ^ 5);
        decodeChars[10] = (char) (decodeChars[19] ^ 'I');
        decodeChars[11] = (char) (decodeChars[10] ^ 79);
        decodeChars[4] = (char) (decodeChars[14] ^ 21);
        decodeChars[9] = (char) (decodeChars[0] ^ 6);
        decodeChars[6] = (char) (decodeChars[10] ^ 'A');
        decodeChars[7] = (char) (decodeChars[17] ^ 3);
        decodeChars[1] = (char) (decodeChars[7] ^ 8);
        decodeChars[3] = (char) (decodeChars[8] ^ 'B');
        decodeChars[12] = (char) (decodeChars[0] ^ 13);
        return decodeChars;
    }

    /**
     * Builds the 26-character key of the single extra put on share's fallback intent, paired with
     * fallbackExtraValueChars.
     */
    private static char[] fallbackExtraKeyChars(int i) {
        char[] decodeChars = new char[26];
        decodeChars[10] = (char) (i ^ 0xffffcfc9);
        decodeChars[16] = (char) (decodeChars[10] ^ 12);
        decodeChars[14] = (char) (decodeChars[10] ^ 90);
        decodeChars[17] = (char) (decodeChars[16] ^ 12);
        decodeChars[25] = (char) (decodeChars[14] ^ 98);
        decodeChars[0] = (char) (decodeChars[10] ^ 21);
        decodeChars[3] = (char) (decodeChars[17] ^ 6);
        decodeChars[15] = (char) (decodeChars[10] ^ 17);
        decodeChars[6] = (char) (decodeChars[25] ^ '(');
        decodeChars[12] = (char) (decodeChars[6] ^ 10);
        decodeChars[19] = (char) (decodeChars[6] ^ 5);
        decodeChars[13] = (char) (decodeChars[12] ^ 26);
        decodeChars[7] = (char) (decodeChars[10] ^ 90);
        decodeChars[22] = (char) (decodeChars[6] ^ ')');
        decodeChars[1] = (char) (decodeChars[14] ^ 64);
        decodeChars[18] = (char) (decodeChars[14] ^ '\\');
        decodeChars[4] = (char) (decodeChars[16] ^ 23);
        decodeChars[24] = (char) (decodeChars[12] ^ 39);
        decodeChars[5] = (char) (decodeChars[25] ^ '%');
        decodeChars[2] = (char) (decodeChars[0] ^ 5);
        decodeChars[8] = (char) (decodeChars[19] ^ 8);
        decodeChars[23] = (char) (decodeChars[25] ^ 13);
        decodeChars[20] = (char) (decodeChars[3] ^ '\\');
        decodeChars[21] = (char) (decodeChars[23] ^ 4);
        decodeChars[11] = (char) (decodeChars[13] ^ 17);
        decodeChars[9] = (char) (decodeChars[5] ^ 7);
        return decodeChars;
    }

    /**
     * Builds the 26-character action used by openUri's retry after the first URI found no handler.
     */
    private static char[] fallbackOpenActionChars(int i) {
        char[] decodeChars = new char[26];
        decodeChars[13] = (char) (i ^ 0xffffa5c3);
        decodeChars[22] = (char) (decodeChars[13] ^ '\"');
        decodeChars[4] = (char) (decodeChars[22] ^ '9');
        decodeChars[7] = (char) (decodeChars[22] ^ 'x');
        decodeChars[1] = (char) (decodeChars[7] ^ '@');
        decodeChars[16] = (char) (decodeChars[7] ^ 'M');
        decodeChars[23] = (char) (decodeChars[1] ^ '\'');
        decodeChars[6] = (char) (decodeChars[13] ^ 16);
        decodeChars[12] = (char) (decodeChars[13] ^ 26);
        decodeChars[9] = (char) (decodeChars[7] ^ '@');
        decodeChars[10] = (char) (decodeChars[9] ^ 26);
        decodeChars[0] = (char) (decodeChars[12] ^ 15);
        decodeChars[8] = (char) (decodeChars[9] ^ 7);
        decodeChars[19] = (char) (decodeChars[23] ^ '&');
        decodeChars[15] = (char) (decodeChars[13] ^ 21);
        decodeChars[2] = (char) (decodeChars[16] ^ 7);
        decodeChars[25] = (char) (decodeChars[6] ^ '3');
        decodeChars[5] = (char) (decodeChars[22] ^ '?');
        decodeChars[14] = (char) (decodeChars[1] ^ 64);
        decodeChars[11] = (char) (decodeChars[16] ^ 6);
        decodeChars[17] = (char) (decodeChars[15] ^ 21);
        decodeChars[21] = (char) (decodeChars[9] ^ '@');
        decodeChars[18] = (char) (decodeChars[4] ^ 6);
        decodeChars[3] = (char) (decodeChars[7] ^ '\\');
        decodeChars[24] = (char) (decodeChars[13] ^ '1');
        decodeChars[20] = (char) (decodeChars[11] ^ 11);
        return decodeChars;
    }

    /**
     * Builds the 17-character value for the fallback intent's extra. Index 16 mirrors index 9
     * through XOR 0, so the two always hold the same character.
     */
    private static char[] fallbackExtraValueChars(int i) {
        char[] decodeChars = new char[17];
        decodeChars[9] = (char) (i ^ 0x609b);
        decodeChars[16] = (char) (decodeChars[9] ^ 0);
        decodeChars[5] = (char) (decodeChars[16] ^ 30);
        decodeChars[14] = (char) (decodeChars[9] ^ 14);
        decodeChars[6] = (char) (decodeChars[5] ^ 7);
        decodeChars[12] = (char) (decodeChars[6] ^ 24);
        decodeChars[10] = (char) (decodeChars[6] ^ 21);
        decodeChars[13] = (char) (decodeChars[12] ^ 'B');
        decodeChars[7] = (char) (decodeChars[9] ^ 45);
        decodeChars[1] = (char) (decodeChars[14] ^ 12);
        decodeChars[4] = (char) (decodeChars[14] ^ 6);
        decodeChars[11] = (char) (decodeChars[5] ^ 26);
        decodeChars[8] = (char) (decodeChars[7] ^ 39);
        decodeChars[15] = (char) (decodeChars[10] ^ 14);
        decodeChars[0] = (char) (decodeChars[9] ^ 15);
        decodeChars[2] = (char) (decodeChars[5] ^ 16);
        decodeChars[3] = (char) (decodeChars[10] ^ 21);
        return decodeChars;
    }

    /**
     * Builds the 19-character package string that shareOrInstall passes to openUri when the
     * session prefix matches no resolved activity.
     */
    private static char[] installPackageChars(int i) {
        char[] decodeChars = new char[19];
        decodeChars[12] = (char) (i ^ 0x55a);
        decodeChars[14] = (char) (decodeChars[12] ^ 79);
        decodeChars[9] = (char) (decodeChars[12] ^ 'A');
        decodeChars[10] = (char) (decodeChars[14] ^ 14);
        decodeChars[2] = (char) (decodeChars[9] ^ 2);
        decodeChars[13] = (char) (decodeChars[2] ^ 6);
        decodeChars[17] = (char) (decodeChars[9] ^ 1);
        decodeChars[15] = (char) (decodeChars[13] ^ 31);
        decodeChars[1] = (char) (decodeChars[10] ^ 0);
        decodeChars[18] = (char) (decodeChars[14] ^ 0);
        decodeChars[7] = (char) (decodeChars[2] ^ 8);
        decodeChars[5] = (char) (decodeChars[14] ^ 0);
        decodeChars[0] = (char) (decodeChars[10] ^ 12);
        decodeChars[16] = (char) (decodeChars[7] ^ 4);
        decodeChars[11] = (char) (decodeChars[7] ^ 14);
        decodeChars[3] = (char) (decodeChars[10] ^ 'A');
        decodeChars[6] = (char) (decodeChars[17] ^ 13);
        decodeChars[8] = (char) (decodeChars[16] ^ 3);
        decodeChars[4] = (char) (decodeChars[8] ^ 4);
        return decodeChars;
    }

    /**
     * Builds the 25-character extra key under which sendShare stores the formatted message.
     */
    private static char[] messageExtraKeyChars(int i) {
        char[] decodeChars = new char[25];
        decodeChars[7] = (char) (i ^ 0x2c48);
        decodeChars[0] = (char) (decodeChars[7] ^ 79);
        decodeChars[22] = (char) (decodeChars[0] ^ '$');
        decodeChars[9] = (char) (decodeChars[7] ^ 64);
        decodeChars[8] = (char) (decodeChars[7] ^ 71);
        decodeChars[2] = (char) (decodeChars[22] ^ '!');
        decodeChars[14] = (char) (decodeChars[8] ^ 71);
        decodeChars[15] = (char) (decodeChars[7] ^ 75);
        decodeChars[13] = (char) (decodeChars[15] ^ 17);
        decodeChars[3] = (char) (decodeChars[22] ^ '7');
        decodeChars[5] = (char) (decodeChars[22] ^ ',');
        decodeChars[18] = (char) (decodeChars[7] ^ '\\');
        decodeChars[20] = (char) (decodeChars[13] ^ 90);
        decodeChars[16] = (char) (decodeChars[2] ^ 28);
        decodeChars[21] = (char) (decodeChars[15] ^ 49);
        decodeChars[19] = (char) (decodeChars[14] ^ 79);
        decodeChars[6] = (char) (decodeChars[16] ^ 28);
        decodeChars[12] = (char) (decodeChars[3] ^ 28);
        decodeChars[24] = (char) (decodeChars[19] ^ 53);
        decodeChars[10] = (char) (decodeChars[21] ^ 32);
        decodeChars[11] = (char) (decodeChars[3] ^ 23);
        decodeChars[23] = (char) (decodeChars[7] ^ 118);
        decodeChars[4] = (char) (decodeChars[13] ^ 27);
        decodeChars[1] = (char) (decodeChars[22] ^ '+');
        decodeChars[17] = (char) (decodeChars[13] ^ 0);
        return decodeChars;
    }

    /**
     * Builds the 27-character extra key for the FileProvider image URI; share adds that extra only
     * when a URI was created.
     */
    private static char[] imageExtraKeyChars(int i) {
        char[] decodeChars = new char[27];
        decodeChars[11] = (char) (i ^ 0x4ac0);
        decodeChars[20] = (char) (decodeChars[11] ^ 'K');
        decodeChars[2] = (char) (decodeChars[11] ^ 1);
        decodeChars[13] = (char) (decodeChars[20] ^ 90);
        decodeChars[6] = (char) (decodeChars[11] ^ 1);
        decodeChars[1] = (char) (decodeChars[11] ^ 11);
        decodeChars[25] = (char) (decodeChars[2] ^ '%');
        decodeChars[15] = (char) (decodeChars[13] ^ 17);
        decodeChars[5] = (char) (decodeChars[15] ^ 12);
        decodeChars[4] = (char) (decodeChars[20] ^ 'A');
        decodeChars[19] = (char) (decodeChars[2] ^ 5);
        decodeChars[21] = (char) (decodeChars[20] ^ '}');
        decodeChars[0] = (char) (decodeChars[5] ^ '\b');
        decodeChars[23] = (char) (decodeChars[5] ^ ';');
        decodeChars[16] = (char) (decodeChars[4] ^ 23);
        decodeChars[9] = (char) (decodeChars[15] ^ 11);
        decodeChars[14] = (char) (decodeChars[25] ^ 'o');
        decodeChars[18] = (char) (decodeChars[11] ^ 23);
        decodeChars[24] = (char) (decodeChars[15] ^ 32);
        decodeChars[10] = (char) (decodeChars[15] ^ 17);
        decodeChars[8] = (char) (decodeChars[18] ^ 27);
        decodeChars[7] = (char) (decodeChars[16] ^ 'V');
        decodeChars[22] = (char) (decodeChars[8] ^ '=');
        decodeChars[17] = (char) (decodeChars[7] ^ 'Z');
        decodeChars[3] = (char) (decodeChars[20] ^ '\\');
        decodeChars[12] = (char) (decodeChars[13] ^ 26);
        decodeChars[26] = (char) (decodeChars[10] ^ '9');
        return decodeChars;
    }

    /**
     * Builds the 26-character key of share's first fixed extra, which goes onto the intent before
     * the content and title.
     */
    private static char[] firstExtraKeyChars(int i) {
        char[] decodeChars = new char[26];
        decodeChars[5] = (char) (i ^ 0xfffff860);
        decodeChars[8] = (char) (decodeChars[5] ^ 0);
        decodeChars[25] = (char) (decodeChars[5] ^ '%');
        decodeChars[19] = (char) (decodeChars[8] ^ 8);
        decodeChars[24] = (char) (decodeChars[8] ^ 32);
        decodeChars[18] = (char) (decodeChars[19] ^ 19);
        decodeChars[10] = (char) (decodeChars[25] ^ '8');
        decodeChars[22] = (char) (decodeChars[25] ^ 1);
        decodeChars[3] = (char) (decodeChars[25] ^ '>');
        decodeChars[16] = (char) (decodeChars[8] ^ 17);
        decodeChars[2] = (char) (decodeChars[10] ^ 16);
        decodeChars[9] = (char) (decodeChars[10] ^ 26);
        decodeChars[6] = (char) (decodeChars[16] ^ 28);
        decodeChars[14] = (char) (decodeChars[2] ^ 'J');
        decodeChars[7] = (char) (decodeChars[18] ^ '\\');
        decodeChars[4] = (char) (decodeChars[10] ^ 27);
        decodeChars[11] = (char) (decodeChars[14] ^ 75);
        decodeChars[1] = (char) (decodeChars[9] ^ 0);
        decodeChars[13] = (char) (decodeChars[1] ^ 26);
        decodeChars[17] = (char) (decodeChars[22] ^ '9');
        decodeChars[23] = (char) (decodeChars[5] ^ '(');
        decodeChars[12] = (char) (decodeChars[10] ^ 26);
        decodeChars[15] = (char) (decodeChars[22] ^ '(');
        decodeChars[20] = (char) (decodeChars[19] ^ 'O');
        decodeChars[21] = (char) (decodeChars[20] ^ 'k');
        decodeChars[0] = (char) (decodeChars[7] ^ 'O');
        return decodeChars;
    }

    /**
     * Builds the 35-character action of the bare intent that share creates when findShareIntent
     * finds no match.
     */
    private static char[] fallbackActionChars(int i) {
        char[] decodeChars = new char[35];
        decodeChars[21] = (char) (i ^ 0x77b6);
        decodeChars[29] = (char) (decodeChars[21] ^ 98);
        decodeChars[19] = (char) (decodeChars[21] ^ 65);
        decodeChars[14] = (char) (decodeChars[19] ^ 65);
        decodeChars[24] = (char) (decodeChars[19] ^ '!');
        decodeChars[17] = (char) (decodeChars[19] ^ 27);
        decodeChars[8] = (char) (decodeChars[14] ^ 71);
        decodeChars[22] = (char) (decodeChars[14] ^ 125);
        decodeChars[20] = (char) (decodeChars[21] ^ '@');
        decodeChars[34] = (char) (decodeChars[20] ^ 43);
        decodeChars[4] = (char) (decodeChars[22] ^ '<');
        decodeChars[1] = (char) (decodeChars[4] ^ 1);
        decodeChars[12] = (char) (decodeChars[20] ^ 0);
        decodeChars[11] = (char) (decodeChars[8] ^ 12);
        decodeChars[16] = (char) (decodeChars[21] ^ 'M');
        decodeChars[3] = (char) (decodeChars[19] ^ 29);
        decodeChars[18] = (char) (decodeChars[4] ^ 6);
        decodeChars[15] = (char) (decodeChars[24] ^ '/');
        decodeChars[27] = (char) (decodeChars[11] ^ '(');
        decodeChars[7] = (char) (decodeChars[16] ^ 'M');
        decodeChars[32] = (char) (decodeChars[24] ^ 30);
        decodeChars[26] = (char) (decodeChars[15] ^ '>');
        decodeChars[6] = (char) (decodeChars[27] ^ ')');
        decodeChars[9] = (char) (decodeChars[14] ^ '@');
        decodeChars[2] = (char) (decodeChars[21] ^ 'J');
        decodeChars[10] = (char) (decodeChars[12] ^ 26);
        decodeChars[33] = (char) (decodeChars[15] ^ '-');
        decodeChars[25] = (char) (decodeChars[32] ^ 20);
        decodeChars[23] = (char) (decodeChars[1] ^ '+');
        decodeChars[13] = (char) (decodeChars[25] ^ '0');
        decodeChars[0] = (char) (decodeChars[12] ^ 15);
        decodeChars[5] = (char) (decodeChars[29] ^ '%');
        decodeChars[30] = (char) (decodeChars[8] ^ '=');
        decodeChars[28] = (char) (decodeChars[34] ^ 16);
        decodeChars[31] = (char) (decodeChars[19] ^ '&');
        return decodeChars;
    }

    /**
     * Callback contract with six parameterless hooks for the stages of a share: start, progress,
     * success, failure, cancel and finish.
     */
    public interface ShareCallback {

        void onStart();

        void onProgress();

        void onSuccess();

        void onFailure();

        void onCancel();

        void onFinish();
    }

    /**
     * Mutable holder passed from toShareData and shareWithPackage to sendShare and share. Setters
     * accept null, but every getter that has a null check maps null back to "", so those readers
     * never see null.
     */
    public static class ShareData {
        /**
         * Every field starts as "", so a fresh ShareData reads as empty through each getter.
         */
        private String title = "";
        private String content = "";
        private String shareTitle = "";
        private String detailUrl = "";
        private String imageUrl = "";
        private String detailTitle = "";
        private String bigImageUrl = "";
        private String packageName = "";
        private String shareUrl = "";


        /**
         * Returns "" for a null package name, and findShareIntent treats "" as a prefix of every
         * package.
         */
        public String getPackageName2() {
            if (packageName == null) {
                return "";
            }
            return packageName;
        }

        /**
         * Null is accepted here; getPackageName2 converts it when the value is read.
         */
        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }

        public void setDetailTitle(String detailTitle) {
            this.detailTitle = detailTitle;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getShareUrl() {
            if (shareUrl == null) {
                return "";
            }
            return shareUrl;
        }

        public void setShareUrl(String shareUrl) {
            this.shareUrl = shareUrl;
        }

        /**
         * Null content reads as "", so share and sendShare always pass a String to
         * Utils.parseHtml.
         */
        public String getContent() {
            if (content == null) {
                return "";
            }
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        /**
         * Used as the first format argument of share's title; null becomes "" before it reaches
         * String.format.
         */
        public String getShareTitle() {
            if (shareTitle == null) {
                return "";
            }
            return shareTitle;
        }

        public void setShareTitle(String shareTitle) {
            this.shareTitle = shareTitle;
        }

        public String getDetailUrl() {
            if (detailUrl == null) {
                return "";
            }
            return detailUrl;
        }

        /**
         * Returns "" for null, so share's image check only has to reject the empty string.
         */
        public String getImageUrl() {
            if (imageUrl == null) {
                return "";
            }
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        /**
         * Second format argument of share's title; toShareData fills it from the promotion's
         * getDetailContent.
         */
        public String getBigImageUrl() {
            if (bigImageUrl == null) {
                return "";
            }
            return bigImageUrl;
        }

        public void setBigImageUrl(String bigImageUrl) {
            this.bigImageUrl = bigImageUrl;
        }
    }

}
