/*
 * Builds an ASM object for one caller's app id by loading every registered authenticator
 * descriptor, wrapping each in an AuthenticatorCore, initializing it with the held context and the
 * app id, and adding it to the ASM. A descriptor whose setup throws AsmException is logged with
 * its title and skipped, so the returned ASM may hold fewer authenticators than were registered,
 * or none. Log messages are assembled at runtime from character arrays before being written.
 */
package com.dorrotro.android.client.asm.core.uaf;

import android.content.Context;

import com.dorrotro.android.client.asm.api.AsmException;
import com.dorrotro.android.client.asm.core.shared.DescriptorLoader;
import com.dorrotro.android.client.asm.sdk.IAuthenticatorDescriptor;
import com.dorrotro.android.client.utils.Logger;
import com.dorrotro.android.uaf.asm.ASM;

public class AsmFactory {

    private final static String TAG = "AsmFactory";
    /**
     * The same context is used to construct the ASM, to obtain the descriptor loader and to
     * initialize every core, so it must stay valid for the life of the factory.
     */
    private Context context;

    public AsmFactory(Context context) {
        this.context = context;
    }

    /**
     * Each call creates a brand-new ASM, so nothing is cached between calls; if no descriptors are
     * registered, the loop body never runs and an ASM with no authenticators is returned.
     */
    public ASM createAsmInstance(String appId) {
        // Each array entry is computed by XOR from a constant or from an entry set on an earlier
        // line, so the order of assignments matters: moving a line above the one it reads would
        // use a slot that is still zero.
        char[] arrc = new char[21];
        arrc[9] = (char)(9166 ^ 9135);
        arrc[8] = (char)(arrc[9] ^ 65);
        arrc[19] = (char)(arrc[8] ^ 67);
        arrc[18] = (char)(arrc[19] ^ 13);
        arrc[16] = (char)(arrc[18] ^ 26);
        arrc[4] = (char)(arrc[18] ^ 26);
        arrc[10] = (char)(arrc[8] ^ 83);
        arrc[0] = (char)(arrc[10] ^ 48);
        arrc[3] = (char)(arrc[4] ^ 21);
        arrc[14] = (char)(arrc[16] ^ 26);
        arrc[13] = (char)(arrc[14] ^ 7);
        arrc[15] = (char)(arrc[8] ^ 83);
        arrc[17] = (char)(arrc[8] ^ 65);
        arrc[11] = (char)(arrc[13] ^ 4);
        arrc[6] = (char)(arrc[15] ^ 29);
        arrc[5] = (char)(arrc[16] ^ 29);
        arrc[1] = (char)(arrc[14] ^ 28);
        arrc[12] = (char)(arrc[4] ^ 84);
        arrc[20] = (char)(arrc[4] ^ 17);
        arrc[7] = (char)(arrc[3] ^ 6);
        arrc[2] = (char)(arrc[19] ^ 6);
        // The assembled characters become an interned string and are logged at info level before
        // any work starts.
        Logger.i(TAG, new String(arrc).intern());
        ASM asm = new ASM(context);
        DescriptorLoader descriptorLoader = DescriptorLoader.instance(context);
        // Descriptors are handled one by one, and a failure in one does not affect the others
        // already added or still to come.
        for (IAuthenticatorDescriptor descriptor : descriptorLoader.enumerateAndLoadRegisteredDescriptors()) {
            try {
                // Construction and initialization both sit inside the try, so an AsmException from
                // either skips only this descriptor; any other exception type is not caught and
                // aborts the whole call.
                AuthenticatorCore core = new AuthenticatorCore(descriptor);
                core.initialize(context, appId);
                // A core is added only after initialize returns normally, so the ASM never
                // receives a core whose initialization failed.
                asm.addAuthenticator(core);
            } catch (AsmException e) {
                // The message prefix is built with the same XOR chaining, and the failing
                // descriptor's title is appended to it.
                char[] arrc2 = new char[53];
                arrc2[36] = (char)(65430 ^ 65462);
                arrc2[47] = (char)(arrc2[36] ^ 80);
                arrc2[37] = (char)(arrc2[36] ^ 70);
                arrc2[43] = (char)(arrc2[47] ^ 3);
                arrc2[4] = (char)(arrc2[37] ^ 15);
                arrc2[3] = (char)(arrc2[37] ^ 8);
                arrc2[12] = (char)(arrc2[36] ^ 78);
                arrc2[23] = (char)(arrc2[47] ^ 49);
                arrc2[40] = (char)(arrc2[4] ^ 73);
                arrc2[28] = (char)(arrc2[47] ^ 30);
                arrc2[50] = (char)(arrc2[23] ^ 51);
                arrc2[52] = (char)(arrc2[50] ^ 82);
                arrc2[51] = (char)(arrc2[52] ^ 26);
                arrc2[11] = (char)(arrc2[37] ^ 47);
                arrc2[22] = (char)(arrc2[28] ^ 78);
                arrc2[35] = (char)(arrc2[50] ^ 0);
                arrc2[46] = (char)(arrc2[36] ^ 73);
                arrc2[21] = (char)(arrc2[35] ^ 23);
                arrc2[49] = (char)(arrc2[12] ^ 1);
                arrc2[34] = (char)(arrc2[51] ^ 85);
                arrc2[18] = (char)(arrc2[3] ^ 7);
                arrc2[5] = (char)(arrc2[52] ^ 78);
                arrc2[48] = (char)(arrc2[49] ^ 27);
                arrc2[38] = (char)(arrc2[18] ^ 6);
                arrc2[26] = (char)(arrc2[21] ^ 13);
                arrc2[0] = (char)(arrc2[3] ^ 57);
                arrc2[33] = (char)(arrc2[18] ^ 29);
                arrc2[42] = (char)(arrc2[51] ^ 95);
                arrc2[27] = (char)(arrc2[46] ^ 12);
                arrc2[13] = (char)(arrc2[52] ^ 83);
                arrc2[32] = (char)(arrc2[40] ^ 65);
                arrc2[30] = (char)(arrc2[38] ^ 6);
                arrc2[41] = (char)(arrc2[46] ^ 13);
                arrc2[24] = (char)(arrc2[34] ^ 26);
                arrc2[45] = (char)(arrc2[50] ^ 0);
                arrc2[14] = (char)(arrc2[37] ^ 18);
                arrc2[20] = (char)(arrc2[11] ^ 61);
                arrc2[6] = (char)(arrc2[34] ^ 8);
                arrc2[7] = (char)(arrc2[47] ^ 80);
                arrc2[9] = (char)(arrc2[40] ^ 79);
                arrc2[31] = (char)(arrc2[21] ^ 6);
                arrc2[2] = (char)(arrc2[20] ^ 6);
                arrc2[15] = (char)(arrc2[3] ^ 15);
                arrc2[44] = (char)(arrc2[35] ^ 17);
                arrc2[29] = (char)(arrc2[33] ^ 0);
                arrc2[25] = (char)(arrc2[21] ^ 17);
                arrc2[19] = (char)(arrc2[38] ^ 14);
                arrc2[17] = (char)(arrc2[24] ^ 1);
                arrc2[8] = (char)(arrc2[20] ^ 0);
                arrc2[1] = (char)(arrc2[51] ^ 91);
                arrc2[10] = (char)(arrc2[45] ^ 82);
                arrc2[39] = (char)(arrc2[1] ^ 19);
                arrc2[16] = (char)(arrc2[36] ^ 78);
                Logger.i(TAG, new String(arrc2).intern() + descriptor.getTitle());
            }
        }
        // The returned ASM holds only the cores that initialized without error, in the order the
        // loader returned their descriptors.
        return asm;
    }

}
