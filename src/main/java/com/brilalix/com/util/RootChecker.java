/*
 * Decides whether the device looks rooted and reports the answer through a RootCheckCallback. It
 * reports either at once or after the user confirms a warning dialog. The public entry points
 * checkRoot and checkRootForMenu both lead into checkRootWithFlag, which calls isRooted and then
 * either showRootWarning or onRootAbsent. isRooted chains five private probes: build tags, two
 * sets of file paths, a command's output and installed packages. Each probe writes one debug log
 * line with its outcome before returning. The package probe reads the static appContext, so
 * setAppContext must have run before any check reaches it. Every literal the class needs (log
 * tags, paths, a command, package names, menu IDs, dialog tags) is rebuilt at run time from
 * chained XOR steps.
 */
package com.brilalix.com.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.brilalix.com.R;
import com.brilalix.com.data.MenuData;
import com.brilalix.com.fragment.AlertDialogFragment;
import com.brilalix.com.fragment.AlertOkFragment;
import com.brilalix.com.fragment.ContentFragmentHelper;
import com.brilalix.com.fragment.SingletonAlertOkFragment;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

/**
 * Root Detection Helper Class
 * Detects if the device is rooted
 */
public class RootChecker {

    /**
     * Process-wide context shared by every static call in this class. Only isPackageInstalled
     * reads it, to reach the PackageManager. Because it is public and static, any caller can
     * replace it at any time, and the latest assignment wins.
     */
    public static Context appContext;

    /**
     * Set application context
     * @param context Application context
     */
    public static void setAppContext(Context context) {
        // Stores the reference exactly as passed, replacing any earlier one. Nothing else in the
        // class assigns the field, so until this runs the package probe has no context to work
        // with.
        appContext = context;
    }

    /**
     * Check if the device is rooted
     * Determines root status by checking build tags, files, a command's output and installed packages
     *
     * @return true if device appears to be rooted
     */
    public static boolean isRooted() {
        // Check by multiple methods
        // If any method detects root, consider the device rooted
        return checkBuildTags()
                || checkFiles()
                || checkPathList()
                || checkCommandOutput()
                || checkInstalledPackages();
    }

    /**
     * Check root status and show corresponding dialog
     */
    public static void checkRoot(FragmentActivity activity, RootCheckCallback callback) {
        // For the launch-time check the flag is always true, so the probes always run here, unlike
        // the menu path where the flag depends on the menu.
        boolean appLaunched = true;

        // Delegates so that launch-time and menu-time checks share one code path for probing,
        // dialogs, logging and callback dispatch.
        checkRootWithFlag(activity, appLaunched, callback);
    }

    /**
     * Root check for menu navigation
     * The check only runs for menus that require it
     *
     * @param activity Activity (must be FragmentActivity type)
     * @param menuData Menu data (null allowed)
     * @param callback Root check result callback
     */
    public static void checkRootForMenu(FragmentActivity activity,
                                        MenuData menuData,
                                        RootCheckCallback callback) {

        // The flag is true when either the helper reports a special path for the menu or the
        // menu's ID is one of the IDs listed in isExemptMenuId. With a null menuData the ID passed
        // on is null, which isExemptMenuId answers with false, so the result then rests on
        // hasSpecialPath alone.
        boolean appLaunched = ContentFragmentHelper.hasSpecialPath(menuData) || isExemptMenuId(menuData == null ? null:menuData.getId());
        // When the flag comes out false, checkRootWithFlag skips every probe and calls
        // onRootAbsent directly, so ordinary menus open without any root test.
        checkRootWithFlag(activity, appLaunched, callback);
    }

    /**
     * Unified root check logic
     *
     * @param activity       Activity (must be FragmentActivity type)
     * @param appLaunched    true: run the root check,
     *                       false: skip the root check
     * @param callback       Root check result callback
     */
    public static void checkRootWithFlag(FragmentActivity activity,
                                         boolean appLaunched,
                                         RootCheckCallback callback) {

        // Only a true flag leads to probing. A false flag goes straight to callback.onRootAbsent,
        // which needs a non-null callback on that branch.
        if (appLaunched) {
            try {
                // A non-null callback is required for probing. Without one, the else branch only
                // logs an error and no probe, dialog or callback runs.
                if (callback != null) {
                    // isRooted runs synchronously on the calling thread. This includes file
                    // lookups and launching an external process, so this call blocks until the
                    // probes it needs have finished.
                    if (isRooted()) {
                        // On a positive result the callback does not fire yet. onRootConfirmed
                        // runs later, only when the user presses the dialog's positive button.
                        showRootWarning(activity, callback);
                    } else {
                        // No probe reported root, so the caller continues at once without any
                        // dialog.
                        callback.onRootAbsent();
                    }
                } else {
                    // The 14-character log tag is built by seeding index 11 from the XOR of two
                    // constants. Each later entry is the XOR of an entry assigned before it with a
                    // small constant. Because of this chain, moving or changing any one line
                    // changes every character derived from it.
                    char[] tagChars = new char[14];
                    tagChars[11] = (char) (0xffffd2d6 ^ 0xffffd2bf);
                    tagChars[10] = (char) (tagChars[11] ^ 0x1a);
                    tagChars[6] = (char) (tagChars[10] ^ 1);
                    tagChars[13] = (char) (tagChars[10] ^ 0x1d);
                    tagChars[8] = (char) (tagChars[13] ^ 7);
                    tagChars[12] = (char) (tagChars[13] ^ 1);
                    tagChars[9] = (char) (tagChars[10] ^ 0);
                    tagChars[0] = (char) (tagChars[8] ^ 0x3b);
                    tagChars[7] = (char) (tagChars[12] ^ 2);
                    tagChars[2] = (char) (tagChars[7] ^ 2);
                    tagChars[1] = (char) (tagChars[6] ^ 0x1d);
                    tagChars[5] = (char) (tagChars[1] ^ 0xa);
                    tagChars[3] = (char) (tagChars[12] ^ 0x1b);
                    tagChars[4] = (char) (tagChars[7] ^ 0x3d);
                    // intern returns the pooled instance, so repeated calls with the same
                    // characters share one String object instead of allocating a new one each
                    // time.
                    String tag = new String(tagChars).intern();
                    // The 35-character log message uses the same scheme as the tag: one entry
                    // seeded from two constants, and each other entry XORed from one set earlier
                    // in the sequence.
                    char[] messageChars = new char[35];
                    messageChars[20] = (char) (0x3225 ^ 0x3205);
                    messageChars[19] = (char) (messageChars[20] ^ 0x4b);
                    messageChars[18] = (char) (messageChars[20] ^ 0x43);
                    messageChars[29] = (char) (messageChars[19] ^ 0xe);
                    messageChars[12] = (char) (messageChars[29] ^ 0x26);
                    messageChars[10] = (char) (messageChars[18] ^ 0xd);
                    messageChars[2] = (char) (messageChars[19] ^ 4);
                    messageChars[30] = (char) (messageChars[2] ^ 0x4f);
                    messageChars[31] = (char) (messageChars[12] ^ 0x2d);
                    messageChars[28] = (char) (messageChars[20] ^ 0x42);
                    messageChars[9] = (char) (messageChars[10] ^ 7);
                    messageChars[8] = (char) (messageChars[12] ^ 0x28);
                    messageChars[3] = (char) (messageChars[29] ^ 0x11);
                    messageChars[4] = (char) (messageChars[9] ^ 0x2a);
                    messageChars[25] = (char) (messageChars[4] ^ 0x2c);
                    messageChars[22] = (char) (messageChars[19] ^ 0xa);
                    messageChars[26] = (char) (messageChars[4] ^ 0x37);
                    messageChars[34] = (char) (messageChars[9] ^ 5);
                    messageChars[6] = (char) (messageChars[20] ^ 0x45);
                    messageChars[5] = (char) (messageChars[26] ^ 0x1c);
                    messageChars[24] = (char) (messageChars[30] ^ 0x4e);
                    messageChars[33] = (char) (messageChars[26] ^ 0x18);
                    messageChars[1] = (char) (messageChars[5] ^ 7);
                    messageChars[13] = (char) (messageChars[31] ^ 0xf);
                    messageChars[11] = (char) (messageChars[6] ^ 2);
                    messageChars[21] = (char) (messageChars[2] ^ 0xc);
                    messageChars[27] = (char) (messageChars[30] ^ 0);
                    messageChars[0] = (char) (messageChars[26] ^ 0x26);
                    messageChars[15] = (char) (messageChars[9] ^ 5);
                    messageChars[16] = (char) (messageChars[19] ^ 9);
                    messageChars[32] = (char) (messageChars[12] ^ 0x36);
                    messageChars[17] = (char) (messageChars[13] ^ 0);
                    messageChars[23] = (char) (messageChars[34] ^ 2);
                    messageChars[14] = (char) (messageChars[16] ^ 0xe);
                    messageChars[7] = (char) (messageChars[17] ^ 2);
                    // An error is logged for the missing-callback case. Neither callback method is
                    // invoked on this branch, since there is no callback to call.
                    Logger2.logError(tag, new String(messageChars).intern());
                }
            } catch (Exception e) {
                // Reached when isRooted or dialog creation throws an Exception. The 14-character
                // tag is rebuilt from its own XOR chain, seeded at index 6.
                char[] tagChars = new char[14];
                tagChars[6] = (char) (0xffff96d5 ^ 0xffff96a7);
                tagChars[4] = (char) (tagChars[6] ^ 0x22);
                tagChars[5] = (char) (tagChars[6] ^ 0x17);
                tagChars[0] = (char) (tagChars[4] ^ 2);
                tagChars[10] = (char) (tagChars[0] ^ 0x21);
                tagChars[12] = (char) (tagChars[0] ^ 0x3d);
                tagChars[1] = (char) (tagChars[12] ^ 0);
                tagChars[7] = (char) (tagChars[0] ^ 0x3f);
                tagChars[2] = (char) (tagChars[12] ^ 0);
                tagChars[11] = (char) (tagChars[1] ^ 6);
                tagChars[13] = (char) (tagChars[7] ^ 3);
                tagChars[3] = (char) (tagChars[7] ^ 0x19);
                tagChars[9] = (char) (tagChars[4] ^ 0x23);
                tagChars[8] = (char) (tagChars[3] ^ 0x1d);
                String tag = new String(tagChars).intern();
                // The 45-character message prefix starts from index 25 and follows the same
                // chained XOR pattern before the exception text is appended.
                char[] messageChars = new char[45];
                messageChars[25] = (char) (0xffffb980 ^ 0xffffb9e9);
                messageChars[24] = (char) (messageChars[25] ^ 2);
                messageChars[9] = (char) (messageChars[24] ^ 0x19);
                messageChars[18] = (char) (messageChars[25] ^ 0x1d);
                messageChars[1] = (char) (messageChars[18] ^ 0x15);
                messageChars[11] = (char) (messageChars[1] ^ 0xe);
                messageChars[30] = (char) (messageChars[24] ^ 0xc);
                messageChars[33] = (char) (messageChars[1] ^ 0x41);
                messageChars[15] = (char) (messageChars[9] ^ 0);
                messageChars[35] = (char) (messageChars[11] ^ 0x17);
                messageChars[17] = (char) (messageChars[1] ^ 0xe);
                messageChars[7] = (char) (messageChars[11] ^ 0x1f);
                messageChars[14] = (char) (messageChars[1] ^ 0x41);
                messageChars[31] = (char) (messageChars[33] ^ 0x4f);
                messageChars[20] = (char) (messageChars[33] ^ 0x43);
                messageChars[42] = (char) (messageChars[9] ^ 0x1c);
                messageChars[36] = (char) (messageChars[24] ^ 8);
                messageChars[5] = (char) (messageChars[33] ^ 0x54);
                messageChars[38] = (char) (messageChars[14] ^ 0x50);
                messageChars[39] = (char) (messageChars[24] ^ 0x1f);
                messageChars[12] = (char) (messageChars[24] ^ 0x19);
                messageChars[37] = (char) (messageChars[33] ^ 0x45);
                messageChars[26] = (char) (messageChars[33] ^ 0x4e);
                messageChars[4] = (char) (messageChars[39] ^ 0x1b);
                messageChars[32] = (char) (messageChars[15] ^ 6);
                messageChars[28] = (char) (messageChars[25] ^ 0x52);
                messageChars[41] = (char) (messageChars[42] ^ 1);
                messageChars[23] = (char) (messageChars[5] ^ 0x17);
                messageChars[0] = (char) (messageChars[7] ^ 0x13);
                messageChars[16] = (char) (messageChars[37] ^ 0xa);
                messageChars[21] = (char) (messageChars[30] ^ 0xf);
                messageChars[6] = (char) (messageChars[36] ^ 0x43);
                messageChars[13] = (char) (messageChars[25] ^ 4);
                messageChars[34] = (char) (messageChars[33] ^ 0x45);
                messageChars[3] = (char) (messageChars[28] ^ 0x55);
                messageChars[27] = (char) (messageChars[35] ^ 0x1f);
                messageChars[40] = (char) (messageChars[20] ^ 0xa);
                messageChars[22] = (char) (messageChars[1] ^ 4);
                messageChars[2] = (char) (messageChars[26] ^ 0);
                messageChars[19] = (char) (messageChars[15] ^ 0x52);
                messageChars[43] = (char) (messageChars[0] ^ 0x59);
                messageChars[29] = (char) (messageChars[36] ^ 0x43);
                messageChars[8] = (char) (messageChars[27] ^ 2);
                messageChars[44] = (char) (messageChars[13] ^ 0x4d);
                messageChars[10] = (char) (messageChars[18] ^ 0x12);
                // The exception's getMessage is appended to the prefix. If getMessage returns
                // null, string concatenation writes the text "null". Neither callback method runs
                // after this catch.
                Logger2.logError(tag, new String(messageChars).intern() + e.getMessage());
            }
        } else {
            // Normal menu behavior
            callback.onRootAbsent();
        }
    }

