/*
 * Handles an incoming push intent, unless MyFirebaseMessagingService.broadcastEnabled is set. It
 * hands the intent to GcmMessageHandler as a wakeful service, reads a title, a message and a
 * custom-push flag from the extras, and passes them to processReceivedMessage. That method resets
 * a stored flag and sends a permission-guarded broadcast at once. Half a second later, on the main
 * thread, it reads a stored push setting to choose between a second broadcast and a system
 * notification. The static flags and the notificationId counter are shared by every instance in
 * the process, so one message's outcome can depend on state left by others.
 */
package com.brilalix.com.gcm;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.WakefulBroadcastReceiver;

import com.brilalix.com.R;
import com.brilalix.com.gcm.fcm.MyFirebaseMessagingService;
import com.brilalix.com.util.Logger2;
import com.google.android.gms.gcm.GoogleCloudMessaging;

/**
 * 
 * This {@code WakefulBroadcastReceiver} passes the received push message to
 * {@code GcmMessageHandler} while keeping the device awake during the start of
 * the service. Depending on the stored push setting the message is then either
 * broadcast to the app or shown as a notification.
 * 
 */
public class GcmBroadcastReceiver extends WakefulBroadcastReceiver {
          
	/**
	 * Id for the next notification. It starts at 1 each time the process starts, and
	 * showNotification increments it after each post, so successive messages get separate
	 * notifications. The same value also goes into the service intent's extras and its action.
	 */
	public static int notificationId = 1;
	/**
	 * Assigned from the stored push setting inside the delayed runnable. processReceivedMessage
	 * and both broadcast methods reset it to false, so it only briefly holds a true value.
	 */
	public static boolean pushEnabled = false;
	/**
	 * When true at the moment the delayed runnable runs, neither the foreground broadcast nor the
	 * notification happens. This class only reads it.
	 */
	public static boolean pushSuppressed = false;
	/**
	 * Reset to false for each message and set true only on the foreground-broadcast path, so false
	 * means either a notification was shown or the message was suppressed.
	 */
	public static boolean pushHandled = false;
	/**
	 * Fixed per instance from the running API level: true on API 21 and above, where
	 * getNotificationIcon picks small_icon.
	 */
	private boolean useSmallIcon = Build.VERSION.SDK_INT >= 21;
	/**
	 * Starts as an empty bundle and is replaced by the current intent's extras on each
	 * processReceivedMessage call.
	 */
	public Bundle lastExtras = new Bundle();
	
