/*
 * Turns the factors that the authenticator SDK reports for the current session into UAF
 * authenticators attached to one client. registerFactors logs, fetches the factor list and, if it
 * is non-empty, creates one AdosAuthenticatorManager and registers it with the ClientRegistry
 * singleton. It then calls registerFactor for each factor, together with that factor's session.
 * registerFactor builds metadata through the inherited buildAuthenticatorMetadata and checks its
 * AAID against the SdkSession init config. Only an allowed AAID gets wrapped and added both to the
 * shared client and to the AuthenticatorRegistry singleton. buildAaid composes an AAID string from
 * a two-character factor code and the authenticator's retry count.
 */
package com.qualevik.fido.client.sdk.discovery;

import com.qualevik.sdk.authenticator.Authenticator;
import com.qualevik.sdk.authenticator.AuthenticatorManager;
import com.qualevik.sdk.authenticator.AuthenticatorSession;
import com.ixdario.uaf.offlineauth.AuthenticatorRegistry;
import com.ixdario.uaf.offlineauth.SdkLogger;
import com.ixdario.uaf.offlineauth.SdkSession;

import java.text.MessageFormat;
import java.util.List;

public class FactorDiscoverer extends AuthenticatorData{

    /**
     * The client is put in ClientRegistry before any authenticator is added to it. Every later
     * addAuthenticator therefore changes the same instance the registry already holds. Calling
     * this method twice with factors present creates and registers a second client.
     */
    @Override
    public void registerFactors(){

        // The debug text is assembled one character at a time. Each slot is XORed from a slot
        // filled earlier, so reordering these assignments would read still-zero slots and change
        // the text. The interned string is logged once per call, before the factor list is read.
        char[] logChars = new char[44];
        logChars[13] = (char) (0xffffe04c ^ 0xffffe028);
        logChars[27] = (char) (logChars[13] ^ 5);
        logChars[40] = (char) (logChars[27] ^ 0x12);
        logChars[26] = (char) (logChars[40] ^ 0x10);
        logChars[9] = (char) (logChars[40] ^ 0x36);
        logChars[25] = (char) (logChars[9] ^ 0x2c);
        logChars[35] = (char) (logChars[25] ^ 0x49);
        logChars[39] = (char) (logChars[25] ^ 0);
        logChars[24] = (char) (logChars[13] ^ 0x10);
        logChars[34] = (char) (logChars[13] ^ 0xb);
        logChars[19] = (char) (logChars[27] ^ 0x14);
        logChars[8] = (char) (logChars[27] ^ 0x41);
        logChars[1] = (char) (logChars[27] ^ 5);
        logChars[17] = (char) (logChars[27] ^ 0x41);
        logChars[30] = (char) (logChars[8] ^ 0x52);
        logChars[18] = (char) (logChars[34] ^ 0x2e);
        logChars[6] = (char) (logChars[39] ^ 6);
        logChars[14] = (char) (logChars[9] ^ 0x21);
        logChars[22] = (char) (logChars[6] ^ 0xa);
        logChars[42] = (char) (logChars[34] ^ 0x1d);
        logChars[41] = (char) (logChars[22] ^ 0x11);
        logChars[2] = (char) (logChars[25] ^ 0xd);
        logChars[5] = (char) (logChars[6] ^ 0x2b);
        logChars[38] = (char) (logChars[17] ^ 0x47);
        logChars[23] = (char) (logChars[27] ^ 0xf);
        logChars[31] = (char) (logChars[30] ^ 1);
        logChars[37] = (char) (logChars[31] ^ 0x16);
        logChars[16] = (char) (logChars[37] ^ 1);
        logChars[28] = (char) (logChars[16] ^ 0x10);
        logChars[12] = (char) (logChars[14] ^ 1);
        logChars[36] = (char) (logChars[26] ^ 0x31);
        logChars[43] = (char) (logChars[1] ^ 0x1d);
        logChars[32] = (char) (logChars[9] ^ 0x65);
        logChars[21] = (char) (logChars[12] ^ 0xd);
        logChars[33] = (char) (logChars[16] ^ 0x10);
        logChars[11] = (char) (logChars[6] ^ 0xd);
        logChars[29] = (char) (logChars[28] ^ 0x1b);
        logChars[0] = (char) (logChars[38] ^ 0x26);
        logChars[10] = (char) (logChars[42] ^ 0x1f);
        logChars[4] = (char) (logChars[40] ^ 0x32);
        logChars[15] = (char) (logChars[32] ^ 0x45);
        logChars[7] = (char) (logChars[30] ^ 0x21);
        logChars[20] = (char) (logChars[15] ^ 0x11);
        logChars[3] = (char) (logChars[39] ^ 0x49);
        SdkLogger.debug(new String(logChars).intern());

        // The factor list comes from a static call on AuthenticatorManager. A null return would
        // throw at the size check below.
        List<Authenticator.Factor> factors = AuthenticatorManager.getSessionFactors();

        // With an empty list, no client is created or registered and the method only logs.
        if (factors.size() >0){
            // A single client object serves every factor in this call. All entries built below
            // point back to it.
            AdosAuthenticatorManager neptune = new AdosAuthenticatorManager();
            ClientRegistry.getInstance().register(neptune);

            // Factors are handled in list order. One factor whose AAID is rejected only produces a
            // warning and does not stop the rest.
            for(Authenticator.Factor factor : factors) {
                // The per-factor log prefix is rebuilt on every iteration, using the same XOR
                // chaining as above, where slot order matters. The factor itself is appended
                // through string concatenation, i.e. its toString.
                char[] factorLogChars = new char[55];
                factorLogChars[50] = (char) (0xffffdf49 ^ 0xffffdf3d);
                factorLogChars[26] = (char) (factorLogChars[50] ^ 0x27);
                factorLogChars[42] = (char) (factorLogChars[26] ^ 0x24);
                factorLogChars[31] = (char) (factorLogChars[26] ^ 0x3b);
                factorLogChars[22] = (char) (factorLogChars[50] ^ 0x54);
                factorLogChars[3] = (char) (factorLogChars[31] ^ 0x18);
                factorLogChars[1] = (char) (factorLogChars[22] ^ 0x52);
                factorLogChars[2] = (char) (factorLogChars[1] ^ 0x13);
                factorLogChars[43] = (char) (factorLogChars[50] ^ 0x1d);
                factorLogChars[12] = (char) (factorLogChars[2] ^ 3);
                factorLogChars[48] = (char) (factorLogChars[22] ^ 0x41);
                factorLogChars[27] = (char) (factorLogChars[42] ^ 0x57);
                factorLogChars[25] = (char) (factorLogChars[31] ^ 7);
                factorLogChars[38] = (char) (factorLogChars[2] ^ 0x15);
                factorLogChars[24] = (char) (factorLogChars[27] ^ 0x64);
                factorLogChars[5] = (char) (factorLogChars[31] ^ 0x29);
                factorLogChars[33] = (char) (factorLogChars[24] ^ 0x2a);
                factorLogChars[6] = (char) (factorLogChars[2] ^ 0x25);
                factorLogChars[30] = (char) (factorLogChars[26] ^ 0x27);
                factorLogChars[35] = (char) (factorLogChars[24] ^ 0x2d);
                factorLogChars[21] = (char) (factorLogChars[31] ^ 0x23);
                factorLogChars[7] = (char) (factorLogChars[30] ^ 0x1b);
                factorLogChars[10] = (char) (factorLogChars[30] ^ 0x11);
                factorLogChars[28] = (char) (factorLogChars[12] ^ 3);
                factorLogChars[14] = (char) (factorLogChars[43] ^ 0xd);
                factorLogChars[45] = (char) (factorLogChars[42] ^ 0x1f);
                factorLogChars[52] = (char) (factorLogChars[21] ^ 0x39);
                factorLogChars[54] = (char) (factorLogChars[6] ^ 0x64);
                factorLogChars[4] = (char) (factorLogChars[7] ^ 0x4f);
                factorLogChars[51] = (char) (factorLogChars[54] ^ 0x4f);
                factorLogChars[0] = (char) (factorLogChars[54] ^ 0x77);
                factorLogChars[46] = (char) (factorLogChars[27] ^ 0);
                factorLogChars[20] = (char) (factorLogChars[26] ^ 0x17);
                factorLogChars[13] = (char) (factorLogChars[28] ^ 4);
                factorLogChars[40] = (char) (factorLogChars[2] ^ 0x13);
                factorLogChars[34] = (char) (factorLogChars[1] ^ 6);
                factorLogChars[16] = (char) (factorLogChars[33] ^ 0xb);
                factorLogChars[18] = (char) (factorLogChars[27] ^ 0);
                factorLogChars[8] = (char) (factorLogChars[46] ^ 0x73);
                factorLogChars[37] = (char) (factorLogChars[33] ^ 0xf);
                factorLogChars[32] = (char) (factorLogChars[34] ^ 0x11);
                factorLogChars[47] = (char) (factorLogChars[24] ^ 0x22);
                factorLogChars[23] = (char) (factorLogChars[3] ^ 0x31);
                factorLogChars[49] = (char) (factorLogChars[42] ^ 0x14);
                factorLogChars[29] = (char) (factorLogChars[54] ^ 0x55);
                factorLogChars[9] = (char) (factorLogChars[29] ^ 0x55);
                factorLogChars[41] = (char) (factorLogChars[29] ^ 0x55);
                factorLogChars[19] = (char) (factorLogChars[50] ^ 0x27);
                factorLogChars[36] = (char) (factorLogChars[49] ^ 0);
                factorLogChars[44] = (char) (factorLogChars[27] ^ 0x54);
                factorLogChars[11] = (char) (factorLogChars[30] ^ 0x19);
                factorLogChars[53] = (char) (factorLogChars[50] ^ 0x4e);
                factorLogChars[15] = (char) (factorLogChars[11] ^ 9);
                factorLogChars[17] = (char) (factorLogChars[46] ^ 0x44);
                factorLogChars[39] = (char) (factorLogChars[54] ^ 0x4f);
                SdkLogger.debug(new String(factorLogChars).intern() + factor);
                // Each factor gets its own session from AuthenticatorManager. That session is
                // later stored inside the wrapper, so the wrapper and the registry entry share its
                // lifetime.
                AuthenticatorSession session = AuthenticatorManager.getSession(factor);
                registerFactor(factor, session, neptune);
            }
        }
    }

