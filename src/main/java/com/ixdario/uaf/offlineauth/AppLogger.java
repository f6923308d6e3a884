/*
 * Writes messages to Android's Log at error, info or verbose priority, filtered by one public
 * integer level that every public method checks before doing any work. Each log call builds its
 * tag at runtime by XORing constants into a char array. It then prefixes the message with the
 * caller's simple class name, method name and line number, read from the current stack. The error
 * variants write each message more than once under different tags, and logErrorWithCause also
 * writes the throwable's stack trace. Loading the class logs one computed banner at info level.
 */
package com.ixdario.uaf.offlineauth;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * The class is responsible for log control.
 */
public final class AppLogger {
    /**
     * Threshold read by the enabled checks: verbose needs more than 4, info more than 2 and error
     * more than 0. The default 5 logs everything, 3 or 4 drops verbose, 1 or 2 leaves only errors,
     * and 0 or below silences all. Being public and static, any code can change it at runtime.
     */
    public static int logLevel = 5;

    static {
        // Writing logLevel from outside first triggers this class initialisation, and the field
        // initialiser above runs before this block in textual order, so the banner is always
        // checked against the default 5. Each slot is XORed from a slot already filled, so the
        // statement order must be kept.
        char[] banner = new char[18];
        banner[9] = (char) (0xffffb401 ^ 0xffffb421);
        banner[10] = (char) (banner[9] ^ 0x52);
        banner[6] = (char) (banner[9] ^ 0x41);
        banner[4] = (char) (banner[6] ^ 2);
        banner[7] = (char) (banner[4] ^ 0x10);
        banner[3] = (char) (banner[9] ^ 0);
        banner[12] = (char) (banner[10] ^ 0x1e);
        banner[15] = (char) (banner[12] ^ 8);
        banner[11] = (char) (banner[15] ^ 1);
        banner[5] = (char) (banner[4] ^ 0xf);
        banner[0] = (char) (banner[7] ^ 0x3f);
        banner[16] = (char) (banner[11] ^ 0);
        banner[1] = (char) (banner[6] ^ 0xe);
        banner[8] = (char) (banner[0] ^ 0x3f);
        banner[2] = (char) (banner[5] ^ 0xb);
        banner[13] = (char) (banner[5] ^ 3);
        banner[17] = (char) (banner[7] ^ 0x17);
        banner[14] = (char) (banner[5] ^ 0xd);
        // The caller prefix for this entry names AppLogger's static initialiser, because that is
        // the frame two levels above getCallerTag.
        logInfo(new String(banner).intern());
    }

    /**
     * Writes four error entries in the order message, trace, message, trace: the first pair under
     * two eight-character tags and the second pair under two four-character tags. The throwable
     * must be non-null, because getStackTraceString calls printStackTrace on it; a null message is
     * concatenated as the text null.
     */
    public static void logErrorWithCause(Object message, Throwable throwable) {
        if (isErrorEnabled()) {
            char[] firstTag = new char[8];
            firstTag[1] = (char) (0xfffff3a7 ^ 0xfffff3c8);
            firstTag[7] = (char) (firstTag[1] ^ 0x1d);
            firstTag[5] = (char) (firstTag[1] ^ 0xa);
            firstTag[6] = (char) (firstTag[5] ^ 0);
            firstTag[2] = (char) (firstTag[5] ^ 0xa);
            firstTag[4] = (char) (firstTag[1] ^ 0x2d);
            firstTag[0] = (char) (firstTag[4] ^ 0x10);
            firstTag[3] = (char) (firstTag[5] ^ 0x11);
            // getCallerTag is called directly from here and not through a helper, so its frame
            // index 2 lands on the code that called logErrorWithCause.
            Log.e(new String(firstTag).intern(), getCallerTag() + message);
            char[] secondTag = new char[8];
            secondTag[7] = (char) (0xffff8ed3 ^ 0xffff8ea1);
            secondTag[6] = (char) (secondTag[7] ^ 0x17);
            secondTag[5] = (char) (secondTag[7] ^ 0x17);
            secondTag[0] = (char) (secondTag[5] ^ 0x37);
            secondTag[1] = (char) (secondTag[6] ^ 0xa);
            secondTag[4] = (char) (secondTag[6] ^ 0x27);
            secondTag[2] = (char) (secondTag[7] ^ 0x1d);
            secondTag[3] = (char) (secondTag[6] ^ 0x11);
            Log.e(new String(secondTag).intern(), getStackTraceString(throwable));
            char[] thirdTag = new char[4];
            thirdTag[0] = (char) (0x54dc ^ 0x548d);
            thirdTag[1] = (char) (thirdTag[0] ^ 0x1d);
            thirdTag[2] = (char) (thirdTag[1] ^ 0x23);
            thirdTag[3] = (char) (thirdTag[0] ^ 0x36);
            Log.e(new String(thirdTag).intern(), getCallerTag() + message);
            char[] fourthTag = new char[4];
            fourthTag[3] = (char) (0x653b ^ 0x655c);
            fourthTag[1] = (char) (fourthTag[3] ^ 0x2b);
            fourthTag[0] = (char) (fourthTag[1] ^ 0x1d);
            fourthTag[2] = (char) (fourthTag[3] ^ 8);
            Log.e(new String(fourthTag).intern(), getStackTraceString(throwable));
        }
    }