	@Override
	public void onReceive(Context context, Intent intent) {
		//If firebase push enabled, do not send broadcast here.
		if (MyFirebaseMessagingService.broadcastEnabled)
			return;
		
		// setComponent changes and returns the same intent, so the extras read below come from the
		// intent redirected to GcmMessageHandler. startWakefulService holds a wake lock for that
		// service while it starts.
		ComponentName comp = new ComponentName(context.getPackageName(),
				GcmMessageHandler.class.getName());
		// Start the service, keeping the device awake while it is launching.
		startWakefulService(context, (intent.setComponent(comp)));
		
		// Everything below depends on a GoogleCloudMessaging instance. When none is returned, only
		// an error is logged and no result code is set.
		GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(context);
		if (gcm != null) {
				// The message type is passed through to processReceivedMessage and ends up in the
				// notification's service intent and in the log line.
				String messageType = gcm.getMessageType(intent);
				// Each extras key is assembled at runtime from character arithmetic on constants.
				// The title extra is read first.
				char[] cs = new char[5];
				cs[1] = (char) (0xffffcf4a ^ 0xffffcf23);
				cs[0] = (char) (cs[1] ^ 0x1d);
				cs[3] = (char) (cs[1] ^ 5);
				cs[2] = (char) (cs[1] ^ 0x1d);
				cs[4] = (char) (cs[2] ^ 0x11);
			    String title = intent.getExtras().getString(new String(cs).intern());
				char[] cs1 = new char[5];
				cs1[0] = (char) (0xffff84b3 ^ 0xffff84da);
				cs1[4] = (char) (cs1[0] ^ 0x24);
				cs1[3] = (char) (cs1[4] ^ 0xe);
				cs1[2] = (char) (cs1[0] ^ 0x2f);
				cs1[1] = (char) (cs1[0] ^ 0x1a);
			    // Read as a string; only its equality with one single-character value is checked
			    // below.
			    String enableCustomPush = intent.getExtras().getString(new String(cs1).intern());
				char[] cs2 = new char[7];
				cs2[1] = (char) (0xfffff43f ^ 0xfffff45a);
				cs2[4] = (char) (cs2[1] ^ 4);
				cs2[2] = (char) (cs2[4] ^ 0x12);
				cs2[6] = (char) (cs2[4] ^ 4);
				cs2[3] = (char) (cs2[1] ^ 0x16);
				cs2[0] = (char) (cs2[4] ^ 0xc);
				cs2[5] = (char) (cs2[6] ^ 2);
			    // msg may be null; it is passed unchanged into the notification text and big-text
			    // style.
			    String msg = intent.getExtras().getString(new String(cs2).intern());
			    
			    // A title missing from the extras is replaced by the app_name resource, so the
			    // notification falls back to the app name.
			    if (title == null || title.equals(new String(new char[]{}).intern()))
			    {
			    	title = context.getString(R.string.app_name);
			    }
			    
			    if (enableCustomPush != null)
			    {
			    	// When the flag matches this one-character value, the message is acknowledged
			    	// with RESULT_OK and the method returns before processReceivedMessage. No
			    	// broadcast, stored-flag change or notification happens for that message.
			    	char[] cs3 = {(char) (0x7305 ^ 0x735c)};
			    	if (enableCustomPush.equals(new String(cs3).intern()))
			    	{
			    		setResultCode(Activity.RESULT_OK);
			    		return;
			    	}
			    }
			    
			    // Runs synchronously only up to scheduling the delayed check, so RESULT_OK is set
			    // before the notification decision is made.
			    processReceivedMessage(context, intent, title, msg, messageType); 
			    
				setResultCode(Activity.RESULT_OK);
		} else {
			// The failure log's tag and text are built the same way as the extras keys.
			char[] cs = new char[3];
			cs[1] = (char) (0x16c5 ^ 0x1686);
			cs[2] = (char) (cs[1] ^ 0xe);
			cs[0] = (char) (cs[2] ^ 0xa);
			String tag = new String(cs).intern();
			char[] cs1 = new char[31];
			cs1[4] = (char) (0x2e83 ^ 0x2ecc);
			cs1[17] = (char) (cs1[4] ^ 0x6f);
			cs1[25] = (char) (cs1[4] ^ 0x6f);
			cs1[9] = (char) (cs1[17] ^ 0x67);
			cs1[20] = (char) (cs1[25] ^ 0x72);
			cs1[13] = (char) (cs1[20] ^ 2);
			cs1[18] = (char) (cs1[20] ^ 1);
			cs1[10] = (char) (cs1[17] ^ 0x6c);
			cs1[12] = (char) (cs1[13] ^ 0x70);
			cs1[8] = (char) (cs1[18] ^ 0x1c);
			cs1[29] = (char) (cs1[12] ^ 0x6e);
			cs1[15] = (char) (cs1[18] ^ 0x12);
			cs1[5] = (char) (cs1[10] ^ 0x6c);
			cs1[16] = (char) (cs1[8] ^ 0x16);
			cs1[22] = (char) (cs1[10] ^ 5);
			cs1[30] = (char) (cs1[10] ^ 8);
			cs1[14] = (char) (cs1[10] ^ 0);
			cs1[23] = (char) (cs1[29] ^ 0xd);
			cs1[2] = (char) (cs1[16] ^ 0x79);
			cs1[26] = (char) (cs1[17] ^ 0x66);
			cs1[27] = (char) (cs1[20] ^ 0x1d);
			cs1[11] = (char) (cs1[25] ^ 0x65);
			cs1[28] = (char) (cs1[16] ^ 0xc);
			cs1[0] = (char) (cs1[5] ^ 3);
			cs1[7] = (char) (cs1[25] ^ 0x6f);
			cs1[1] = (char) (cs1[4] ^ 0x7e);
			cs1[19] = (char) (cs1[4] ^ 0xa);
			cs1[3] = (char) (cs1[7] ^ 1);
			cs1[6] = (char) (cs1[27] ^ 8);
			cs1[24] = (char) (cs1[2] ^ 0x65);
			cs1[21] = (char) (cs1[23] ^ 0x15);
			Logger2.error(tag, new String(cs1).intern());
		}
	}

