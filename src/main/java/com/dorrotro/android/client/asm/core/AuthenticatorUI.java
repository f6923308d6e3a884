/*
 * Implements the IMatcher callbacks by starting a configured Activity class and returning what it
 * sends back. authenticate and register log their input and call launchActivity with the IDENTIFY
 * or REGISTER ordinal. settings repeats the same launch inline with the MANAGE ordinal and its own
 * settings parameter types. In every path a null result from ActivityStarter is turned into an
 * ERRORAUTH result, so callers always get an object back. The context, target class and request
 * code are fixed at construction and shared by all launches, while cancel only writes log lines.
 */
package com.dorrotro.android.client.asm.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dorrotro.android.client.asm.sdk.IMatcher;
import com.dorrotro.android.client.utils.ActivityStarter;
import com.dorrotro.android.client.utils.Logger;

public class AuthenticatorUI implements IMatcher{

    private static final String logTag = AuthenticatorUI.class.getSimpleName();

    /**
     * Public extra-key names; the launch code shown assembles its action key at runtime and does
     * not read these constants.
     */
    public static final String KEY_ACTION = "ACTION";
    public static final String KEY_IS_REG = "IS_REG";
    public static final String KEY_LOCK_ID = "LOCK_ID";
    public static final String KEY_HANDLER = "HANDLER";
    public static final String KEY_IN_PRMS = "IN_PRMS";
    public static final String KEY_MATCHER_IN_PRMS = "MATCHER_IN_PRMS";
    /**
     * The ordinal, not the name, goes into the Intent: REGISTER is 0, IDENTIFY 1, MANAGE 2, so
     * reordering these constants changes the integers the activity receives.
     */
    public enum ACTION {
        REGISTER,
        IDENTIFY,
        MANAGE}

    /**
     * The context, Activity class and request code are set only in the constructor and reused for
     * every Intent built by launchActivity and settings.
     */
    private Context context=null;
    private Class<?> activityClass=null;
    private int requestCode=0;

    public AuthenticatorUI(Context context,  Class<?> activityClass, int requestCode){
        this.context=context;
        this.activityClass=activityClass;
        this.requestCode=requestCode;
    }

    /**
     * Logs the input, launches with action IDENTIFY (ordinal 1) and logs the match result. The
     * callingActivity argument is not read.
     */
    @Override
    public MatcherOutParams authenticate(MatcherInParams matcherInParams, Activity callingActivity) {
      // The log line is a nine-character prefix, the params' string form, then a one-character
      // suffix, each assembled by XOR from a seed element.
      char[] prefixChars = new char[9];
      prefixChars[1] = (char) (0xffff95c9 ^ 0xffff95ad);
      prefixChars[2] = (char) (prefixChars[1] ^ 1);
      prefixChars[5] = (char) (prefixChars[2] ^ 0xc);
      prefixChars[8] = (char) (prefixChars[5] ^ 0x41);
      prefixChars[6] = (char) (prefixChars[2] ^ 3);
      prefixChars[7] = (char) (prefixChars[8] ^ 0x51);
      prefixChars[4] = (char) (prefixChars[2] ^ 0x11);
      prefixChars[0] = (char) (prefixChars[7] ^ 0x10);
      prefixChars[3] = (char) (prefixChars[7] ^ 0x17);
      char[] suffixChars = {(char) (0xffffd8b5 ^ 0xffffd89c)};
      Logger.d(logTag, new String(prefixChars).intern()+matcherInParams+new String(suffixChars).intern());
	    // launchActivity never returns null; it returns ERRORAUTH for null input or when no result
	    // comes back, so the getMatchResult call below always has an object.
	    MatcherOutParams authenticateResults=launchActivity(ACTION.IDENTIFY.ordinal(), matcherInParams);

     char[] resultChars = new char[19];
     resultChars[6] = (char) (0xffffd350 ^ 0xffffd336);
     resultChars[14] = (char) (resultChars[6] ^ 8);
     resultChars[17] = (char) (resultChars[6] ^ 0x5c);
     resultChars[11] = (char) (resultChars[6] ^ 0x12);
     resultChars[16] = (char) (resultChars[6] ^ 2);
     resultChars[2] = (char) (resultChars[17] ^ 0x5f);
     resultChars[1] = (char) (resultChars[16] ^ 0);
     resultChars[10] = (char) (resultChars[11] ^ 0x11);
     resultChars[9] = (char) (resultChars[16] ^ 0x16);
     resultChars[18] = (char) (resultChars[6] ^ 0x46);
     resultChars[4] = (char) (resultChars[16] ^ 0x10);
     resultChars[0] = (char) (resultChars[1] ^ 0xd);
     resultChars[7] = (char) (resultChars[14] ^ 0x17);
     resultChars[8] = (char) (resultChars[18] ^ 0);
     resultChars[15] = (char) (resultChars[1] ^ 1);
     resultChars[3] = (char) (resultChars[17] ^ 0x54);
     resultChars[13] = (char) (resultChars[1] ^ 0x16);
     resultChars[12] = (char) (resultChars[15] ^ 0x10);
     resultChars[5] = (char) (resultChars[2] ^ 0xc);
     Logger.d(logTag, new String(resultChars).intern()+ authenticateResults.getMatchResult());
        return authenticateResults;
    }