    // Only authenticators whose AAID the init config allows are registered.
    private void registerFactor(Authenticator.Factor factor, AuthenticatorSession session, UafClient neptune){

        // Metadata is built by the inherited buildAuthenticatorMetadata from this session and
        // factor. The AAID checked and logged below is read from this metadata object. A factor
        // that buildAaid rejects would surface here as a RuntimeException if the metadata builder
        // goes through it.
        com.qualevik.fido.client.sdk.model.Authenticator md = buildAuthenticatorMetadata(session, factor);

        // The allow check uses the init config held by the SdkSession singleton, so that config
        // must already be present when discovery runs. If the config is absent, getInitConfig's
        // result is dereferenced and throws.
        if (SdkSession.getInstance().getInitConfig().isAllowed(md.getAaid())) {

            // Builds the informational message as a prefix, then the AAID, then a suffix. Each
            // part is assembled from XOR-chained slots that must be filled in the order written.
            char[] prefixChars = new char[42];
            prefixChars[28] = (char) (0x7a16 ^ 0x7a62);
            prefixChars[22] = (char) (prefixChars[28] ^ 0x11);
            prefixChars[25] = (char) (prefixChars[22] ^ 0xc);
            prefixChars[12] = (char) (prefixChars[22] ^ 0);
            prefixChars[36] = (char) (prefixChars[25] ^ 0x49);
            prefixChars[21] = (char) (prefixChars[25] ^ 1);
            prefixChars[35] = (char) (prefixChars[25] ^ 1);
            prefixChars[7] = (char) (prefixChars[12] ^ 0x36);
            prefixChars[16] = (char) (prefixChars[25] ^ 0xd);
            prefixChars[10] = (char) (prefixChars[36] ^ 0x4d);
            prefixChars[23] = (char) (prefixChars[16] ^ 0xa);
            prefixChars[14] = (char) (prefixChars[25] ^ 0xd);
            prefixChars[41] = (char) (prefixChars[14] ^ 0x44);
            prefixChars[11] = (char) (prefixChars[23] ^ 0xc);
            prefixChars[3] = (char) (prefixChars[41] ^ 0);
            prefixChars[39] = (char) (prefixChars[12] ^ 0x2c);
            prefixChars[37] = (char) (prefixChars[39] ^ 8);
            prefixChars[19] = (char) (prefixChars[37] ^ 0x34);
            prefixChars[38] = (char) (prefixChars[11] ^ 0x23);
            prefixChars[4] = (char) (prefixChars[21] ^ 0x29);
            prefixChars[33] = (char) (prefixChars[12] ^ 0xc);
            prefixChars[40] = (char) (prefixChars[37] ^ 5);
            prefixChars[18] = (char) (prefixChars[14] ^ 5);
            prefixChars[34] = (char) (prefixChars[41] ^ 0x54);
            prefixChars[20] = (char) (prefixChars[18] ^ 0x15);
            prefixChars[6] = (char) (prefixChars[12] ^ 0xa);
            prefixChars[32] = (char) (prefixChars[21] ^ 0x1f);
            prefixChars[5] = (char) (prefixChars[7] ^ 0x17);
            prefixChars[0] = (char) (prefixChars[23] ^ 0x2f);
            prefixChars[9] = (char) (prefixChars[41] ^ 0x45);
            prefixChars[26] = (char) (prefixChars[21] ^ 0xb);
            prefixChars[13] = (char) (prefixChars[22] ^ 1);
            prefixChars[31] = (char) (prefixChars[37] ^ 0x61);
            prefixChars[24] = (char) (prefixChars[39] ^ 0x3d);
            prefixChars[17] = (char) (prefixChars[31] ^ 0);
            prefixChars[29] = (char) (prefixChars[26] ^ 0xc);
            prefixChars[15] = (char) (prefixChars[32] ^ 0x12);
            prefixChars[1] = (char) (prefixChars[38] ^ 0x25);
            prefixChars[2] = (char) (prefixChars[18] ^ 5);
            prefixChars[8] = (char) (prefixChars[25] ^ 0x49);
            prefixChars[27] = (char) (prefixChars[12] ^ 4);
            prefixChars[30] = (char) (prefixChars[19] ^ 7);
            // The suffix array is separate from the prefix and has its own seed value, so the two
            // parts can be changed independently.
            char[] suffixChars = new char[16];
            suffixChars[6] = (char) (0x4e33 ^ 0x4e56);
            suffixChars[1] = (char) (suffixChars[6] ^ 0x11);
            suffixChars[8] = (char) (suffixChars[6] ^ 0x17);
            suffixChars[4] = (char) (suffixChars[1] ^ 0);
            suffixChars[3] = (char) (suffixChars[8] ^ 0x52);
            suffixChars[12] = (char) (suffixChars[8] ^ 1);
            suffixChars[15] = (char) (suffixChars[8] ^ 0xb);
            suffixChars[14] = (char) (suffixChars[15] ^ 0xb);
            suffixChars[11] = (char) (suffixChars[12] ^ 0x1a);
            suffixChars[10] = (char) (suffixChars[4] ^ 0x13);
            suffixChars[13] = (char) (suffixChars[4] ^ 0);
            suffixChars[9] = (char) (suffixChars[13] ^ 0x11);
            suffixChars[5] = (char) (suffixChars[10] ^ 0xf);
            suffixChars[7] = (char) (suffixChars[6] ^ 0x45);
            suffixChars[2] = (char) (suffixChars[13] ^ 0x1b);
            suffixChars[0] = (char) (suffixChars[7] ^ 0);
            // Logged at debug level only for AAIDs that pass the check. Rejected ones go to the
            // warning in the else branch instead.
            SdkLogger.debug(new String(prefixChars).intern() + md.getAaid() + new String(suffixChars).intern());

            // The wrapper pairs the metadata with the live session so later operations can reach
            // both through one object.
            AuthenticatorWrapper neptuneAuthenticator = new AuthenticatorWrapper(md, session);
            // The entry records the owning client alongside the wrapper. Code that starts from the
            // global registry can then find which client serves this authenticator.
            SessionEntry<AuthenticatorWrapper> entry = new SessionEntry<AuthenticatorWrapper>(neptune, neptuneAuthenticator);
            // The same entry object is added to the client and then to the global registry, so
            // both collections refer to one instance and not to copies made here.
            neptune.addAuthenticator(entry);
            AuthenticatorRegistry.getInstance().addEntry(entry);

        }
        else{
            // Rejected AAIDs only reach this warning. No wrapper or entry is created, so the
            // factor is absent from both the client and the global registry even though its
            // session was fetched.
            char[] prefixChars = new char[33];
            prefixChars[12] = (char) (0x71b5 ^ 0x71dd);
            prefixChars[29] = (char) (prefixChars[12] ^ 0x29);
            prefixChars[15] = (char) (prefixChars[29] ^ 0x35);
            prefixChars[5] = (char) (prefixChars[29] ^ 0x25);
            prefixChars[31] = (char) (prefixChars[5] ^ 0x20);
            prefixChars[28] = (char) (prefixChars[5] ^ 0x25);
            prefixChars[13] = (char) (prefixChars[28] ^ 0x24);
            prefixChars[30] = (char) (prefixChars[28] ^ 8);
            prefixChars[10] = (char) (prefixChars[5] ^ 0x11);
            prefixChars[26] = (char) (prefixChars[5] ^ 0xc);
            prefixChars[32] = (char) (prefixChars[15] ^ 0x54);
            prefixChars[17] = (char) (prefixChars[10] ^ 0x16);
            prefixChars[8] = (char) (prefixChars[12] ^ 0x48);
            prefixChars[21] = (char) (prefixChars[26] ^ 0x1a);
            prefixChars[16] = (char) (prefixChars[13] ^ 0xc);
            prefixChars[1] = (char) (prefixChars[13] ^ 8);
            prefixChars[4] = (char) (prefixChars[12] ^ 0xc);
            prefixChars[14] = (char) (prefixChars[30] ^ 0x27);
            prefixChars[0] = (char) (prefixChars[15] ^ 0x31);
            prefixChars[9] = (char) (prefixChars[31] ^ 0x25);
            prefixChars[19] = (char) (prefixChars[17] ^ 0x17);
            prefixChars[11] = (char) (prefixChars[5] ^ 0x10);
            prefixChars[24] = (char) (prefixChars[0] ^ 0x2c);
            prefixChars[18] = (char) (prefixChars[4] ^ 5);
            prefixChars[27] = (char) (prefixChars[0] ^ 0x65);
            prefixChars[3] = (char) (prefixChars[15] ^ 0x11);
            prefixChars[25] = (char) (prefixChars[3] ^ 0x11);
            prefixChars[7] = (char) (prefixChars[12] ^ 0xc);
            prefixChars[2] = (char) (prefixChars[27] ^ 0x42);
            prefixChars[20] = (char) (prefixChars[11] ^ 0x1b);
            prefixChars[22] = (char) (prefixChars[2] ^ 0x42);
            prefixChars[23] = (char) (prefixChars[20] ^ 0x18);
            prefixChars[6] = (char) (prefixChars[7] ^ 1);
            // The suffix is built the same way as the prefix, from its own seed and in
            // slot-dependency order.
            char[] suffixChars = new char[17];
            suffixChars[0] = (char) (0x5bd5 ^ 0x5bf5);
            suffixChars[11] = (char) (suffixChars[0] ^ 0x45);
            suffixChars[2] = (char) (suffixChars[11] ^ 0x16);
            suffixChars[15] = (char) (suffixChars[0] ^ 0x44);
            suffixChars[13] = (char) (suffixChars[2] ^ 0);
            suffixChars[12] = (char) (suffixChars[11] ^ 0xb);
            suffixChars[8] = (char) (suffixChars[2] ^ 0x1f);
            suffixChars[16] = (char) (suffixChars[8] ^ 0x42);
            suffixChars[5] = (char) (suffixChars[12] ^ 0x21);
            suffixChars[6] = (char) (suffixChars[13] ^ 0x27);
            suffixChars[1] = (char) (suffixChars[16] ^ 0x47);
            suffixChars[4] = (char) (suffixChars[2] ^ 0x3d);
            suffixChars[9] = (char) (suffixChars[16] ^ 0x47);
            suffixChars[10] = (char) (suffixChars[0] ^ 0x43);
            suffixChars[14] = (char) (suffixChars[11] ^ 0);
            suffixChars[7] = (char) (suffixChars[0] ^ 0);
            suffixChars[3] = (char) (suffixChars[8] ^ 0x4c);
            // Logged at warn level, with the same prefix, AAID and suffix layout as the debug
            // message above.
            SdkLogger.warn(new String(prefixChars).intern() + md.getAaid() + new String(suffixChars).intern());
        }
    }