	/**
	 * Resets shared state, announces the push by broadcast, then defers the notification decision
	 * by 500 ms to the main looper. The runnable captures this call's intent, title, msg and type.
	 * The static flags it reads, however, may be changed by other code in between.
	 */
	public void processReceivedMessage(final Context context, final Intent intent, final String title, final String msg, final String messageType) {
		// Both statics are cleared first, so values from a previous message do not carry into this
		// message's delayed decision.
		pushEnabled = false;
		pushHandled = false;
		lastExtras = intent.getExtras();
		final Context appContext = context;
		
		// The seed expression feeds prefsNameChars, which derives all 18 characters from it;
		// changing either constant changes the whole preferences name.
		char[] cs = prefsNameChars((0x48f9c218 ^ 0x56dbc80f) - 24);
		SharedPreferences sharedPref = appContext.getSharedPreferences(new String(cs).intern(), Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPref.edit();
		// The seed fixes cs[3] in prefKeyChars, and the other nine characters follow from it.
		char[] cs1 = prefKeyChars((0xe2c538b ^ 0x2a66de47) + 52);
		editor.putBoolean(new String(cs1).intern(), false);
		// commit, unlike apply, writes synchronously, so the false value is persisted before the
		// broadcast below goes out.
		editor.commit();
		
		
		// The broadcast is dispatched asynchronously, so its receivers can run during the 500 ms
		// wait that follows.
		sendPushBroadcast(appContext, intent.getExtras());
		
		// A Handler on the main looper runs the check on the main thread after about 500 ms. The
		// setting is read then, not when the message arrived.
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable( ) {
			@Override
			public void run( ) {
			char[] cs2 = new char[18];
			cs2[2] = (char) (0x7130 ^ 0x7153);
			cs2[9] = (char) (cs2[2] ^ 0xd);
			cs2[4] = (char) (cs2[9] ^ 5);
			cs2[13] = (char) (cs2[4] ^ 0x34);
			cs2[11] = (char) (cs2[9] ^ 0x1e);
			cs2[12] = (char) (cs2[11] ^ 0);
			cs2[15] = (char) (cs2[12] ^ 5);
			cs2[3] = (char) (cs2[2] ^ 0xb);
			cs2[1] = (char) (cs2[13] ^ 0x30);
			cs2[8] = (char) (cs2[1] ^ 6);
			cs2[16] = (char) (cs2[3] ^ 0x1b);
			cs2[10] = (char) (cs2[13] ^ 0x3e);
			cs2[14] = (char) (cs2[12] ^ 0);
			cs2[0] = (char) (cs2[11] ^ 0x12);
			cs2[5] = (char) (cs2[4] ^ 0x34);
			cs2[17] = (char) (cs2[14] ^ 0x18);
			cs2[6] = (char) (cs2[13] ^ 0x32);
			cs2[7] = (char) (cs2[1] ^ 0xe);
			 // The preferences name and key here are computed inline, separately from the ones
			 // written above.
			 final SharedPreferences pushSetting = appContext.getSharedPreferences(new String(cs2).intern(),
		Context.MODE_PRIVATE);
			char[] cs3 = new char[10];
			cs3[9] = (char) (0xffffc6af ^ 0xffffc6eb);
			cs3[7] = (char) (cs3[9] ^ 0x11);
			cs3[8] = (char) (cs3[9] ^ 0xa);
			cs3[6] = (char) (cs3[9] ^ 0xb);
			cs3[2] = (char) (cs3[9] ^ 0x16);
			cs3[1] = (char) (cs3[7] ^ 0x1a);
			cs3[5] = (char) (cs3[1] ^ 0x1d);
			cs3[3] = (char) (cs3[9] ^ 1);
			cs3[0] = (char) (cs3[1] ^ 9);
			cs3[4] = (char) (cs3[8] ^ 9);
		// Defaults to false when the key is absent, which sends the message down the notification
		// path.
		pushEnabled = pushSetting.getBoolean(new String(cs3).intern(), false);		
		// pushSuppressed is read when the runnable runs, so a value set within the 500 ms window
		// still affects this message.
		if (!pushSuppressed){
			if (pushEnabled) {
				// After this branch pushHandled stays true but pushEnabled is false again, since
				// sendForegroundBroadcast clears it.
				pushHandled = true;
				sendForegroundBroadcast(appContext, intent.getExtras());
				char[] cs4 = new char[8];
				cs4[0] = (char) (0x7015 ^ 0x7052);
				cs4[2] = (char) (cs4[0] ^ 0xa);
				cs4[3] = (char) (cs4[0] ^ 0x67);
				cs4[7] = (char) (cs4[0] ^ 0x2f);
				cs4[6] = (char) (cs4[3] ^ 0x53);
				cs4[5] = (char) (cs4[3] ^ 0x55);
				cs4[1] = (char) (cs4[7] ^ 0x2b);
				cs4[4] = (char) (cs4[2] ^ 0x3d);
				String tag = new String(cs4).intern();
				char[] cs5 = new char[12];
				cs5[10] = (char) (0xffffa329 ^ 0xffffa346);
				cs5[9] = (char) (cs5[10] ^ 3);
				cs5[4] = (char) (cs5[10] ^ 0x1f);
				cs5[8] = (char) (cs5[9] ^ 0xd);
				cs5[11] = (char) (cs5[4] ^ 0x17);
				cs5[2] = (char) (cs5[9] ^ 0x2d);
				cs5[7] = (char) (cs5[10] ^ 6);
				cs5[5] = (char) (cs5[9] ^ 0x4c);
				cs5[1] = (char) (cs5[2] ^ 0x2f);
				cs5[3] = (char) (cs5[10] ^ 0x1f);
				cs5[6] = (char) (cs5[9] ^ 8);
				cs5[0] = (char) (cs5[8] ^ 8);
				Logger2.info(tag, new String(cs5).intern());
			} else {
				// Logs every extra as key, separator and value, one line each. A null value is
				// logged as a fixed placeholder string instead of calling toString on null.
				for (String key : intent.getExtras().keySet()) {
					char[] cs4 = new char[21];
					cs4[7] = (char) (0xffff8457 ^ 0xffff843f);
					cs4[14] = (char) (cs4[7] ^ 0x48);
					cs4[13] = (char) (cs4[7] ^ 3);
					cs4[5] = (char) (cs4[7] ^ 0x1d);
					cs4[11] = (char) (cs4[5] ^ 0x10);
					cs4[8] = (char) (cs4[5] ^ 0x55);
					cs4[3] = (char) (cs4[5] ^ 0x55);
					cs4[15] = (char) (cs4[13] ^ 0x2f);
					cs4[6] = (char) (cs4[8] ^ 0x53);
					cs4[4] = (char) (cs4[5] ^ 5);
					cs4[18] = (char) (cs4[11] ^ 0x24);
					cs4[12] = (char) (cs4[3] ^ 0x43);
					cs4[20] = (char) (cs4[13] ^ 0x27);
					cs4[10] = (char) (cs4[12] ^ 0xb);
					cs4[17] = (char) (cs4[13] ^ 0x3f);
					cs4[1] = (char) (cs4[8] ^ 0x63);
					cs4[16] = (char) (cs4[13] ^ 0x2e);
					cs4[9] = (char) (cs4[18] ^ 0x22);
					cs4[19] = (char) (cs4[17] ^ 0x1d);
					cs4[0] = (char) (cs4[8] ^ 0x67);
					cs4[2] = (char) (cs4[12] ^ 0x2e);
					String tag = new String(cs4).intern();
					char[] cs5 = new char[3];
					cs5[0] = (char) (0xffffdfdd ^ 0xffffdffd);
					cs5[2] = (char) (cs5[0] ^ 0);
					cs5[1] = (char) (cs5[2] ^ 0x1d);
					String separator = new String(cs5).intern();
					String value;
					// The null check guards the toString call on the next branch.
					if (intent.getExtras().get(key) == null) {
						char[] cs6 = new char[4];
						cs6[1] = (char) (0xffff9d8d ^ 0xffff9df8);
						cs6[0] = (char) (cs6[1] ^ 0x1b);
						cs6[3] = (char) (cs6[1] ^ 0x19);
						cs6[2] = (char) (cs6[0] ^ 2);
						value = new String(cs6).intern();
					} else {
						value = intent.getExtras().get(key).toString();
					}
					Logger2.info(tag, key + separator + value);
				}

				// Uses the title and msg captured from onReceive, not values re-read from the
				// extras.
				showNotification(appContext, intent.getExtras(), title, msg, messageType);
				char[] cs4 = new char[8];
				cs4[3] = (char) (0xffff96f3 ^ 0xffff96d3);
				cs4[7] = (char) (cs4[3] ^ 0x48);
				cs4[6] = (char) (cs4[3] ^ 0x53);
				cs4[4] = (char) (cs4[6] ^ 3);
				cs4[5] = (char) (cs4[6] ^ 6);
				cs4[2] = (char) (cs4[4] ^ 0x3d);
				cs4[1] = (char) (cs4[3] ^ 0x63);
				cs4[0] = (char) (cs4[6] ^ 0x34);
				String tag = new String(cs4).intern();
				char[] cs5 = new char[12];
				cs5[10] = (char) (0x6813 ^ 0x687c);
				cs5[5] = (char) (cs5[10] ^ 6);
				cs5[6] = (char) (cs5[5] ^ 0xa);
				cs5[3] = (char) (cs5[5] ^ 0);
				cs5[4] = (char) (cs5[6] ^ 5);
				cs5[11] = (char) (cs5[3] ^ 7);
				cs5[2] = (char) (cs5[5] ^ 0x1d);
				cs5[9] = (char) (cs5[5] ^ 0);
				cs5[0] = (char) (cs5[2] ^ 0x1a);
				cs5[8] = (char) (cs5[6] ^ 0x17);
				cs5[7] = (char) (cs5[11] ^ 0xf);
				cs5[1] = (char) (cs5[6] ^ 0xc);
				Logger2.info(tag, new String(cs5).intern());
			}
		}
		}
		}, 500);
	}

