/*
 * Wraps a single AsmRequest and turns it into an Android Intent whose action and MIME type are
 * built at run time from character arrays. When a request is present, it is serialized to JSON
 * with Gson and added as a string extra. The helper decodeChars depends entirely on the seed value
 * passed by toIntent.
 */
package com.ixdario.uaf.offlineauth;

import android.content.Intent;

import com.qualevik.fido.client.sdk.model.AsmRequest;

/**
 * Intent for an ASM request
 */
public class AsmRequestIntent {

    /**
     * Set only by the constructor. It may be null, in which case toIntent omits the JSON extra.
     */
    private AsmRequest request;

    public AsmRequestIntent(AsmRequest request) {
        this.request = request;
    }

    public AsmRequest getRequest() {
        return request;
    }

    /**
     * Each call builds a new Intent with the action set first, then the type, then the optional
     * extra. Nothing is cached, so repeated calls yield equal but separate intents.
     */
    public Intent toIntent() {
        Intent intent = new Intent();
        // The arithmetic expression is the seed that decodeChars needs. Changing any of its terms
        // changes every character of the action.
        char[] bliss = decodeChars(1046097872 - 824883868 - 100);
        String barkley = new String(bliss).intern();
        intent.setAction(barkley);

        // The 29 type characters come from one seed constant at index 14. Each other character is
        // an XOR of a character already filled, so the assignment order must stay as written.
        bliss = new char[29];
        bliss[14] = (char) (0xffff996f ^ 0xffff990b);
        bliss[10] = (char) (bliss[14] ^ 0xa);
        bliss[27] = (char) (bliss[14] ^ 0xb);
        bliss[28] = (char) (bliss[14] ^ 0xa);
        bliss[24] = (char) (bliss[10] ^ 0x45);
        bliss[19] = (char) (bliss[14] ^ 2);
        bliss[23] = (char) (bliss[10] ^ 3);
        bliss[5] = (char) (bliss[23] ^ 0xe);
        bliss[1] = (char) (bliss[28] ^ 0x1e);
        bliss[20] = (char) (bliss[14] ^ 0x3b);
        bliss[16] = (char) (bliss[24] ^ 5);
        bliss[4] = (char) (bliss[5] ^ 0xa);
        bliss[8] = (char) (bliss[10] ^ 7);
        bliss[13] = (char) (bliss[23] ^ 4);
        bliss[0] = (char) (bliss[1] ^ 0x11);
        bliss[11] = (char) (bliss[8] ^ 0x46);
        bliss[18] = (char) (bliss[10] ^ 0xf);
        bliss[25] = (char) (bliss[13] ^ 3);
        bliss[6] = (char) (bliss[27] ^ 0xe);
        bliss[12] = (char) (bliss[19] ^ 0);
        bliss[3] = (char) (bliss[23] ^ 1);
        bliss[21] = (char) (bliss[8] ^ 8);
        bliss[22] = (char) (bliss[27] ^ 0x1c);
        bliss[15] = (char) (bliss[11] ^ 0x40);
        bliss[26] = (char) (bliss[22] ^ 0);
        bliss[9] = (char) (bliss[1] ^ 0x1f);
        bliss[17] = (char) (bliss[13] ^ 0x1c);
        bliss[7] = (char) (bliss[12] ^ 0x12);
        bliss[2] = (char) (bliss[9] ^ 0x1f);
        barkley = new String(bliss).intern();
        intent.setType(barkley);

        // Gson serializes the request's fields reflectively, including the subtype fields set by
        // AsmRequestFactory.
        com.google.gson.Gson gson = new com.google.gson.Gson();
        // With a null request, the intent carries only the action and the type.
        if (request != null) {
            // The seven characters form the extra's key and are built by the same XOR chaining,
            // starting from index 5.
            bliss = new char[7];
            bliss[5] = (char) (0xffff8514 ^ 0xffff8573);
            bliss[4] = (char) (bliss[5] ^ 6);
            bliss[2] = (char) (bliss[4] ^ 0x12);
            bliss[3] = (char) (bliss[4] ^ 0x12);
            bliss[1] = (char) (bliss[5] ^ 2);
            bliss[0] = (char) (bliss[3] ^ 0x1e);
            bliss[6] = (char) (bliss[0] ^ 8);
            intent.putExtra(new String(bliss).intern(), gson.toJson(request));
        }

        return intent;
    }

    /* Builds the characters of the intent action. */
    private char[] decodeChars(int is) {
        // All 38 characters trace back to fd[5], which is the only one taken from the argument.
        // Every later line XORs a character that is already set, so reordering these lines would
        // read unset zero characters.
        char[] fd = new char[38];
        fd[5] = (char) (is ^ 0x000074B9);
        fd[20] = (char) (fd[5] ^ 0x0000000C);
        fd[16] = (char) (fd[20] ^ 0x0000004B);
        fd[1] = (char) (fd[16] ^ 0x0000005C);
        fd[27] = (char) (fd[5] ^ 0x00000026);
        fd[21] = (char) (fd[27] ^ 0x00000021);
        fd[0] = (char) (fd[16] ^ 0x00000041);
        fd[34] = (char) (fd[20] ^ 0x00000031);
        fd[11] = (char) (fd[21] ^ 0x00000007);
        fd[8] = (char) (fd[27] ^ 0x0000002E);
        fd[31] = (char) (fd[8] ^ 0x00000024);
        fd[7] = (char) (fd[1] ^ 0x0000001D);
        fd[25] = (char) (fd[11] ^ 0x00000020);
        fd[23] = (char) (fd[8] ^ 0x0000004F);
        fd[36] = (char) (fd[34] ^ 0x0000001B);
        fd[18] = (char) (fd[21] ^ 0x00000000);
        fd[33] = (char) (fd[23] ^ 0x0000006F);
        fd[10] = (char) (fd[20] ^ 0x00000009);
        fd[13] = (char) (fd[21] ^ 0x00000000);
        fd[28] = (char) (fd[11] ^ 0x00000036);
        fd[4] = (char) (fd[7] ^ 0x00000009);
        fd[26] = (char) (fd[10] ^ 0x00000028);
        fd[19] = (char) (fd[11] ^ 0x0000001D);
        fd[9] = (char) (fd[10] ^ 0x00000000);
        fd[35] = (char) (fd[4] ^ 0x0000002F);
        fd[6] = (char) (fd[11] ^ 0x0000000D);
        fd[17] = (char) (fd[16] ^ 0x00000047);
        fd[22] = (char) (fd[25] ^ 0x0000003D);
        fd[37] = (char) (fd[22] ^ 0x0000003A);
        fd[15] = (char) (fd[31] ^ 0x00000020);
        fd[12] = (char) (fd[35] ^ 0x00000028);
        fd[2] = (char) (fd[35] ^ 0x0000002E);
        fd[29] = (char) (fd[27] ^ 0x00000000);
        fd[30] = (char) (fd[27] ^ 0x0000001F);
        fd[24] = (char) (fd[22] ^ 0x00000032);
        fd[32] = (char) (fd[12] ^ 0x00000033);
        fd[14] = (char) (fd[13] ^ 0x0000000D);
        fd[3] = (char) (fd[27] ^ 0x00000061);

        return fd;
    }

}
