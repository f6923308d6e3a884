/*
 * Holds a snapshot of queuing branches: a last-update time string, a flag for whether the ticket
 * service is available, and the branch list. The static convertDateTimeFormat uses no instance
 * state; it turns a date-time string from one fixed pattern into another, so a caller can reformat
 * a value such as lastUpdateTime.
 */
package com.brilalix.com.data;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * ticket service branch list
 */
public class QueuingBranchListData {

    private String lastUpdateTime;
    /**
     * A primitive boolean, so it is false by default; the accessors follow the isX/setX naming,
     * which gives the bean property name ticketSrvAvailable.
     */
    private boolean isTicketSrvAvailable;
    private ArrayList<QueuingBranchData> branches;

    public String getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(String lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public boolean isTicketSrvAvailable() {
        return isTicketSrvAvailable;
    }

    public void setTicketSrvAvailable(boolean ticketSrvAvailable) {
        isTicketSrvAvailable = ticketSrvAvailable;
    }

    /**
     * Returns the stored ArrayList itself, null until setBranches runs.
     */
    public ArrayList<QueuingBranchData> getBranches() {
        return branches;
    }

    public void setBranches(ArrayList<QueuingBranchData> branches) {
        this.branches = branches;
    }

    // Reformats a date-time string; returns the input unchanged if it cannot be parsed
    public static String convertDateTimeFormat(String strDateTime) {
        // both date patterns are assembled at runtime
        char[] originalPatternChars = new char[14];
        // Each slot of the input pattern is computed by XOR from a constant or from a slot set
        // earlier, so these lines only work in this order; all 14 slots are written once, and
        // moving a line ahead of the one it reads would pick up a 0 char.
        originalPatternChars[0] = (char) (0xffffd8ff ^ 0xffffd886);
        originalPatternChars[11] = (char) (originalPatternChars[0] ^ 0x14);
        originalPatternChars[1] = (char) (originalPatternChars[11] ^ 0x14);
        originalPatternChars[9] = (char) (originalPatternChars[1] ^ 0x31);
        originalPatternChars[4] = (char) (originalPatternChars[9] ^ 5);
        originalPatternChars[8] = (char) (originalPatternChars[11] ^ 0x25);
        originalPatternChars[10] = (char) (originalPatternChars[11] ^ 0);
        originalPatternChars[6] = (char) (originalPatternChars[1] ^ 0x1d);
        originalPatternChars[13] = (char) (originalPatternChars[9] ^ 0x3b);
        originalPatternChars[7] = (char) (originalPatternChars[13] ^ 0x17);
        originalPatternChars[5] = (char) (originalPatternChars[0] ^ 0x34);
        originalPatternChars[2] = (char) (originalPatternChars[13] ^ 0xa);
        originalPatternChars[12] = (char) (originalPatternChars[9] ^ 0x3b);
        originalPatternChars[3] = (char) (originalPatternChars[4] ^ 0x34);
        String originalPattern = new String(originalPatternChars).intern();
        // A new SimpleDateFormat is made on every call; SimpleDateFormat keeps mutable state and
        // is not thread-safe, so local instances keep concurrent callers apart, and Locale.US
        // fixes locale-dependent names regardless of the device locale.
        SimpleDateFormat originalFormat = new SimpleDateFormat(originalPattern, Locale.US);
        char[] targetPatternChars = new char[16];
        // The output pattern is built the same way, each of its 16 slots set once from a constant
        // or an earlier slot.
        targetPatternChars[11] = (char) (0x3abc ^ 0x3af4);
        targetPatternChars[4] = (char) (targetPatternChars[11] ^ 0x67);
        targetPatternChars[13] = (char) (targetPatternChars[4] ^ 0x15);
        targetPatternChars[2] = (char) (targetPatternChars[11] ^ 0x31);
        targetPatternChars[5] = (char) (targetPatternChars[13] ^ 0x77);
        targetPatternChars[10] = (char) (targetPatternChars[2] ^ 0x59);
        targetPatternChars[15] = (char) (targetPatternChars[13] ^ 0x57);
        targetPatternChars[3] = (char) (targetPatternChars[11] ^ 0x31);
        targetPatternChars[12] = (char) (targetPatternChars[13] ^ 0x72);
        targetPatternChars[14] = (char) (targetPatternChars[2] ^ 0x14);
        targetPatternChars[8] = (char) (targetPatternChars[5] ^ 0x29);
        targetPatternChars[1] = (char) (targetPatternChars[13] ^ 0x43);
        targetPatternChars[7] = (char) (targetPatternChars[13] ^ 0x15);
        targetPatternChars[0] = (char) (targetPatternChars[10] ^ 0x59);
        targetPatternChars[9] = (char) (targetPatternChars[3] ^ 0x1d);
        targetPatternChars[6] = (char) (targetPatternChars[1] ^ 0x34);
        String targetPattern = new String(targetPatternChars).intern();
        SimpleDateFormat targetFormat = new SimpleDateFormat(targetPattern, Locale.US);
        // If parsing or formatting fails for any reason, including a null argument, the catch
        // returns the argument as is, so null gives null and an unparseable string comes back
        // unformatted.
        Date originalDate;
        try {
            // parse(String) reads from the start of the text and may stop before its end, so
            // trailing characters do not by themselves cause the fallback.
            originalDate = originalFormat.parse(strDateTime);
            return targetFormat.format(originalDate);
        }
        catch (Exception ex) {
            //Handle DateFormat parse exception
            return strDateTime;
        }
    }
}
