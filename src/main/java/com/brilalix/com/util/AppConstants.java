/*
 * Holds static values shared across the app: a download directory path, a mutable feature switch,
 * file-list names and a set of mutable string names.
 */
package com.brilalix.com.util;

import android.os.Environment;

public class AppConstants {
    /**
     * The public Downloads directory as a string, followed by one char built by XOR. It is
     * evaluated once, when the class loads.
     */
    public static final String downloadPath = String.valueOf(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)) +
            new String(new char[]{(char) (0xffffac1e ^ 0xffffac31)}).intern();
    /**
     * Mutable and shared. FpsHttpClient's response handler reads it and does nothing with the
     * reply while it is false.
     */
    public static boolean enabled = false;
    /** Content files that the start downloads with the others (SplashActivity.runStartupChecks). */
    public static final String NEW_FILE_LISTNAME2 = "fileList2";
    public static final String ANDROID_FILE_NAME = "android";
    public static final String CHINESE_FILE_NAME = "chinese";

    /**
     * These names are not final, so any code can reassign them at runtime.
     */
    public static String commercialServices = "CommercialServices";
    public static String commercialServicesBanner = "CommercialServicesBanner";
    public static String banknotesReservation = "BanknotesReservation";
    public static String monthlySavingsPlan = "MonthlySavingsPlan";
    public static String monthlySavingsPlanBanner = "MonthlySavingsPlanBanner";
}
