/*
 * Shows a confirmation dialog for one URL and, on confirmation, hands the URL to another activity.
 * The dialog is built with the stored activity as context. If there is no activity, or any step
 * while showing throws, the class logs and nothing is displayed. The only button launches an
 * Intent whose data is the parsed URL, logs any launch failure, and then finishes the activity.
 */
package com.brilalix.com.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.widget.TextView;

import com.brilalix.com.R;
import com.brilalix.com.util.Logger2;

/**
 * Subclasses AlertDialog, but show() builds and displays a second dialog through
 * AlertDialog.Builder, so this instance's own window is never shown by the code here.
 */
public class LinkConfirmDialog extends AlertDialog {
    /**
     * Tag passed to every Logger2.log call in this class.
     */
    private static final String logTag = "a";
    /**
     * Serves as the builder's context, the starter of the Intent and the activity finished after
     * confirmation.
     */
    private Activity activity;
    private String title;
    private String message;
    private String url;
    /**
     * A null title or message is replaced with "", so neither reaches the builder as null. The url
     * is stored unchanged and is parsed only when the button is pressed.
     */
    public LinkConfirmDialog(Activity activity, String url, String title, String
            message) {
        super(activity);
        this.activity = activity;
        this.url = url;
        if (title == null) {
            title = "";
        }
        this.title = title;
        if (message == null) {
            message = "";
        }
        this.message = message;
    }
    @Override
    public void show() {
        try {
            // With no activity there is no context for the builder and nothing to finish, so the
            // method logs a fixed message and returns early.
            if (activity == null) {
                char[] cs = new char[36];
                cs[8] = (char) (0x6bdf ^ 0x6bff);
                cs[34] = (char) (cs[8] ^ 79);
                cs[21] = (char) (cs[34] ^ 1);
                cs[3] = (char) (cs[8] ^ 73);
                cs[14] = (char) (cs[3] ^ 5);
                cs[18] = (char) (cs[14] ^ 15);
                cs[6] = (char) (cs[21] ^ 26);
                cs[26] = (char) (cs[18] ^ 11);
                cs[20] = (char) (cs[6] ^ 26);
                cs[0] = (char) (cs[14] ^ 13);
                cs[11] = (char) (cs[8] ^ 0);
                cs[9] = (char) (cs[14] ^ 5);
                cs[12] = (char) (cs[0] ^ 15);
                cs[27] = (char) (cs[0] ^ 14);
                cs[23] = (char) (cs[6] ^ 0);
                cs[31] = (char) (cs[9] ^ 0);
                cs[19] = (char) (cs[3] ^ 8);
                cs[2] = (char) (cs[11] ^ 84);
                cs[13] = (char) (cs[11] ^ 85);
                cs[22] = (char) (cs[14] ^ 3);
                cs[24] = (char) (cs[0] ^ 65);
                cs[1] = (char) (cs[9] ^ 10);
                cs[17] = (char) (cs[13] ^ 85);
                cs[35] = (char) (cs[2] ^ 19);
                cs[33] = (char) (cs[2] ^ 24);
                cs[32] = (char) (cs[3] ^ 8);
                cs[7] = (char) (cs[0] ^ 24);
                cs[28] = (char) (cs[11] ^ 87);
                cs[30] = (char) (cs[27] ^ 11);
                cs[29] = (char) (cs[26] ^ 72);
                cs[25] = (char) (cs[2] ^ 7);
                cs[10] = (char) (cs[11] ^ 83);
                cs[16] = (char) (cs[33] ^ 87);
                cs[4] = (char) (cs[16] ^ 77);
                cs[5] = (char) (cs[12] ^ 7);
                cs[15] = (char) (cs[30] ^ 8);
                Logger2.log(logTag,new String(cs).intern());
                return;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            char[] cs = new char[0];
            // The comparison string comes from a zero-length char array. With the constructor's
            // null-to-"" rule, a null or empty title leaves the dialog without a title bar text.
            if (!new String(cs).intern().equals(title)) {
                builder.setTitle(title);
            }
            // There is one positive button and no negative one. setCancelable(false) keeps back
            // presses and outside touches from dismissing it, so the button is the only way out.
            builder.setMessage(message).setPositiveButton(R.string.label_confirm4, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // The Intent action is the string assembled by decodeChars below from this int
                    // argument.
                    char[] cs = decodeChars(-120 - 439386409 ^ 0x89f77eee);
                    try {
                        Intent intent = new Intent(new String(cs).intern(), Uri.parse(url));
                        // NEW_TASK lets the target start in its own task.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(intent);
                    } catch (Exception e) {
                        // Only the failure is logged. The user gets no feedback, and finish()
                        // below still runs.
                        Logger2.log(logTag, e.toString());
                    }
                    // Runs when the button is pressed, outside the surrounding try; a failed start
                    // is caught above, so the activity is still finished.
                    activity.finish();
                }

                // Builds a fixed 26-character array. Only cs[18] depends on the argument; every
                // other element is XORed from an element set before it, so the assignment order
                // must stay as written.
                private char[] decodeChars(int i) {
                    char[] cs = new char[26];
                    cs[18] = (char) (i ^ 216);
                    cs[6] = (char) (cs[18] ^ 13);
                    cs[12] = (char) (cs[6] ^ 10);
                    cs[13] = (char) (cs[12] ^ 26);
                    cs[4] = (char) (cs[6] ^ 11);
                    cs[3] = (char) (cs[4] ^ 29);
                    cs[5] = (char) (cs[3] ^ 27);
                    cs[1] = (char) (cs[13] ^ 26);
                    cs[7] = (char) (cs[12] ^ 64);
                    cs[15] = (char) (cs[18] ^ 8);
                    cs[8] = (char) (cs[1] ^ 7);
                    cs[0] = (char) (cs[7] ^ 79);
                    cs[14] = (char) (cs[1] ^ 64);
                    cs[20] = (char) (cs[14] ^ 64);
                    cs[16] = (char) (cs[8] ^ 10);
                    cs[11] = (char) (cs[3] ^ 23);
                    cs[17] = (char) (cs[13] ^ 0);
                    cs[23] = (char) (cs[14] ^ 103);
                    cs[2] = (char) (cs[1] ^ 10);
                    cs[21] = (char) (cs[2] ^ 74);
                    cs[9] = (char) (cs[23] ^ 39);
                    cs[19] = (char) (cs[12] ^ 1);
                    cs[10] = (char) (cs[12] ^ 26);
                    cs[25] = (char) (cs[15] ^ 54);
                    cs[24] = (char) (cs[15] ^ 36);
                    cs[22] = (char) (cs[3] ^ 36);
                    return cs;
                }
            }).setCancelable(false);
            // Builder.show() creates the dialog and displays it in one call, and the returned
            // instance is the one adjusted below.
            AlertDialog alertDialog = builder.show();
            // If the dialog's layout has no message view, textView is null, and setGravity throws
            // into the outer catch after the dialog is already on screen.
            TextView textView = (TextView) alertDialog.findViewById(android.R.id.message);
            textView.setGravity(Gravity.CENTER);
            // Calls show() again on the dialog that builder.show() already displayed.
            alertDialog.show();
        } catch (Exception e) {
            // The log line is a fixed prefix built here, followed by the exception's toString().
            char[] cs = new char[35];
            cs[32] = (char) (0x7013 ^ 0x707d);
            cs[26] = (char) (cs[32] ^ 13);
            cs[25] = (char) (cs[32] ^ 22);
            cs[15] = (char) (cs[25] ^ 20);
            cs[33] = (char) (cs[26] ^ 89);
            cs[23] = (char) (cs[32] ^ 78);
            cs[19] = (char) (cs[15] ^ 76);
            cs[11] = (char) (cs[26] ^ 67);
            cs[28] = (char) (cs[26] ^ 19);
            cs[29] = (char) (cs[25] ^ 12);
            cs[20] = (char) (cs[15] ^ 11);
            cs[30] = (char) (cs[29] ^ 29);
            cs[4] = (char) (cs[30] ^ 6);
            cs[7] = (char) (cs[20] ^ 20);
            cs[0] = (char) (cs[23] ^ 67);
            cs[12] = (char) (cs[33] ^ 94);
            cs[14] = (char) (cs[15] ^ 13);
            cs[21] = (char) (cs[28] ^ 31);
            cs[24] = (char) (cs[11] ^ 69);
            cs[17] = (char) (cs[25] ^ 31);
            cs[8] = (char) (cs[20] ^ 15);
            cs[10] = (char) (cs[33] ^ 77);
            cs[18] = (char) (cs[21] ^ 84);
            cs[1] = (char) (cs[21] ^ 14);
            cs[9] = (char) (cs[1] ^ 14);
            cs[5] = (char) (cs[19] ^ 84);
            cs[3] = (char) (cs[15] ^ 2);
            cs[2] = (char) (cs[21] ^ 1);
            cs[34] = (char) (cs[3] ^ 78);
            cs[31] = (char) (cs[24] ^ 10);
            cs[27] = (char) (cs[10] ^ 18);
            cs[16] = (char) (cs[7] ^ 28);
            cs[13] = (char) (cs[21] ^ 6);
            cs[22] = (char) (cs[27] ^ 17);
            cs[6] = (char) (cs[28] ^ 80);
            Logger2.log(logTag,new String(cs).intern() + e.toString());
        }
    }
}