    /**
     * Show root warning (SingletonAlertOkFragment - OK button only)
     *
     * @param activity Activity
     * @param callback Root check result callback
     */
    private static void showRootWarning(FragmentActivity activity,
                                        RootCheckCallback callback) {

        // The dialog appears only when both activity and callback are present. Otherwise the
        // method returns without showing anything and without calling back.
        if (activity != null && callback != null) {
            // The title comes from a string resource resolved through the activity. The two
            // boolean arguments are passed unchanged to SingletonAlertOkFragment.newInstance,
            // whose handling of them is defined in that class.
            SingletonAlertOkFragment dialog = SingletonAlertOkFragment.newInstance(
                    false,
                    activity.getString(R.string.title_root_permission_after_dashboard),
                    true
            );

            // The button label uses the same confirm resource as showRootDialog, so both root
            // dialogs show the same button text.
            dialog.setButtonText(activity.getString(R.string.label_confirm4));
            // The listener captures the callback passed to this method. Pressing the positive
            // button is therefore what finally resolves the root check for the caller.
            dialog.setPositiveListener(new AlertOkFragment.OnPositiveListener() {
                @Override
                public void onPositive() {
                    // The event tag is rebuilt inside onPositive each time the button is pressed.
                    // Index 10 is seeded first, and the other entries are chained from it.
                    char[] tagChars = new char[14];
                    tagChars[10] = (char) (0x4a81 ^ 0x4af2);
                    tagChars[1] = (char) (tagChars[10] ^ 0x1c);
                    tagChars[13] = (char) (tagChars[10] ^ 0x1d);
                    tagChars[6] = (char) (tagChars[10] ^ 1);
                    tagChars[8] = (char) (tagChars[6] ^ 0x1b);
                    tagChars[0] = (char) (tagChars[10] ^ 0x21);
                    tagChars[9] = (char) (tagChars[10] ^ 0);
                    tagChars[12] = (char) (tagChars[0] ^ 0x3d);
                    tagChars[11] = (char) (tagChars[6] ^ 0x1b);
                    tagChars[7] = (char) (tagChars[6] ^ 0x1f);
                    tagChars[4] = (char) (tagChars[11] ^ 0x39);
                    tagChars[5] = (char) (tagChars[1] ^ 0xa);
                    tagChars[3] = (char) (tagChars[4] ^ 0x24);
                    tagChars[2] = (char) (tagChars[10] ^ 0x1c);
                    // Interning makes every press reuse the same pooled tag string, even though
                    // the character array itself is rebuilt on each call.
                    String tag = new String(tagChars).intern();
                    // The six-character event name is seeded at index 5. Index 3 is derived from
                    // it, and indices 0 to 4 come from those two through further XOR steps.
                    char[] messageChars = new char[6];
                    messageChars[5] = (char) (0x3f75 ^ 0x3f11);
                    messageChars[3] = (char) (messageChars[5] ^ 0x10);
                    messageChars[1] = (char) (messageChars[5] ^ 0xb);
                    messageChars[4] = (char) (messageChars[3] ^ 0x11);
                    messageChars[0] = (char) (messageChars[4] ^ 0x37);
                    messageChars[2] = (char) (messageChars[4] ^ 0xa);
                    // The confirmation is logged as an event before the callback runs, so the log
                    // entry exists even if the callback itself throws.
                    Logger2.logEvent(tag, new String(messageChars).intern());
                    // This is the only place where showRootWarning ends the check. Code that waits
                    // for an answer continues from here.
                    callback.onRootConfirmed();
                }
            });

            // The support FragmentManager is used because the dialog classes come from the support
            // fragment library, matching the FragmentActivity parameter type.
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            // The 15-character tag under which the dialog is registered with the FragmentManager
            // is built from index 11 outward by chained XOR.
            char[] dialogTagChars = new char[15];
            dialogTagChars[11] = (char) (0xffffa0e6 ^ 0xffffa087);
            dialogTagChars[3] = (char) (dialogTagChars[11] ^ 0x15);
            dialogTagChars[8] = (char) (dialogTagChars[11] ^ 0x15);
            dialogTagChars[9] = (char) (dialogTagChars[11] ^ 0x25);
            dialogTagChars[10] = (char) (dialogTagChars[3] ^ 0x1d);
            dialogTagChars[14] = (char) (dialogTagChars[8] ^ 0x13);
            dialogTagChars[5] = (char) (dialogTagChars[11] ^ 0xd);
            dialogTagChars[0] = (char) (dialogTagChars[5] ^ 0x1e);
            dialogTagChars[1] = (char) (dialogTagChars[5] ^ 3);
            dialogTagChars[6] = (char) (dialogTagChars[8] ^ 0x11);
            dialogTagChars[7] = (char) (dialogTagChars[8] ^ 6);
            dialogTagChars[12] = (char) (dialogTagChars[1] ^ 3);
            dialogTagChars[13] = (char) (dialogTagChars[3] ^ 0x1b);
            dialogTagChars[4] = (char) (dialogTagChars[6] ^ 0x24);
            dialogTagChars[2] = (char) (dialogTagChars[1] ^ 0);
            // The dialog is shown under the tag built just above. Any later lookup by tag must
            // produce the same characters.
            dialog.show(fragmentManager, new String(dialogTagChars).intern());
        }
    }

