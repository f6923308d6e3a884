/*
 * Shows one message view for fingerprint authentication: either the text of a pending resource id
 * or a fixed no-pending label. refresh binds and hides the view, then refreshMessage chooses the
 * text and sets the screen name. showMessage can be called before the view exists, and the id it
 * stores is shown on the next refresh.
 */
package com.brilalix.com.fragment.fingerprint;

import android.view.View;
import android.widget.TextView;

import com.brilalix.com.R;
import com.brilalix.com.fragment.BaseContentFragment;
import com.ixdario.uaf.offlineauth.StatusBarTint;

public class FingerprintAuthFragment extends BaseContentFragment {

    /**
     * -1 means nothing is pending; any other value is a string resource id.
     */
    public int pendingId = -1;
    TextView messageView;

    public static FingerprintAuthFragment newInstance() {
        return new FingerprintAuthFragment();
    }

    @Override
    public void refresh() {
        messageView = (TextView) getView().findViewById(R.id.tv_fingerprint_auth_message);

        messageView.setVisibility(View.GONE);
        refreshMessage();

        // Tints the status bar black with alpha 90 on each refresh.
        StatusBarTint.setBlackAlpha(getActivity(), 90);
    }

    @Override
    public void refresh2() {
        refreshMessage();
        updateActionBar();
    }

    /**
     * When nothing is pending, the no-pending text is shown.
     */
    private void refreshMessage() {
        if (pendingId != -1) {
            showMessage(pendingId);
        } else {
            messageView.setText(getString(R.string.label_no_pending_fingerprint_transactions));
            messageView.setVisibility(View.VISIBLE);
        }

        // String is assembled from XOR-encoded characters
        char[] screenNameChars = new char[15];
        screenNameChars[10] = (char) (0x603d ^ 0x6069);
        screenNameChars[6] = (char) (screenNameChars[10] ^ 4);
        screenNameChars[2] = (char) (screenNameChars[10] ^ 0x1a);
        screenNameChars[1] = (char) (screenNameChars[6] ^ 0x19);
        screenNameChars[14] = (char) (screenNameChars[2] ^ 6);
        screenNameChars[12] = (char) (screenNameChars[2] ^ 0x1b);
        screenNameChars[4] = (char) (screenNameChars[10] ^ 0x11);
        screenNameChars[13] = (char) (screenNameChars[6] ^ 4);
        screenNameChars[3] = (char) (screenNameChars[14] ^ 0xf);
        screenNameChars[9] = (char) (screenNameChars[4] ^ 0xb);
        screenNameChars[5] = (char) (screenNameChars[14] ^ 0x1a);
        screenNameChars[11] = (char) (screenNameChars[2] ^ 0xf);
        screenNameChars[7] = (char) (screenNameChars[1] ^ 0x1b);
        screenNameChars[0] = (char) (screenNameChars[6] ^ 0x16);
        screenNameChars[8] = (char) (screenNameChars[14] ^ 1);
        // The screen name is set on every message refresh, after the text has been chosen.
        setScreenName(new String(screenNameChars).intern());
    }

    public void setMessageVisible(boolean visible) {
        // messageView stays null until refresh runs, so earlier calls are ignored.
        if (messageView != null) {

            messageView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void showMessage(int resId) {
        // The id is stored before the null check, so a message requested early is shown when
        // refresh later calls refreshMessage.
        pendingId = resId;
        if (messageView != null) {
            messageView.setVisibility(View.VISIBLE);
            // setText throws for an id that is not a valid string resource. The exception is
            // swallowed, leaving the view visible with its previous text.
            try {
                messageView.setText(resId);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_fingerprint_auth;
    }


}
