/*
 * Shows one of two single-choice AlertDialogs that change the shared AppConfig at runtime.
 * showEnvModeDialog maps the tapped label to an environment key stored in AppConfig.env, and
 * showPreviewModeDialog turns the tap into the boolean AppConfig.previewMode. In both dialogs a
 * tap applies the choice at once, calls AppConfig.initialize(context), shows AppConfig.jsonDomain
 * in a long toast, dismisses the dialog and reports to the optional listener. All labels, titles
 * and keys are rebuilt as interned strings from XOR'd character codes on every call, and the mode
 * field tells the listener which dialog was opened last.
 */
package com.brilalix.com;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

/**
 * Each show call overwrites dialog and mode, so if both dialogs are open, a tap in the older one
 * dismisses the newer dialog and reports the newer mode.
 */
public class EnvironmentSwitchDialog
{
  /**
   * Tag passed to the listener after an environment pick; it is public and non-final, so
   * reassigning it changes what later dialogs report.
   */
  public static String ENV_MODE = "QUESTIONMODE_ENVMODE";
  public static String PREVIEW_MODE = "QUESTIONMODE_PREVIEWMODE";

  /**
   * Set by each show method before its dialog is built, and read inside the click handlers at tap
   * time rather than captured when the dialog opened.
   */
  String mode;
  
  /**
   * Handle returned by builder.show(); it stays null until the first show call, which is why the
   * click handlers check it before dismissing.
   */
  AlertDialog dialog;
  /**
   * Optional callback; when it is null, taps still apply the config but notify nobody.
   */
  public OnDialogSwitchFinishListener listener;

  /**
   * Used to build the dialog, for AppConfig.initialize and for the toasts, so it must be a context
   * that can host a dialog, such as an Activity.
   */
  Context context;
  
  public EnvironmentSwitchDialog(Context paramContext)
  {
    this.context = paramContext;
  }
  
  public static abstract interface OnDialogSwitchFinishListener
  {
    /**
     * Receives the mode field's value at tap time, either ENV_MODE or PREVIEW_MODE, after
     * AppConfig has been reinitialized and the dialog dismissed.
     */
    public abstract void onSwitchFinished(String paramString);
  }
  
  public void setOnDialogSwitchFinishListener(OnDialogSwitchFinishListener paramOnDialogSwitchFinishListener)
  {
    this.listener = paramOnDialogSwitchFinishListener;
  }
  
