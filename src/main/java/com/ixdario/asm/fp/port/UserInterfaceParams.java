package com.ixdario.asm.fp.port;

/**
 * Texts (string resource ids) the fingerprint matcher screen shows: the hint while waiting, and
 * the messages for a matched and a mismatched finger. 0 means "use the screen's default".
 */
public class UserInterfaceParams {

    private static int stringIdHintNormal;
    private static int stringIdHintAuthCorrect;
    private static int stringIdHintAuthFailed;

    public static void setStringIdHintNormal(int id) {
        stringIdHintNormal = id;
    }

    public static void setStringIdHintAuthCorrect(int id) {
        stringIdHintAuthCorrect = id;
    }

    public static void setStringIdHintAuthFailed(int id) {
        stringIdHintAuthFailed = id;
    }

    public static int getStringIdHintNormal() {
        return stringIdHintNormal;
    }

    public static int getStringIdHintAuthCorrect() {
        return stringIdHintAuthCorrect;
    }

    public static int getStringIdHintAuthFailed() {
        return stringIdHintAuthFailed;
    }
}