    /**
     * Writes the same caller-prefixed message twice at error priority, first under an
     * eight-character tag and then under a four-character one; it is skipped only when logLevel is
     * 0 or below.
     */
    public static void logError(Object message) {
        if (isErrorEnabled()) {
            char[] firstTag = new char[8];
            firstTag[5] = (char) (0xffffef38 ^ 0xffffef5d);
            firstTag[3] = (char) (firstTag[5] ^ 0x11);
            firstTag[7] = (char) (firstTag[3] ^ 6);
            firstTag[4] = (char) (firstTag[3] ^ 0x36);
            firstTag[2] = (char) (firstTag[7] ^ 0x1d);
            firstTag[0] = (char) (firstTag[3] ^ 0x26);
            firstTag[1] = (char) (firstTag[5] ^ 0xa);
            firstTag[6] = (char) (firstTag[5] ^ 0);
            Log.e(new String(firstTag).intern(), getCallerTag() + message);
            char[] secondTag = new char[4];
            secondTag[0] = (char) (0xffffaa9a ^ 0xffffaacb);
            secondTag[3] = (char) (secondTag[0] ^ 0x36);
            secondTag[1] = (char) (secondTag[3] ^ 0x2b);
            secondTag[2] = (char) (secondTag[3] ^ 8);
            Log.e(new String(secondTag).intern(), getCallerTag() + message);
        }
    }

    /**
     * One info entry, written when logLevel is 3 or more; the tag array is rebuilt on every call,
     * and intern makes equal tags share one String instance.
     */
    public static void logInfo(Object message) {
        if (isInfoEnabled()) {
            char[] tag = new char[8];
            tag[6] = (char) (0xffff823f ^ 0xffff825a);
            tag[5] = (char) (tag[6] ^ 0);
            tag[2] = (char) (tag[5] ^ 0xa);
            tag[0] = (char) (tag[5] ^ 0x37);
            tag[1] = (char) (tag[6] ^ 0xa);
            tag[3] = (char) (tag[2] ^ 0x1b);
            tag[4] = (char) (tag[5] ^ 0x27);
            tag[7] = (char) (tag[1] ^ 0x1d);
            Log.i(new String(tag).intern(), getCallerTag() + message);
        }
    }

    /**
     * One verbose entry, written only when logLevel is 5 or more, which the default meets.
     */
    public static void logVerbose(Object message) {
        if (isVerboseEnabled()) {
            char[] tag = new char[8];
            tag[2] = (char) (0xfffffca0 ^ 0xfffffccf);
            tag[4] = (char) (tag[2] ^ 0x2d);
            tag[3] = (char) (tag[4] ^ 0x36);
            tag[1] = (char) (tag[4] ^ 0x2d);
            tag[7] = (char) (tag[3] ^ 6);
            tag[6] = (char) (tag[2] ^ 0xa);
            tag[5] = (char) (tag[3] ^ 0x11);
            tag[0] = (char) (tag[6] ^ 0x37);
            Log.v(new String(tag).intern(), getCallerTag() + message);
        }
    }

    public static boolean isVerboseEnabled() {
        return logLevel > 4;
    }

    public static boolean isInfoEnabled() {
        return logLevel > 2;
    }

    public static boolean isErrorEnabled() {
        return logLevel > 0;
    }

    /**
     * Returns the stack trace of the throwable as a string.
     */
    private static String getStackTraceString(Throwable throwable) {
        // Captures the full printStackTrace output, including any cause chain that Throwable
        // prints, as one String that Log.e can take as a single message.
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        throwable.printStackTrace(pw);
        return sw.toString();
    }

    /**
     * Builds a prefix from the calling class, method and line number.
     */
    private static String getCallerTag() {
        // index 2 is the caller of the public logging method
        StackTraceElement[] elements = new Throwable().getStackTrace();
        // Frame 0 is this method and frame 1 the public log method. Adding any layer between them,
        // such as a shared private helper, shifts the real caller to a higher index, and the
        // prefix would then name AppLogger. The line number is negative when the frame has no line
        // information.
        String methodName = elements[2].getMethodName();
        String className = elements[2].getClassName();
        int lineNumber = elements[2].getLineNumber();
        // Keeps the text after the last dot: for com.example.Foo, lastIndexOf returns 11, so
        // substring(12) gives Foo. A name with no dot gives -1 + 1 = 0 and is kept whole, and a
        // nested class keeps its $ part.
        String simpleClassName = className.substring(className.lastIndexOf('.') + 1);
        char[] methodSeparatorChars = new char[2];
        methodSeparatorChars[0] = (char) (0xffff9f21 ^ 0xffff9f1b);
        methodSeparatorChars[1] = (char) (methodSeparatorChars[0] ^ 0x1a);
        String methodSeparator = new String(methodSeparatorChars).intern();
        char[] lineSeparatorChars = new char[4];
        lineSeparatorChars[2] = (char) (0x42b6 ^ 0x4296);
        lineSeparatorChars[0] = (char) (lineSeparatorChars[2] ^ 8);
        lineSeparatorChars[3] = (char) (lineSeparatorChars[2] ^ 0x7b);
        lineSeparatorChars[1] = (char) (lineSeparatorChars[2] ^ 9);
        String lineSeparator = new String(lineSeparatorChars).intern();
        char[] suffix = new char[4];
        suffix[0] = (char) (0x4732 ^ 0x476f);
        suffix[1] = (char) (suffix[0] ^ 0x7d);
        suffix[2] = (char) (suffix[0] ^ 0x70);
        suffix[3] = (char) (suffix[1] ^ 0);

        // Each log method concatenates this prefix directly before the message, so the built
        // suffix is all that separates the line number from the message text.
        return simpleClassName + methodSeparator + methodName + lineSeparator + lineNumber
                + new String(suffix).intern();
    }
}
