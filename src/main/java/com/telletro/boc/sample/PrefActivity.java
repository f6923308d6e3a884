package com.telletro.boc.sample;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.ncb.com.R;

/*
 Preference screen built from the mainpref XML resource.
 */
public class PrefActivity extends PreferenceActivity {
  @Override
  protected void onCreate(Bundle savedInstanceState){

    super.onCreate(savedInstanceState); 

    // Preferences are loaded straight into this activity, with no fragment involved.
    addPreferencesFromResource(R.xml.mainpref);
  }
}