	/**
	 * Posts one notification whose tap starts GcmMessageIntentService with the original extras,
	 * plus the message type and notification id under computed keys. It then logs a summary and
	 * advances notificationId.
	 */
	public void showNotification(Context context, Bundle extras, String title, String msg, String messageType) {
		Intent intent = new Intent(context, GcmMessageIntentService.class);
		intent.putExtras(extras);
		char[] cs = new char[11];
		cs[3] = (char) (0xffffe0dd ^ 0xffffe0ae);
		cs[4] = (char) (cs[3] ^ 0x12);
		cs[6] = (char) (cs[4] ^ 4);
		cs[7] = (char) (cs[3] ^ 0x27);
		cs[8] = (char) (cs[4] ^ 0x18);
		cs[10] = (char) (cs[6] ^ 0);
		cs[5] = (char) (cs[4] ^ 6);
		cs[0] = (char) (cs[10] ^ 8);
		cs[2] = (char) (cs[3] ^ 0);
		cs[1] = (char) (cs[3] ^ 0x16);
		cs[9] = (char) (cs[3] ^ 3);
		intent.putExtra(new String(cs).intern(), messageType);	
		char[] cs1 = new char[15];
		cs1[2] = (char) (0xffffc1fd ^ 0xffffc1a9);
		cs1[7] = (char) (cs1[2] ^ 0x15);
		cs1[0] = (char) (cs1[2] ^ 0x1a);
		cs1[6] = (char) (cs1[2] ^ 0x17);
		cs1[9] = (char) (cs1[7] ^ 8);
		cs1[11] = (char) (cs1[2] ^ 0x1a);
		cs1[13] = (char) (cs1[11] ^ 7);
		cs1[10] = (char) (cs1[9] ^ 6);
		cs1[3] = (char) (cs1[11] ^ 7);
		cs1[1] = (char) (cs1[9] ^ 6);
		cs1[4] = (char) (cs1[2] ^ 0x12);
		cs1[8] = (char) (cs1[3] ^ 0x1d);
		cs1[12] = (char) (cs1[8] ^ 0xb);
		cs1[14] = (char) (cs1[3] ^ 0xd);
		cs1[5] = (char) (cs1[6] ^ 0xa);
		// Carries the id in the extras, so the started service receives which notification
		// launched it.
		intent.putExtra(new String(cs1).intern(), notificationId);
		// PendingIntent matching compares the action but not the extras, and the request code is
		// always 0. Appending the id to the package name therefore makes each PendingIntent
		// distinct: with id 3 the action is the package name followed by "3". With a shared
		// action, a later getService call would return the earlier PendingIntent with its old
		// extras.
		intent.setAction(context.getPackageName() + notificationId);
		// FLAG_ONE_SHOT lets this PendingIntent fire only once.
		PendingIntent contentIntent = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_ONE_SHOT);

