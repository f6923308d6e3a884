/*
 * Acts as a relay. When launched with extras that include one specific key, it forwards all of
 * them to SplashActivity, waits for its result, then ends the process. Without that key, it only
 * shows its layout.
 */
package com.brilalix.com;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.List;

/* 接收FPS请求，携带指定参数时转交SplashActivity处理 */
public class ReceiveFPSActivity
  extends Activity
{
  private static final String TAG = "ReceiveFPSActivity";
  
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_receive_fps);
    
    if (getIntent() != null && getIntent().getExtras() != null)
    {
      Bundle bundle = getIntent().getExtras();
      
      char keyChars[] = new char[3];
      keyChars[0] = (char) (0x4dc ^ 0x4a9);
      keyChars[2] = (char) (keyChars[0] ^ 0x19);
      keyChars[1] = (char) (keyChars[0] ^ 7);
      // The key name is assembled in keyChars; only the key's presence is checked, not its value.
      if (bundle.containsKey(new String(keyChars).intern()))
      {
        Intent intent = new Intent();
        intent.setClass(ReceiveFPSActivity.this, SplashActivity.class);
        intent.putExtras(getIntent().getExtras());
        // The resolve check runs before the start, so if SplashActivity cannot be resolved this
        // screen stays open instead of throwing.
        PackageManager packageManager = getPackageManager();
        List<android.content.pm.ResolveInfo> activities = packageManager
          .queryIntentActivities(intent, 0);
        boolean isIntentSafe = activities.size() > 0;
        if (isIntentSafe)
        {
          startActivityForResult(intent, 0);
        }
      }
    }
  }
  
  @Override
  protected void onPostCreate(Bundle savedInstanceState)
  {
    super.onPostCreate(savedInstanceState);
  }
  
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
    // Request code 0 is the only one used, so SplashActivity's result code passes to whoever
    // started this activity.
    if (requestCode == 0)
    {
      setResult(resultCode);
    }
    finish();
    // Stops the entire process after finish, not just this activity.
    System.exit(0);
  }
  
}