    /**
     * Show root detection alert dialog (AlertDialogFragment - POSITIVE button only)
     *
     * @param activity Activity
     * @param callback Root check result callback
     */
    public static void showRootDialog(FragmentActivity activity,
                                      RootCheckCallback callback) {
        // Unlike showRootWarning, this method checks neither activity nor callback for null before
        // using them. The message argument is null, so only the title and the confirm label are
        // supplied.
        AlertDialogFragment dialog = AlertDialogFragment.createWithTitleMessage(
                activity.getString(R.string.title_root_permission),
                null,
                activity.getString(R.string.label_confirm4)
        );

        // Hide NEGATIVE button - show POSITIVE button only
        dialog.setNegativeVisible(false);

        // The positive button is the only remaining way to resolve the dialog, and it invokes
        // onRootConfirmed on the callback captured when this method was called.
        dialog.setPositiveListener(new AlertDialogFragment.ButtonClickListener() {
            @Override
            public void onClick() {
                // The callback is captured from the enclosing call, so it must still be valid when
                // the user eventually presses the button.
                callback.onRootConfirmed();
            }
        });

        // The dialog is attached through the activity's support FragmentManager, the same way as
        // in showRootWarning.
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        // The 20-character dialog tag is built from index 3 outward by chained XOR. It is
        // different from the tag used by showRootWarning, so the two dialogs register under
        // separate tags.
        char[] dialogTagChars = new char[20];
        dialogTagChars[3] = (char) (0xffffcc33 ^ 0xffffcc47);
        dialogTagChars[18] = (char) (dialogTagChars[3] ^ 0x1b);
        dialogTagChars[1] = (char) (dialogTagChars[3] ^ 0x1b);
        dialogTagChars[11] = (char) (dialogTagChars[1] ^ 0xa);
        dialogTagChars[5] = (char) (dialogTagChars[18] ^ 1);
        dialogTagChars[19] = (char) (dialogTagChars[5] ^ 9);
        dialogTagChars[6] = (char) (dialogTagChars[3] ^ 0x35);
        dialogTagChars[9] = (char) (dialogTagChars[6] ^ 0);
        dialogTagChars[4] = (char) (dialogTagChars[18] ^ 0x26);
        dialogTagChars[15] = (char) (dialogTagChars[3] ^ 0x1d);
        dialogTagChars[13] = (char) (dialogTagChars[1] ^ 0x1b);
        dialogTagChars[7] = (char) (dialogTagChars[5] ^ 0x1e);
        dialogTagChars[10] = (char) (dialogTagChars[18] ^ 3);
        dialogTagChars[2] = (char) (dialogTagChars[3] ^ 0x1b);
        dialogTagChars[0] = (char) (dialogTagChars[18] ^ 0x1d);
        dialogTagChars[8] = (char) (dialogTagChars[18] ^ 0x1f);
        dialogTagChars[14] = (char) (dialogTagChars[5] ^ 0x2a);
        dialogTagChars[12] = (char) (dialogTagChars[6] ^ 0x33);
        dialogTagChars[17] = (char) (dialogTagChars[9] ^ 0x2d);
        dialogTagChars[16] = (char) (dialogTagChars[2] ^ 0xe);
        // Showing the dialog does not wait for it. This method returns immediately, and the result
        // arrives later through the listener.
        dialog.show(fragmentManager, new String(dialogTagChars).intern());
    }

    /**
     * Root detection callback interface
     */
    public interface RootCheckCallback {
        /**
         * Called after the user confirms the root warning
         */
        void onRootConfirmed();

        /**
         * Called when device is not rooted or the check is skipped
         */
        void onRootAbsent();
    }

    /**
     * Check the build tags
     */
    private static boolean checkBuildTags() {
        // Build.TAGS is read as provided by the platform, and the code allows for it being null.
        String buildTags = Build.TAGS;
        boolean found = false;
        // A null tag string leaves found false, so this probe then reports no root without
        // searching anything.
        if (buildTags != null) {
            // The nine-character key searched for in the tags is seeded at index 5. Each other
            // entry is derived from one assigned earlier.
            char[] keyChars = new char[9];
            keyChars[5] = (char) (0xd95 ^ 0xdfe);
            keyChars[3] = (char) (keyChars[5] ^ 0x1f);
            keyChars[1] = (char) (keyChars[3] ^ 0x11);
            keyChars[7] = (char) (keyChars[1] ^ 0x1c);
            keyChars[2] = (char) (keyChars[5] ^ 0x18);
            keyChars[0] = (char) (keyChars[1] ^ 0x11);
            keyChars[8] = (char) (keyChars[7] ^ 0xa);
            keyChars[6] = (char) (keyChars[0] ^ 0x11);
            keyChars[4] = (char) (keyChars[2] ^ 0x5e);
            // contains is a case-sensitive substring test, so the key may appear anywhere within
            // the tag list, including inside a longer token.
            found = buildTags.contains(new String(keyChars).intern());
        }
        // The log tag and the outcome text are built after the decision is made. They only
        // describe found and never change it.
        char[] tagChars = new char[14];
        tagChars[3] = (char) (0xffff88db ^ 0xffff88af);
        tagChars[4] = (char) (tagChars[3] ^ 0x24);
        tagChars[13] = (char) (tagChars[4] ^ 0x3e);
        tagChars[5] = (char) (tagChars[4] ^ 0x35);
        tagChars[8] = (char) (tagChars[4] ^ 0x39);
        tagChars[6] = (char) (tagChars[3] ^ 6);
        tagChars[0] = (char) (tagChars[5] ^ 0x37);
        tagChars[7] = (char) (tagChars[5] ^ 8);
        tagChars[2] = (char) (tagChars[3] ^ 0x1b);
        tagChars[1] = (char) (tagChars[6] ^ 0x1d);
        tagChars[9] = (char) (tagChars[3] ^ 7);
        tagChars[12] = (char) (tagChars[6] ^ 0x1d);
        tagChars[11] = (char) (tagChars[2] ^ 6);
        tagChars[10] = (char) (tagChars[12] ^ 0x1c);
        String tag = new String(tagChars).intern();
        // The three-character label is seeded at index 0, and indices 1 and 2 are XORed from it.
        // The label is prefixed to the outcome word in the debug line.
        char[] labelChars = new char[3];
        labelChars[0] = (char) (0xffff9958 ^ 0xffff997b);
        labelChars[1] = (char) (labelChars[0] ^ 0x12);
        labelChars[2] = (char) (labelChars[0] ^ 0x19);
        String label = new String(labelChars).intern();
        String result;
        // One of two four-character outcome strings is chosen from found. Each has its own seed,
        // so the log shows which branch ran.
        if (found) {
            char[] resultChars = new char[4];
            resultChars[3] = (char) (0xffffeac9 ^ 0xffffea85);
            resultChars[1] = (char) (resultChars[3] ^ 0xd);
            resultChars[0] = (char) (resultChars[3] ^ 0xa);
            resultChars[2] = (char) (resultChars[1] ^ 8);
            result = new String(resultChars).intern();
        } else {
            char[] resultChars = new char[4];
            resultChars[3] = (char) (0x115f ^ 0x110c);
            resultChars[2] = (char) (resultChars[3] ^ 0);
            resultChars[0] = (char) (resultChars[3] ^ 3);
            resultChars[1] = (char) (resultChars[0] ^ 0x11);
            result = new String(resultChars).intern();
        }
        // Every call writes exactly one debug line, whatever the outcome, before the result is
        // returned.
        Logger2.logDebug(tag, label + result);
        // This is the first probe isRooted runs. A true result here stops the chain, so none of
        // the other four probes runs or logs.
        return found;
    }

