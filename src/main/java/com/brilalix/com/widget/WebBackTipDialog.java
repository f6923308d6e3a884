/*
 * Dialog offering three tappable choices over a WebFragment's web view. One row only dismisses,
 * the tip row dismisses and loads whichever of two prebuilt URLs is currently selected, and a
 * third row dismisses and loads a third URL. Each URL joins AppConfig.couponDomain, a path rebuilt
 * from a char array at runtime, and Utils.urlSuffix(). The constructor fixes the two selectable
 * URLs, onCreate wires the clicks and defaults to the secondary one, and showTip switches both
 * text and target. The fragment must be set with setWebFragment, or the loading rows only dismiss.
 */
package com.brilalix.com.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brilalix.com.AppConfig;
import com.brilalix.com.R;
import com.brilalix.com.fragment.WebFragment;
import com.brilalix.com.util.Utils;

public class WebBackTipDialog extends Dialog {

    /**
     * Context used to inflate the layout in onCreate.
     */
    public Context dialogContext;
    /**
     * Owner of the web view that the tip row and third row load into; while it is null, those rows
     * just close the dialog.
     */
    public WebFragment webFragment;
    /**
     * Assigned only in onCreate, so it is null until the dialog has been created.
     */
    private TextView tipText;
    private final String primaryUrl;
    private final String secondaryUrl;
    /**
     * URL the tip row loads; onCreate sets it to secondaryUrl and showTip switches it.
     */
    private String targetUrl = "";
    /**
     * Value of showTip's argument that selects the primary URL and its tip text; choiceLeave, like
     * any other value, selects the secondary one.
     */
    public final int choiceStay = 1;
    public final int choiceLeave = 2;

    public WebBackTipDialog(Context context) {
        super(context);
        this.dialogContext = context;
        // Both selectable URLs are built once per dialog here; the seed arguments are computed
        // from literals, so every dialog yields the same path chars.
        primaryUrl = AppConfig.couponDomain + new String(primaryPathChars(665437803 - 107799257 - 51)).intern() + Utils.urlSuffix();
        secondaryUrl = AppConfig.couponDomain + new String(secondaryPathChars(11 - 1792220851 ^ 0xd906253f)).intern() + Utils.urlSuffix();
    }


