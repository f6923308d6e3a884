/*
 * Shows a dialog fragment while making sure only one dialog of this family is on screen at a time.
 * Subclasses supply a layout, a cancelable setting and a callback for the finished view. onCreate
 * applies the style and the cancelable setting, onCreateView inflates the layout, and
 * onActivityCreated passes the view to onContentReady. A static flag shared by every subclass is
 * set in show and cleared in onDismiss, so a show call made while one of these dialogs is visible
 * does nothing. Both methods log the tag and the flag through Logger2.
 */
package com.brilalix.com.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brilalix.com.util.Logger2;

public abstract class BaseSingletonDialogFragment extends DialogFragment
{
  /**
   * Static, so one flag covers the instances of every subclass. It is set only when show really
   * displays a dialog and reset only in onDismiss, so a dialog that is never dismissed blocks all
   * later show calls.
   */
  private static boolean isShowing = false;
  /**
   * Tag from this instance's last successful show; read only for the dismiss log line, and still
   * null if this instance was never shown.
   */
  private String tag = null;
  
  /**
   * Layout resource that onCreateView inflates.
   */
  protected abstract int getLayoutId();
  
  /**
   * Read once, in onCreate.
   */
  protected abstract boolean isDialogCancelable();
  
  /**
   * Called from onActivityCreated with the root view inflated in onCreateView.
   */
  protected abstract void onContentReady(View view);
  
  @Override
  public void onActivityCreated(Bundle bundle)
  {
    super.onActivityCreated(bundle);
    // By this point getView returns the inflated root, so subclasses can look up child views here.
    onContentReady(getView());
  }
  