    /**
     * Check a fixed series of file paths
     */
    private static boolean checkFiles() {
        // The first of four candidate paths is 25 characters long, seeded at index 14 and then
        // filled by chained XOR.
        char[] firstPathChars = new char[25];
        firstPathChars[14] = (char) (0x371e ^ 0x376e);
        firstPathChars[7] = (char) (firstPathChars[14] ^ 0x5f);
        firstPathChars[3] = (char) (firstPathChars[14] ^ 3);
        firstPathChars[9] = (char) (firstPathChars[7] ^ 0x5f);
        firstPathChars[20] = (char) (firstPathChars[3] ^ 1);
        firstPathChars[19] = (char) (firstPathChars[7] ^ 0x4a);
        firstPathChars[4] = (char) (firstPathChars[9] ^ 4);
        firstPathChars[21] = (char) (firstPathChars[7] ^ 1);
        firstPathChars[18] = (char) (firstPathChars[3] ^ 0);
        firstPathChars[22] = (char) (firstPathChars[4] ^ 0x15);
        firstPathChars[11] = (char) (firstPathChars[9] ^ 0x5f);
        firstPathChars[2] = (char) (firstPathChars[22] ^ 0x18);
        firstPathChars[10] = (char) (firstPathChars[9] ^ 0);
        firstPathChars[6] = (char) (firstPathChars[9] ^ 0x1d);
        firstPathChars[16] = (char) (firstPathChars[3] ^ 1);
        firstPathChars[13] = (char) (firstPathChars[16] ^ 7);
        firstPathChars[15] = (char) (firstPathChars[3] ^ 0x16);
        firstPathChars[12] = (char) (firstPathChars[21] ^ 0x7d);
        firstPathChars[8] = (char) (firstPathChars[12] ^ 0x32);
        firstPathChars[23] = (char) (firstPathChars[19] ^ 0x15);
        firstPathChars[0] = (char) (firstPathChars[10] ^ 0x5f);
        firstPathChars[24] = (char) (firstPathChars[23] ^ 0x1b);
        firstPathChars[5] = (char) (firstPathChars[11] ^ 0x4a);
        firstPathChars[17] = (char) (firstPathChars[19] ^ 0x10);
        firstPathChars[1] = (char) (firstPathChars[23] ^ 3);
        // Interning the path means repeated probes reuse a single pooled String instead of
        // creating a new one each time.
        String firstPath = new String(firstPathChars).intern();
        boolean found;
        // The four candidates are tested in order with nested ifs. The first path that exists sets
        // found to true, and later paths are then never built or checked.
        if (!new File(firstPath).exists()) {
            // The second candidate, 23 characters long, is built only when the first path is
            // absent.
            char[] secondPathChars = new char[23];
            secondPathChars[15] = (char) (0xffff871e ^ 0xffff877b);
            secondPathChars[20] = (char) (secondPathChars[15] ^ 4);
            secondPathChars[9] = (char) (secondPathChars[20] ^ 0x11);
            secondPathChars[7] = (char) (secondPathChars[20] ^ 0x4e);
            secondPathChars[1] = (char) (secondPathChars[7] ^ 0x5c);
            secondPathChars[19] = (char) (secondPathChars[1] ^ 0x5d);
            secondPathChars[22] = (char) (secondPathChars[20] ^ 0xa);
            secondPathChars[14] = (char) (secondPathChars[1] ^ 3);
            secondPathChars[3] = (char) (secondPathChars[19] ^ 0x5d);
            secondPathChars[11] = (char) (secondPathChars[9] ^ 0x5f);
            secondPathChars[5] = (char) (secondPathChars[20] ^ 4);
            secondPathChars[17] = (char) (secondPathChars[5] ^ 0x16);
            secondPathChars[21] = (char) (secondPathChars[3] ^ 3);
            secondPathChars[16] = (char) (secondPathChars[19] ^ 0x5c);
            secondPathChars[0] = (char) (secondPathChars[17] ^ 0x5c);
            secondPathChars[10] = (char) (secondPathChars[15] ^ 0x15);
            secondPathChars[6] = (char) (secondPathChars[22] ^ 6);
            secondPathChars[4] = (char) (secondPathChars[1] ^ 7);
            secondPathChars[18] = (char) (secondPathChars[6] ^ 0x18);
            secondPathChars[2] = (char) (secondPathChars[4] ^ 0xd);
            secondPathChars[8] = (char) (secondPathChars[5] ^ 4);
            secondPathChars[12] = (char) (secondPathChars[8] ^ 0x12);
            secondPathChars[13] = (char) (secondPathChars[2] ^ 0xc);
            String secondPath = new String(secondPathChars).intern();
            // File.exists returns false both when the path is missing and when it cannot be
            // checked, so either case moves on to the next candidate.
            if (!new File(secondPath).exists()) {
                // The third candidate, 18 characters long, is seeded at index 17.
                char[] thirdPathChars = new char[18];
                thirdPathChars[17] = (char) (0x6ce9 ^ 0x6c82);
                thirdPathChars[1] = (char) (thirdPathChars[17] ^ 0x18);
                thirdPathChars[8] = (char) (thirdPathChars[17] ^ 0xa);
                thirdPathChars[7] = (char) (thirdPathChars[1] ^ 0x5c);
                thirdPathChars[15] = (char) (thirdPathChars[17] ^ 0xa);
                thirdPathChars[9] = (char) (thirdPathChars[15] ^ 0x11);
                thirdPathChars[0] = (char) (thirdPathChars[15] ^ 0x4e);
                thirdPathChars[3] = (char) (thirdPathChars[9] ^ 3);
                thirdPathChars[14] = (char) (thirdPathChars[9] ^ 0x5e);
                thirdPathChars[10] = (char) (thirdPathChars[15] ^ 0x11);
                thirdPathChars[11] = (char) (thirdPathChars[8] ^ 0x4e);
                thirdPathChars[6] = (char) (thirdPathChars[10] ^ 0x1d);
                thirdPathChars[4] = (char) (thirdPathChars[6] ^ 0x19);
                thirdPathChars[12] = (char) (thirdPathChars[11] ^ 0x5c);
                thirdPathChars[16] = (char) (thirdPathChars[15] ^ 0x11);
                thirdPathChars[2] = (char) (thirdPathChars[7] ^ 0x56);
                thirdPathChars[5] = (char) (thirdPathChars[17] ^ 0xe);
                thirdPathChars[13] = (char) (thirdPathChars[16] ^ 5);
                String thirdPath = new String(thirdPathChars).intern();
                // The fourth candidate, 26 characters long, is the last one. Only its result
                // decides found when none of the first three exist.
                if (!new File(thirdPath).exists()) {
                    char[] fourthPathChars = new char[26];
                    fourthPathChars[11] = (char) (0xffffb5fa ^ 0xffffb58e);
                    fourthPathChars[10] = (char) (fourthPathChars[11] ^ 0x1d);
                    fourthPathChars[7] = (char) (fourthPathChars[11] ^ 0x17);
                    fourthPathChars[4] = (char) (fourthPathChars[10] ^ 0x46);
                    fourthPathChars[22] = (char) (fourthPathChars[11] ^ 0x5a);
                    fourthPathChars[16] = (char) (fourthPathChars[11] ^ 0x15);
                    fourthPathChars[8] = (char) (fourthPathChars[4] ^ 0x5a);
                    fourthPathChars[15] = (char) (fourthPathChars[10] ^ 0x1d);
                    fourthPathChars[5] = (char) (fourthPathChars[10] ^ 0x1a);
                    fourthPathChars[12] = (char) (fourthPathChars[8] ^ 0xc);
                    fourthPathChars[23] = (char) (fourthPathChars[8] ^ 0xf);
                    fourthPathChars[3] = (char) (fourthPathChars[23] ^ 0x19);
                    fourthPathChars[6] = (char) (fourthPathChars[23] ^ 0x1f);
                    fourthPathChars[9] = (char) (fourthPathChars[12] ^ 0xb);
                    fourthPathChars[17] = (char) (fourthPathChars[11] ^ 0x17);
                    fourthPathChars[0] = (char) (fourthPathChars[4] ^ 0);
                    fourthPathChars[24] = (char) (fourthPathChars[6] ^ 0xc);
                    fourthPathChars[25] = (char) (fourthPathChars[9] ^ 2);
                    fourthPathChars[21] = (char) (fourthPathChars[5] ^ 0);
                    fourthPathChars[18] = (char) (fourthPathChars[11] ^ 0x11);
                    fourthPathChars[2] = (char) (fourthPathChars[9] ^ 6);
                    fourthPathChars[14] = (char) (fourthPathChars[11] ^ 0x1b);
                    fourthPathChars[20] = (char) (fourthPathChars[8] ^ 1);
                    fourthPathChars[13] = (char) (fourthPathChars[10] ^ 0x46);
                    fourthPathChars[1] = (char) (fourthPathChars[2] ^ 0x11);
                    fourthPathChars[19] = (char) (fourthPathChars[23] ^ 8);
                    String fourthPath = new String(fourthPathChars).intern();
                    // When all four paths are absent, found ends as false. Each branch assigns
                    // found explicitly, so it is always set before logging.
                    if (new File(fourthPath).exists()) {
                        found = true;
                    } else {
                        found = false;
                    }
                } else {
                    found = true;
                }
            } else {
                found = true;
            }
        } else {
            found = true;
        }
        // The log tag is built the same way as in the other probes but seeded at index 5 with its
        // own constants.
        char[] tagChars = new char[14];
        tagChars[5] = (char) (0xffffddf2 ^ 0xffffdd97);
        tagChars[3] = (char) (tagChars[5] ^ 0x11);
        tagChars[13] = (char) (tagChars[5] ^ 0xb);
        tagChars[0] = (char) (tagChars[3] ^ 0x26);
        tagChars[7] = (char) (tagChars[5] ^ 8);
        tagChars[11] = (char) (tagChars[7] ^ 4);
        tagChars[9] = (char) (tagChars[7] ^ 0x1e);
        tagChars[4] = (char) (tagChars[3] ^ 0x24);
        tagChars[6] = (char) (tagChars[5] ^ 0x17);
        tagChars[10] = (char) (tagChars[3] ^ 7);
        tagChars[2] = (char) (tagChars[0] ^ 0x3d);
        tagChars[8] = (char) (tagChars[4] ^ 0x39);
        tagChars[12] = (char) (tagChars[3] ^ 0x1b);
        tagChars[1] = (char) (tagChars[13] ^ 1);
        String tag = new String(tagChars).intern();
        // This three-character label and the outcome strings below are independent copies built
        // only for this probe's log line.
        char[] labelChars = new char[3];
        labelChars[0] = (char) (0xffffc088 ^ 0xffffc0ab);
        labelChars[1] = (char) (labelChars[0] ^ 0x11);
        labelChars[2] = (char) (labelChars[0] ^ 0x19);
        String label = new String(labelChars).intern();
        String result;
        if (found) {
            char[] resultChars = new char[4];
            resultChars[2] = (char) (0x4a4e ^ 0x4a07);
            resultChars[0] = (char) (resultChars[2] ^ 0xf);
            resultChars[1] = (char) (resultChars[0] ^ 7);
            resultChars[3] = (char) (resultChars[1] ^ 0xd);
            result = new String(resultChars).intern();
        } else {
            char[] resultChars = new char[4];
            resultChars[0] = (char) (0x67c0 ^ 0x6790);
            resultChars[1] = (char) (resultChars[0] ^ 0x11);
            resultChars[3] = (char) (resultChars[1] ^ 0x12);
            resultChars[2] = (char) (resultChars[0] ^ 3);
            result = new String(resultChars).intern();
        }
        // Exactly one debug line is written, and it reports only the combined outcome, not which
        // of the four paths matched.
        Logger2.logDebug(tag, label + result);
        // isRooted reaches this probe only when the build-tag probe returned false.
        return found;
    }