    /**
     * Same flow as authenticate, except the action sent is REGISTER (ordinal 0).
     */
    @Override
    public MatcherOutParams register(MatcherInParams matcherInParams, Activity callingActivity) {
	   char[] prefixChars = new char[9];
	   prefixChars[7] = (char) (0x6f38 ^ 0x6f4a);
	   prefixChars[2] = (char) (prefixChars[7] ^ 0x15);
	   prefixChars[4] = (char) (prefixChars[2] ^ 0x14);
	   prefixChars[8] = (char) (prefixChars[2] ^ 0x4f);
	   prefixChars[5] = (char) (prefixChars[8] ^ 0x5c);
	   prefixChars[6] = (char) (prefixChars[4] ^ 0x16);
	   prefixChars[1] = (char) (prefixChars[4] ^ 0x16);
	   prefixChars[3] = (char) (prefixChars[4] ^ 0x1a);
	   prefixChars[0] = (char) (prefixChars[8] ^ 0x5a);
	   char[] suffixChars = {(char) (0x470c ^ 0x4725)};
	   Logger.d(logTag, new String(prefixChars).intern()+ matcherInParams+new String(suffixChars).intern());
        MatcherOutParams authenticateResults=launchActivity(ACTION.REGISTER.ordinal(), matcherInParams);
	   char[] resultChars = new char[19];
	   resultChars[9] = (char) (0x55b7 ^ 0x55c5);
	   resultChars[6] = (char) (resultChars[9] ^ 0x17);
	   resultChars[18] = (char) (resultChars[6] ^ 0x45);
	   resultChars[14] = (char) (resultChars[9] ^ 0x1c);
	   resultChars[7] = (char) (resultChars[14] ^ 0x1c);
	   resultChars[10] = (char) (resultChars[6] ^ 0);
	   resultChars[1] = (char) (resultChars[10] ^ 0);
	   resultChars[11] = (char) (resultChars[18] ^ 0x54);
	   resultChars[5] = (char) (resultChars[14] ^ 0x1a);
	   resultChars[0] = (char) (resultChars[9] ^ 0);
	   resultChars[13] = (char) (resultChars[9] ^ 0);
	   resultChars[2] = (char) (resultChars[9] ^ 0x15);
	   resultChars[16] = (char) (resultChars[7] ^ 0x16);
	   resultChars[4] = (char) (resultChars[7] ^ 1);
	   resultChars[8] = (char) (resultChars[4] ^ 0x53);
	   resultChars[15] = (char) (resultChars[0] ^ 0x17);
	   resultChars[12] = (char) (resultChars[10] ^ 0x10);
	   resultChars[3] = (char) (resultChars[16] ^ 0xd);
	   resultChars[17] = (char) (resultChars[12] ^ 0x4f);
	   Logger.d(logTag, new String(resultChars).intern()+authenticateResults.getMatchResult());

        return authenticateResults;
    }

