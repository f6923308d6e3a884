package com.brilalix.com;

import android.app.Application;

import com.brilalix.com.util.Utils;

/**
 * The app process: at start it installs the crash log handler and reads the environment settings
 * (AppConfig, which also prepares DataManager). It also keeps a result code that SplashActivity
 * hands back to an app that called it, and how many times the home screen was opened.
 */
public class BocApplication extends Application {

	/** 999 while no result is waiting; otherwise the result code for SplashActivity's caller. */
	public int defaultTimeout = 999;

	/** How many times the home screen was opened in this process; the menu's welcome text follows it. */
	public int retryCount;

	/** Set at start; the right menu takes it once to rebuild itself in the saved language. */
	public static boolean appReady;

	@Override
	public void onCreate() {
		super.onCreate();
		Utils.appContext = getApplicationContext();
		Utils.imageLoader(this); // configures the image loader that screens take through ImageLoader.getInstance()
		CrashHandler.getInstance().init(this);
		AppConfig.initialize(this);
		android.webkit.CookieSyncManager.createInstance(this); // WebFragment.syncCookies syncs through it when a page closes
		appReady = true;
	}
}