    /**
     * Check a list of file paths
     */
    private static boolean checkPathList() {
        // The fixed array holds ten candidate paths. Each slot is filled in turn from its own
        // character array before the loop below checks them.
        String[] paths = new String[10];
        // The first path, 14 characters long, is seeded at index 11. The other entries are chained
        // from it.
        char[] pathChars0 = new char[14];
        pathChars0[11] = (char) (0x32e0 ^ 0x32cf);
        pathChars0[5] = (char) (pathChars0[11] ^ 0x4a);
        pathChars0[3] = (char) (pathChars0[5] ^ 0x16);
        pathChars0[12] = (char) (pathChars0[5] ^ 0x16);
        pathChars0[7] = (char) (pathChars0[11] ^ 0);
        pathChars0[10] = (char) (pathChars0[12] ^ 0x1d);
        pathChars0[1] = (char) (pathChars0[3] ^ 0);
        pathChars0[4] = (char) (pathChars0[10] ^ 0x1a);
        pathChars0[8] = (char) (pathChars0[5] ^ 7);
        pathChars0[6] = (char) (pathChars0[3] ^ 0x1e);
        pathChars0[9] = (char) (pathChars0[12] ^ 0x1a);
        pathChars0[0] = (char) (pathChars0[11] ^ 0);
        pathChars0[2] = (char) (pathChars0[8] ^ 0x1b);
        pathChars0[13] = (char) (pathChars0[5] ^ 0x10);
        paths[0] = new String(pathChars0).intern();
        char[] pathChars1 = new char[15];
        // This array seeds index 14 with a bitwise complement of a constant instead of an XOR
        // pair. The remaining entries then follow the usual chain.
        pathChars1[14] = (char) ~-118;
        pathChars1[4] = (char) (pathChars1[14] ^ 1);
        pathChars1[8] = (char) (pathChars1[4] ^ 0xc);
        pathChars1[6] = (char) (pathChars1[4] ^ 0x19);
        pathChars1[7] = (char) (pathChars1[4] ^ 0x5b);
        pathChars1[11] = (char) (pathChars1[6] ^ 3);
        pathChars1[0] = (char) (pathChars1[6] ^ 0x42);
        pathChars1[2] = (char) (pathChars1[6] ^ 0x14);
        pathChars1[5] = (char) (pathChars1[14] ^ 0x10);
        pathChars1[3] = (char) (pathChars1[6] ^ 0x1e);
        pathChars1[12] = (char) (pathChars1[5] ^ 0x4a);
        pathChars1[1] = (char) (pathChars1[12] ^ 0x5c);
        pathChars1[13] = (char) (pathChars1[11] ^ 0x1d);
        pathChars1[9] = (char) (pathChars1[0] ^ 0x4d);
        pathChars1[10] = (char) (pathChars1[2] ^ 0x10);
        paths[1] = new String(pathChars1).intern();
        char[] pathChars2 = new char[8];
        pathChars2[4] = (char) (0xffff87fb ^ 0xffff8795);
        pathChars2[6] = (char) (pathChars2[4] ^ 0x1d);
        pathChars2[2] = (char) (pathChars2[4] ^ 0xc);
        pathChars2[5] = (char) (pathChars2[6] ^ 0x5c);
        pathChars2[0] = (char) (pathChars2[6] ^ 0x5c);
        pathChars2[1] = (char) (pathChars2[5] ^ 0x5c);
        pathChars2[3] = (char) (pathChars2[6] ^ 0x1a);
        pathChars2[7] = (char) (pathChars2[4] ^ 0x1b);
        // Slots 2 and 3 are the shortest paths in the list, at eight and ten characters, and they
        // use the same seed-then-chain construction.
        paths[2] = new String(pathChars2).intern();
        char[] pathChars3 = new char[10];
        pathChars3[2] = (char) (0x7650 ^ 0x7629);
        pathChars3[4] = (char) (pathChars3[2] ^ 0xd);
        pathChars3[3] = (char) (pathChars3[2] ^ 0xa);
        pathChars3[9] = (char) (pathChars3[4] ^ 1);
        pathChars3[5] = (char) (pathChars3[2] ^ 0x1c);
        pathChars3[7] = (char) (pathChars3[3] ^ 0x5c);
        pathChars3[1] = (char) (pathChars3[3] ^ 0);
        pathChars3[0] = (char) (pathChars3[1] ^ 0x5c);
        pathChars3[8] = (char) (pathChars3[1] ^ 0);
        pathChars3[6] = (char) (pathChars3[0] ^ 0x42);
        paths[3] = new String(pathChars3).intern();
        char[] pathChars4 = new char[20];
        pathChars4[7] = (char) (0x315e ^ 0x3171);
        pathChars4[5] = (char) (pathChars4[7] ^ 0x4a);
        pathChars4[9] = (char) (pathChars4[5] ^ 0xc);
        pathChars4[15] = (char) (pathChars4[5] ^ 0x11);
        pathChars4[6] = (char) (pathChars4[5] ^ 8);
        pathChars4[12] = (char) (pathChars4[9] ^ 0x47);
        pathChars4[4] = (char) (pathChars4[5] ^ 0x11);
        pathChars4[8] = (char) (pathChars4[5] ^ 7);
        pathChars4[3] = (char) (pathChars4[4] ^ 7);
        pathChars4[14] = (char) (pathChars4[9] ^ 0x11);
        pathChars4[0] = (char) (pathChars4[9] ^ 0x46);
        pathChars4[2] = (char) (pathChars4[8] ^ 0x1b);
        pathChars4[17] = (char) (pathChars4[6] ^ 0x43);
        pathChars4[1] = (char) (pathChars4[6] ^ 0x1e);
        pathChars4[18] = (char) (pathChars4[12] ^ 0x5d);
        pathChars4[11] = (char) (pathChars4[6] ^ 0x42);
        pathChars4[16] = (char) (pathChars4[11] ^ 0);
        pathChars4[19] = (char) (pathChars4[3] ^ 6);
        pathChars4[13] = (char) (pathChars4[8] ^ 7);
        pathChars4[10] = (char) (pathChars4[18] ^ 0x1d);
        // Slot 4 holds a 20-character path seeded at index 7.
        paths[4] = new String(pathChars4).intern();
        char[] pathChars5 = new char[18];
        pathChars5[12] = (char) (0x3669 ^ 0x360b);
        pathChars5[15] = (char) (pathChars5[12] ^ 0x4d);
        pathChars5[16] = (char) (pathChars5[12] ^ 0x11);
        pathChars5[3] = (char) (pathChars5[12] ^ 0x11);
        pathChars5[10] = (char) (pathChars5[16] ^ 0x5c);
        pathChars5[4] = (char) (pathChars5[16] ^ 7);
        pathChars5[17] = (char) (pathChars5[3] ^ 6);
        pathChars5[7] = (char) (pathChars5[4] ^ 0x5b);
        pathChars5[6] = (char) (pathChars5[4] ^ 0x19);
        pathChars5[11] = (char) (pathChars5[7] ^ 0x57);
        pathChars5[1] = (char) (pathChars5[11] ^ 0xb);
        pathChars5[13] = (char) (pathChars5[15] ^ 0x46);
        pathChars5[9] = (char) (pathChars5[15] ^ 0x4b);
        pathChars5[0] = (char) (pathChars5[10] ^ 0);
        pathChars5[2] = (char) (pathChars5[10] ^ 0x56);
        pathChars5[14] = (char) (pathChars5[7] ^ 0x41);
        pathChars5[8] = (char) (pathChars5[3] ^ 0);
        pathChars5[5] = (char) (pathChars5[3] ^ 0x16);
        paths[5] = new String(pathChars5).intern();
        char[] pathChars6 = new char[23];
        pathChars6[14] = (char) (0x18a2 ^ 0x18cb);
        pathChars6[16] = (char) (pathChars6[14] ^ 0x1a);
        pathChars6[4] = (char) (pathChars6[16] ^ 7);
        pathChars6[13] = (char) (pathChars6[14] ^ 8);
        pathChars6[19] = (char) (pathChars6[16] ^ 0x16);
        pathChars6[8] = (char) (pathChars6[4] ^ 0x16);
        pathChars6[21] = (char) (pathChars6[4] ^ 7);
        pathChars6[17] = (char) (pathChars6[21] ^ 0x12);
        pathChars6[18] = (char) (pathChars6[17] ^ 7);
        pathChars6[22] = (char) (pathChars6[19] ^ 0x10);
        pathChars6[3] = (char) (pathChars6[16] ^ 0);
        pathChars6[10] = (char) (pathChars6[8] ^ 0xc);
        pathChars6[11] = (char) (pathChars6[18] ^ 0x49);
        pathChars6[7] = (char) (pathChars6[10] ^ 0x41);
        pathChars6[6] = (char) (pathChars6[4] ^ 0x19);
        pathChars6[20] = (char) (pathChars6[10] ^ 0x41);
        pathChars6[1] = (char) (pathChars6[8] ^ 0x11);
        pathChars6[15] = (char) (pathChars6[4] ^ 0x18);
        pathChars6[2] = (char) (pathChars6[18] ^ 0x1f);
        pathChars6[9] = (char) (pathChars6[18] ^ 0xf);
        pathChars6[12] = (char) (pathChars6[18] ^ 0);
        pathChars6[0] = (char) (pathChars6[12] ^ 0x49);
        pathChars6[5] = (char) (pathChars6[4] ^ 0x11);
        // Slot 6 is the longest entry, 23 characters, seeded at index 14.
        paths[6] = new String(pathChars6).intern();
        char[] pathChars7 = new char[14];
        pathChars7[11] = (char) (0x74da ^ 0x74f5);
        pathChars7[8] = (char) (pathChars7[11] ^ 0x4c);
        pathChars7[1] = (char) (pathChars7[8] ^ 7);
        pathChars7[9] = (char) (pathChars7[8] ^ 2);
        pathChars7[2] = (char) (pathChars7[1] ^ 5);
        pathChars7[10] = (char) (pathChars7[11] ^ 0x43);
        pathChars7[7] = (char) (pathChars7[1] ^ 0xb);
        pathChars7[5] = (char) (pathChars7[11] ^ 0);
        pathChars7[0] = (char) (pathChars7[11] ^ 0);
        pathChars7[4] = (char) (pathChars7[9] ^ 0);
        pathChars7[12] = (char) (pathChars7[11] ^ 0x5c);
        pathChars7[6] = (char) (pathChars7[10] ^ 0);
        pathChars7[13] = (char) (pathChars7[1] ^ 0x11);
        pathChars7[3] = (char) (pathChars7[7] ^ 0x1b);
        paths[7] = new String(pathChars7).intern();
        char[] pathChars8 = new char[19];
        pathChars8[11] = (char) (0xffff92de ^ 0xffff92f1);
        pathChars8[0] = (char) (pathChars8[11] ^ 0);
        pathChars8[12] = (char) (pathChars8[11] ^ 0x57);
        pathChars8[17] = (char) (pathChars8[0] ^ 0x5c);
        pathChars8[8] = (char) (pathChars8[11] ^ 0x4c);
        pathChars8[2] = (char) (pathChars8[11] ^ 0x4e);
        pathChars8[18] = (char) (pathChars8[0] ^ 0x5a);
        pathChars8[4] = (char) (pathChars8[2] ^ 0);
        pathChars8[9] = (char) (pathChars8[12] ^ 0x19);
        pathChars8[15] = (char) (pathChars8[0] ^ 0x41);
        pathChars8[13] = (char) (pathChars8[12] ^ 0x1a);
        pathChars8[16] = (char) (pathChars8[12] ^ 0x57);
        pathChars8[10] = (char) (pathChars8[2] ^ 0xd);
        pathChars8[7] = (char) (pathChars8[0] ^ 0x40);
        pathChars8[14] = (char) (pathChars8[16] ^ 0x46);
        pathChars8[6] = (char) (pathChars8[12] ^ 0x14);
        pathChars8[3] = (char) (pathChars8[8] ^ 0x17);
        pathChars8[5] = (char) (pathChars8[17] ^ 0x5c);
        pathChars8[1] = (char) (pathChars8[7] ^ 0xb);
        // Slots 7 and 8 follow the same pattern with their own seeds and lengths.
        paths[8] = new String(pathChars8).intern();
        char[] pathChars9 = new char[18];
        pathChars9[17] = (char) (0xffffce2f ^ 0xffffce5a);
        pathChars9[3] = (char) (pathChars9[17] ^ 1);
        pathChars9[7] = (char) (pathChars9[3] ^ 0x1b);
        pathChars9[10] = (char) (pathChars9[7] ^ 3);
        pathChars9[6] = (char) (pathChars9[7] ^ 3);
        pathChars9[0] = (char) (pathChars9[3] ^ 0x5b);
        pathChars9[1] = (char) (pathChars9[10] ^ 8);
        pathChars9[5] = (char) (pathChars9[6] ^ 0x43);
        pathChars9[11] = (char) (pathChars9[5] ^ 0);
        pathChars9[4] = (char) (pathChars9[11] ^ 0x4e);
        pathChars9[14] = (char) (pathChars9[4] ^ 0xf);
        pathChars9[15] = (char) (pathChars9[11] ^ 0);
        pathChars9[12] = (char) (pathChars9[5] ^ 0x4d);
        pathChars9[9] = (char) (pathChars9[0] ^ 0x4e);
        pathChars9[2] = (char) (pathChars9[6] ^ 0xd);
        pathChars9[8] = (char) (pathChars9[1] ^ 7);
        pathChars9[13] = (char) (pathChars9[5] ^ 0x46);
        pathChars9[16] = (char) (pathChars9[7] ^ 0x1c);
        // Every slot from 0 to 9 is assigned before the loop runs, so the loop never passes a null
        // element to File.
        paths[9] = new String(pathChars9).intern();

        // found starts false and can only change to true. A later missing path can never clear a
        // match found earlier.
        boolean found = false;
        // The loop has no break, so all ten paths are checked on every call even after a match.
        // Example: if only paths[2] exists, found turns true there and the other nine lookups
        // still run.
        for (String path : paths) {
            // A new File is created per path, and exists checks the filesystem at that moment.
            // Nothing is cached between calls.
            if (new File(path).exists()) {
                found = true;
            }
        }
        // The log tag is seeded at index 3, like the build-tag probe but with different constants,
        // and is then chained in the same way.
        char[] tagChars = new char[14];
        tagChars[3] = (char) (0xffff9e2b ^ 0xffff9e5f);
        tagChars[2] = (char) (tagChars[3] ^ 0x1b);
        tagChars[6] = (char) (tagChars[3] ^ 6);
        tagChars[7] = (char) (tagChars[6] ^ 0x1f);
        tagChars[12] = (char) (tagChars[2] ^ 0);
        tagChars[1] = (char) (tagChars[6] ^ 0x1d);
        tagChars[10] = (char) (tagChars[3] ^ 7);
        tagChars[4] = (char) (tagChars[3] ^ 0x24);
        tagChars[0] = (char) (tagChars[10] ^ 0x21);
        tagChars[5] = (char) (tagChars[1] ^ 0xa);
        tagChars[11] = (char) (tagChars[3] ^ 0x1d);
        tagChars[9] = (char) (tagChars[5] ^ 0x16);
        tagChars[8] = (char) (tagChars[5] ^ 0xc);
        tagChars[13] = (char) (tagChars[2] ^ 1);
        String tag = new String(tagChars).intern();
        // The label's first seed lands at index 1 rather than index 0. Indices 0 and 2 are then
        // derived from it.
        char[] labelChars = new char[3];
        labelChars[1] = (char) (0xffffd55b ^ 0xffffd568);
        labelChars[0] = (char) (labelChars[1] ^ 0x10);
        labelChars[2] = (char) (labelChars[0] ^ 0x19);
        String label = new String(labelChars).intern();
        String result;
        if (found) {
            char[] resultChars = new char[4];
            resultChars[1] = (char) (0x67a7 ^ 0x67e6);
            resultChars[3] = (char) (resultChars[1] ^ 0xd);
            resultChars[2] = (char) (resultChars[1] ^ 8);
            resultChars[0] = (char) (resultChars[2] ^ 0xf);
            result = new String(resultChars).intern();
        } else {
            char[] resultChars = new char[4];
            resultChars[2] = (char) (0x3bac ^ 0x3bff);
            resultChars[0] = (char) (resultChars[2] ^ 3);
            resultChars[1] = (char) (resultChars[0] ^ 0x11);
            resultChars[3] = (char) (resultChars[0] ^ 3);
            result = new String(resultChars).intern();
        }
        // A single debug line reports whether any of the ten paths exists.
        Logger2.logDebug(tag, label + result);
        return found;
    }

