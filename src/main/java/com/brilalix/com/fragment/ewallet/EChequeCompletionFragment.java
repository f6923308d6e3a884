/*
 * Shows the final, read-only page of an e-cheque deposit or bill payment after the cheques have
 * been processed, and offers to save a picture of the transaction record to the gallery. The
 * constructor sorts the processed cheques into two flags, noneAccepted and noneRejected, and
 * initPage reads them to choose the message, the date row and the tabs. On the first initPage call
 * only, the record in content is loaded into captureWebView and a confirm dialog is shown.
 * Confirming polls pageFinished, which the WebView client sets, before drawing the page into a
 * bitmap. The page holder's two buttons and goBack leave the screen through fragment transactions
 * or HomeActivity navigation, and several string arguments are assembled at run time from char
 * arrays by XOR.
 */
package com.brilalix.com.fragment.ewallet;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brilalix.com.HomeActivity;
import com.brilalix.com.R;
import com.brilalix.com.data.ECheque;
import com.brilalix.com.fragment.AlertDialogFragment;
import com.brilalix.com.fragment.AlertOkFragment;
import com.brilalix.com.util.Logger2;
import com.brilalix.com.util.SaveImageHandler;
import com.brilalix.com.util.Utils;

import java.util.ArrayList;

/**
 * Fills in the page hooks of EChequeDetailFragment for the completion step. It keeps no reference
 * to the input screen, so leaving for another deposit always builds a fresh EChequeInputFragment.
 */
public class EChequeCompletionFragment extends EChequeDetailFragment {

    /**
     * Used only as the Logger2 tag when there is no content to save.
     */
    private static final String TAG7 = "EChequeCompletionFragment";

    /**
     * Set true by the WebView client's onPageFinished and polled by the save runnable. A capture
     * runs only once this is true.
     */
    private boolean pageFinished = false;
    /**
     * Guards the one-time WebView setup, content load and save dialog in initPage. Later initPage
     * calls on the same instance only refresh the visible views.
     */
    private boolean setupDone = false;
    /**
     * Stays true until some cheque has a non-negative result code. While true, the deposit date is
     * hidden and the rejected wording is used.
     */
    private boolean noneAccepted = true;
    /**
     * Stays true until some cheque has a null or negative result code. While true, the file title
     * tabs are hidden.
     */
    private boolean noneRejected = true;

    /**
     * Passed to bindSummary at the end of every initPage call.
     */
    private EChequeSummary listener;
    /**
     * Transaction id inserted into the top message and the dialog title; a null id is shown as an
     * empty string.
     */
    private String tid;
    /**
     * Record loaded into captureWebView and later captured. An empty string makes the save step
     * report failure instead of capturing.
     */
    private String content;

    /**
     * Stores the cheques and tab type through the base setters, then classifies each cheque.
     * Example: result codes 0 and -3 clear noneAccepted on the first cheque and noneRejected on
     * the second, so both the deposit date and the tabs are shown. With no cheques, both flags
     * keep their initial true.
     */
    public EChequeCompletionFragment(ArrayList<ECheque> processedCheques, EChequeSummary listener, EChequeTabType type, String tid, String content) {
        setCheques(processedCheques);
        setTabType(type);
        this.listener = listener;
        this.tid = tid;
        this.content = content;

        // A cheque with a non-negative result code counts as accepted, any other as rejected
        if (getChequeCount() > 0) {
            // A null result code counts as rejected, the same as a negative one. The loop never
            // sets a flag back to true, so one cheque of each kind is enough to clear both flags.
            for (ECheque p : getCheques()) {
                if (p.getResultCode() == null || p.getResultCode() < 0) {
                    noneRejected = false;
                } else {
                    noneAccepted = false;
                }
            }
        } else {
            // An empty list leaves noneAccepted true, and noneRejected keeps its initial true as
            // well.
            noneAccepted = true;
        }
    }

    /**
     * Does nothing on this page; its buttons come from the holder built in createPageHolder.
     */
    @Override
    void updateButtons() {
    }

    /**
     * Also passed to the EChequeBasePage constructor in createPageHolder, so the holder is built
     * for the completion page type.
     */
    @Override
    EChequePageType getPageType() {
        return EChequePageType.COMPLETION;
    }