  @Override
  public void onCreate(Bundle bundle)
  {
    super.onCreate(bundle);
    // Style 1 is DialogFragment.STYLE_NO_TITLE, so the dialog has no title bar; the dialog uses a
    // Holo light dialog theme.
    setStyle(1, android.R.style.Theme_Holo_Light_Dialog);
    setCancelable(isDialogCancelable());
  }
  
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle)
  {
    // attachToRoot is false because the dialog framework attaches the returned view itself.
    return inflater.inflate(getLayoutId(), container, false);
  }
  
  @Override
  public synchronized void onDismiss(DialogInterface dialog)
  {
	    // Cleared first, so the next show call from any subclass can display again.
	    isShowing = false;
	    // The log tag and message pieces are built character by character, and most characters are
	    // XORed from one set earlier, so these assignments must keep their order.
	    char[] tagChars = new char[6];
	    tagChars[1] = (char) (0xffff92b6 ^ 0xffff92df);
	    tagChars[2] = (char) (tagChars[1] ^ 8);
	    tagChars[4] = (char) (tagChars[2] ^ 0xe);
	    tagChars[5] = (char) (tagChars[1] ^ 0xe);
	    tagChars[3] = (char) (tagChars[1] ^ 5);
	    tagChars[0] = (char) (tagChars[2] ^ 0x25);
	    String logTag = new String(tagChars).intern();
	    char[] prefixChars = new char[17];
	    prefixChars[11] = (char) (0xfffff473 ^ 0xfffff412);
	    prefixChars[15] = (char) (prefixChars[11] ^ 6);
	    prefixChars[14] = (char) (prefixChars[15] ^ 6);
	    prefixChars[6] = (char) (prefixChars[14] ^ 0xe);
	    prefixChars[10] = (char) (prefixChars[14] ^ 0x13);
	    prefixChars[1] = (char) (prefixChars[11] ^ 0x32);
	    prefixChars[2] = (char) (prefixChars[15] ^ 0x23);
	    prefixChars[9] = (char) (prefixChars[6] ^ 9);
	    prefixChars[12] = (char) (prefixChars[9] ^ 1);
	    prefixChars[5] = (char) (prefixChars[9] ^ 0xa);
	    prefixChars[8] = (char) (prefixChars[2] ^ 0x64);
	    prefixChars[16] = (char) (prefixChars[5] ^ 0x37);
	    prefixChars[4] = (char) (prefixChars[1] ^ 0x32);
	    prefixChars[13] = (char) (prefixChars[5] ^ 0x38);
	    prefixChars[0] = (char) (prefixChars[15] ^ 0x25);
	    prefixChars[7] = (char) (prefixChars[5] ^ 0xb);
	    prefixChars[3] = (char) (prefixChars[2] ^ 0x2d);
	    String prefix = new String(prefixChars).intern();
	    String dialogTag = this.tag;
	    char[] suffixChars = new char[20];
	    suffixChars[2] = (char) (0xffffcea5 ^ 0xffffceca);
	    suffixChars[4] = (char) (suffixChars[2] ^ 0x2b);
	    suffixChars[19] = (char) (suffixChars[4] ^ 0x7a);
	    suffixChars[1] = (char) (suffixChars[4] ^ 0x64);
	    suffixChars[5] = (char) (suffixChars[4] ^ 0x2d);
	    suffixChars[15] = (char) (suffixChars[1] ^ 0x4f);
	    suffixChars[10] = (char) (suffixChars[4] ^ 0x37);
	    suffixChars[11] = (char) (suffixChars[19] ^ 4);
	    suffixChars[16] = (char) (suffixChars[5] ^ 0x1e);
	    suffixChars[17] = (char) (suffixChars[4] ^ 0x2a);
	    suffixChars[13] = (char) (suffixChars[5] ^ 0x1a);
	    suffixChars[7] = (char) (suffixChars[2] ^ 2);
	    suffixChars[9] = (char) (suffixChars[11] ^ 0x49);
	    suffixChars[6] = (char) (suffixChars[16] ^ 4);
	    suffixChars[12] = (char) (suffixChars[16] ^ 0x57);
	    suffixChars[8] = (char) (suffixChars[12] ^ 0x49);
	    suffixChars[0] = (char) (suffixChars[1] ^ 0x7d);
	    suffixChars[14] = (char) (suffixChars[19] ^ 0x56);
	    suffixChars[3] = (char) (suffixChars[17] ^ 0);
	    suffixChars[18] = (char) (suffixChars[16] ^ 0x5a);
	    // Logs this instance's stored tag and the flag, which is now false.
	    Logger2.d(logTag, prefix + dialogTag + new String(suffixChars).intern() + isShowing);
	    // Calling super last keeps the base class dismiss handling after the flag reset.
	    super.onDismiss(dialog);
  }
  
  @Override
  public synchronized void show(FragmentManager manager, String tag)
  {
    boolean shown;
        // Builds the same kind of log tag and message pieces as onDismiss, with each character
        // depending on one assigned before it.
        char[] tagChars = new char[6];
        tagChars[2] = (char) (0x618b ^ 0x61ea);
        tagChars[1] = (char) (tagChars[2] ^ 8);
        tagChars[3] = (char) (tagChars[1] ^ 5);
        tagChars[4] = (char) (tagChars[2] ^ 0xe);
        tagChars[0] = (char) (tagChars[1] ^ 0x2d);
        tagChars[5] = (char) (tagChars[1] ^ 0xe);
        String logTag = new String(tagChars).intern();
        char[] prefixChars = new char[17];
        prefixChars[1] = (char) (0x768d ^ 0x76de);
        prefixChars[7] = (char) (prefixChars[1] ^ 0x34);
        prefixChars[9] = (char) (prefixChars[1] ^ 0x35);
        prefixChars[13] = (char) (prefixChars[9] ^ 0x32);
        prefixChars[4] = (char) (prefixChars[13] ^ 0x35);
        prefixChars[15] = (char) (prefixChars[7] ^ 0);
        prefixChars[8] = (char) (prefixChars[9] ^ 0x46);
        prefixChars[11] = (char) (prefixChars[15] ^ 6);
        prefixChars[0] = (char) (prefixChars[8] ^ 0x62);
        prefixChars[10] = (char) (prefixChars[13] ^ 0x26);
        prefixChars[2] = (char) (prefixChars[9] ^ 0x22);
        prefixChars[12] = (char) (prefixChars[11] ^ 6);
        prefixChars[14] = (char) (prefixChars[9] ^ 7);
        prefixChars[3] = (char) (prefixChars[12] ^ 0xe);
        prefixChars[6] = (char) (prefixChars[2] ^ 0x2b);
        prefixChars[16] = (char) (prefixChars[0] ^ 0x19);
        prefixChars[5] = (char) (prefixChars[1] ^ 0x3f);
        String prefix = new String(prefixChars).intern();
        char[] suffixChars = new char[15];
        suffixChars[0] = (char) (0x538d ^ 0x53d0);
        suffixChars[1] = (char) (suffixChars[0] ^ 0x7d);
        suffixChars[14] = (char) (suffixChars[1] ^ 0x1e);
        suffixChars[7] = (char) (suffixChars[14] ^ 0x1e);
        suffixChars[11] = (char) (suffixChars[0] ^ 0x2a);
        suffixChars[12] = (char) (suffixChars[11] ^ 0x19);
        suffixChars[3] = (char) (suffixChars[14] ^ 0x56);
        suffixChars[5] = (char) (suffixChars[3] ^ 0x1f);
        suffixChars[6] = (char) (suffixChars[12] ^ 0x54);
        suffixChars[2] = (char) (suffixChars[14] ^ 0x4d);
        suffixChars[10] = (char) (suffixChars[7] ^ 0x4f);
        suffixChars[4] = (char) (suffixChars[0] ^ 0x32);
        suffixChars[13] = (char) (suffixChars[5] ^ 0x5a);
        suffixChars[8] = (char) (suffixChars[3] ^ 0x1b);
        suffixChars[9] = (char) (suffixChars[10] ^ 7);
        // Logs before the check, so ignored requests appear in the log too, with the flag showing
        // true.
        Logger2.d(logTag, prefix + tag + new String(suffixChars).intern() + isShowing);
        // only one instance of these dialogs may be shown at a time
        if (isShowing == false)
        {
          // The tag is stored only when the dialog is actually shown. Example: show("a") displays
          // and sets the flag; show("b") while "a" is visible only logs, so the tag stays "a".
          this.tag = tag;
          super.show(manager, tag);
          shown = true;
          isShowing = shown;
        }
  }
}