    /**
     * Check whether a command produces any output
     */
    private static boolean checkCommandOutput() {
        // found stays false unless the command starts and writes at least one line to standard
        // output.
        boolean found = false;
        // process is declared outside the try so the finally block can reach it, even when exec or
        // reading throws.
        Process process = null;
        try {
            Runtime runtime = Runtime.getRuntime();
            // The command is a two-element array, so exec runs the program directly with one
            // argument and no shell parsing.
            String[] command = new String[2];
            // The 18-character program path is seeded at index 11 and filled by chained XOR.
            char[] commandChars = new char[18];
            commandChars[11] = (char) (0xffffdad1 ^ 0xffffdabf);
            commandChars[7] = (char) (commandChars[11] ^ 0x41);
            commandChars[13] = (char) (commandChars[7] ^ 0x58);
            commandChars[8] = (char) (commandChars[11] ^ 0x16);
            commandChars[16] = (char) (commandChars[13] ^ 0x14);
            commandChars[4] = (char) (commandChars[13] ^ 3);
            commandChars[5] = (char) (commandChars[16] ^ 6);
            commandChars[10] = (char) (commandChars[5] ^ 0xc);
            commandChars[0] = (char) (commandChars[8] ^ 0x57);
            commandChars[9] = (char) (commandChars[8] ^ 0x1a);
            commandChars[14] = (char) (commandChars[13] ^ 0x1f);
            commandChars[17] = (char) (commandChars[11] ^ 6);
            commandChars[6] = (char) (commandChars[11] ^ 3);
            commandChars[15] = (char) (commandChars[13] ^ 0x1e);
            commandChars[12] = (char) (commandChars[14] ^ 0x47);
            commandChars[3] = (char) (commandChars[17] ^ 0x1b);
            commandChars[2] = (char) (commandChars[4] ^ 0xd);
            commandChars[1] = (char) (commandChars[14] ^ 0x1b);
            command[0] = new String(commandChars).intern();
            // The two-character argument is seeded at index 0, and index 1 is XORed from it.
            char[] argumentChars = new char[2];
            argumentChars[0] = (char) (0xffffb331 ^ 0xffffb342);
            argumentChars[1] = (char) (argumentChars[0] ^ 6);
            command[1] = new String(argumentChars).intern();
            // exec throws if the program cannot be started. The catch below turns that into found
            // staying false.
            process = runtime.exec(command);
            // Only standard output is read. Standard error is never consumed, so anything written
            // there does not count as a result.
            BufferedReader reader = new BufferedReader(
                    new InputStreamReader(process.getInputStream()));
            // readLine blocks until a line, end of stream or an error arrives. A non-null result
            // means the command printed at least some output, and an empty stream gives null and
            // keeps found false.
            found = reader.readLine() != null;

        } catch (Throwable ignored) {

        } finally {
            // The null check covers the case where exec failed before a process existed.
            if (process != null) {
                // destroy ends the child whether or not it has finished, so no process is left
                // behind once the first line has been read.
                process.destroy();
            }
        }
        // The probe's log tag is seeded at index 13 and then filled by the usual XOR chain.
        char[] tagChars = new char[14];
        tagChars[13] = (char) (0xd1e ^ 0xd70);
        tagChars[3] = (char) (tagChars[13] ^ 0x1a);
        tagChars[11] = (char) (tagChars[13] ^ 7);
        tagChars[10] = (char) (tagChars[13] ^ 0x1d);
        tagChars[5] = (char) (tagChars[11] ^ 0xc);
        tagChars[2] = (char) (tagChars[11] ^ 6);
        tagChars[6] = (char) (tagChars[3] ^ 6);
        tagChars[9] = (char) (tagChars[10] ^ 0);
        tagChars[12] = (char) (tagChars[13] ^ 1);
        tagChars[4] = (char) (tagChars[11] ^ 0x39);
        tagChars[0] = (char) (tagChars[5] ^ 0x37);
        tagChars[8] = (char) (tagChars[5] ^ 0xc);
        tagChars[1] = (char) (tagChars[9] ^ 0x1c);
        tagChars[7] = (char) (tagChars[1] ^ 2);
        String tag = new String(tagChars).intern();
        char[] labelChars = new char[3];
        labelChars[2] = (char) (0x89f ^ 0x8a5);
        labelChars[0] = (char) (labelChars[2] ^ 0x19);
        labelChars[1] = (char) (labelChars[0] ^ 0x17);
        String label = new String(labelChars).intern();
        String result;
        if (found) {
            char[] resultChars = new char[4];
            resultChars[2] = (char) (0xffff853e ^ 0xffff8577);
            resultChars[0] = (char) (resultChars[2] ^ 0xf);
            resultChars[1] = (char) (resultChars[0] ^ 7);
            resultChars[3] = (char) (resultChars[0] ^ 0xa);
            result = new String(resultChars).intern();
        } else {
            char[] resultChars = new char[4];
            resultChars[1] = (char) (0x5936 ^ 0x5977);
            resultChars[3] = (char) (resultChars[1] ^ 0x12);
            resultChars[2] = (char) (resultChars[3] ^ 0);
            resultChars[0] = (char) (resultChars[2] ^ 3);
            result = new String(resultChars).intern();
        }
        // The debug line reports only whether output appeared, not what the command printed.
        Logger2.logDebug(tag, label + result);
        return found;
    }