    /**
     * Builds the holder whose left button starts another deposit and whose right button returns
     * home; both labels come from string resources.
     */
    @Override
    EChequeBasePage createPageHolder(View viewRoot) {
        return new EChequeBasePage(viewRoot, getPageType()) {
            @Override
            public void onLeftButtonClick() {
                // A new input fragment, built with a null argument, replaces this screen rather
                // than popping back to an earlier one.
                EChequeInputFragment fragment = new EChequeInputFragment(null);
                // On tablets, a non-empty bundleText is carried to the new input fragment as an
                // argument. On phones, or when the text is null or empty, the fragment gets no
                // arguments.
                if (Utils.isTabletDevice(getActivity()) && (bundleText != null && !"".equals(bundleText))) {
                    Bundle b = new Bundle();
                    // The argument key is assembled in a 28-char array. One element comes from
                    // XORing two constants, and every other element is an element assigned on an
                    // earlier line XORed with a small constant. Each line must stay after the line
                    // that sets the element it reads, or it would read an unset zero char and the
                    // key would change.
                    char[] argKeyChars = new char[28];
                    argKeyChars[27] = (char) (0xffff8bdd ^ 0xffff8b99);
                    argKeyChars[23] = (char) (argKeyChars[27] ^ 1);
                    argKeyChars[17] = (char) (argKeyChars[27] ^ 0xd);
                    argKeyChars[3] = (char) (argKeyChars[23] ^ 1);
                    argKeyChars[13] = (char) (argKeyChars[27] ^ 3);
                    argKeyChars[11] = (char) (argKeyChars[23] ^ 0x15);
                    argKeyChars[1] = (char) (argKeyChars[27] ^ 0x11);
                    argKeyChars[16] = (char) (argKeyChars[11] ^ 4);
                    argKeyChars[2] = (char) (argKeyChars[11] ^ 0x1e);
                    argKeyChars[25] = (char) (argKeyChars[16] ^ 1);
                    argKeyChars[21] = (char) (argKeyChars[16] ^ 0xb);
                    argKeyChars[9] = (char) (argKeyChars[27] ^ 0x1d);
                    argKeyChars[12] = (char) (argKeyChars[2] ^ 0xf);
                    argKeyChars[20] = (char) (argKeyChars[25] ^ 0x10);
                    argKeyChars[26] = (char) (argKeyChars[23] ^ 0xc);
                    argKeyChars[4] = (char) (argKeyChars[16] ^ 0x18);
                    argKeyChars[5] = (char) (argKeyChars[23] ^ 0);
                    argKeyChars[8] = (char) (argKeyChars[12] ^ 4);
                    argKeyChars[14] = (char) (argKeyChars[2] ^ 0xb);
                    argKeyChars[0] = (char) (argKeyChars[8] ^ 7);
                    argKeyChars[24] = (char) (argKeyChars[21] ^ 0x11);
                    argKeyChars[22] = (char) (argKeyChars[4] ^ 1);
                    argKeyChars[7] = (char) (argKeyChars[17] ^ 2);
                    argKeyChars[15] = (char) (argKeyChars[2] ^ 0x11);
                    argKeyChars[18] = (char) (argKeyChars[17] ^ 0x1d);
                    argKeyChars[19] = (char) (argKeyChars[3] ^ 8);
                    argKeyChars[10] = (char) (argKeyChars[7] ^ 0x14);
                    argKeyChars[6] = (char) (argKeyChars[2] ^ 0x11);
                    // Bundle keys are matched by their character sequence, so only the chars
                    // produced above matter, not which String instance intern returns.
                    b.putString(new String(argKeyChars).intern(), bundleText);
                    fragment.setArguments(b);
                }
                // Three fragment tags of 17, 24 and 22 chars are built the same way. Each array is
                // seeded from one XOR of two constants and filled from elements set earlier in
                // that same array.
                char[] firstTagChars = new char[17];
                firstTagChars[3] = (char) (0x194e ^ 0x1911);
                firstTagChars[12] = (char) (firstTagChars[3] ^ 0x16);
                firstTagChars[16] = (char) (firstTagChars[12] ^ 0x1d);
                firstTagChars[2] = (char) (firstTagChars[16] ^ 0x13);
                firstTagChars[1] = (char) (firstTagChars[3] ^ 0x1e);
                firstTagChars[13] = (char) (firstTagChars[12] ^ 7);
                firstTagChars[15] = (char) (firstTagChars[13] ^ 0x1b);
                firstTagChars[4] = (char) (firstTagChars[3] ^ 0x1a);
                firstTagChars[5] = (char) (firstTagChars[2] ^ 4);
                firstTagChars[14] = (char) (firstTagChars[2] ^ 0x17);
                firstTagChars[0] = (char) (firstTagChars[14] ^ 4);
                firstTagChars[8] = (char) (firstTagChars[12] ^ 0x18);
                firstTagChars[6] = (char) (firstTagChars[1] ^ 9);
                firstTagChars[10] = (char) (firstTagChars[16] ^ 0x11);
                firstTagChars[11] = (char) (firstTagChars[6] ^ 0x17);
                firstTagChars[7] = (char) (firstTagChars[8] ^ 0x14);
                firstTagChars[9] = (char) (firstTagChars[2] ^ 0x12);
                char[] secondTagChars = new char[24];
                secondTagChars[13] = (char) (0x9d9 ^ 0x996);
                secondTagChars[2] = (char) (secondTagChars[13] ^ 8);
                secondTagChars[23] = (char) (secondTagChars[13] ^ 1);
                secondTagChars[6] = (char) (secondTagChars[13] ^ 7);
                secondTagChars[22] = (char) (secondTagChars[6] ^ 7);
                secondTagChars[15] = (char) (secondTagChars[6] ^ 0xe);
                secondTagChars[19] = (char) (secondTagChars[2] ^ 6);
                secondTagChars[10] = (char) (secondTagChars[13] ^ 0xa);
                secondTagChars[11] = (char) (secondTagChars[23] ^ 0x11);
                secondTagChars[16] = (char) (secondTagChars[11] ^ 0x16);
                secondTagChars[4] = (char) (secondTagChars[2] ^ 2);
                secondTagChars[1] = (char) (secondTagChars[11] ^ 0x1e);
                secondTagChars[21] = (char) (secondTagChars[11] ^ 0x16);
                secondTagChars[3] = (char) (secondTagChars[2] ^ 0x18);
                secondTagChars[20] = (char) (secondTagChars[6] ^ 0x1c);
                secondTagChars[12] = (char) (secondTagChars[3] ^ 0x1c);
                secondTagChars[14] = (char) (secondTagChars[11] ^ 0x11);
                secondTagChars[9] = (char) (secondTagChars[14] ^ 0x1b);
                secondTagChars[0] = (char) (secondTagChars[16] ^ 0x1d);
                secondTagChars[8] = (char) (secondTagChars[16] ^ 0x18);
                secondTagChars[5] = (char) (secondTagChars[6] ^ 0xb);
                secondTagChars[7] = (char) (secondTagChars[14] ^ 0xb);
                secondTagChars[17] = (char) (secondTagChars[21] ^ 0x1b);
                secondTagChars[18] = (char) (secondTagChars[1] ^ 0xc);
                char[] thirdTagChars = new char[22];
                thirdTagChars[14] = (char) (0xffff9e4b ^ 0xffff9e06);
                thirdTagChars[20] = (char) (thirdTagChars[14] ^ 2);
                thirdTagChars[10] = (char) (thirdTagChars[20] ^ 0xa);
                thirdTagChars[16] = (char) (thirdTagChars[14] ^ 1);
                thirdTagChars[6] = (char) (thirdTagChars[20] ^ 7);
                thirdTagChars[21] = (char) (thirdTagChars[10] ^ 0xb);
                thirdTagChars[18] = (char) (thirdTagChars[6] ^ 0x1c);
                thirdTagChars[17] = (char) (thirdTagChars[21] ^ 0xb);
                thirdTagChars[5] = (char) (thirdTagChars[6] ^ 0xb);
                thirdTagChars[1] = (char) (thirdTagChars[16] ^ 0xd);
                thirdTagChars[19] = (char) (thirdTagChars[5] ^ 0xa);
                thirdTagChars[2] = (char) (thirdTagChars[1] ^ 6);
                thirdTagChars[4] = (char) (thirdTagChars[18] ^ 0x11);
                thirdTagChars[13] = (char) (thirdTagChars[6] ^ 7);
                thirdTagChars[7] = (char) (thirdTagChars[13] ^ 0xa);
                thirdTagChars[3] = (char) (thirdTagChars[21] ^ 0x11);
                thirdTagChars[11] = (char) (thirdTagChars[7] ^ 0x1a);
                thirdTagChars[12] = (char) (thirdTagChars[13] ^ 0xc);
                thirdTagChars[0] = (char) (thirdTagChars[14] ^ 0x19);
                thirdTagChars[8] = (char) (thirdTagChars[7] ^ 0x14);
                thirdTagChars[15] = (char) (thirdTagChars[4] ^ 0x15);
                thirdTagChars[9] = (char) (thirdTagChars[2] ^ 0x12);
                // A single transaction removes the fragments found under the three tags and puts
                // the new input fragment into content_frame. commit schedules the transaction
                // rather than running it at once.
                getFragmentManager().beginTransaction()
                        .remove(getFragmentManager().findFragmentByTag(new String(firstTagChars).intern()))
                        .remove(getFragmentManager().findFragmentByTag(new String(secondTagChars).intern()))
                        .remove(getFragmentManager().findFragmentByTag(new String(thirdTagChars).intern()))
                        .replace(R.id.content_frame, fragment).commit();
            }

            @Override
            public void onRightButtonClick() {
                // The page fragments are removed first. HomeActivity then resets navigation and
                // refreshes home before it is told where to navigate.
                removeAllPageFragments();
                ((HomeActivity) getActivity()).resetNavigation();
                ((HomeActivity) getActivity()).refreshHome();
                // The destination page code is a 4-char string: one XOR of two constants seeds it,
                // and three dependent XORs fill the rest before it goes to navigateTo.
                char[] pageCodeChars = new char[4];
                pageCodeChars[0] = (char) (0xfffff8e9 ^ 0xfffff8a1);
                pageCodeChars[2] = (char) (pageCodeChars[0] ^ 5);
                pageCodeChars[3] = (char) (pageCodeChars[2] ^ 8);
                pageCodeChars[1] = (char) (pageCodeChars[0] ^ 7);
                ((HomeActivity) getActivity()).navigateTo(new String(pageCodeChars).intern());
            }

            @Override
            public String getLeftButtonText() {
                return getString(R.string.label_deposit_another_echeque);
            }

            @Override
            public String getRightButtonText() {
                return getString(R.string.label_back_to_home);
            }
        };
    }