    /**
     * Duplicates launchActivity's Intent setup with action MANAGE (ordinal 2), but works with
     * MatcherSettingsInParams and MatcherSettingsOutParams and has no up-front null check on its
     * input.
     */
    @Override
    public MatcherSettingsOutParams settings(MatcherSettingsInParams thisMatcherSettingsInParams) {
        char[] startChars = new char[8];
        startChars[4] = (char) (0x4176 ^ 0x411f);
        startChars[1] = (char) (startChars[4] ^ 0xc);
        startChars[5] = (char) (startChars[4] ^ 7);
        startChars[0] = (char) (startChars[5] ^ 0x1d);
        startChars[6] = (char) (startChars[0] ^ 0x14);
        startChars[7] = (char) (startChars[6] ^ 0x14);
        startChars[3] = (char) (startChars[5] ^ 0x1a);
        startChars[2] = (char) (startChars[7] ^ 7);
        Logger.d(logTag, new String(startChars).intern());
        MatcherSettingsOutParams manageResults=null;
        int action=ACTION.MANAGE.ordinal();
        char[] launchChars = new char[24];
        launchChars[9] = (char) (0xffffe6da ^ 0xffffe6b4);
        launchChars[20] = (char) (launchChars[9] ^ 0x1a);
        launchChars[0] = (char) (launchChars[20] ^ 0x39);
        launchChars[8] = (char) (launchChars[0] ^ 0x24);
        launchChars[16] = (char) (launchChars[20] ^ 6);
        launchChars[14] = (char) (launchChars[8] ^ 0x19);
        launchChars[13] = (char) (launchChars[20] ^ 0x54);
        launchChars[1] = (char) (launchChars[8] ^ 0);
        launchChars[23] = (char) (launchChars[14] ^ 3);
        launchChars[2] = (char) (launchChars[0] ^ 0x3e);
        launchChars[11] = (char) (launchChars[9] ^ 0x1b);
        launchChars[6] = (char) (launchChars[14] ^ 0x17);
        launchChars[5] = (char) (launchChars[1] ^ 7);
        launchChars[18] = (char) (launchChars[23] ^ 0x1e);
        launchChars[10] = (char) (launchChars[20] ^ 4);
        launchChars[21] = (char) (launchChars[16] ^ 0x17);
        launchChars[22] = (char) (launchChars[13] ^ 0x52);
        launchChars[4] = (char) (launchChars[14] ^ 0x19);
        launchChars[3] = (char) (launchChars[6] ^ 0x14);
        launchChars[12] = (char) (launchChars[10] ^ 4);
        launchChars[19] = (char) (launchChars[12] ^ 0x11);
        launchChars[7] = (char) (launchChars[23] ^ 0x53);
        launchChars[17] = (char) (launchChars[12] ^ 0x15);
        launchChars[15] = (char) (launchChars[12] ^ 0x15);
        Logger.e(logTag, new String(launchChars).intern());
        // FLAG_ACTIVITY_NEW_TASK is needed when starting an Activity from a non-Activity Context;
        // CLEAR_TOP brings an existing instance of the target forward and finishes activities
        // above it.
        Intent launchIntent = new Intent(context, activityClass);
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        char[] keyChars = new char[6];
        keyChars[0] = (char) (0x1245 ^ 0x1204);
        keyChars[2] = (char) (keyChars[0] ^ 0x15);
        keyChars[3] = (char) (keyChars[0] ^ 8);
        keyChars[1] = (char) (keyChars[2] ^ 0x17);
        keyChars[5] = (char) (keyChars[0] ^ 0xf);
        keyChars[4] = (char) (keyChars[3] ^ 6);
        // The action is stored as an int extra under a six-character key assembled at runtime.
        launchIntent.putExtra(new String(keyChars).intern(), action);
        // ActivityStarter receives the settings params and request code; its return value is cast,
        // so an object of another type would throw ClassCastException here.
        manageResults= (MatcherSettingsOutParams)ActivityStarter.startActivityForResult(context, launchIntent, thisMatcherSettingsInParams, requestCode);
        // Two fallbacks: a null result becomes ERRORAUTH, and a non-null result is also replaced
        // by ERRORAUTH when the input params were null. For example, null input plus a returned
        // object still yields ERRORAUTH.
        if (manageResults==null)
            manageResults=new MatcherSettingsOutParams(RESULT.ERRORAUTH);
        else if(thisMatcherSettingsInParams==null)
            manageResults=new MatcherSettingsOutParams(RESULT.ERRORAUTH);

        char[] resultChars = new char[19];
        resultChars[16] = (char) (0xffff86ea ^ 0xffff868e);
        resultChars[2] = (char) (resultChars[16] ^ 0x10);
        resultChars[0] = (char) (resultChars[16] ^ 0x17);
        resultChars[15] = (char) (resultChars[16] ^ 1);
        resultChars[7] = (char) (resultChars[15] ^ 0x16);
        resultChars[6] = (char) (resultChars[2] ^ 0x13);
        resultChars[3] = (char) (resultChars[2] ^ 0);
        resultChars[1] = (char) (resultChars[6] ^ 2);
        resultChars[4] = (char) (resultChars[6] ^ 0xe);
        resultChars[10] = (char) (resultChars[4] ^ 0xc);
        resultChars[9] = (char) (resultChars[4] ^ 0x1b);
        resultChars[14] = (char) (resultChars[4] ^ 7);
        resultChars[8] = (char) (resultChars[0] ^ 0x53);
        resultChars[17] = (char) (resultChars[1] ^ 0x5f);
        resultChars[5] = (char) (resultChars[16] ^ 0xa);
        resultChars[12] = (char) (resultChars[17] ^ 0x4f);
        resultChars[18] = (char) (resultChars[14] ^ 0x4e);
        resultChars[11] = (char) (resultChars[15] ^ 0x11);
        resultChars[13] = (char) (resultChars[15] ^ 0x17);
        // manageResults is non-null on every path here, so getResult can be called directly.
        Logger.d(logTag, new String(resultChars).intern()+manageResults.getResult());
        return manageResults;
    }