  /**
   * Offers six environment labels; the order of the label array decides which row index leads to
   * which key in the click handler.
   */
  public void showEnvModeDialog()
  {
    this.mode = EnvironmentSwitchDialog.ENV_MODE;
    // Six labels of six, six, seven, three, three and four characters. Each character after the
    // first is derived from one already set, so for example index 2 below is index 3 XOR 0x76.
    CharSequence[] arrayOfCharSequence = new CharSequence[6];
    char[] arrayOfChar3 = new char[6];
    // The seed character is the XOR of two constants and the other five come from it, so changing
    // this seed changes every character of the label.
    arrayOfChar3[3] = ((char)(0xffffa564 ^ 0xffffa544));
    arrayOfChar3[2] = ((char)(arrayOfChar3[3] ^ 0x76));
    arrayOfChar3[4] = ((char)(arrayOfChar3[2] ^ 0x1e));
    arrayOfChar3[1] = ((char)(arrayOfChar3[2] ^ 0x13));
    arrayOfChar3[0] = ((char)(arrayOfChar3[1] ^ 1));
    arrayOfChar3[5] = ((char)(arrayOfChar3[4] ^ 3));
    arrayOfCharSequence[0] = new String(arrayOfChar3).intern();
    char[] arrayOfChar4 = new char[6];
    arrayOfChar4[4] = ((char)(0xfffff809 ^ 0xfffff853));
    arrayOfChar4[0] = ((char)(arrayOfChar4[4] ^ 0x1e));
    arrayOfChar4[1] = ((char)(arrayOfChar4[4] ^ 0x1f));
    arrayOfChar4[2] = ((char)(arrayOfChar4[0] ^ 0x12));
    arrayOfChar4[3] = ((char)(arrayOfChar4[4] ^ 0x7a));
    arrayOfChar4[5] = ((char)(arrayOfChar4[0] ^ 0xc));
    arrayOfCharSequence[1] = new String(arrayOfChar4).intern();
    char[] arrayOfChar5 = new char[7];
    arrayOfChar5[6] = ((char)(0x3af0 ^ 0x3ab7));
    arrayOfChar5[0] = ((char)(arrayOfChar5[6] ^ 0x14));
    arrayOfChar5[2] = ((char)(arrayOfChar5[6] ^ 6));
    arrayOfChar5[1] = ((char)(arrayOfChar5[0] ^ 7));
    arrayOfChar5[4] = ((char)(arrayOfChar5[2] ^ 8));
    arrayOfChar5[3] = ((char)(arrayOfChar5[0] ^ 0x14));
    arrayOfChar5[5] = ((char)(arrayOfChar5[3] ^ 9));
    arrayOfCharSequence[2] = new String(arrayOfChar5).intern();
    char[] arrayOfChar6 = new char[3];
    arrayOfChar6[2] = ((char)(0x1fd7 ^ 0x1f83));
    arrayOfChar6[1] = ((char)(arrayOfChar6[2] ^ 0x1d));
    arrayOfChar6[0] = ((char)(arrayOfChar6[2] ^ 7));
    arrayOfCharSequence[3] = new String(arrayOfChar6).intern();
    char[] arrayOfChar7 = new char[3];
    arrayOfChar7[0] = ((char)(0xffffe348 ^ 0xffffe31d));
    arrayOfChar7[2] = ((char)(arrayOfChar7[0] ^ 1));
    arrayOfChar7[1] = ((char)(arrayOfChar7[0] ^ 0x14));
    arrayOfCharSequence[4] = new String(arrayOfChar7).intern();
    char[] arrayOfChar8 = new char[4];
    arrayOfChar8[3] = ((char)(0x4500 ^ 0x4544));
    arrayOfChar8[1] = ((char)(arrayOfChar8[3] ^ 0x16));
    arrayOfChar8[2] = ((char)(arrayOfChar8[1] ^ 0x1d));
    arrayOfChar8[0] = ((char)(arrayOfChar8[1] ^ 2));
    arrayOfCharSequence[5] = new String(arrayOfChar8).intern();
    // Kept in an effectively final local so the anonymous click handler can read it.
    CharSequence[] listDependent = arrayOfCharSequence;
    
    // The builder is bound to the constructor's context; the 18-character title below is built
    // from XOR chains in the same way.
    AlertDialog.Builder localAlertDialogBuilder = new AlertDialog.Builder(this.context);
    char[] arrayOfChar1 = new char[18];
    arrayOfChar1[6] = ((char)(0xfffff5da ^ 0xfffff5fa));
    arrayOfChar1[7] = ((char)(arrayOfChar1[6] ^ 0x65));
    arrayOfChar1[2] = ((char)(arrayOfChar1[6] ^ 0x4c));
    arrayOfChar1[15] = ((char)(arrayOfChar1[6] ^ 0x45));
    arrayOfChar1[14] = ((char)(arrayOfChar1[7] ^ 0x28));
    arrayOfChar1[16] = ((char)(arrayOfChar1[7] ^ 0x2b));
    arrayOfChar1[12] = ((char)(arrayOfChar1[16] ^ 1));
    arrayOfChar1[4] = ((char)(arrayOfChar1[14] ^ 0xe));
    arrayOfChar1[10] = ((char)(arrayOfChar1[12] ^ 6));
    arrayOfChar1[17] = ((char)(arrayOfChar1[14] ^ 0x19));
    arrayOfChar1[3] = ((char)(arrayOfChar1[6] ^ 0x45));
    arrayOfChar1[5] = ((char)(arrayOfChar1[2] ^ 0x18));
    arrayOfChar1[1] = ((char)(arrayOfChar1[17] ^ 0x11));
    arrayOfChar1[11] = ((char)(arrayOfChar1[3] ^ 0x17));
    arrayOfChar1[9] = ((char)(arrayOfChar1[5] ^ 2));
    arrayOfChar1[8] = ((char)(arrayOfChar1[4] ^ 0xd));
    arrayOfChar1[0] = ((char)(arrayOfChar1[5] ^ 0x27));
    arrayOfChar1[13] = ((char)(arrayOfChar1[17] ^ 0x1a));
    localAlertDialogBuilder.setTitle(new String(arrayOfChar1).intern());
    // Checked index -1 preselects nothing. With a single-choice list and no buttons, the first tap
    // fires onClick and is the whole interaction.
    localAlertDialogBuilder.setSingleChoiceItems(listDependent, -1, 
        new DialogInterface.OnClickListener()
        {
          @Override
          public void onClick(DialogInterface paramAnonymousDialogInterface, int paramAnonymousInt) {
            // Four-character default key, kept when the tapped label matches none of the candidate
            // labels tested below.
            char[] arrayOfChar7 = new char[4];
            arrayOfChar7[1] = ((char)(0x393a ^ 0x3948));
            arrayOfChar7[2] = ((char)(arrayOfChar7[1] ^ 0x1d));
            arrayOfChar7[0] = ((char)(arrayOfChar7[1] ^ 2));
            arrayOfChar7[3] = ((char)(arrayOfChar7[2] ^ 0xb));
            String env = new String(arrayOfChar7).intern();
            char[] arrayOfChar8 = new char[6];
            arrayOfChar8[0] = ((char)(0xffffb08b ^ 0xffffb0cf));
            arrayOfChar8[1] = ((char)(arrayOfChar8[0] ^ 1));
            arrayOfChar8[4] = ((char)(arrayOfChar8[0] ^ 0xc));
            arrayOfChar8[3] = ((char)(arrayOfChar8[1] ^ 0x65));
            arrayOfChar8[2] = ((char)(arrayOfChar8[0] ^ 0x12));
            arrayOfChar8[5] = ((char)(arrayOfChar8[4] ^ 3));
            // The list items and keys are interned, so the reference comparisons below match equal text
            if (listDependent[paramAnonymousInt].equals(new String(arrayOfChar8).intern())) {
              // This candidate matched, so env becomes a three-character key.
              char[] arrayOfChar9 = new char[3];
              arrayOfChar9[2] = ((char)(0xfffff822 ^ 0xfffff854));
              arrayOfChar9[1] = ((char)(arrayOfChar9[2] ^ 0x13));
              arrayOfChar9[0] = ((char)(arrayOfChar9[2] ^ 0x12));
              env = new String(arrayOfChar9).intern();
            } else {
              // Each else branch rebuilds the next candidate label and tests it, so the branches
              // form a chain checked in order and only the first match sets env.
              char[] arrayOfChar9 = new char[6];
              arrayOfChar9[0] = ((char)(0x15f1 ^ 0x15b5));
              arrayOfChar9[1] = ((char)(arrayOfChar9[0] ^ 1));
              arrayOfChar9[5] = ((char)(arrayOfChar9[0] ^ 0xc));
              arrayOfChar9[3] = ((char)(arrayOfChar9[0] ^ 0x64));
              arrayOfChar9[4] = ((char)(arrayOfChar9[1] ^ 0x1f));
              arrayOfChar9[2] = ((char)(arrayOfChar9[0] ^ 0x12));
              if (listDependent[paramAnonymousInt] == new String(arrayOfChar9).intern()) {
                char[] arrayOfChar10 = new char[6];
                arrayOfChar10[1] = ((char)(0xffff8f16 ^ 0xffff8f73));
                arrayOfChar10[5] = ((char)(arrayOfChar10[1] ^ 0xd));
                arrayOfChar10[4] = ((char)(arrayOfChar10[5] ^ 0x12));
                arrayOfChar10[0] = ((char)(arrayOfChar10[4] ^ 0x1e));
                arrayOfChar10[3] = ((char)(arrayOfChar10[1] ^ 0x3a));
                arrayOfChar10[2] = ((char)(arrayOfChar10[0] ^ 0x12));
                env = new String(arrayOfChar10).intern();
              } else {
                char[] arrayOfChar10 = new char[7];
                arrayOfChar10[0] = ((char)(0x525f ^ 0x520c));
                arrayOfChar10[4] = ((char)(arrayOfChar10[0] ^ 0x1a));
                arrayOfChar10[1] = ((char)(arrayOfChar10[0] ^ 7));
                arrayOfChar10[5] = ((char)(arrayOfChar10[4] ^ 7));
                arrayOfChar10[2] = ((char)(arrayOfChar10[0] ^ 0x12));
                arrayOfChar10[6] = ((char)(arrayOfChar10[2] ^ 6));
                arrayOfChar10[3] = ((char)(arrayOfChar10[0] ^ 0x14));
                if (listDependent[paramAnonymousInt] == new String(arrayOfChar10).intern()) {
                  char[] arrayOfChar11 = new char[7];
                  arrayOfChar11[4] = ((char)(0x1da6 ^ 0x1dcf));
                  arrayOfChar11[1] = ((char)(arrayOfChar11[4] ^ 0x1d));
                  arrayOfChar11[0] = ((char)(arrayOfChar11[1] ^ 7));
                  arrayOfChar11[2] = ((char)(arrayOfChar11[1] ^ 0x15));
                  arrayOfChar11[6] = ((char)(arrayOfChar11[4] ^ 0xe));
                  arrayOfChar11[3] = ((char)(arrayOfChar11[0] ^ 0x14));
                  arrayOfChar11[5] = ((char)(arrayOfChar11[2] ^ 0xf));
                  env = new String(arrayOfChar11).intern();
                } else {
                  char[] arrayOfChar11 = new char[3];
                  arrayOfChar11[1] = ((char)(0xffff9e53 ^ 0xffff9e1a));
                  arrayOfChar11[0] = ((char)(arrayOfChar11[1] ^ 0x1a));
                  arrayOfChar11[2] = ((char)(arrayOfChar11[1] ^ 0x1d));
                  if (listDependent[paramAnonymousInt] == new String(arrayOfChar11).intern()) {
                    char[] arrayOfChar12 = new char[3];
                    arrayOfChar12[1] = ((char)(0x6b4b ^ 0x6b22));
                    arrayOfChar12[2] = ((char)(arrayOfChar12[1] ^ 0x1d));
                    arrayOfChar12[0] = ((char)(arrayOfChar12[1] ^ 0x1a));
                    env = new String(arrayOfChar12).intern();
                  } else {
                    char[] arrayOfChar12 = new char[3];
                    arrayOfChar12[0] = ((char)(0x7f61 ^ 0x7f34));
                    arrayOfChar12[1] = ((char)(arrayOfChar12[0] ^ 0x14));
                    arrayOfChar12[2] = ((char)(arrayOfChar12[0] ^ 1));
                    if (listDependent[paramAnonymousInt] == new String(arrayOfChar12).intern()) {
                      char[] arrayOfChar13 = new char[3];
                      arrayOfChar13[1] = ((char)(0x84c ^ 0x82d));
                      arrayOfChar13[0] = ((char)(arrayOfChar13[1] ^ 0x14));
                      arrayOfChar13[2] = ((char)(arrayOfChar13[1] ^ 0x15));
                      env = new String(arrayOfChar13).intern();
                    } else {
                      char[] arrayOfChar13 = new char[4];
                      arrayOfChar13[0] = ((char)(0xffffb4da ^ 0xffffb48a));
                      arrayOfChar13[1] = ((char)(arrayOfChar13[0] ^ 2));
                      arrayOfChar13[3] = ((char)(arrayOfChar13[0] ^ 0x14));
                      arrayOfChar13[2] = ((char)(arrayOfChar13[1] ^ 0x1d));
                      if (listDependent[paramAnonymousInt] == new String(arrayOfChar13).intern()) {
                        char[] arrayOfChar14 = new char[4];
                        arrayOfChar14[2] = ((char)(0x690e ^ 0x6961));
                        arrayOfChar14[1] = ((char)(arrayOfChar14[2] ^ 0x1d));
                        arrayOfChar14[0] = ((char)(arrayOfChar14[1] ^ 2));
                        arrayOfChar14[3] = ((char)(arrayOfChar14[1] ^ 0x16));
                        env = new String(arrayOfChar14).intern();
                      }
                    }
                  }
                }
              }
            }

            // The key is written before initialize runs so that initialize sees the new value; the
            // toast then shows whatever jsonDomain holds after that call.
            AppConfig.env = env;
            AppConfig.initialize(context);
            // Duration 1 is Toast.LENGTH_LONG.
            Toast.makeText(context, AppConfig.jsonDomain, 1).show();
            // Dismissal is done by hand because tapping a single-choice item does not close the
            // dialog by itself.
            if (dialog != null) {
              dialog.dismiss();
            }

            // The listener runs last, after the config change, the toast and the dismissal, and
            // gets the mode field as it stands at that moment.
            if (EnvironmentSwitchDialog.this.listener != null) {
              EnvironmentSwitchDialog.this.listener.onSwitchFinished(mode);
            }
          }
        });
    
    // show() both creates and displays the dialog; keeping the result lets the click handler
    // dismiss it later.
    this.dialog = localAlertDialogBuilder.show();
  }
  