    /**
     * Reports this page as not editable to the base class.
     */
    @Override
    boolean isEditable() {
        return false;
    }

    /**
     * Runs the one-time setup guarded by setupDone, then reapplies the visible state from the two
     * cheque flags on every call.
     */
    @Override
    void initPage() {
        // The deposit date row is visible only when at least one cheque was accepted.
        depositDateLayout.setVisibility(noneAccepted ? View.GONE : View.VISIBLE);

        // This is cleared only before the one-time load. Only onPageFinished sets it back to true.
        if (!setupDone) pageFinished = false;

        // setupDone is set before any setup work, so the WebView client, the load and the dialog
        // are created once per fragment instance even if initPage runs again.
        if (!setupDone){
            setupDone = true;
            // When loading ends, this client sets pageFinished, which releases the polling
            // runnable below.
            captureWebView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(captureWebView, url);
                    pageFinished = true;
                }
            });
            // The default text encoding name is a 5-char string built by XOR from one seeded
            // element.
            char[] encodingChars = new char[5];
            encodingChars[0] = (char) (0x74ab ^ 0x74de);
            encodingChars[3] = (char) (encodingChars[0] ^ 0x58);
            encodingChars[1] = (char) (encodingChars[3] ^ 0x59);
            encodingChars[4] = (char) (encodingChars[3] ^ 0x15);
            encodingChars[2] = (char) (encodingChars[1] ^ 0x12);
            captureWebView.getSettings().setDefaultTextEncodingName(new String(encodingChars).intern());
            // The MIME type (24 chars) and the data encoding (5 chars) for loadData are built the
            // same way. Every element derives from its array's seed, so the assignment order must
            // stay as written.
            char[] mimeTypeChars = new char[24];
            mimeTypeChars[8] = (char) (0x3bf0 ^ 0x3b9c);
            mimeTypeChars[3] = (char) (mimeTypeChars[8] ^ 0x18);
            mimeTypeChars[9] = (char) (mimeTypeChars[8] ^ 0x57);
            mimeTypeChars[18] = (char) (mimeTypeChars[8] ^ 0x51);
            mimeTypeChars[22] = (char) (mimeTypeChars[3] ^ 0x59);
            mimeTypeChars[4] = (char) (mimeTypeChars[9] ^ 0x14);
            mimeTypeChars[17] = (char) (mimeTypeChars[4] ^ 0x5b);
            mimeTypeChars[6] = (char) (mimeTypeChars[8] ^ 0x18);
            mimeTypeChars[2] = (char) (mimeTypeChars[3] ^ 0xc);
            mimeTypeChars[12] = (char) (mimeTypeChars[17] ^ 0x1c);
            mimeTypeChars[0] = (char) (mimeTypeChars[6] ^ 0);
            mimeTypeChars[19] = (char) (mimeTypeChars[17] ^ 1);
            mimeTypeChars[7] = (char) (mimeTypeChars[12] ^ 5);
            mimeTypeChars[13] = (char) (mimeTypeChars[18] ^ 0x5c);
            mimeTypeChars[10] = (char) (mimeTypeChars[3] ^ 0x54);
            mimeTypeChars[16] = (char) (mimeTypeChars[6] ^ 0x11);
            mimeTypeChars[11] = (char) (mimeTypeChars[13] ^ 2);
            mimeTypeChars[21] = (char) (mimeTypeChars[13] ^ 7);
            mimeTypeChars[5] = (char) (mimeTypeChars[6] ^ 0x1c);
            mimeTypeChars[14] = (char) (mimeTypeChars[5] ^ 0x1a);
            mimeTypeChars[15] = (char) (mimeTypeChars[9] ^ 0x48);
            mimeTypeChars[20] = (char) (mimeTypeChars[19] ^ 1);
            mimeTypeChars[23] = (char) (mimeTypeChars[19] ^ 0x4d);
            mimeTypeChars[1] = (char) (mimeTypeChars[12] ^ 0xd);
            char[] dataEncodingChars = new char[5];
            dataEncodingChars[2] = (char) (0xffff994f ^ 0xffff9929);
            dataEncodingChars[0] = (char) (dataEncodingChars[2] ^ 0x13);
            dataEncodingChars[4] = (char) (dataEncodingChars[2] ^ 0x5e);
            dataEncodingChars[1] = (char) (dataEncodingChars[4] ^ 0x4c);
            dataEncodingChars[3] = (char) (dataEncodingChars[2] ^ 0x4b);
            // loadData starts an asynchronous load. pageFinished stays false until the client
            // reports that the load has finished.
            captureWebView.loadData(content, new String(mimeTypeChars).intern(), new String(dataEncodingChars).intern());

            // A single-char separator, made by one XOR, joins the transaction message and the save
            // prompt into the dialog title. The dialog's message argument is null.
            char[] separatorChars = {(char) (0xffff8c4c ^ 0xffff8c46)};
            AlertDialogFragment dialog = AlertDialogFragment.createWithTitleMessageButtons(
                    String.format(getString(noneAccepted ? R.string.label_rejected_transaction_with_tid : R.string.label_accepted_transaction_with_tid), tid == null ? "" : tid) +
                            new String(separatorChars).intern() + getString(R.string.label_save_certain_record_to_gallery),
                    null,
                    getString(R.string.label_cancel),
                    getString(R.string.label_confirm3));
            // A Handler created without a Looper argument binds to the Looper of the thread
            // running initPage. Every post below, including the WebView capture, therefore runs on
            // that thread.
            final Handler handler = new Handler();
            // Only the positive button gets a listener here. The save is attempted only after the
            // user confirms.
            dialog.setPositiveListener(new AlertDialogFragment.ButtonClickListener() {
                @Override
                public void onClick() {
                    // The first check runs after 10 ms. While pageFinished is false, the same
                    // runnable re-posts itself every 100 ms, so the capture waits for the load
                    // however long it takes. Example: a load that ends at 350 ms is seen on the
                    // check at 410 ms (10 + 4 × 100).
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Wait until the WebView has finished loading before capturing it
                            if (!pageFinished) {
                                handler.postDelayed(this, 100);
                            } else {
                                // Only an empty, non-null content takes this path. It writes a log
                                // line and shows an alert that the save failed, and nothing is
                                // written to the gallery.
                                if (content != null && "".equals(content)) {
                                    // The 21-char log message and the 19-char alert tag are built
                                    // from XOR chains, each seeded by one constant pair.
                                    char[] logChars = new char[21];
                                    logChars[9] = (char) (0x6163 ^ 0x612b);
                                    logChars[14] = (char) (logChars[9] ^ 0x75);
                                    logChars[15] = (char) (logChars[14] ^ 0);
                                    logChars[6] = (char) (logChars[14] ^ 0x5e);
                                    logChars[12] = (char) (logChars[15] ^ 0x51);
                                    logChars[13] = (char) (logChars[6] ^ 0x43);
                                    logChars[20] = (char) (logChars[14] ^ 0x51);
                                    logChars[1] = (char) (logChars[9] ^ 0x65);
                                    logChars[2] = (char) (logChars[1] ^ 0x6c);
                                    logChars[16] = (char) (logChars[2] ^ 0x61);
                                    logChars[0] = (char) (logChars[13] ^ 0x45);
                                    logChars[19] = (char) (logChars[14] ^ 0x51);
                                    logChars[17] = (char) (logChars[2] ^ 0x2f);
                                    logChars[3] = (char) (logChars[12] ^ 8);
                                    logChars[8] = (char) (logChars[20] ^ 0x4c);
                                    logChars[5] = (char) (logChars[20] ^ 5);
                                    logChars[10] = (char) (logChars[15] ^ 0x49);
                                    logChars[18] = (char) (logChars[20] ^ 0x19);
                                    logChars[7] = (char) (logChars[20] ^ 9);
                                    logChars[4] = (char) (logChars[16] ^ 0x56);
                                    logChars[11] = (char) (logChars[2] ^ 0x2c);
                                    Logger2.log(TAG7, new String(logChars).intern());
                                    char[] alertTagChars = new char[19];
                                    alertTagChars[1] = (char) (0x3221 ^ 0x3240);
                                    alertTagChars[15] = (char) (alertTagChars[1] ^ 0);
                                    alertTagChars[9] = (char) (alertTagChars[15] ^ 0xd);
                                    alertTagChars[8] = (char) (alertTagChars[1] ^ 8);
                                    alertTagChars[11] = (char) (alertTagChars[9] ^ 0x1e);
                                    alertTagChars[3] = (char) (alertTagChars[1] ^ 8);
                                    alertTagChars[17] = (char) (alertTagChars[11] ^ 0x1d);
                                    alertTagChars[4] = (char) (alertTagChars[15] ^ 0xf);
                                    alertTagChars[0] = (char) (alertTagChars[11] ^ 0x21);
                                    alertTagChars[6] = (char) (alertTagChars[15] ^ 0x27);
                                    alertTagChars[13] = (char) (alertTagChars[3] ^ 0x2d);
                                    alertTagChars[10] = (char) (alertTagChars[15] ^ 0x14);
                                    alertTagChars[14] = (char) (alertTagChars[10] ^ 0x1c);
                                    alertTagChars[7] = (char) (alertTagChars[17] ^ 0xe);
                                    alertTagChars[12] = (char) (alertTagChars[1] ^ 4);
                                    alertTagChars[16] = (char) (alertTagChars[11] ^ 0x1e);
                                    alertTagChars[2] = (char) (alertTagChars[9] ^ 0x1a);
                                    alertTagChars[18] = (char) (alertTagChars[6] ^ 0x21);
                                    alertTagChars[5] = (char) (alertTagChars[17] ^ 8);
                                    AlertOkFragment.newInstance(getString(R.string.save_to_gallery_failed)).show(getFragmentManager(), new String(alertTagChars).intern());
                                } else {
                                    // capturePicture records the loaded page, and the bitmap is
                                    // sized to that picture. ARGB_8888 uses 4 bytes per pixel, so
                                    // a 1080 × 3000 page needs 1080 × 3000 × 4 = 12,960,000 bytes.
                                    Picture picture = captureWebView.capturePicture();

                                    Bitmap bitmap = Bitmap.createBitmap(
                                            picture.getWidth(), picture.getHeight(), Bitmap.Config.ARGB_8888);

                                    Canvas canvas = new Canvas(bitmap);
                                    // Drawing the picture onto a canvas backed by the bitmap fills
                                    // the bitmap with the page's pixels before it is passed on.
                                    picture.draw(canvas);

                                    // getActivity() is read when this runnable runs, after the
                                    // polling delay, not when the dialog was built. The success
                                    // message text is passed in along with the bitmap.
                                    new SaveImageHandler(getActivity(), bitmap, getString(R.string.save_to_gallery_succeed_msg)).startSave();
                                }
                            }
                        }
                    }, 10);
                }
            });
            // The title text is left-aligned. The dialog is shown under a 6-char tag built by XOR
            // in the same way as the other strings.
            dialog.setTitleGravity(Gravity.LEFT);
            char[] dialogTagChars = new char[6];
            dialogTagChars[0] = (char) (0xffff943c ^ 0xffff9458);
            dialogTagChars[5] = (char) (dialogTagChars[0] ^ 3);
            dialogTagChars[4] = (char) (dialogTagChars[0] ^ 0xb);
            dialogTagChars[1] = (char) (dialogTagChars[4] ^ 6);
            dialogTagChars[2] = (char) (dialogTagChars[5] ^ 6);
            dialogTagChars[3] = (char) (dialogTagChars[5] ^ 0xb);
            dialog.show(getFragmentManager(), new String(dialogTagChars).intern());
        }

        // Everything from here runs on every initPage call, so these view states are reapplied
        // even when the one-time setup is skipped.
        setFileTitleMode(FileTitleMode.TAB);

        // The tabs are shown only when some cheque was rejected. With no cheques at all, they stay
        // hidden.
        fileTitleTabs.setVisibility(noneRejected ? View.GONE : View.VISIBLE);

        // Input mode is turned off, and the divider, the email remark and all four remarks are
        // hidden for this read-only summary.
        setInputMode(false);
        divider.setVisibility(View.GONE);
        emailRemarkMsg.setVisibility(View.GONE);

        remark1.setVisibility(View.GONE);
        remark2.setVisibility(View.GONE);
        remark3.setVisibility(View.GONE);
        remark4.setVisibility(View.GONE);

        // The DEPOSIT tab type gets the e-cheque title; any other tab type gets the bill payment
        // title.
        topTitle.setText(getString(tabType == EChequeTabType.DEPOSIT ? R.string.btn_goto_echeque : R.string.label_bill_payment));

        bindSummary(listener);

        // Repeats the first part of the dialog title: the rejected wording only when no cheque was
        // accepted, otherwise the accepted wording. So a mix of accepted and rejected cheques
        // shows the accepted wording.
        showTopMessage(String.format(getString(noneAccepted ? R.string.label_rejected_transaction_with_tid : R.string.label_accepted_transaction_with_tid), tid == null ? "" : tid));
    }

    /**
     * Handles back like the left button, removing the three tagged fragments and showing a fresh
     * input fragment. Unlike the left button, it never passes bundleText as an argument.
     */
    @Override
    public void goBack() {
        // These tag strings must match those in onLeftButtonClick, though they are built with
        // different steps. Each one must still resolve to the tag its fragment was added under.
        char[] firstTagChars = new char[17];
        // The seeds and steps here differ from those in onLeftButtonClick, so editing one set of
        // arrays does not change the other. As there, each line reads an element set by an earlier
        // line of the same array.
        firstTagChars[11] = (char) (0x2e50 ^ 0x2e0f);
        firstTagChars[13] = (char) (firstTagChars[11] ^ 0x11);
        firstTagChars[6] = (char) (firstTagChars[13] ^ 6);
        firstTagChars[9] = (char) (firstTagChars[6] ^ 0x1d);
        firstTagChars[12] = (char) (firstTagChars[13] ^ 7);
        firstTagChars[15] = (char) (firstTagChars[12] ^ 0x1c);
        firstTagChars[4] = (char) (firstTagChars[12] ^ 0xc);
        firstTagChars[14] = (char) (firstTagChars[15] ^ 5);
        firstTagChars[7] = (char) (firstTagChars[12] ^ 0xc);
        firstTagChars[2] = (char) (firstTagChars[7] ^ 2);
        firstTagChars[5] = (char) (firstTagChars[12] ^ 0xa);
        firstTagChars[1] = (char) (firstTagChars[4] ^ 4);
        firstTagChars[10] = (char) (firstTagChars[14] ^ 0x15);
        firstTagChars[0] = (char) (firstTagChars[7] ^ 0x11);
        firstTagChars[3] = (char) (firstTagChars[7] ^ 0x1a);
        firstTagChars[16] = (char) (firstTagChars[12] ^ 0x1d);
        firstTagChars[8] = (char) (firstTagChars[11] ^ 0xe);
        char[] secondTagChars = new char[24];
        secondTagChars[22] = (char) (0xffffce9f ^ 0xffffced0);
        secondTagChars[11] = (char) (secondTagChars[22] ^ 0x10);
        secondTagChars[0] = (char) (secondTagChars[11] ^ 0xb);
        secondTagChars[16] = (char) (secondTagChars[22] ^ 6);
        secondTagChars[1] = (char) (secondTagChars[22] ^ 0xe);
        secondTagChars[15] = (char) (secondTagChars[1] ^ 7);
        secondTagChars[2] = (char) (secondTagChars[1] ^ 6);
        secondTagChars[8] = (char) (secondTagChars[0] ^ 5);
        secondTagChars[20] = (char) (secondTagChars[15] ^ 0x12);
        secondTagChars[4] = (char) (secondTagChars[11] ^ 0x1a);
        secondTagChars[5] = (char) (secondTagChars[16] ^ 0xa);
        secondTagChars[9] = (char) (secondTagChars[2] ^ 0x12);
        secondTagChars[17] = (char) (secondTagChars[15] ^ 0x14);
        secondTagChars[18] = (char) (secondTagChars[17] ^ 0x1f);
        secondTagChars[6] = (char) (secondTagChars[20] ^ 0x1c);
        secondTagChars[23] = (char) (secondTagChars[5] ^ 0xd);
        secondTagChars[13] = (char) (secondTagChars[9] ^ 0x1a);
        secondTagChars[3] = (char) (secondTagChars[16] ^ 0x16);
        secondTagChars[21] = (char) (secondTagChars[18] ^ 4);
        secondTagChars[14] = (char) (secondTagChars[11] ^ 0x11);
        secondTagChars[12] = (char) (secondTagChars[5] ^ 0);
        secondTagChars[7] = (char) (secondTagChars[21] ^ 0xc);
        secondTagChars[10] = (char) (secondTagChars[23] ^ 0xb);
        secondTagChars[19] = (char) (secondTagChars[1] ^ 0);
        char[] thirdTagChars = new char[22];
        thirdTagChars[10] = (char) (0x68ad ^ 0x68e8);
        thirdTagChars[19] = (char) (thirdTagChars[10] ^ 0xc);
        thirdTagChars[7] = (char) (thirdTagChars[19] ^ 0xc);
        thirdTagChars[18] = (char) (thirdTagChars[19] ^ 0x1d);
        thirdTagChars[17] = (char) (thirdTagChars[7] ^ 0);
        thirdTagChars[9] = (char) (thirdTagChars[10] ^ 0x10);
        thirdTagChars[6] = (char) (thirdTagChars[9] ^ 0x1d);
        thirdTagChars[8] = (char) (thirdTagChars[17] ^ 0x14);
        thirdTagChars[13] = (char) (thirdTagChars[6] ^ 7);
        thirdTagChars[16] = (char) (thirdTagChars[18] ^ 0x18);
        thirdTagChars[5] = (char) (thirdTagChars[8] ^ 0x12);
        thirdTagChars[21] = (char) (thirdTagChars[19] ^ 7);
        thirdTagChars[20] = (char) (thirdTagChars[21] ^ 1);
        thirdTagChars[15] = (char) (thirdTagChars[10] ^ 0x15);
        thirdTagChars[3] = (char) (thirdTagChars[5] ^ 0x1c);
        thirdTagChars[4] = (char) (thirdTagChars[16] ^ 9);
        thirdTagChars[2] = (char) (thirdTagChars[8] ^ 0x16);
        thirdTagChars[12] = (char) (thirdTagChars[21] ^ 0xd);
        thirdTagChars[1] = (char) (thirdTagChars[16] ^ 0xd);
        thirdTagChars[14] = (char) (thirdTagChars[1] ^ 0xc);
        thirdTagChars[0] = (char) (thirdTagChars[17] ^ 0x11);
        thirdTagChars[11] = (char) (thirdTagChars[21] ^ 0x11);
        // There is no addToBackStack call, so this replacement is not recorded for popping.
        getFragmentManager().beginTransaction()
                .remove(getFragmentManager().findFragmentByTag(new String(firstTagChars).intern()))
                .remove(getFragmentManager().findFragmentByTag(new String(secondTagChars).intern()))
                .remove(getFragmentManager().findFragmentByTag(new String(thirdTagChars).intern()))
                .replace(R.id.content_frame, new EChequeInputFragment(null)).commit();
    }

    /**
     * The page fragments are also removed when the fragment is destroyed, so they are cleared even
     * if the user leaves without pressing either button.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        removeAllPageFragments();
    }
}