		char[] cs2 = new char[12];
		cs2[5] = (char) (0xffffa551 ^ 0xffffa538);
		cs2[6] = (char) (cs2[5] ^ 0xa);
		cs2[4] = (char) (cs2[5] ^ 0xf);
		cs2[1] = (char) (cs2[5] ^ 6);
		cs2[8] = (char) (cs2[4] ^ 0x12);
		cs2[9] = (char) (cs2[5] ^ 0);
		cs2[7] = (char) (cs2[5] ^ 8);
		cs2[3] = (char) (cs2[8] ^ 0x1d);
		cs2[2] = (char) (cs2[8] ^ 0);
		cs2[11] = (char) (cs2[6] ^ 0xd);
		cs2[10] = (char) (cs2[8] ^ 0x1b);
		cs2[0] = (char) (cs2[6] ^ 0xd);
		// The service name is computed at runtime, and the result is cast to NotificationManager.
		NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(new String(cs2).intern());
		Notification notification;
		// From API 26 a notification needs a channel, so a channel is created with the id from the
		// notification_id resource.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			String notiChannelId = context.getResources().getString(R.string.notification_id);
			char[] cs3 = new char[12];
			cs3[1] = (char) (0xffffa70d ^ 0xffffa762);
			cs3[4] = (char) (cs3[1] ^ 9);
			cs3[0] = (char) (cs3[4] ^ 0x28);
			cs3[5] = (char) (cs3[4] ^ 0xf);
			cs3[11] = (char) (cs3[1] ^ 1);
			cs3[7] = (char) (cs3[4] ^ 7);
			cs3[6] = (char) (cs3[7] ^ 2);
			cs3[9] = (char) (cs3[11] ^ 7);
			cs3[2] = (char) (cs3[5] ^ 0x1d);
			cs3[3] = (char) (cs3[1] ^ 6);
			cs3[8] = (char) (cs3[1] ^ 0x1b);
			cs3[10] = (char) (cs3[11] ^ 1);
			String notiChannelName = new String(cs3).intern();