  /**
   * Two-item variant whose pick only sets AppConfig.previewMode and leaves AppConfig.env
   * untouched.
   */
  public void showPreviewModeDialog()
  {
    this.mode = PREVIEW_MODE;
    // Labels of three and two characters, built the same way as in the environment dialog.
    CharSequence[] arrayOfCharSequence = new CharSequence[2];
    char[] arrayOfChar1 = new char[3];
    arrayOfChar1[2] = ((char)(0x5253 ^ 0x5200));
    arrayOfChar1[0] = ((char)(arrayOfChar1[2] ^ 0xa));
    arrayOfChar1[1] = ((char)(arrayOfChar1[2] ^ 0x16));
    arrayOfCharSequence[0] = new String(arrayOfChar1).intern();
    char[] arrayOfChar2 = new char[2];
    arrayOfChar2[1] = ((char)(0xffff90a6 ^ 0xffff90e9));
    arrayOfChar2[0] = ((char)(arrayOfChar2[1] ^ 1));
    arrayOfCharSequence[1] = new String(arrayOfChar2).intern();
    CharSequence[] listDependent = arrayOfCharSequence;
    
    AlertDialog.Builder localAlertDialogBuilder = new AlertDialog.Builder(this.context);
    // Thirty-six-character title in which each character is derived from one set earlier; for
    // example, index 18 is index 2 XOR 0xa.
    char[] arrayOfChar3 = new char[36];
    arrayOfChar3[2] = ((char)(0x4d0f ^ 0x4d60));
    arrayOfChar3[18] = ((char)(arrayOfChar3[2] ^ 0xa));
    arrayOfChar3[6] = ((char)(arrayOfChar3[2] ^ 0x4f));
    arrayOfChar3[26] = ((char)(arrayOfChar3[2] ^ 0x19));
    arrayOfChar3[9] = ((char)(arrayOfChar3[18] ^ 0xa));
    arrayOfChar3[28] = ((char)(arrayOfChar3[6] ^ 0x45));
    arrayOfChar3[0] = ((char)(arrayOfChar3[9] ^ 0x3c));
    arrayOfChar3[1] = ((char)(arrayOfChar3[26] ^ 0x1e));
    arrayOfChar3[17] = ((char)(arrayOfChar3[0] ^ 0x31));
    arrayOfChar3[34] = ((char)(arrayOfChar3[0] ^ 0x36));
    arrayOfChar3[13] = ((char)(arrayOfChar3[2] ^ 6));
    arrayOfChar3[27] = ((char)(arrayOfChar3[34] ^ 0xc));
    arrayOfChar3[19] = ((char)(arrayOfChar3[1] ^ 0x48));
    arrayOfChar3[21] = ((char)(arrayOfChar3[17] ^ 0xc));
    arrayOfChar3[14] = ((char)(arrayOfChar3[1] ^ 4));
    arrayOfChar3[25] = ((char)(arrayOfChar3[6] ^ 0x45));
    arrayOfChar3[11] = ((char)(arrayOfChar3[28] ^ 0x45));
    arrayOfChar3[7] = ((char)(arrayOfChar3[26] ^ 0x3c));
    arrayOfChar3[4] = ((char)(arrayOfChar3[11] ^ 0x4c));
    arrayOfChar3[30] = ((char)(arrayOfChar3[27] ^ 0x49));
    arrayOfChar3[35] = ((char)(arrayOfChar3[18] ^ 0x5a));
    arrayOfChar3[22] = ((char)(arrayOfChar3[11] ^ 0));
    arrayOfChar3[29] = ((char)(arrayOfChar3[1] ^ 0x1f));
    arrayOfChar3[3] = ((char)(arrayOfChar3[26] ^ 3));
    arrayOfChar3[10] = ((char)(arrayOfChar3[35] ^ 0x51));
    arrayOfChar3[15] = ((char)(arrayOfChar3[7] ^ 0x2f));
    arrayOfChar3[5] = ((char)(arrayOfChar3[27] ^ 0xd));
    arrayOfChar3[32] = ((char)(arrayOfChar3[1] ^ 7));
    arrayOfChar3[12] = ((char)(arrayOfChar3[25] ^ 0x23));
    arrayOfChar3[8] = ((char)(arrayOfChar3[34] ^ 0x16));
    arrayOfChar3[24] = ((char)(arrayOfChar3[0] ^ 0x21));
    arrayOfChar3[20] = ((char)(arrayOfChar3[22] ^ 0x49));
    arrayOfChar3[23] = ((char)(arrayOfChar3[22] ^ 0x70));
    arrayOfChar3[31] = ((char)(arrayOfChar3[28] ^ 0x28));
    arrayOfChar3[33] = ((char)(arrayOfChar3[30] ^ 0x44));
    arrayOfChar3[16] = ((char)(arrayOfChar3[12] ^ 0x66));
    localAlertDialogBuilder.setTitle(new String(arrayOfChar3).intern());
    localAlertDialogBuilder.setSingleChoiceItems(listDependent, -1, 
        new DialogInterface.OnClickListener()
        {
          @Override
          public void onClick(DialogInterface paramAnonymousDialogInterface, int paramAnonymousInt) {
            // Stays false unless the tapped label equals the three-character key built below, so
            // any other row turns preview mode off.
            boolean enabled = false;
            
            char[] arrayOfChar1 = new char[3];
            arrayOfChar1[0] = ((char)(0xffff8bd5 ^ 0xffff8b8c));
            arrayOfChar1[1] = ((char)(arrayOfChar1[0] ^ 0x1c));
            arrayOfChar1[2] = ((char)(arrayOfChar1[1] ^ 0x16));
            enabled = listDependent[paramAnonymousInt].equals(new String(arrayOfChar1).intern());
            
            if (!enabled) {
              char[] arrayOfChar2 = new char[2];
              arrayOfChar2[0] = ((char)(0x4f69 ^ 0x4f27));
              arrayOfChar2[1] = ((char)(arrayOfChar2[0] ^ 1));
              new String(arrayOfChar2).intern();
            }
            
            // The flag is written before initialize runs so the reinitialized config reflects it.
            AppConfig.previewMode = enabled;
							
            AppConfig.initialize(context);


            Context localObject = context;

            // Two possible toast messages, of four and five characters, are both built before the
            // choice; previewMode decides which one is shown.
            char[] arrayOfChar3 = new char[4];
            arrayOfChar3[2] = ((char)(0x537e ^ 0x530b));
            arrayOfChar3[0] = ((char)(arrayOfChar3[2] ^ 1));
            arrayOfChar3[3] = ((char)(arrayOfChar3[0] ^ 0x11));
            arrayOfChar3[1] = ((char)(arrayOfChar3[3] ^ 0x17));

            char[] arrayOfChar4 = new char[5];
            arrayOfChar4[1] = ((char)(0xffffe6d1 ^ 0xffffe6b0));
            arrayOfChar4[3] = ((char)(arrayOfChar4[1] ^ 0x12));
            arrayOfChar4[0] = ((char)(arrayOfChar4[3] ^ 0x15));
            arrayOfChar4[4] = ((char)(arrayOfChar4[0] ^ 3));
            arrayOfChar4[2] = ((char)(arrayOfChar4[0] ^ 0xa));

            // Reads the stored AppConfig.previewMode back after initialize rather than the local
            // enabled value.
            String localObject1 = (AppConfig.previewMode ? new String(arrayOfChar3).intern() : new String(
                arrayOfChar4).intern());
            Toast.makeText((Context)localObject, localObject1, 1).show();
            
            // This second long toast is queued after the first and shows jsonDomain as initialize
            // left it.
            Toast.makeText(context, AppConfig.jsonDomain, 1).show();
            
            if (dialog != null) {
              dialog.dismiss();
            }
            
            // Same listener step as the environment dialog, reporting the current mode field.
            if (EnvironmentSwitchDialog.this.listener != null) {
              EnvironmentSwitchDialog.this.listener.onSwitchFinished(mode);
            }
          }
        });
    
    this.dialog = localAlertDialogBuilder.show();
  }
}
