/*
 * Shows and hides one app-wide modal busy dialog, with an optional message and spinner. show and
 * hide are shortcuts for setBusy, which replaces any dialog already showing, so at most one is
 * tracked. The single static field is shared by every caller and is cleared on hide, on user
 * cancel, or when showing fails.
 */
package com.qualevik.sdk.authenticator.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.qualevik.sdk.authenticator.common.R;

/**
 * Busy dialog manager.
 *
 */
public class BusyDialogManager {

    /**
     * The only reference to the current dialog. It is null whenever nothing is being tracked.
     */
    private static BusyDialog dialog = null;

    public static void show(Activity activity, String message){
        setBusy(activity, true, message, true, false);
    }

    public static void hide(Activity activity){
        setBusy(activity, false, null, true, false);
    }

    public static void setBusy(Activity activity, boolean value, String message, boolean progressVisible, boolean cancelable){
        try{
            if(value == true){
                // Dismissing the old dialog first stops a second show call from leaving an earlier
                // dialog on screen that can no longer be reached.
                if (dialog != null) {
                    dialog.dismiss();
                }

                dialog = new BusyDialog(activity);

                if(!progressVisible){
                    dialog.hideProgress();
                }

                if (message != null) {
                    dialog.setMessage(message);
                }

                dialog.setCancelable(cancelable);

                // Clearing the field on cancel lets a later hide call see that no dialog is up and
                // do nothing.
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        if (dialog != null) {
                            dialog.dismiss();
                            dialog = null;
                        }
                    }
                });

                dialog.show();
            }
            else{
                if(dialog != null){
                    dialog.dismiss();
                    dialog = null;
                }
            }
        }
        catch(Exception e){
            // Any failure while building or showing, for example an activity whose window is gone,
            // drops the reference so the next call starts fresh.
            dialog = null;
        }
    }

    /**
     * A title-less dialog with a transparent window background that holds the busy layout's
     * message text and progress bar.
     */
    private static class BusyDialog extends Dialog {

        TextView messageView = null;
        ProgressBar progressBar;

        public BusyDialog(Context context) {
            super(context);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.busy);
            getWindow().getDecorView().setBackgroundResource(android.R.color.transparent);
            messageView = (TextView)findViewById(R.id.message);

            progressBar = (ProgressBar) findViewById(R.id.progress);
        }

        public void hideProgress(){
            progressBar.setVisibility(View.GONE);
        }

        public void setMessage(CharSequence message){
            messageView.setText(message);
        }
    }
}