			// Re-creating a channel whose id already exists does not change its importance, lights
			// or vibration. The settings below take effect only on first creation.
			NotificationChannel notificationChannel = new NotificationChannel(notiChannelId, notiChannelName, NotificationManager.IMPORTANCE_DEFAULT);

			notificationChannel.enableLights(true);
			notificationChannel.setLightColor(Color.RED);
			notificationChannel.enableVibration(true);
			// The pattern alternates off and on durations in milliseconds, starting with a 100 ms
			// wait.
			notificationChannel.setVibrationPattern(new long[] { 100, 200, 300, 400, 500, 400, 300, 200, 400 });
			mNotificationManager.createNotificationChannel(notificationChannel);
			
			// The large-icon cast requires boc_appicon to resolve to a BitmapDrawable; any other
			// drawable type would throw ClassCastException here.
			Notification.Builder builder = new Notification.Builder(context, notiChannelId).setContentTitle(title)
					.setContentText(msg)
					.setStyle(new Notification.BigTextStyle().bigText(msg))
					.setTicker(title)
					.setSmallIcon(getNotificationIcon())
					.setLargeIcon(((BitmapDrawable) ContextCompat.getDrawable(context, R.drawable.boc_appicon)).getBitmap())
					.setAutoCancel(true)
					.setContentIntent(contentIntent)
					.setChannelId(notiChannelId);
			
