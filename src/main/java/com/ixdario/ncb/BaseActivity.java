/*
 * Base activity that drops the window title and lets subclasses install a toolbar whose title
 * appears in a separate text view.
 */
package com.ixdario.ncb;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Window;
import android.widget.TextView;

public class BaseActivity extends AppCompatActivity {

    /**
     * Both ids are looked up in the current layout, so call this after setContentView;
     * toolbarTitle is a string resource id passed to setText.
     */
    public void initToolbar(int toolbarId, int toolbarTitleId, int toolbarTitle) {
        Toolbar toolbar = (Toolbar) findViewById(toolbarId);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
        }
        TextView title = (TextView) findViewById(toolbarTitleId);
        title.setText(toolbarTitle);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
    }
}
