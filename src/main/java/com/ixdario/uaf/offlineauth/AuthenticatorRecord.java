/*
 * Holds one registered authenticator's token, AAID, description, vendor, model, registration date,
 * version and counter. Version and counter can also arrive as text through setVersionText and
 * setCountText. Their getters parse that text lazily, cache the int and drop the text, so a
 * pending text always wins over an int set earlier. Text that is not an integer is logged and
 * rethrown as a RuntimeException on every read, because the text is only cleared after a
 * successful parse.
 */
package com.ixdario.uaf.offlineauth;

import java.util.Date;

public class AuthenticatorRecord {

    /**
     * Set only by the package-private constructor and has no setter, so records made with the
     * public constructor keep 0.
     */
    private int sequence;
    private String token;
    private String aaid;
    private String description;
    private String vendor;
    private int version;
    private String versionText;
    private int count;
    private String countText;
    private String model;
    private Date registrationDate;


    public AuthenticatorRecord() {
    }

    AuthenticatorRecord(int sequence) {
        this.sequence = sequence;
    }

    /**
     * Set the token that the SDK uses to track this Authenticator object
     */
    public void setToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    public int getSequence() {
        return sequence;
    }

    /**
     * version of Authenticator
     *
     * @return
     */
    public int getVersion() {
        // Pending text overrides the stored int. For example, setVersion(3) then
        // setVersionText("7") makes getVersion() return 7; a later setVersion(9) then returns 9,
        // since the text was cleared.
        if (versionText != null) {
            try {
                // parseInt accepts only an optionally signed decimal integer, so "1.0" or " 2"
                // fail and take the catch path.
                version = Integer.parseInt(versionText);
            } catch (final Exception e) {
                // Builds a fixed message prefix one char at a time; the parser's own message is
                // appended to it before logging and throwing.
                final char[] chars = new char[53];
                chars[41] = (char) (0x2a39 ^ 0x2a5c);
                chars[28] = (char) (chars[41] ^ 0xb);
                chars[20] = (char) (chars[28] ^ 2);
                chars[9] = (char) (chars[41] ^ 0x45);
                chars[50] = (char) (chars[9] ^ 0x4e);
                chars[29] = (char) (chars[20] ^ 0x18);
                chars[25] = (char) (chars[41] ^ 6);
                chars[10] = (char) (chars[50] ^ 0xd);
                chars[33] = (char) (chars[41] ^ 0x11);
                chars[24] = (char) (chars[9] ^ 0);
                chars[32] = (char) (chars[29] ^ 0x54);
                chars[48] = (char) (chars[33] ^ 7);
                chars[42] = (char) (chars[25] ^ 0x11);
                chars[23] = (char) (chars[48] ^ 0x18);
                chars[34] = (char) (chars[24] ^ 0x4f);
                chars[16] = (char) (chars[25] ^ 0x17);
                chars[46] = (char) (chars[16] ^ 0x11);
                chars[1] = (char) (chars[16] ^ 0x15);
                chars[4] = (char) (chars[20] ^ 9);
                chars[22] = (char) (chars[50] ^ 0xd);
                chars[40] = (char) (chars[32] ^ 0x47);
                chars[18] = (char) (chars[28] ^ 0x1b);
                chars[14] = (char) (chars[33] ^ 0x11);
                chars[47] = (char) (chars[46] ^ 4);
                chars[39] = (char) (chars[14] ^ 0);
                chars[27] = (char) (chars[39] ^ 0x10);
                chars[11] = (char) (chars[42] ^ 0x1d);
                chars[19] = (char) (chars[1] ^ 0xf);
                chars[5] = (char) (chars[24] ^ 0x44);
                chars[13] = (char) (chars[19] ^ 0x18);
                chars[31] = (char) (chars[50] ^ 0x1c);
                chars[35] = (char) (chars[27] ^ 0x55);
                chars[12] = (char) (chars[13] ^ 0x18);
                chars[15] = (char) (chars[40] ^ 0x15);
                chars[38] = (char) (chars[18] ^ 1);
                chars[37] = (char) (chars[1] ^ 0xf);
                chars[51] = (char) (chars[19] ^ 0x54);
                chars[3] = (char) (chars[47] ^ 0xd);
                chars[26] = (char) (chars[46] ^ 0xa);
                chars[52] = (char) (chars[48] ^ 0x53);
                chars[6] = (char) (chars[33] ^ 0x54);
                chars[8] = (char) (chars[42] ^ 0x1d);
                chars[21] = (char) (chars[28] ^ 1);
                chars[0] = (char) (chars[51] ^ 0x7c);
                chars[43] = (char) (chars[10] ^ 0x4d);
                chars[7] = (char) (chars[43] ^ 0x5a);
                chars[45] = (char) (chars[13] ^ 0x24);
                chars[2] = (char) (chars[41] ^ 0xc);
                chars[49] = (char) (chars[32] ^ 0x4f);
                chars[17] = (char) (chars[50] ^ 0x4e);
                chars[36] = (char) (chars[33] ^ 0x1d);
                chars[44] = (char) (chars[11] ^ 0x4f);
                chars[30] = (char) (chars[19] ^ 0xb);
                final String message = new String(chars).intern() + e.getMessage();
                SdkLogger.error(message);
                throw new RuntimeException(message, e);
            }
            // Reached only after a successful parse, so bad text stays pending and fails again on
            // the next call.
            versionText = null;
        }
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    /**
     * Get the counter of the Authenticator
     */
    public int getCount() {
        // Same lazy rule as getVersion: setCount(5) then setCountText("12") makes getCount()
        // return 12 and clears the text.
        if (countText != null) {
            try {
                count = Integer.parseInt(countText);
            } catch (final Exception e) {
                // Builds a fixed message prefix one char at a time, then appends the parser's
                // message for both the log and the exception.
                final char[] chars = new char[54];
                chars[5] = (char) (0xffffa9bc ^ 0xffffa9d8);
                chars[14] = (char) (chars[5] ^ 1);
                chars[44] = (char) (chars[5] ^ 0x4a);
                chars[46] = (char) (chars[44] ^ 0x7c);
                chars[33] = (char) (chars[14] ^ 0x45);
                chars[42] = (char) (chars[44] ^ 0x4b);
                chars[15] = (char) (chars[42] ^ 0x17);
                chars[4] = (char) (chars[33] ^ 0x45);
                chars[10] = (char) (chars[44] ^ 0x4d);
                chars[21] = (char) (chars[15] ^ 0x1c);
                chars[43] = (char) (chars[33] ^ 0x52);
                chars[49] = (char) (chars[10] ^ 0x10);
                chars[17] = (char) (chars[4] ^ 0x45);
                chars[11] = (char) (chars[21] ^ 1);
                chars[6] = (char) (chars[14] ^ 0x45);
                chars[8] = (char) (chars[4] ^ 0xa);
                chars[50] = (char) (chars[6] ^ 0x4f);
                chars[48] = (char) (chars[11] ^ 0xe);
                chars[35] = (char) (chars[11] ^ 0);
                chars[13] = (char) (chars[11] ^ 0x19);
                chars[45] = (char) (chars[35] ^ 0x4f);
                chars[52] = (char) (chars[46] ^ 0x68);
                chars[31] = (char) (chars[17] ^ 0x45);
                chars[28] = (char) (chars[49] ^ 6);
                chars[32] = (char) (chars[35] ^ 0x1d);
                chars[1] = (char) (chars[14] ^ 4);
                chars[12] = (char) (chars[21] ^ 0);
                chars[36] = (char) (chars[6] ^ 0);
                chars[51] = (char) (chars[36] ^ 0x4e);
                chars[3] = (char) (chars[49] ^ 0x1f);
                chars[16] = (char) (chars[52] ^ 0x4e);
                chars[2] = (char) (chars[48] ^ 8);
                chars[27] = (char) (chars[5] ^ 0xb);
                chars[53] = (char) (chars[14] ^ 0x45);
                chars[24] = (char) (chars[3] ^ 0);
                chars[30] = (char) (chars[53] ^ 0x54);
                chars[29] = (char) (chars[5] ^ 0xa);
                chars[7] = (char) (chars[1] ^ 0x15);
                chars[22] = (char) (chars[4] ^ 0x17);
                chars[0] = (char) (chars[43] ^ 0x34);
                chars[40] = (char) (chars[35] ^ 0xa);
                chars[23] = (char) (chars[35] ^ 0);
                chars[38] = (char) (chars[8] ^ 1);
                chars[18] = (char) (chars[5] ^ 0x16);
                chars[41] = (char) (chars[11] ^ 8);
                chars[25] = (char) (chars[7] ^ 0x54);
                chars[34] = (char) (chars[23] ^ 0x1b);
                chars[9] = (char) (chars[28] ^ 0x55);
                chars[47] = (char) (chars[38] ^ 0xb);
                chars[39] = (char) (chars[53] ^ 0x54);
                chars[20] = (char) (chars[6] ^ 0x45);
                chars[19] = (char) (chars[20] ^ 0);
                chars[37] = (char) (chars[9] ^ 0x49);
                chars[26] = (char) (chars[29] ^ 0xd);
                final String message = new String(chars).intern() + e.getMessage();
                SdkLogger.error(message);
                throw new RuntimeException(message, e);
            }
            // Cleared only on success; unparseable count text keeps throwing on each read.
            countText = null;
        }
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * Get the AAID of the Authenticator
     *
     * @return AAID of the Authenticator
     */
    public String getAaid() {
        return aaid;
    }

    public void setAaid(String aaid) {
        this.aaid = aaid;
    }

    /**
     * Get the description of the Authenticator
     */
    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Get the vendor of the Authenticator
     *
     * @return
     */
    public String getVendor() {
        return vendor;
    }

    public void setVendor(String vendor) {
        this.vendor = vendor;
    }

    /**
     * get the model of the Authenticator
     */
    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public Date getRegistrationDate() {
        return registrationDate;
    }

    public void setRegistrationDate(Date registrationDate) {
        this.registrationDate = registrationDate;
    }

    /**
     * Only stores the text; it is parsed, and any error raised, on the next getVersion call.
     */
    public void setVersionText(String versionText) {
        this.versionText = versionText;
    }

    /**
     * Deferred like setVersionText; the int is replaced only when getCount next runs.
     */
    public void setCountText(String countText) {
        this.countText = countText;
    }

}