			notification = builder.build();
		} else {
			
			// Below API 26 there is no channel, so sound comes from DEFAULT_SOUND in the builder
			// defaults.
			notification = new Notification.Builder(context)
					.setContentTitle(title)
					.setContentText(msg)
					.setStyle(new Notification.BigTextStyle().bigText(msg))
					.setTicker(title)
					.setSmallIcon(getNotificationIcon())
					.setLargeIcon(((BitmapDrawable) ContextCompat.getDrawable(context, R.drawable.boc_appicon)).getBitmap())
					.setDefaults(Notification.DEFAULT_SOUND)
					.setAutoCancel(true)
					.setContentIntent(contentIntent)
					.build();
		}

		// Posting with an id already showing would replace that notification; the counter keeps
		// ids apart within one process run.
		mNotificationManager.notify(notificationId, notification);
		char[] cs3 = new char[3];
		cs3[1] = (char) (0xffff88ad ^ 0xffff88ee);
		cs3[0] = (char) (cs3[1] ^ 4);
		cs3[2] = (char) (cs3[1] ^ 0xe);
		char[] cs4 = new char[13];
		cs4[8] = (char) (0xfffffc86 ^ 0xfffffce2);
		cs4[3] = (char) (cs4[8] ^ 7);
		cs4[12] = (char) (cs4[8] ^ 0x4c);
		cs4[0] = (char) (cs4[12] ^ 8);
		cs4[4] = (char) (cs4[8] ^ 1);
		cs4[9] = (char) (cs4[12] ^ 8);
		cs4[2] = (char) (cs4[4] ^ 0);
		cs4[1] = (char) (cs4[2] ^ 0x37);
		cs4[6] = (char) (cs4[9] ^ 0x56);
		cs4[7] = (char) (cs4[8] ^ 1);
		cs4[10] = (char) (cs4[4] ^ 0x5f);
		cs4[5] = (char) (cs4[6] ^ 0x1f);
		cs4[11] = (char) (cs4[5] ^ 0x49);
		char[] cs5 = new char[3];
		cs5[1] = (char) (0x45ee ^ 0x45ce);
		cs5[0] = (char) (cs5[1] ^ 9);
		cs5[2] = (char) (cs5[0] ^ 9);
		char[] cs6 = {(char) (0xffffbbf1 ^ 0xffffbbd1)};
		// The log line joins id, message type, title and message with computed separators.
		Logger2.info(new String(cs3).intern(), notificationId + new String(cs4).intern() + messageType + new String(cs5).intern() + title 
		+ new String(cs6).intern() + msg);
		// Incremented only after posting, so the id in the intent, the posted notification and the
		// log line all match.
		notificationId++;
	}
	
	private int getNotificationIcon() {
		// Returns small_icon when useSmallIcon is true (API 21 and above), otherwise the full app
		// icon.
		return useSmallIcon ? R.drawable.small_icon : R.drawable.boc_appicon;
	}
	
	/**
	 * Logs, clears pushEnabled, and broadcasts the extras under a computed action. Only receivers
	 * holding the permission named by custom_push_permission get it.
	 */
	public void sendPushBroadcast(Context context, Bundle extras) {
		char[] cs = new char[8];
		cs[0] = (char) (0x19c3 ^ 0x1981);
		cs[2] = (char) (cs[0] ^ 1);
		cs[3] = (char) (cs[0] ^ 0x62);
		cs[1] = (char) (cs[3] ^ 0x6f);
		cs[6] = (char) (cs[2] ^ 0x10);
		cs[7] = (char) (cs[3] ^ 0x68);
		cs[4] = (char) (cs[7] ^ 0x18);
		cs[5] = (char) (cs[4] ^ 5);
		char[] cs1 = new char[10];
		cs1[9] = (char) (0xffffe767 ^ 0xffffe755);
		cs1[3] = (char) (cs1[9] ^ 0x57);
		cs1[4] = (char) (cs1[9] ^ 0x5b);
		cs1[0] = (char) (cs1[4] ^ 0x1b);
		cs1[1] = (char) (cs1[9] ^ 0x57);
		cs1[8] = (char) (cs1[9] ^ 0x11);
		cs1[2] = (char) (cs1[0] ^ 0x11);
		cs1[5] = (char) (cs1[4] ^ 0x1f);
		cs1[6] = (char) (cs1[5] ^ 0x13);
		cs1[7] = (char) (cs1[4] ^ 0x1b);
		Logger2.debug(new String(cs).intern(), new String(cs1).intern());
		// Cleared here too, so pushEnabled is false right after this call whatever it held before.
		pushEnabled = false;
		char[] cs2 = new char[18];
		cs2[1] = (char) (0xae9 ^ 0xa86);
		cs2[13] = (char) (cs2[1] ^ 0x30);
		cs2[10] = (char) (cs2[13] ^ 0x3e);
		cs2[5] = (char) (cs2[1] ^ 0x30);
		cs2[7] = (char) (cs2[5] ^ 0x3e);
		cs2[11] = (char) (cs2[7] ^ 0x11);
		cs2[15] = (char) (cs2[13] ^ 0x2a);
		cs2[16] = (char) (cs2[1] ^ 0x1c);
		cs2[12] = (char) (cs2[11] ^ 0);
		cs2[0] = (char) (cs2[7] ^ 3);
		cs2[3] = (char) (cs2[10] ^ 9);
		cs2[17] = (char) (cs2[16] ^ 0x1b);
		cs2[14] = (char) (cs2[15] ^ 5);
		cs2[6] = (char) (cs2[14] ^ 0x1d);
		cs2[8] = (char) (cs2[17] ^ 1);
		cs2[4] = (char) (cs2[0] ^ 9);
		cs2[2] = (char) (cs2[16] ^ 0x10);
		cs2[9] = (char) (cs2[16] ^ 0x1d);
		Intent i = new Intent(new String(cs2).intern());
		i.putExtras(extras);
		// sendBroadcast returns immediately; receivers get the intent later, on their own
		// schedule.
		context.sendBroadcast(i, context.getString(R.string.custom_push_permission));
	}
	
	/**
	 * Same shape as sendPushBroadcast but with a different, longer computed action. It is called
	 * only when the stored push setting reads true.
	 */
	public void sendForegroundBroadcast(Context context, Bundle extras) {
		char[] cs = new char[8];
		cs[5] = (char) (0x21f1 ^ 0x21a4);
		cs[3] = (char) (cs[5] ^ 0x75);
		cs[1] = (char) (cs[3] ^ 0x6f);
		cs[6] = (char) (cs[1] ^ 0x1c);
		cs[4] = (char) (cs[6] ^ 3);
		cs[7] = (char) (cs[6] ^ 0x1b);
		cs[0] = (char) (cs[1] ^ 0xd);
		cs[2] = (char) (cs[5] ^ 0x16);
		char[] cs1 = new char[10];
		cs1[6] = (char) (0x6839 ^ 0x685c);
		cs1[5] = (char) (cs1[6] ^ 0x13);
		cs1[8] = (char) (cs1[6] ^ 0x46);
		cs1[1] = (char) (cs1[6] ^ 0);
		cs1[9] = (char) (cs1[8] ^ 0x17);
		cs1[2] = (char) (cs1[6] ^ 6);
		cs1[0] = (char) (cs1[6] ^ 0x17);
		cs1[3] = (char) (cs1[2] ^ 6);
		cs1[7] = (char) (cs1[9] ^ 0x46);
		cs1[4] = (char) (cs1[2] ^ 0xa);
		Logger2.debug(new String(cs).intern(), new String(cs1).intern());
		// Clearing pushEnabled here means the true value read in the runnable lasts only until
		// this call.
		pushEnabled = false;
		char[] cs2 = new char[39];
		cs2[11] = (char) (0xffffe26c ^ 0xffffe21c);
		cs2[38] = (char) (cs2[11] ^ 9);
		cs2[17] = (char) (cs2[11] ^ 0x18);
		cs2[6] = (char) (cs2[11] ^ 0x1d);
		cs2[2] = (char) (cs2[38] ^ 0x1a);
		cs2[18] = (char) (cs2[6] ^ 0x32);
		cs2[0] = (char) (cs2[38] ^ 0x1b);
		cs2[12] = (char) (cs2[11] ^ 0);
		cs2[13] = (char) (cs2[17] ^ 0x37);
		cs2[37] = (char) (cs2[6] ^ 0x19);
		cs2[26] = (char) (cs2[12] ^ 0x18);
		cs2[4] = (char) (cs2[17] ^ 3);
		cs2[34] = (char) (cs2[13] ^ 0x36);
		cs2[24] = (char) (cs2[12] ^ 9);
		cs2[27] = (char) (cs2[17] ^ 7);
		cs2[30] = (char) (cs2[0] ^ 0x3d);
		cs2[7] = (char) (cs2[13] ^ 0x3e);
		cs2[19] = (char) (cs2[12] ^ 0x1e);
		cs2[16] = (char) (cs2[6] ^ 0x1e);
		cs2[9] = (char) (cs2[0] ^ 0xc);
		cs2[28] = (char) (cs2[9] ^ 3);
		cs2[3] = (char) (cs2[19] ^ 6);
		cs2[15] = (char) (cs2[6] ^ 0x18);
		cs2[22] = (char) (cs2[37] ^ 0x1d);
		cs2[21] = (char) (cs2[11] ^ 4);
		cs2[23] = (char) (cs2[38] ^ 0x1f);
		cs2[32] = (char) (cs2[34] ^ 0xa);
		cs2[8] = (char) (cs2[0] ^ 0xb);
		cs2[36] = (char) (cs2[21] ^ 0x1d);
		cs2[29] = (char) (cs2[0] ^ 7);
		cs2[31] = (char) (cs2[27] ^ 0xe);
		cs2[10] = (char) (cs2[13] ^ 0x3e);
		cs2[14] = (char) (cs2[32] ^ 0x13);
		cs2[25] = (char) (cs2[8] ^ 0x36);
		cs2[35] = (char) (cs2[22] ^ 0x1f);
		cs2[5] = (char) (cs2[35] ^ 0x29);
		cs2[20] = (char) (cs2[7] ^ 0xe);
		cs2[33] = (char) (cs2[30] ^ 0x2b);
		cs2[1] = (char) (cs2[3] ^ 7);
		Intent i = new Intent(new String(cs2).intern());
		i.putExtras(extras);
		context.sendBroadcast(i, context.getString(R.string.custom_push_permission));
	}

	// Builds the key of the flag that is reset before the push broadcast is sent.
	private static char[] prefKeyChars(int seed) {
		// Each character is an XOR of the seed, or of an earlier character, with a constant, so
		// every position depends on the seed. The assignment order matters because later lines
		// read earlier entries.
		char[] cs = new char[10];
		cs[3] = (char) (0xffff8e45 ^ seed);
		cs[7] = (char) (cs[3] ^ 0x10);
		cs[2] = (char) (cs[7] ^ 7);
		cs[5] = (char) (cs[7] ^ 7);
		cs[6] = (char) (cs[5] ^ 0x1d);
		cs[4] = (char) (cs[2] ^ 0x15);
		cs[1] = (char) (cs[4] ^ 8);
		cs[0] = (char) (cs[4] ^ 1);
		cs[9] = (char) (cs[3] ^ 1);
		cs[8] = (char) (cs[5] ^ 0x1c);
		return cs;
	}

	// Builds the name of the shared preferences that hold the push setting.
	private static char[] prefsNameChars(int seed) {
		// The same scheme over 18 characters: cs[14] comes from the seed and every other entry
		// chains from it.
		char[] cs = new char[18];
		cs[14] = (char) (0x98f ^ seed);
		cs[10] = (char) (cs[14] ^ 0x11);
		cs[7] = (char) (cs[14] ^ 0x11);
		cs[15] = (char) (cs[10] ^ 0x14);
		cs[9] = (char) (cs[15] ^ 0x1b);
		cs[5] = (char) (cs[7] ^ 0x3e);
		cs[4] = (char) (cs[9] ^ 5);
		cs[17] = (char) (cs[15] ^ 0x1d);
		cs[6] = (char) (cs[5] ^ 0x32);
		cs[1] = (char) (cs[17] ^ 7);
		cs[2] = (char) (cs[7] ^ 2);
		cs[0] = (char) (cs[14] ^ 0x12);
		cs[13] = (char) (cs[0] ^ 0x3d);
		cs[8] = (char) (cs[6] ^ 4);
		cs[11] = (char) (cs[9] ^ 0x1e);
		cs[3] = (char) (cs[6] ^ 5);
		cs[16] = (char) (cs[8] ^ 0x1a);
		cs[12] = (char) (cs[16] ^ 3);
		return cs;
	}
}
