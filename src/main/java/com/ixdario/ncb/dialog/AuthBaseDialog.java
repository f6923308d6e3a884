/*
 * Base class for the authentication dialogs: a full-screen dialog with no title that remembers its
 * host Activity, sets up a back-arrow toolbar, and can close at once or 250 ms later. show() does
 * nothing when the host is finishing. Otherwise it makes the dialog non-cancellable and adjusts
 * the window flags before showing it. Subclasses must set their content view before calling
 * setupToolbar, because setupToolbar looks up the toolbar views by id.
 */
package com.ixdario.ncb.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.ixdario.ncb.R;

public class AuthBaseDialog extends Dialog {
    /**
     * Null when the dialog was built with a context that is not an Activity; show() then skips the
     * finishing check.
     */
    public Activity activity;

    public AuthBaseDialog(@NonNull Context context) {
        super(context, android.R.style.Theme_Black_NoTitleBar);
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }
    }

    /**
     * A back-arrow tap closes the dialog first and then runs the listener. The listener must be
     * non-null, or the tap throws NullPointerException after the dismiss.
     */
    public void setupToolbar(int titleId, final View.OnClickListener listener) {
        Toolbar actionBar = (Toolbar) findViewById(R.id.toolbar);
        ((TextView) findViewById(R.id.toolbar_title)).setText(getContext().getResources().getString(titleId));
        actionBar.setNavigationIcon(R.drawable.ic_navigation_bar_back);
        actionBar.setNavigationOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AuthBaseDialog.this.dismiss();
                listener.onClick(v);
            }
        });
    }

    public void dismiss() {
        super.dismiss();
    }

    public void show() {
        // Showing on a finishing Activity is skipped entirely, so none of the window changes below
        // happen in that case.
        if (this.activity == null || !this.activity.isFinishing()) {
            getWindow().addFlags(8192);
            WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams();
            windowParams.copyFrom(getWindow().getAttributes());
            // Clears only the fullscreen bit and keeps the rest: flags 0x480 become 0x080, with
            // FLAG_FULLSCREEN being 0x400.
            int t = (~WindowManager.LayoutParams.FLAG_FULLSCREEN) & windowParams.flags;
            windowParams.flags = t;
            if (getWindow() != null) {
                getWindow().setAttributes(windowParams);
            }
            // The back key and outside touches cannot close the dialog, so it closes only through
            // dismiss, the toolbar or the dialog's own listeners.
            setCancelable(false);
            setCanceledOnTouchOutside(false);
            super.show();
        }
    }

    public void dismissDelayed() {
        // The Runnable is posted to the main looper, so this can be called from a worker thread.
        // The dismiss then runs on the main thread 250 ms later.
        new Handler(getContext().getMainLooper())
                .postDelayed(new Runnable() {
                    public void run() {
                        AuthBaseDialog.this.dismiss();
                    }
                }, 250);
    }

}
