/*
 * Dialog that shows an HTML message and a row of share targets, and reports the user's choice
 * through a ShareHelper.ShareCallback. newInstance stores the title and message in the arguments
 * bundle, and showMessage reads the message back when the activity is created. Each row except
 * Facebook calls a different callback method and then dismisses the dialog. The Facebook row
 * either opens a Facebook session or, when no share intent is found, opens a URI instead.
 * onActivityResult and onSaveInstanceState forward to the active Facebook Session, which
 * initSession is given the saved bundle to restore.
 */
package com.brilalix.com.fragment.promotion;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brilalix.com.R;
import com.brilalix.com.manager.FacebookManager;
import com.brilalix.com.manager.ShareHelper;
import com.brilalix.com.util.Utils;
import com.facebook.Session;

public class PromotionDialogFragment extends DialogFragment {
    /**
     * Builds the dialog with both strings placed in its arguments, under keys assembled at runtime
     * from XOR chains of 5 and 7 characters.
     */
    public static PromotionDialogFragment newInstance(String title, String message) {
        PromotionDialogFragment frag = new PromotionDialogFragment();
        Bundle args = new Bundle();
        char[] titleKeyChars = new char[5];
        titleKeyChars[4] = (char) (-21144 ^ -21235);
        titleKeyChars[1] = (char) (titleKeyChars[4] ^ 12);
        titleKeyChars[2] = (char) (titleKeyChars[4] ^ 17);
        titleKeyChars[3] = (char) (titleKeyChars[2] ^ 24);
        titleKeyChars[0] = (char) (titleKeyChars[4] ^ 17);
        args.putString(new String(titleKeyChars).intern(), title);
        char[] messageKeyChars = new char[7];
        messageKeyChars[3] = (char) (-27274 ^ -27387);
        messageKeyChars[5] = (char) (messageKeyChars[3] ^ 20);
        messageKeyChars[4] = (char) (messageKeyChars[3] ^ 18);
        messageKeyChars[0] = (char) (messageKeyChars[5] ^ 10);
        messageKeyChars[2] = (char) (messageKeyChars[5] ^ 20);
        messageKeyChars[6] = (char) (messageKeyChars[5] ^ 2);
        messageKeyChars[1] = (char) (messageKeyChars[5] ^ 2);
        // showMessage builds its own 7-character key with a separate chain. The message is found
        // only if that chain yields the same key written here.
        args.putString(new String(messageKeyChars).intern(), message);
        frag.setArguments(args);
        return frag;
    }

    /**
     * Optional. When it is null, every button simply dismisses the dialog, or does nothing for the
     * Facebook row's result.
     */
    protected ShareHelper.ShareCallback listener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Removes the dialog's title bar, so the inflated layout supplies all visible content.
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View convertView = inflater.inflate(getLayoutResId(), container, false);
        return convertView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        showMessage(getView());

        FacebookManager.getInstance().initSession(getActivity(), savedInstanceState);

        // These views are used without null checks. Any layout returned by getLayoutResId must
        // contain all six ids, or wiring the listeners will throw.
        View ll_email = getView().findViewById(R.id.ll_email);
        View ll_wechat = getView().findViewById(R.id.ll_wechat);
        View ll_whatsapp =getView().findViewById(R.id.ll_whatsapp);
        View ll_line =getView().findViewById(R.id.ll_line);
        View ll_facebook = getView().findViewById(R.id.ll_facebook);
        View cancel_btn = getView().findViewById(R.id.cancelBtn);


