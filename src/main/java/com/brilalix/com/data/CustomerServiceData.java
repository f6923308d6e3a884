/*
 * Holds one customer service hotline entry: a title and a phone number. getPhone rewrites the
 * stored number using prefix tests on strings built at runtime from XOR of integer constants.
 */
package com.brilalix.com.data;

/**
 * 客户服务热线
 *
 */
public class CustomerServiceData {

    private String title;

    private String phone;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * A null number passes through unchanged. A 3-char prefix is tested on the trimmed number; on
     * a match, one built char goes in front of the untrimmed number. Otherwise a 5-char prefix is
     * tested on the untrimmed number, and on a match every occurrence of a 5-char text becomes a
     * 4-char text. Either rewrite is stored back in the field, so the next call tests the changed
     * value.
     */
    public String getPhone() {
        if(phone != null){
            String trimmed = phone.trim();
            char[] prefix = new char[3];
            prefix[2] = (char) (0xffffb9cb ^ 0xffffb9f9);
            prefix[1] = (char) (prefix[2] ^ 7);
            prefix[0] = (char) (prefix[2] ^ 0xa);
            if(trimmed.startsWith(new String(prefix).intern())){
                char[] head = {(char) (0x18f1 ^ 0x18da)};
                phone = new String(head).intern() + phone;
            } else {
                char[] otherPrefix = new char[5];
                otherPrefix[3] = (char) (0x30e2 ^ 0x30d0);
                otherPrefix[4] = (char) (otherPrefix[3] ^ 0x1b);
                otherPrefix[2] = (char) (otherPrefix[4] ^ 0x1c);
                otherPrefix[0] = (char) (otherPrefix[2] ^ 0x1d);
                otherPrefix[1] = (char) (otherPrefix[0] ^ 0x10);
                if(phone.startsWith(new String(otherPrefix).intern())){
                    char[] target = new char[5];
                    target[2] = (char) (0x2636 ^ 0x2603);
                    target[0] = (char) (target[2] ^ 0x1d);
                    target[1] = (char) (target[2] ^ 0xd);
                    target[3] = (char) (target[0] ^ 0x1a);
                    target[4] = (char) (target[2] ^ 0x1c);
                    String targetText = new String(target).intern();
                    char[] replacement = new char[4];
                    replacement[2] = (char) (0xdc0 ^ 0xdf5);
                    replacement[3] = (char) (replacement[2] ^ 7);
                    replacement[1] = (char) (replacement[3] ^ 0xa);
                    replacement[0] = (char) (replacement[2] ^ 0x1e);
                    phone = phone.replace(targetText, new String(replacement).intern());
                }
            }
        }
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