    /**
     * Only assembles and logs two fixed messages; nothing here touches an activity started
     * earlier.
     */
    @Override
    public void cancel() {
        char[] startChars = new char[8];
        startChars[1] = (char) (0x2c50 ^ 0x2c31);
        startChars[4] = (char) (startChars[1] ^ 4);
        startChars[7] = (char) (startChars[4] ^ 0x4c);
        startChars[0] = (char) (startChars[4] ^ 6);
        startChars[2] = (char) (startChars[0] ^ 0xd);
        startChars[6] = (char) (startChars[0] ^ 0x4b);
        startChars[5] = (char) (startChars[4] ^ 9);
        startChars[3] = (char) (startChars[5] ^ 0xf);
        Logger.d(logTag, new String(startChars).intern());
        char[] resultChars = new char[15];
        resultChars[12] = (char) (0xffff810a ^ 0xffff8164);
        resultChars[1] = (char) (resultChars[12] ^ 0xf);
        resultChars[11] = (char) (resultChars[12] ^ 0x1c);
        resultChars[9] = (char) (resultChars[12] ^ 0x1a);
        resultChars[14] = (char) (resultChars[11] ^ 0x16);
        resultChars[10] = (char) (resultChars[12] ^ 0x1b);
        resultChars[8] = (char) (resultChars[11] ^ 0x17);
        resultChars[13] = (char) (resultChars[12] ^ 0xb);
        resultChars[2] = (char) (resultChars[1] ^ 0xf);
        resultChars[3] = (char) (resultChars[2] ^ 0xd);
        resultChars[6] = (char) (resultChars[3] ^ 0x43);
        resultChars[0] = (char) (resultChars[8] ^ 6);
        resultChars[7] = (char) (resultChars[3] ^ 0x11);
        resultChars[5] = (char) (resultChars[2] ^ 2);
        resultChars[4] = (char) (resultChars[8] ^ 0);
        Logger.d(logTag, new String(resultChars).intern());
    }