        // When WhatsApp is hidden, the row still gets its listener, but a GONE view cannot be
        // tapped.
        if (Utils.shouldHideWhatsApp(this.getActivity())){
            ll_whatsapp.setVisibility(View.GONE);
        }

        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel reports onFailure. The other rows use onProgress (WeChat), onStart
                // (WhatsApp), onSuccess (Line) and onFinish (email), so the listener can tell the
                // rows apart only by which method is called.
                if (listener != null) {
                    listener.onFailure();
                }
                dismiss();
            }
        });

        ll_facebook.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                FragmentActivity activity = getActivity();
                // The seed expression is folded into the first character by lookupChars, and the
                // remaining characters are chained from it.
                char[] lookupKey = lookupChars(-127 - 2126460017 ^ -726818366);
                if(ShareHelper.findShareIntent(activity, new String(lookupKey).intern())!=null){
                    // onCancel is reported only after the session call finishes. This branch does
                    // not dismiss the dialog.
                    FacebookManager.getInstance().openSession(getActivity(), new FacebookManager.CompletionCallback() {
                        @Override
                        public void onFinished() {
                            if (listener != null){
                                listener.onCancel();
                            }
                        }
                    });
                }else{
                    FragmentActivity fallbackActivity = getActivity();
                    // If no matching share intent exists, a URI is opened instead. No callback
                    // fires and the dialog stays open.
                    char[] fallbackTarget = fallbackChars(3035417 - -33200794 - 89);
                    ShareHelper.openUri(fallbackActivity, new String(fallbackTarget).intern());
                }

            }

            // Builds 19 characters from the seed. Each slot XORs an earlier slot, so the statement
            // order must be kept.
            private char[] fallbackChars(int seed) {
                char[] chars = new char[19];
                chars[17] = (char) (-5324 ^ seed);
                chars[12] = (char) (chars[17] ^ 64);
                chars[15] = (char) (chars[17] ^ 26);
                chars[4] = (char) (chars[15] ^ 18);
                chars[11] = (char) (chars[4] ^ 13);
                chars[18] = (char) (chars[4] ^ 7);
                chars[5] = (char) (chars[4] ^ 7);
                chars[2] = (char) (chars[15] ^ 25);
                chars[3] = (char) (chars[15] ^ 90);
                chars[8] = (char) (chars[17] ^ 12);
                chars[16] = (char) (chars[8] ^ 3);
                chars[6] = (char) (chars[15] ^ 23);
                chars[14] = (char) (chars[5] ^ 0);
                chars[13] = (char) (chars[11] ^ 0);
                chars[1] = (char) (chars[16] ^ 14);
                chars[10] = (char) (chars[16] ^ 14);
                chars[9] = (char) (chars[3] ^ 65);
                chars[0] = (char) (chars[10] ^ 12);
                chars[7] = (char) (chars[12] ^ 75);
                return chars;
            }

            // Builds the 19-character lookup string in the same way, with every source slot
            // assigned before it is read.
            private char[] lookupChars(int seed) {
                char[] chars = new char[19];
                chars[9] = (char) (27325 ^ seed);
                chars[5] = (char) (chars[9] ^ 14);
                chars[2] = (char) (chars[5] ^ 12);
                chars[16] = (char) (chars[5] ^ 0);
                chars[1] = (char) (chars[5] ^ 14);
                chars[18] = (char) (chars[16] ^ 0);
                chars[10] = (char) (chars[16] ^ 14);
                chars[13] = (char) (chars[18] ^ 10);
                chars[11] = (char) (chars[18] ^ 10);
                chars[17] = (char) (chars[1] ^ 1);
                chars[0] = (char) (chars[5] ^ 2);
                chars[8] = (char) (chars[13] ^ 9);
                chars[14] = (char) (chars[1] ^ 14);
                chars[7] = (char) (chars[0] ^ 6);
                chars[4] = (char) (chars[18] ^ 7);
                chars[15] = (char) (chars[10] ^ 27);
                chars[3] = (char) (chars[13] ^ 69);
                chars[12] = (char) (chars[3] ^ 0);
                chars[6] = (char) (chars[15] ^ 23);
                return chars;
            }
        });
        ll_wechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onProgress();
                }
                dismiss();
            }
        });


        ll_whatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onStart();
                }
                dismiss();
            }
        });

        ll_line.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSuccess();
                }
                dismiss();
            }
        });


        ll_email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onFinish();
                }
                dismiss();
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to the active Facebook Session so a login started from
        // openSession can finish.
        Session.getActiveSession().onActivityResult(getActivity(), requestCode,
                resultCode, data);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the session state in outState. On recreation, initSession receives that same
        // bundle in onActivityCreated.
        Session session = Session.getActiveSession();
        Session.saveSession(session, outState);
    }

    protected void showMessage(View view) {
        Bundle args = getArguments();
        char[] messageKeyChars = new char[7];
        messageKeyChars[0] = (char) (21730 ^ 21647);
        messageKeyChars[5] = (char) (messageKeyChars[0] ^ 10);
        messageKeyChars[3] = (char) (messageKeyChars[0] ^ 30);
        messageKeyChars[6] = (char) (messageKeyChars[0] ^ 8);
        messageKeyChars[1] = (char) (messageKeyChars[0] ^ 8);
        messageKeyChars[4] = (char) (messageKeyChars[3] ^ 18);
        messageKeyChars[2] = (char) (messageKeyChars[0] ^ 30);
        // If the arguments lack this key, message is null and is still passed to Utils.parseHtml.
        String message = args.getString(new String(messageKeyChars).intern());
        TextView messageView = (TextView) view.findViewById(R.id.messageView);
        messageView.setText(Utils.parseHtml(message));

    }

    /**
     * Must be called before the user taps a row for any callback to be delivered.
     */
    public void setOnSharingListener(ShareHelper.ShareCallback listener) {
        this.listener = listener;
    }

    /**
     * Subclasses may supply another layout, but it must keep messageView and all six button ids.
     */
    protected int getLayoutResId() {
        return R.layout.fragment_promotion_dialog;
    }
}
