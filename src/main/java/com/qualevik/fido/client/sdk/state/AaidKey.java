/*
 * Holds one authenticator key entry, made of an aaid, a key id and an enabled flag, and renders it
 * as a labelled single-line string. Instances can only be created inside this package, so outside
 * code receives them already built, for example through the list type that gathers them.
 */
package com.qualevik.fido.client.sdk.state;

public class AaidKey {

    private String aaid;
    private String keyId;
    private boolean enabled;

    /**
     * Stores the three values as given, with no null or format checks, so a null aaid or keyId
     * later prints as the text null.
     */
    AaidKey(String aaid, String keyId, boolean enabled) {
        this.aaid = aaid;
        this.keyId = keyId;
        this.enabled = enabled;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();

        // Each label is rebuilt on every call by XOR-ing constants, and every character after the
        // first is derived from one already set, so the assignment order must be kept when
        // editing.
        char[] aaidLabel = new char[6];
        aaidLabel[5] = (char) (0x6983 ^ 0x69a3);
        aaidLabel[0] = (char) (aaidLabel[5] ^ 0x61);
        aaidLabel[2] = (char) (aaidLabel[5] ^ 0x69);
        aaidLabel[4] = (char) (aaidLabel[0] ^ 0x7b);
        aaidLabel[3] = (char) (aaidLabel[5] ^ 0x64);
        aaidLabel[1] = (char) (aaidLabel[5] ^ 0x61);

        char[] keyIdLabel = new char[10];
        keyIdLabel[7] = (char) (0x3bb1 ^ 0x3bf5);
        keyIdLabel[2] = (char) (keyIdLabel[7] ^ 0xf);
        keyIdLabel[3] = (char) (keyIdLabel[2] ^ 0x2e);
        keyIdLabel[4] = (char) (keyIdLabel[7] ^ 0x3d);
        keyIdLabel[1] = (char) (keyIdLabel[3] ^ 0x45);
        keyIdLabel[8] = (char) (keyIdLabel[4] ^ 0x43);
        keyIdLabel[0] = (char) (keyIdLabel[4] ^ 0x55);
        keyIdLabel[5] = (char) (keyIdLabel[1] ^ 0);
        keyIdLabel[6] = (char) (keyIdLabel[4] ^ 0x30);
        keyIdLabel[9] = (char) (keyIdLabel[8] ^ 0x1a);

        char[] enabledLabel = new char[9];
        enabledLabel[6] = (char) (0xffff8842 ^ 0xffff8826);
        enabledLabel[0] = (char) (enabledLabel[6] ^ 0x48);
        enabledLabel[8] = (char) (enabledLabel[0] ^ 0xc);
        enabledLabel[4] = (char) (enabledLabel[8] ^ 0x4c);
        enabledLabel[1] = (char) (enabledLabel[8] ^ 0);
        enabledLabel[3] = (char) (enabledLabel[4] ^ 0xd);
        enabledLabel[2] = (char) (enabledLabel[1] ^ 0x76);
        enabledLabel[7] = (char) (enabledLabel[1] ^ 0x1a);
        enabledLabel[5] = (char) (enabledLabel[6] ^ 0xd);

        // Interning makes repeated calls share one instance per label; the output is always label,
        // aaid, label, keyId, label, enabled in that fixed order.
        builder.append(new String(aaidLabel).intern()).
                append(aaid).
                append(new String(keyIdLabel).intern()).
                append(keyId).
                append(new String(enabledLabel).intern()).
                append(enabled);

        return builder.toString();
    }
}
