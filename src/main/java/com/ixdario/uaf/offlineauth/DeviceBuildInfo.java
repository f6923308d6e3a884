/*
 * Holds four build properties of an Android device and compares two such records. The values come
 * either from the running device through fromDevice or from the caller. similarity scores how
 * closely another record matches by checking the properties from broadest to narrowest, and logs
 * the outcome through LogManager. toString joins the four values with single-character separators.
 * That text appears in the similarity log and, through DeviceInfoTask, in its request payload.
 */
package com.ixdario.uaf.offlineauth;

import android.os.Build;

public class DeviceBuildInfo {

    /**
     * These fields are package-private and mutable. similarity dereferences this object's fields,
     * so a null one here throws once its check is reached. A null field in the other record just
     * fails to match.
     */
    String release;
    String id;
    String model;
    String manufacturer;

    /**
     * Constructor.
     */
    public DeviceBuildInfo(String release, String id, String model, String manufacturer) {
        this.release = release;
        this.id = id;
        this.model = model;
        this.manufacturer = manufacturer;
    }

    /**
     * Reads the static android.os.Build constants of the device the code runs on; nothing is
     * cached, so each call returns a new object.
     */
    public static DeviceBuildInfo fromDevice() {
        return new DeviceBuildInfo(Build.VERSION.RELEASE, Build.ID, Build.MODEL, Build.MANUFACTURER);
    }

    public String getRelease() {
        return release;
    }

    public String getId() {
        return id;
    }

    public String getModel() {
        return model;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    /**
     * Counts consecutive matches, in this order: manufacturer (ignoring case), model, id and
     * release. Counting stops at the first property that differs, so the score is 0 to 4.
     */
    public int similarity(DeviceBuildInfo other) {
        // A property counts only if every earlier one matched, which is tested through the running
        // score. Example: manufacturers Acme and ACME, equal models and different ids give a score
        // of 2, and the releases are never compared even if they are equal. other must not be
        // null.
        int score = 0;
        score = manufacturer.equalsIgnoreCase(other.manufacturer) ? ++score : score;
        score = score == 1 && model.equals(other.model) ? ++score : score;
        score = score == 2 && id.equals(other.id) ? ++score : score;
        score = score == 3 && release.equals(other.release) ? ++score : score;

        // Builds the log tag from character constants at run time.
        char[] cs = new char[12];
        cs[7] = (char)(0xffff93fc ^ 0xffff93b1);
        cs[11] = (char)(cs[7] ^ 33);
        cs[10] = (char)(cs[7] ^ 40);
        cs[3] = (char)(cs[10] ^ 23);
        cs[6] = (char)(cs[11] ^ 8);
        cs[9] = (char)(cs[3] ^ 22);
        cs[2] = (char)(cs[3] ^ 22);
        cs[8] = (char)(cs[10] ^ 10);
        cs[1] = (char)(cs[10] ^ 11);
        cs[0] = (char)(cs[8] ^ 46);
        cs[5] = (char)(cs[3] ^ 27);
        cs[4] = (char)(cs[9] ^ 11);
        String tag = new String(cs).intern();

        // Builds the format string for the log message the same way.
        char[] c1 = new char[33];
        c1[31] = (char)(0xffffb6e7 ^ 0xffffb6c2);
        c1[27] = (char)(c1[31] ^ 5);
        c1[3] = (char)(c1[27] ^ 82);
        c1[6] = (char)(c1[31] ^ 76);
        c1[25] = (char)(c1[3] ^ 23);
        c1[18] = (char)(c1[3] ^ 82);
        c1[4] = (char)(c1[25] ^ 0);
        c1[11] = (char)(c1[25] ^ 69);
        c1[13] = (char)(c1[3] ^ 29);
        c1[23] = (char)(c1[6] ^ 8);
        c1[22] = (char)(c1[11] ^ 80);
        c1[20] = (char)(c1[18] ^ 79);
        c1[32] = (char)(c1[11] ^ 83);
        c1[1] = (char)(c1[18] ^ 67);
        c1[28] = (char)(c1[4] ^ 17);
        c1[30] = (char)(c1[25] ^ 69);
        c1[2] = (char)(c1[22] ^ 31);
        c1[14] = (char)(c1[31] ^ 87);
        c1[12] = (char)(c1[22] ^ 22);
        c1[8] = (char)(c1[4] ^ 69);
        c1[5] = (char)(c1[27] ^ 0);
        c1[9] = (char)(c1[28] ^ 81);
        c1[15] = (char)(c1[9] ^ 5);
        c1[16] = (char)(c1[4] ^ 64);
        c1[0] = (char)(c1[16] ^ 118);
        c1[21] = (char)(c1[32] ^ 30);
        c1[17] = (char)(c1[9] ^ 86);
        c1[24] = (char)(c1[5] ^ 82);
        c1[10] = (char)(c1[9] ^ 86);
        c1[26] = (char)(c1[18] ^ 68);
        c1[7] = (char)(c1[12] ^ 21);
        c1[19] = (char)(c1[14] ^ 17);
        c1[29] = (char)(c1[12] ^ 9);
        String format = new String(c1)
                .intern();
        // Logs the score, then this record's text, then the other record. The call is made whether
        // or not LogManager.isEnabled is true.
        LogManager.info(tag, format, score, toString(), other);

        return score;
    }

    @Override
    public String toString() {
        // Each separator is a single character computed at run time. String concatenation writes a
        // null field as the text null.
        char[] cs = { (char)(0xffff9fc8^0xffff9ff3) } ;
        char[] cs1 = { (char)(0xffffbeda^0xffffbee1) };
        char[] cs2 = { (char)(0x7e28^0x7e13) };
        return manufacturer + new String(cs).intern()
                + model + new String(cs1).intern()
                + id + new String(cs2)
                .intern()
                + release;
    }

}