    /**
     * Maps the factor to a two-character code and fails fast on any other constant. It then fills
     * a MessageFormat pattern with three arguments: a fixed four-character string, the factor code
     * and the retry count as pre-formatted text. The resulting string is what callers receive as
     * the AAID.
     */
    @Override
    protected String buildAaid(Authenticator authenticator, Authenticator.Factor factor) {

        String factorPart;

        // Only FACE, PASSCODE and VOICE have a code. A null factor makes the enum switch throw a
        // NullPointerException before any case runs.
        switch(factor){
            case FACE: {
                // Each case builds its two characters from one seeded slot and a second slot XORed
                // from it. The fill order inside the case therefore matters.
                char[] partChars = new char[2];
                partChars[1] = (char) (0x1379 ^ 0x134b);
                partChars[0] = (char) (partChars[1] ^ 0xa);
                factorPart = new String(partChars).intern();
                break;
            }
            case PASSCODE: {
                char[] partChars = new char[2];
                partChars[0] = (char) (0x1c41 ^ 0x1c79);
                partChars[1] = (char) (partChars[0] ^ 0xb);
                factorPart = new String(partChars).intern();
                break;
            }
            case VOICE: {
                char[] partChars = new char[2];
                partChars[1] = (char) (0x5645 ^ 0x5671);
                partChars[0] = (char) (partChars[1] ^ 0xc);
                factorPart = new String(partChars).intern();
                break;
            }
            // Any factor constant without a case ends here, so a newly added enum value makes AAID
            // construction fail until a case is written for it.
            default: {
                // The exception text is assembled like the log strings and has the factor
                // appended. The RuntimeException propagates out of buildAaid, and no AAID is
                // returned.
                char[] messageChars = new char[47];
                messageChars[38] = (char) (0x4628 ^ 0x4608);
                messageChars[13] = (char) (messageChars[38] ^ 0x54);
                messageChars[31] = (char) (messageChars[38] ^ 0x54);
                messageChars[25] = (char) (messageChars[38] ^ 0x41);
                messageChars[22] = (char) (messageChars[25] ^ 0xe);
                messageChars[36] = (char) (messageChars[38] ^ 0x4f);
                messageChars[40] = (char) (messageChars[31] ^ 0x15);
                messageChars[2] = (char) (messageChars[40] ^ 4);
                messageChars[23] = (char) (messageChars[36] ^ 0x3c);
                messageChars[17] = (char) (messageChars[13] ^ 0x15);
                messageChars[10] = (char) (messageChars[13] ^ 0x54);
                messageChars[32] = (char) (messageChars[31] ^ 0x1d);
                messageChars[44] = (char) (messageChars[38] ^ 0x52);
                messageChars[42] = (char) (messageChars[36] ^ 0x1b);
                messageChars[35] = (char) (messageChars[31] ^ 0);
                messageChars[29] = (char) (messageChars[23] ^ 0x36);
                messageChars[27] = (char) (messageChars[22] ^ 0x1b);
                messageChars[30] = (char) (messageChars[40] ^ 0xf);
                messageChars[46] = (char) (messageChars[2] ^ 0x45);
                messageChars[12] = (char) (messageChars[36] ^ 1);
                messageChars[39] = (char) (messageChars[31] ^ 0x12);
                messageChars[16] = (char) (messageChars[35] ^ 0x1a);
                messageChars[4] = (char) (messageChars[12] ^ 0x1e);
                messageChars[34] = (char) (messageChars[17] ^ 0);
                messageChars[11] = (char) (messageChars[12] ^ 7);
                messageChars[20] = (char) (messageChars[29] ^ 0x24);
                messageChars[8] = (char) (messageChars[12] ^ 0xb);
                messageChars[6] = (char) (messageChars[8] ^ 6);
                messageChars[26] = (char) (messageChars[4] ^ 5);
                messageChars[19] = (char) (messageChars[4] ^ 0x50);
                messageChars[15] = (char) (messageChars[6] ^ 0x11);
                messageChars[37] = (char) (messageChars[38] ^ 0x52);
                messageChars[45] = (char) (messageChars[29] ^ 0x5f);
                messageChars[0] = (char) (messageChars[8] ^ 0x30);
                messageChars[7] = (char) (messageChars[37] ^ 6);
                messageChars[1] = (char) (messageChars[11] ^ 7);
                messageChars[33] = (char) (messageChars[30] ^ 0xd);
                messageChars[41] = (char) (messageChars[7] ^ 0x17);
                messageChars[14] = (char) (messageChars[12] ^ 0xb);
                messageChars[28] = (char) (messageChars[25] ^ 9);
                messageChars[3] = (char) (messageChars[19] ^ 0x58);
                messageChars[5] = (char) (messageChars[4] ^ 0x15);
                messageChars[21] = (char) (messageChars[8] ^ 0x21);
                messageChars[24] = (char) (messageChars[5] ^ 0x45);
                messageChars[18] = (char) (messageChars[3] ^ 0x14);
                messageChars[43] = (char) (messageChars[35] ^ 0x1b);
                messageChars[9] = (char) (messageChars[1] ^ 0xa);
                throw new RuntimeException(new String(messageChars).intern() + factor);
            }
        }

        // The retry count is read after the factor check, so an unsupported factor throws before
        // the authenticator is touched. A null authenticator throws here.
        int retries = authenticator.getRetryCount();
        // This array is the MessageFormat pattern that receives the three arguments below by
        // index. Single quotes inside a MessageFormat pattern act as quoting, which matters if
        // this pattern is ever changed.
        char[] patternChars = new char[10];
        patternChars[4] = (char) (0x6f0f ^ 0x6f74);
        patternChars[1] = (char) (patternChars[4] ^ 0x4b);
        patternChars[2] = (char) (patternChars[4] ^ 6);
        patternChars[7] = (char) (patternChars[1] ^ 0x4b);
        patternChars[3] = (char) (patternChars[1] ^ 0x13);
        patternChars[6] = (char) (patternChars[1] ^ 0x4d);
        patternChars[8] = (char) (patternChars[2] ^ 0x4f);
        patternChars[5] = (char) (patternChars[7] ^ 0x4a);
        patternChars[9] = (char) (patternChars[2] ^ 0);
        patternChars[0] = (char) (patternChars[2] ^ 6);
        // The first argument is a fixed four-character string built from its own seed. It does not
        // depend on the factor or the authenticator.
        char[] firstArgChars = new char[4];
        firstArgChars[0] = (char) (0xffffd419 ^ 0xffffd45d);
        firstArgChars[2] = (char) (firstArgChars[0] ^ 0x74);
        firstArgChars[3] = (char) (firstArgChars[0] ^ 0x7d);
        firstArgChars[1] = (char) (firstArgChars[2] ^ 4);
        // The retry count goes through String.format with this four-character spec before it
        // reaches MessageFormat. Passing the raw int would let MessageFormat apply locale number
        // formatting, so 1000 could come out as 1,000. Pre-formatting gives text that depends only
        // on the spec.
        char[] countFormatChars = new char[4];
        countFormatChars[3] = (char) (0xffffadeb ^ 0xffffadb3);
        countFormatChars[1] = (char) (countFormatChars[3] ^ 0x68);
        countFormatChars[0] = (char) (countFormatChars[1] ^ 0x15);
        countFormatChars[2] = (char) (countFormatChars[3] ^ 0x6a);
        // The result is the pattern with the fixed string, the factor code and the formatted retry
        // count substituted. Authenticators of one factor with different retry counts therefore
        // get different strings.
        return MessageFormat.format(new String(patternChars).intern(),
                new String(firstArgChars).intern(),
                factorPart,
                String.format(new String(countFormatChars).intern(), retries));
    }

}