    public void setWebFragment(WebFragment fragment) {
        this.webFragment = fragment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with dialogContext and no parent; tv_1, tv_2 and tv_3 must exist in this
        // layout, or setting their click listeners throws.
        View view = View.inflate(dialogContext, R.layout.dialog_webview_tip, null);
        setContentView(view);
        tipText = view.findViewById(R.id.tv_2);

        // Default target until showTip picks one, so the tip row loads the secondary URL if
        // showTip is never called.
        targetUrl = secondaryUrl;
        view.findViewById(R.id.tv_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel row: closes the dialog without touching the web view.
                dismiss();
            }
        });
        tipText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before loading; targetUrl is read at click time, so the latest showTip
                // choice applies.
                dismiss();
                if (null != webFragment) {
                    webFragment.webView.loadUrl(targetUrl);
                }
            }
        });

        view.findViewById(R.id.tv_3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (null != webFragment&&null!=webFragment) {
                    // The third URL is rebuilt on each click rather than stored, unlike the two
                    // selectable ones.
                    webFragment.webView.loadUrl(AppConfig.couponDomain + new String(thirdPathChars(152797534 + 567765350 + 96)).intern() + Utils.urlSuffix());
                }
            }

            // Fills a 35-char path: one entry comes from the seed XOR a constant, and every other
            // entry is an already-filled entry XOR a constant, so the assignment order matters.
            private char[] thirdPathChars(int seed) {
                char[] chars = new char[35];
                chars[10] = (char) (0xffffeb56 ^ seed);
                chars[20] = (char) (chars[10] ^ 0x13);
                chars[30] = (char) (chars[10] ^ 0x1e);
                chars[19] = (char) (chars[10] ^ 0x10);
                chars[22] = (char) (chars[30] ^ 7);
                chars[3] = (char) (chars[19] ^ 0x11);
                chars[1] = (char) (chars[20] ^ 4);
                chars[32] = (char) (chars[10] ^ 0x1c);
                chars[33] = (char) (chars[3] ^ 0x14);
                chars[23] = (char) (chars[10] ^ 0x3b);
                chars[8] = (char) (chars[3] ^ 0x20);
                chars[0] = (char) (chars[23] ^ 0x39);
                chars[24] = (char) (chars[19] ^ 6);
                chars[7] = (char) (chars[33] ^ 9);
                chars[27] = (char) (chars[10] ^ 0x46);
                chars[28] = (char) (chars[1] ^ 0x56);
                chars[15] = (char) (chars[24] ^ 0x4a);
                chars[11] = (char) (chars[8] ^ 0x25);
                chars[26] = (char) (chars[0] ^ 0x40);
                chars[29] = (char) (chars[0] ^ 0x56);
                chars[5] = (char) (chars[32] ^ 1);
                chars[34] = (char) (chars[8] ^ 0x6e);
                chars[31] = (char) (chars[22] ^ 0xa);
                chars[16] = (char) (chars[27] ^ 0x50);
                chars[21] = (char) (chars[34] ^ 0x53);
                chars[6] = (char) (chars[30] ^ 0xd);
                chars[18] = (char) (chars[29] ^ 0x19);
                chars[25] = (char) (chars[0] ^ 0x4d);
                chars[4] = (char) (chars[3] ^ 0x3f);
                chars[17] = (char) (chars[10] ^ 0x1d);
                chars[12] = (char) (chars[4] ^ 0x25);
                chars[9] = (char) (chars[19] ^ 7);
                chars[14] = (char) (chars[3] ^ 0x16);
                chars[13] = (char) (chars[10] ^ 0x11);
                chars[2] = (char) (chars[7] ^ 0x1c);
                return chars;
            }
        });

    }

    /**
     * Must run after onCreate, since it writes to tipText; the latest call before a click decides
     * which URL the tip row loads. For example, showTip(1) shows the apply2 string and targets
     * primaryUrl, while showTip(2) or showTip(0) shows the other string and targets secondaryUrl.
     */
    public void showTip(int choice) {
        if (choice == choiceStay) {
            tipText.setText(getContext().getString(R.string.persloan_back_tip_return_to_apply2));
            targetUrl = primaryUrl;
        } else {
            tipText.setText(getContext().getString(R.string.persloan_back_tip_return_to_apply));
            targetUrl = secondaryUrl;
        }
    }


    /**
     * Same XOR chaining as thirdPathChars, over 44 chars: entry 8 is derived from the seed first,
     * and the rest follow from entries already set.
     */
    private static char[] secondaryPathChars(int seed) {
        char[] chars = new char[44];
        chars[8] = (char) (0xffffc42a ^ seed);
        chars[5] = (char) (chars[8] ^ 0x22);
        chars[13] = (char) (chars[8] ^ 0x3d);
        chars[10] = (char) (chars[8] ^ 0x24);
        chars[16] = (char) (chars[13] ^ 9);
        chars[42] = (char) (chars[13] ^ 0x17);
        chars[1] = (char) (chars[16] ^ 0x1c);
        chars[4] = (char) (chars[16] ^ 0x35);
        chars[29] = (char) (chars[4] ^ 0x2d);
        chars[39] = (char) (chars[42] ^ 0xb);
        chars[15] = (char) (chars[5] ^ 3);
        chars[31] = (char) (chars[8] ^ 0x26);
        chars[11] = (char) (chars[5] ^ 1);
        chars[12] = (char) (chars[31] ^ 0x2a);
        chars[19] = (char) (chars[16] ^ 0xb);
        chars[30] = (char) (chars[10] ^ 7);
        chars[38] = (char) (chars[10] ^ 0x4f);
        chars[28] = (char) (chars[19] ^ 0x10);
        chars[22] = (char) (chars[38] ^ 0x45);
        chars[27] = (char) (chars[29] ^ 0x5e);
        chars[41] = (char) (chars[4] ^ 0x22);
        chars[3] = (char) (chars[13] ^ 3);
        chars[6] = (char) (chars[11] ^ 0xf);
        chars[40] = (char) (chars[39] ^ 0xd);
        chars[26] = (char) (chars[19] ^ 0x1d);
        chars[18] = (char) (chars[4] ^ 0x29);
        chars[2] = (char) (chars[26] ^ 0x1d);
        chars[33] = (char) (chars[2] ^ 0x16);
        chars[23] = (char) (chars[15] ^ 9);
        chars[24] = (char) (chars[16] ^ 0x57);
        chars[37] = (char) (chars[4] ^ 0x7f);
        chars[36] = (char) (chars[41] ^ 0x5a);
        chars[17] = (char) (chars[8] ^ 0x1e);
        chars[14] = (char) (chars[13] ^ 0);
        chars[9] = (char) (chars[8] ^ 0x2c);
        chars[35] = (char) (chars[33] ^ 0x54);
        chars[43] = (char) (chars[37] ^ 0xe);
        chars[21] = (char) (chars[26] ^ 6);
        chars[20] = (char) (chars[31] ^ 0x1d);
        chars[0] = (char) (chars[43] ^ 0x4d);
        chars[32] = (char) (chars[9] ^ 0x28);
        chars[34] = (char) (chars[37] ^ 0xe);
        chars[25] = (char) (chars[0] ^ 0x14);
        chars[7] = (char) (chars[27] ^ 0x51);
        return chars;
    }

    /**
     * Same scheme over 43 chars, starting from entry 30; reordering any line would read an entry
     * before it is set and produce a different path.
     */
    private static char[] primaryPathChars(int seed) {
        char[] chars = new char[43];
        chars[30] = (char) (0xffffe334 ^ seed);
        chars[0] = (char) (chars[30] ^ 0x1b);
        chars[21] = (char) (chars[30] ^ 7);
        chars[28] = (char) (chars[30] ^ 0xa);
        chars[15] = (char) (chars[30] ^ 2);
        chars[27] = (char) (chars[15] ^ 0xb);
        chars[7] = (char) (chars[15] ^ 7);
        chars[22] = (char) (chars[21] ^ 0x15);
        chars[13] = (char) (chars[15] ^ 0);
        chars[40] = (char) (chars[15] ^ 7);
        chars[41] = (char) (chars[21] ^ 0xb);
        chars[36] = (char) (chars[27] ^ 0x51);
        chars[38] = (char) (chars[28] ^ 0xd);
        chars[25] = (char) (chars[15] ^ 6);
        chars[37] = (char) (chars[30] ^ 0x4d);
        chars[24] = (char) (chars[25] ^ 0xb);
        chars[39] = (char) (chars[40] ^ 0xf);
        chars[23] = (char) (chars[37] ^ 8);
        chars[34] = (char) (chars[13] ^ 0x59);
        chars[11] = (char) (chars[39] ^ 0x11);
        chars[6] = (char) (chars[13] ^ 8);
        chars[42] = (char) (chars[11] ^ 0x4d);
        chars[29] = (char) (chars[24] ^ 0xa);
        chars[19] = (char) (chars[21] ^ 0x1c);
        chars[35] = (char) (chars[39] ^ 0x55);
        chars[5] = (char) (chars[15] ^ 6);
        chars[8] = (char) (chars[5] ^ 0x3c);
        chars[16] = (char) (chars[22] ^ 0x1c);
        chars[2] = (char) (chars[5] ^ 0x1d);
        chars[31] = (char) (chars[22] ^ 0x30);
        chars[4] = (char) (chars[29] ^ 0x22);
        chars[17] = (char) (chars[21] ^ 8);
        chars[14] = (char) (chars[36] ^ 0x55);
        chars[1] = (char) (chars[34] ^ 0x55);
        chars[12] = (char) (chars[17] ^ 8);
        chars[20] = (char) (chars[28] ^ 0x11);
        chars[18] = (char) (chars[22] ^ 0x38);
        chars[26] = (char) (chars[31] ^ 0x76);
        chars[9] = (char) (chars[41] ^ 0xe);
        chars[32] = (char) (chars[18] ^ 0x25);
        chars[3] = (char) (chars[25] ^ 0x1c);
        chars[33] = (char) (chars[39] ^ 0x5c);
        chars[10] = (char) (chars[21] ^ 1);
        return chars;
    }


}