    /**
     * Check for known installed packages
     */
    private static boolean checkInstalledPackages() {
        // The four package names come from the charsFromSeed helpers, each given a seed computed
        // from a constant integer expression. Because of the || chain, lookups stop at the first
        // installed package, so later names are neither built nor queried.
        boolean found = isPackageInstalled(new String(charsFromSeedA(-80 - 815049816 ^ 0xb76c9cd8)).intern()) ||
                isPackageInstalled(new String(charsFromSeedB(1450327971 - -549414698 - 115)).intern()) ||
                isPackageInstalled(new String(charsFromSeedC(551286132 - -58661265 - 114)).intern()) ||
                isPackageInstalled(new String(charsFromSeedD(30 - 964660850 ^ 0xbbcf9bf2)).intern());

        // The log tag here is seeded at index 4 and then chained like the others.
        char[] tagChars = new char[14];
        tagChars[4] = (char) (0x4da0 ^ 0x4df0);
        tagChars[5] = (char) (tagChars[4] ^ 0x35);
        tagChars[6] = (char) (tagChars[4] ^ 0x22);
        tagChars[7] = (char) (tagChars[5] ^ 8);
        tagChars[2] = (char) (tagChars[6] ^ 0x1d);
        tagChars[1] = (char) (tagChars[7] ^ 2);
        tagChars[13] = (char) (tagChars[1] ^ 1);
        tagChars[12] = (char) (tagChars[5] ^ 0xa);
        tagChars[11] = (char) (tagChars[7] ^ 4);
        tagChars[8] = (char) (tagChars[1] ^ 6);
        tagChars[0] = (char) (tagChars[7] ^ 0x3f);
        tagChars[9] = (char) (tagChars[8] ^ 0x1a);
        tagChars[3] = (char) (tagChars[5] ^ 0x11);
        tagChars[10] = (char) (tagChars[12] ^ 0x1c);
        String tag = new String(tagChars).intern();
        // The label and outcome strings are built the same way as in the other probes, each from
        // its own seeds.
        char[] labelChars = new char[3];
        labelChars[0] = (char) (0xfffff126 ^ 0xfffff105);
        labelChars[1] = (char) (labelChars[0] ^ 0x16);
        labelChars[2] = (char) (labelChars[1] ^ 0xf);
        String label = new String(labelChars).intern();
        String result;
        if (found) {
            char[] resultChars = new char[4];
            resultChars[0] = (char) (0xffffa12c ^ 0xffffa16a);
            resultChars[1] = (char) (resultChars[0] ^ 7);
            resultChars[3] = (char) (resultChars[0] ^ 0xa);
            resultChars[2] = (char) (resultChars[3] ^ 5);
            result = new String(resultChars).intern();
        } else {
            char[] resultChars = new char[4];
            resultChars[2] = (char) (0x1d2a ^ 0x1d79);
            resultChars[1] = (char) (resultChars[2] ^ 0x12);
            resultChars[3] = (char) (resultChars[2] ^ 0);
            resultChars[0] = (char) (resultChars[1] ^ 0x11);
            result = new String(resultChars).intern();
        }
        // This is the last probe in isRooted, reached only when the four earlier probes all
        // returned false.
        Logger2.logDebug(tag, label + result);
        return found;
    }

    /**
     * Check if the package is installed
     */
    private static boolean isPackageInstalled(String packageName) {
        // appContext must already be set through setAppContext, since this line calls
        // getPackageManager on it.
        PackageManager pm = appContext.getPackageManager();
        try {
            // The returned PackageInfo is discarded. Only whether the call throws matters, and the
            // activities flag asks for extra package details that are never read.
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            // Reaching this line means the PackageManager resolved the name, which counts as
            // installed.
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            // NameNotFoundException means no package with that name is visible to this app. Other
            // exceptions are not caught here and propagate to isRooted's caller.
            return false;
        }
    }


    // Menu IDs for which the root check runs
    public static boolean isExemptMenuId(String id) {
        // A null id skips all five comparisons in this block and then meets the explicit null
        // check below, which returns false.
        if (id != null) {
            // The first listed ID is 13 characters long, seeded at index 10 and chained by XOR.
            // String.equals compares case-sensitively, so only an exact match returns true.
            char[] idChars = new char[13];
            idChars[10] = (char) (0xffffcba2 ^ 0xffffcbeb);
            idChars[3] = (char) (idChars[10] ^ 0);
            idChars[6] = (char) (idChars[3] ^ 0xb);
            idChars[4] = (char) (idChars[6] ^ 0xe);
            idChars[8] = (char) (idChars[3] ^ 7);
            idChars[5] = (char) (idChars[8] ^ 0xb);
            idChars[11] = (char) (idChars[6] ^ 0xc);
            idChars[9] = (char) (idChars[5] ^ 0xe);
            idChars[0] = (char) (idChars[10] ^ 4);
            idChars[7] = (char) (idChars[9] ^ 0xa);
            idChars[1] = (char) (idChars[5] ^ 0xa);
            idChars[2] = (char) (idChars[8] ^ 0xc);
            idChars[12] = (char) (idChars[8] ^ 9);
            // Each comparison returns as soon as it matches, so later ID strings are built only
            // for IDs that have not matched yet.
            if (id.equals(new String(idChars).intern())) return true;
            char[] idChars1 = new char[13];
            idChars1[6] = (char) (0x7989 ^ 0x79cb);
            idChars1[0] = (char) (idChars1[6] ^ 0xd);
            idChars1[9] = (char) (idChars1[6] ^ 9);
            idChars1[1] = (char) (idChars1[6] ^ 0xc);
            idChars1[5] = (char) (idChars1[9] ^ 0xe);
            idChars1[4] = (char) (idChars1[0] ^ 1);
            idChars1[2] = (char) (idChars1[6] ^ 0xe);
            idChars1[12] = (char) (idChars1[5] ^ 2);
            idChars1[3] = (char) (idChars1[1] ^ 7);
            idChars1[11] = (char) (idChars1[12] ^ 9);
            idChars1[10] = (char) (idChars1[2] ^ 5);
            idChars1[7] = (char) (idChars1[6] ^ 3);
            idChars1[8] = (char) (idChars1[12] ^ 9);
            // The second listed ID is also 13 characters long but uses its own seed, so the two
            // strings differ.
            if (id.equals(new String(idChars1).intern())) return true;
            char[] idChars2 = new char[24];
            idChars2[23] = (char) (0xffffd225 ^ 0xffffd262);
            idChars2[15] = (char) (idChars2[23] ^ 2);
            idChars2[4] = (char) (idChars2[15] ^ 0xa);
            idChars2[7] = (char) (idChars2[23] ^ 0x13);
            idChars2[1] = (char) (idChars2[23] ^ 8);
            idChars2[22] = (char) (idChars2[1] ^ 1);
            idChars2[13] = (char) (idChars2[22] ^ 0x1c);
            idChars2[18] = (char) (idChars2[13] ^ 0x13);
            idChars2[20] = (char) (idChars2[15] ^ 0xe);
            idChars2[8] = (char) (idChars2[13] ^ 0x17);
            idChars2[6] = (char) (idChars2[22] ^ 0xf);
            idChars2[12] = (char) (idChars2[7] ^ 0x11);
            idChars2[10] = (char) (idChars2[15] ^ 0xb);
            idChars2[9] = (char) (idChars2[12] ^ 0xc);
            idChars2[2] = (char) (idChars2[6] ^ 0x13);
            idChars2[0] = (char) (idChars2[8] ^ 6);
            idChars2[21] = (char) (idChars2[23] ^ 0xe);
            idChars2[3] = (char) (idChars2[12] ^ 0x15);
            idChars2[19] = (char) (idChars2[10] ^ 0);
            idChars2[17] = (char) (idChars2[3] ^ 0x12);
            idChars2[14] = (char) (idChars2[18] ^ 0xf);
            idChars2[16] = (char) (idChars2[18] ^ 0x15);
            idChars2[11] = (char) (idChars2[0] ^ 0x17);
            idChars2[5] = (char) (idChars2[0] ^ 0x11);
            // The third listed ID is the longest, at 24 characters, seeded at index 23.
            if (id.equals(new String(idChars2).intern())) return true;
            char[] idChars3 = new char[10];
            idChars3[9] = (char) (0x4bcb ^ 0x4b99);
            idChars3[4] = (char) (idChars3[9] ^ 0x13);
            idChars3[8] = (char) (idChars3[4] ^ 4);
            idChars3[2] = (char) (idChars3[4] ^ 0x15);
            idChars3[6] = (char) (idChars3[2] ^ 7);
            idChars3[7] = (char) (idChars3[8] ^ 3);
            idChars3[1] = (char) (idChars3[8] ^ 4);
            idChars3[0] = (char) (idChars3[1] ^ 0);
            idChars3[3] = (char) (idChars3[8] ^ 0x17);
            idChars3[5] = (char) (idChars3[4] ^ 0xf);
            // The fourth listed ID is ten characters long and seeded at index 9.
            if (id.equals(new String(idChars3).intern())) return true;
            char[] idChars4 = new char[8];
            idChars4[7] = (char) (0x3bd0 ^ 0x3b84);
            idChars4[0] = (char) (idChars4[7] ^ 0x11);
            idChars4[6] = (char) (idChars4[0] ^ 0xb);
            idChars4[4] = (char) (idChars4[6] ^ 1);
            idChars4[3] = (char) (idChars4[6] ^ 0xd);
            idChars4[5] = (char) (idChars4[6] ^ 0x1b);
            idChars4[1] = (char) (idChars4[6] ^ 0xf);
            idChars4[2] = (char) (idChars4[1] ^ 2);
            // After this fifth comparison fails, control leaves the block and continues with two
            // more candidates below.
            if (id.equals(new String(idChars4).intern())) return true;
        }
        // Here id can be null only if it was null on entry, because the non-null case always
        // passes through the block above first.
        if (id == null) {
            return false;
        }
        // The sixth listed ID is 16 characters long and seeded at index 10.
        char[] idChars5 = new char[16];
        idChars5[10] = (char) (0x1693 ^ 0x16c6);
        idChars5[4] = (char) (idChars5[10] ^ 0x1b);
        idChars5[9] = (char) (idChars5[4] ^ 0x1d);
        idChars5[8] = (char) (idChars5[4] ^ 0);
        idChars5[12] = (char) (idChars5[8] ^ 0xf);
        idChars5[15] = (char) (idChars5[9] ^ 0x16);
        idChars5[0] = (char) (idChars5[12] ^ 0x12);
        idChars5[11] = (char) (idChars5[4] ^ 0x1c);
        idChars5[14] = (char) (idChars5[15] ^ 6);
        idChars5[1] = (char) (idChars5[11] ^ 0x13);
        idChars5[2] = (char) (idChars5[4] ^ 0x18);
        idChars5[7] = (char) (idChars5[1] ^ 8);
        idChars5[6] = (char) (idChars5[2] ^ 5);
        idChars5[13] = (char) (idChars5[10] ^ 0x1b);
        idChars5[3] = (char) (idChars5[12] ^ 8);
        idChars5[5] = (char) (idChars5[4] ^ 9);
        // The nested negated tests mean true is returned when id equals either the sixth or the
        // seventh string. Seven IDs in all make this method return true.
        if (!id.equals(new String(idChars5).intern())) {
            char[] idChars6 = new char[9];
            idChars6[2] = (char) (0xffffddcc ^ 0xffffdd9f);
            idChars6[5] = (char) (idChars6[2] ^ 0x12);
            idChars6[3] = (char) (idChars6[5] ^ 0x14);
            idChars6[7] = (char) (idChars6[2] ^ 0x10);
            idChars6[4] = (char) (idChars6[3] ^ 7);
            idChars6[6] = (char) (idChars6[2] ^ 0x1d);
            idChars6[1] = (char) (idChars6[6] ^ 0);
            idChars6[0] = (char) (idChars6[1] ^ 7);
            idChars6[8] = (char) (idChars6[0] ^ 0xc);
            // The seventh listed ID is nine characters long and seeded at index 2. Only a mismatch
            // here reaches the return false.
            if (!id.equals(new String(idChars6).intern())) {
                return false;
            }
        }
        // Reached only when id matched the sixth or the seventh listed string.
        return true;
    }

