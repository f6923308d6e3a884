/*
 * Click listener that closes the given AuthBaseDialog and notifies nobody else.
 */
package com.ixdario.ncb.dialog;

import android.view.View;

public class DismissClickListener implements View.OnClickListener {
    public final AuthBaseDialog dialog;

    public DismissClickListener(AuthBaseDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
