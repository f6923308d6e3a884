/*
 * Static helpers that test the running SDK level against fixed releases, build a one-line device
 * description from Build fields, and write info logs. Logging is gated by the mutable debugEnabled
 * flag, which every caller of logInfo goes through, logDeviceInfo included.
 */
package com.ixdario.uaf.offlineauth;

import android.os.Build;
import android.util.Log;

public class DeviceUtils {

    /**
     * Public and mutable; when it is false, logInfo and therefore logDeviceInfo write nothing.
     */
    public static boolean debugEnabled = true;

    public static boolean isAtLeastPie() {
        return android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
    }

    public static boolean isAtLeastNougat() {
        return android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    public static boolean isAtLeastMarshmallow() {
        return android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static boolean isAtLeastLollipop() {
        return android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static String getOsVersion() {
        // A fixed eight-character prefix followed by Build.VERSION.RELEASE.
        return new String(new char[]{
						(char) ((0x214c ^ 0x2125) ^ 0x28),
						(char) ((0x214c ^ 0x2125) ^ 0x7),
						(char) ((0x214c ^ 0x2125) ^ 0xd),
						(char) ((0x214c ^ 0x2125) ^ 0x1b),
						(char) ((0x214c ^ 0x2125) ^ 0x6),
						(char) (0x214c ^ 0x2125),
						(char) ((0x214c ^ 0x2125) ^ 0xd),
						(char) ((0x214c ^ 0x2125) ^ 0x49),
				}).intern() + android.os.Build.VERSION.RELEASE;
    }

    public static String getManufacturer() {
        return android.os.Build.MANUFACTURER;
    }

    public static String getModel() {
        return android.os.Build.MODEL;
    }

    public static void logInfo(String msg) {
        // A null message is dropped rather than passed to Log.i; every message is logged under one
        // fixed four-character tag.
        if ((debugEnabled) && (msg != null)) {
            Log.i(new String(new char[]{
                                        (char) ((0x6f66 ^ 0x6f27) ^ 0x5),
                                        (char) (0x6f66 ^ 0x6f27),
                                        (char) ((0x6f66 ^ 0x6f27) ^ 0xe),
                                        (char) ((0x6f66 ^ 0x6f27) ^ 0xf)}
            ).intern(), msg);
        }
    }

    public static void logDeviceInfo() {
        // The text is assembled in this order: a fixed prefix, the manufacturer, a one-character
        // separator, the model, another one-character separator, and getOsVersion().
        StringBuilder sb = new StringBuilder(new String(new char[]{
                						(char) (0x40b9 ^ 0x40fd),
                        				(char) ((0x40b9 ^ 0x40fd) ^ 0x21),
                        				(char) ((0x40b9 ^ 0x40fd) ^ 0x32),
                        				(char) ((0x40b9 ^ 0x40fd) ^ 0x2d),
                        				(char) ((0x40b9 ^ 0x40fd) ^ 0x27),
                        				(char) ((0x40b9 ^ 0x40fd) ^ 0x21),
                        				(char) ((0x40b9 ^ 0x40fd) ^ 0x7e),
                        				(char) ((0x40b9 ^ 0x40fd) ^ 0x64)
                        		}).intern())
                .append(getManufacturer())
                .append(new String(new char[] {(char) (0x4d82 ^ 0x4dae)}).intern())
                .append(getModel())
                .append(new String(new char[] {(char) (0xffff9801 ^ 0xffff982d)}).intern())
                .append(getOsVersion());
        // The text goes through logInfo, so nothing is written while debugEnabled is false.
        logInfo(sb.toString());
    }

}