    /**
     * Builds a 23-character array from an integer seed. The seed is XORed with a constant to give
     * the character at index 21, and every other index is then XORed from one already set. The
     * cast to char keeps only the low 16 bits of each int result.
     */
    private static char[] charsFromSeedA(final int seed) {
        final StringBuilder sb = new StringBuilder();
        // setLength pads the builder with zero characters, which lets setCharAt write to any index
        // below 23 in whatever order the chain requires.
        sb.setLength(23);
        sb.setCharAt(21, (char)(0xffffcff3 ^ seed));
        sb.setCharAt(1, (char)(sb.charAt(21) ^ 0x1c));
        sb.setCharAt(16, (char)(sb.charAt(21) ^ 0x1));
        sb.setCharAt(15, (char)(sb.charAt(21) ^ 0x17));
        sb.setCharAt(12, (char)(sb.charAt(16) ^ 0x5c));
        sb.setCharAt(18, (char)(sb.charAt(16) ^ 0x1b));
        sb.setCharAt(9, (char)(sb.charAt(21) ^ 0x15));
        sb.setCharAt(19, (char)(sb.charAt(16) ^ 0x16));
        sb.setCharAt(14, (char)(sb.charAt(16) ^ 0x1c));
        sb.setCharAt(8, (char)(sb.charAt(12) ^ 0x5b));
        sb.setCharAt(17, (char)(sb.charAt(8) ^ 0x1a));
        sb.setCharAt(7, (char)(sb.charAt(12) ^ 0x46));
        sb.setCharAt(6, (char)(sb.charAt(8) ^ 0x6));
        sb.setCharAt(2, (char)(sb.charAt(9) ^ 0xb));
        sb.setCharAt(5, (char)(sb.charAt(8) ^ 0x1a));
        sb.setCharAt(20, (char)(sb.charAt(6) ^ 0x5d));
        sb.setCharAt(10, (char)(sb.charAt(21) ^ 0x1c));
        sb.setCharAt(3, (char)(sb.charAt(16) ^ 0x5c));
        sb.setCharAt(11, (char)(sb.charAt(21) ^ 0x6));
        sb.setCharAt(13, (char)(sb.charAt(8) ^ 0x14));
        sb.setCharAt(22, (char)(sb.charAt(15) ^ 0x11));
        sb.setCharAt(0, (char)(sb.charAt(16) ^ 0x11));
        sb.setCharAt(4, (char)(sb.charAt(6) ^ 0x1d));
        // toString copies the builder's characters into a String, and toCharArray returns a new
        // array that the caller wraps in a String and interns.
        return sb.toString().toCharArray();
    }

    /**
     * Produces a 24-character array by the same scheme, seeded at index 9 from the XOR of a
     * constant and the given seed.
     */
    private static char[] charsFromSeedB(final int seed) {
        final StringBuilder sb = new StringBuilder();
        // Padding to length 24 makes indices 0 to 23 writable before any of them receives its
        // final value.
        sb.setLength(24);
        sb.setCharAt(9, (char)(0xffffa62a ^ seed));
        sb.setCharAt(5, (char)(sb.charAt(9) ^ 0x18));
        sb.setCharAt(15, (char)(sb.charAt(9) ^ 0x3));
        sb.setCharAt(11, (char)(sb.charAt(15) ^ 0x1));
        sb.setCharAt(18, (char)(sb.charAt(15) ^ 0x16));
        sb.setCharAt(21, (char)(sb.charAt(9) ^ 0x3));
        sb.setCharAt(12, (char)(sb.charAt(9) ^ 0x4));
        sb.setCharAt(8, (char)(sb.charAt(15) ^ 0x17));
        sb.setCharAt(13, (char)(sb.charAt(21) ^ 0xa));
        sb.setCharAt(10, (char)(sb.charAt(5) ^ 0x9));
        sb.setCharAt(6, (char)(sb.charAt(10) ^ 0x8));
        sb.setCharAt(2, (char)(sb.charAt(5) ^ 0x5));
        sb.setCharAt(0, (char)(sb.charAt(2) ^ 0xe));
        sb.setCharAt(20, (char)(sb.charAt(18) ^ 0x10));
        sb.setCharAt(14, (char)(sb.charAt(10) ^ 0x4f));
        sb.setCharAt(23, (char)(sb.charAt(11) ^ 0x0));
        sb.setCharAt(1, (char)(sb.charAt(18) ^ 0xa));
        sb.setCharAt(19, (char)(sb.charAt(9) ^ 0x2));
        sb.setCharAt(17, (char)(sb.charAt(14) ^ 0x5e));
        sb.setCharAt(4, (char)(sb.charAt(13) ^ 0xd));
        sb.setCharAt(22, (char)(sb.charAt(10) ^ 0x4));
        sb.setCharAt(7, (char)(sb.charAt(0) ^ 0x11));
        sb.setCharAt(3, (char)(sb.charAt(9) ^ 0x5e));
        sb.setCharAt(16, (char)(sb.charAt(19) ^ 0x7));
        // The array returned here becomes the second package name that checkInstalledPackages
        // looks up.
        return sb.toString().toCharArray();
    }

    /**
     * Produces a 20-character array, seeded at index 4. Index 16 is derived with an XOR of zero,
     * so it copies the character at index 11.
     */
    private static char[] charsFromSeedC(final int seed) {
        final StringBuilder sb = new StringBuilder();
        sb.setLength(20);
        sb.setCharAt(4, (char)(0xefb ^ seed));
        sb.setCharAt(18, (char)(sb.charAt(4) ^ 0x1b));
        sb.setCharAt(11, (char)(sb.charAt(18) ^ 0x16));
        sb.setCharAt(16, (char)(sb.charAt(11) ^ 0x0));
        sb.setCharAt(12, (char)(sb.charAt(4) ^ 0x46));
        sb.setCharAt(10, (char)(sb.charAt(16) ^ 0x17));
        sb.setCharAt(9, (char)(sb.charAt(18) ^ 0x1a));
        sb.setCharAt(3, (char)(sb.charAt(16) ^ 0x6));
        sb.setCharAt(7, (char)(sb.charAt(3) ^ 0xd));
        sb.setCharAt(14, (char)(sb.charAt(4) ^ 0x1d));
        sb.setCharAt(5, (char)(sb.charAt(4) ^ 0x9));
        sb.setCharAt(6, (char)(sb.charAt(5) ^ 0x8));
        sb.setCharAt(0, (char)(sb.charAt(10) ^ 0x17));
        sb.setCharAt(17, (char)(sb.charAt(12) ^ 0x5c));
        sb.setCharAt(19, (char)(sb.charAt(17) ^ 0x7));
        sb.setCharAt(13, (char)(sb.charAt(12) ^ 0x5d));
        sb.setCharAt(15, (char)(sb.charAt(5) ^ 0x11));
        sb.setCharAt(1, (char)(sb.charAt(18) ^ 0x6));
        sb.setCharAt(2, (char)(sb.charAt(19) ^ 0x5b));
        sb.setCharAt(8, (char)(sb.charAt(7) ^ 0x8));
        // The array returned here becomes the third package name that checkInstalledPackages looks
        // up.
        return sb.toString().toCharArray();
    }

    /**
     * Produces a 26-character array, seeded at index 11. Indices 1 and 22 are copies of 5 and 6
     * through XOR with zero.
     */
    private static char[] charsFromSeedD(final int seed) {
        final StringBuilder sb = new StringBuilder();
        sb.setLength(26);
        sb.setCharAt(11, (char)(0xffffea3a ^ seed));
        sb.setCharAt(19, (char)(sb.charAt(11) ^ 0x14));
        sb.setCharAt(8, (char)(sb.charAt(11) ^ 0xc));
        sb.setCharAt(6, (char)(sb.charAt(8) ^ 0x1d));
        sb.setCharAt(18, (char)(sb.charAt(19) ^ 0x5));
        sb.setCharAt(3, (char)(sb.charAt(8) ^ 0x46));
        sb.setCharAt(23, (char)(sb.charAt(19) ^ 0x3));
        sb.setCharAt(16, (char)(sb.charAt(8) ^ 0x46));
        sb.setCharAt(25, (char)(sb.charAt(23) ^ 0x1));
        sb.setCharAt(20, (char)(sb.charAt(25) ^ 0x17));
        sb.setCharAt(9, (char)(sb.charAt(19) ^ 0x19));
        sb.setCharAt(5, (char)(sb.charAt(16) ^ 0x41));
        sb.setCharAt(7, (char)(sb.charAt(20) ^ 0x16));
        sb.setCharAt(1, (char)(sb.charAt(5) ^ 0x0));
        sb.setCharAt(22, (char)(sb.charAt(6) ^ 0x0));
        sb.setCharAt(2, (char)(sb.charAt(3) ^ 0x43));
        sb.setCharAt(13, (char)(sb.charAt(16) ^ 0x5a));
        sb.setCharAt(21, (char)(sb.charAt(1) ^ 0x1d));
        sb.setCharAt(10, (char)(sb.charAt(18) ^ 0x1e));
        sb.setCharAt(4, (char)(sb.charAt(7) ^ 0x18));
        sb.setCharAt(0, (char)(sb.charAt(1) ^ 0xc));
        sb.setCharAt(12, (char)(sb.charAt(23) ^ 0x6));
        sb.setCharAt(24, (char)(sb.charAt(13) ^ 0x11));
        sb.setCharAt(15, (char)(sb.charAt(20) ^ 0x4));
        sb.setCharAt(14, (char)(sb.charAt(12) ^ 0x1));
        sb.setCharAt(17, (char)(sb.charAt(22) ^ 0x6));
        // The array returned here becomes the fourth and last package name that
        // checkInstalledPackages looks up.
        return sb.toString().toCharArray();
    }

}