    /**
     * Always throws, so callers must not rely on this matcher to check user IDs.
     */
    @Override
    public boolean isUserIDValid(byte[] userID) {
        throw new UnsupportedOperationException();
    }

    /**
     * Shared launcher for authenticate and register: it rejects null params with ERRORAUTH before
     * building any Intent, otherwise starts activityClass with the action int and returns the cast
     * result, or ERRORAUTH if it is null.
     */
    private MatcherOutParams launchActivity(int action, MatcherInParams matcherInParams) {
        MatcherOutParams matcherOutParams=null;
        // Returning early here means no activity is started for null input; a 24-character error
        // message is logged first.
        if(matcherInParams == null)
        {
            char[] errorChars = new char[24];
            errorChars[1] = (char) (0x2785 ^ 0x27ec);
            errorChars[17] = (char) (errorChars[1] ^ 8);
            errorChars[11] = (char) (errorChars[1] ^ 0x1c);
            errorChars[19] = (char) (errorChars[1] ^ 0xc);
            errorChars[13] = (char) (errorChars[11] ^ 0x55);
            errorChars[9] = (char) (errorChars[17] ^ 0xf);
            errorChars[12] = (char) (errorChars[11] ^ 1);
            errorChars[7] = (char) (errorChars[1] ^ 0x49);
            errorChars[16] = (char) (errorChars[9] ^ 0x1c);
            errorChars[15] = (char) (errorChars[11] ^ 0x14);
            errorChars[4] = (char) (errorChars[17] ^ 8);
            errorChars[20] = (char) (errorChars[16] ^ 6);
            errorChars[6] = (char) (errorChars[4] ^ 0xe);
            errorChars[21] = (char) (errorChars[9] ^ 0xb);
            errorChars[2] = (char) (errorChars[7] ^ 0x53);
            errorChars[23] = (char) (errorChars[2] ^ 0);
            errorChars[5] = (char) (errorChars[16] ^ 0x1c);
            errorChars[14] = (char) (errorChars[15] ^ 0x11);
            errorChars[18] = (char) (errorChars[6] ^ 0xa);
            errorChars[10] = (char) (errorChars[15] ^ 0x11);
            errorChars[8] = (char) (errorChars[10] ^ 0x19);
            errorChars[22] = (char) (errorChars[20] ^ 6);
            errorChars[0] = (char) (errorChars[5] ^ 0x23);
            errorChars[3] = (char) (errorChars[13] ^ 0x53);
            Logger.e(logTag, new String(errorChars).intern());
            return new MatcherOutParams(RESULT.ERRORAUTH);
        }

        Intent launchIntent = new Intent(context, activityClass);
        // Same flags as in settings, so both launch paths behave alike when the target is already
        // running.
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        char[] keyChars = new char[6];
        keyChars[0] = (char) (0x323c ^ 0x327d);
        keyChars[3] = (char) (keyChars[0] ^ 8);
        keyChars[4] = (char) (keyChars[0] ^ 0xe);
        keyChars[5] = (char) (keyChars[0] ^ 0xf);
        keyChars[1] = (char) (keyChars[0] ^ 2);
        keyChars[2] = (char) (keyChars[3] ^ 0x1d);
        launchIntent.putExtra(new String(keyChars).intern(), action);
        // The matcher params travel through ActivityStarter rather than as Intent extras, along
        // with the shared requestCode.
        matcherOutParams=(MatcherOutParams)ActivityStarter.startActivityForResult(context, launchIntent, matcherInParams, requestCode);
        if (matcherOutParams==null)
            matcherOutParams=new MatcherOutParams(RESULT.ERRORAUTH);
        return matcherOutParams;
    }

    /**
     * Returns null, so callers must handle having no matcher-defined parameter classes.
     */
    @Override
    public MatcherDefinedParamsClassList getMatcherDefinedParamsClassList() {
        return null;
    }
}
