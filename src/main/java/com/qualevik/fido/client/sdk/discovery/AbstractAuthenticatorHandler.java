/*
 * Base class for UAF operations. It holds one AuthenticatorGroup as shared context and offers
 * lookups over it. Subclasses call setContext first, because getAuthenticatorInfo, getAaids and
 * the failure path of findAuthenticator all read that field and throw NullPointerException while
 * it is still null. findAuthenticator scans a group's authenticators by AAID and either returns
 * the first match or logs and throws. cancelAuthenticationUI and dispatch do nothing here, so
 * subclasses override them only when they need to act.
 */
package com.qualevik.fido.client.sdk.discovery;

import android.support.annotation.Nullable;

import com.qualevik.fido.client.sdk.exception.UafProcessingException;
import com.ixdario.uaf.offlineauth.SdkLogger;

/**
 * Abstract implementation of the {@link UafOperation} interface.
 */
public abstract class AbstractAuthenticatorHandler implements UafOperation {

    /**
     * The current context for this operation.
     */
    private AuthenticatorGroup context;

    /**
     * Find an authenticator with a given AAID.
     * 
     * @param group The list of authenticators defined in this FIDO client.
     * @param aaid
     *            The AAID that is being requested.
     * @return The authenticator that matches the AAID.
     * @throws UafProcessingException Thrown if there is an unexpected error.
     */
    @Nullable
    protected SessionEntry findAuthenticator(AuthenticatorGroup group, String aaid)
            throws UafProcessingException {

        // The scan is linear and the first entry whose authenticator AAID equals the requested one
        // wins, so a later entry with the same AAID is never returned. The comparison calls equals
        // on aaid, so a null aaid throws NullPointerException as soon as the list has an entry. An
        // empty list falls straight through to the error path.
        SessionEntry authenticatorRef = null;
        for (SessionEntry ref : group.getAuthenticatorInfo().getAuthenticators()) {
            if (aaid.equals(ref.getItem().getAuthenticatorInfo().getAaid())) {
                authenticatorRef = ref;
                break;
            }
        }

        // A match returns at once, so the message below is built only when no entry matched.
        if (authenticatorRef != null) {
            return authenticatorRef;
        }

        // The message prefix is assembled at run time in a six-character array. Each slot is an
        // XOR of another slot, so the assignments must stay in this dependency order, and changing
        // one constant changes every slot derived from it.
        char[] prefixChars = new char[6];
        prefixChars[0] = (char) (0x6586 ^ 0x65c7);
        prefixChars[5] = (char) (prefixChars[0] ^ 0x61);
        prefixChars[4] = (char) (prefixChars[5] ^ 0x1a);
        prefixChars[1] = (char) (prefixChars[0] ^ 0);
        prefixChars[3] = (char) (prefixChars[0] ^ 5);
        prefixChars[2] = (char) (prefixChars[1] ^ 8);
        String prefix = new String(prefixChars).intern();
        // The fifty-character suffix is built the same way, with each slot XORed from a slot that
        // was already filled.
        char[] suffixChars = new char[50];
        suffixChars[21] = (char) (0x370d ^ 0x3779);
        suffixChars[2] = (char) (suffixChars[21] ^ 7);
        suffixChars[23] = (char) (suffixChars[2] ^ 0x16);
        suffixChars[49] = (char) (suffixChars[23] ^ 0x45);
        suffixChars[22] = (char) (suffixChars[49] ^ 0x48);
        suffixChars[5] = (char) (suffixChars[21] ^ 0x1b);
        suffixChars[29] = (char) (suffixChars[2] ^ 7);
        suffixChars[26] = (char) (suffixChars[29] ^ 0x1d);
        suffixChars[44] = (char) (suffixChars[23] ^ 0xd);
        suffixChars[11] = (char) (suffixChars[5] ^ 0xe);
        suffixChars[47] = (char) (suffixChars[23] ^ 0x21);
        suffixChars[0] = (char) (suffixChars[2] ^ 0x53);
        suffixChars[28] = (char) (suffixChars[44] ^ 9);
        suffixChars[14] = (char) (suffixChars[0] ^ 0x44);
        suffixChars[1] = (char) (suffixChars[21] ^ 0x1d);
        suffixChars[13] = (char) (suffixChars[26] ^ 0xc);
        suffixChars[36] = (char) (suffixChars[26] ^ 8);
        suffixChars[41] = (char) (suffixChars[49] ^ 0x57);
        suffixChars[31] = (char) (suffixChars[41] ^ 5);
        suffixChars[16] = (char) (suffixChars[36] ^ 3);
        suffixChars[48] = (char) (suffixChars[16] ^ 0x58);
        suffixChars[25] = (char) (suffixChars[16] ^ 0x16);
        suffixChars[32] = (char) (suffixChars[26] ^ 0x49);
        suffixChars[43] = (char) (suffixChars[16] ^ 0x16);
        suffixChars[4] = (char) (suffixChars[13] ^ 0xb);
        suffixChars[37] = (char) (suffixChars[22] ^ 0xf);
        suffixChars[33] = (char) (suffixChars[0] ^ 0x4d);
        suffixChars[15] = (char) (suffixChars[21] ^ 0x54);
        suffixChars[6] = (char) (suffixChars[41] ^ 3);
        suffixChars[12] = (char) (suffixChars[26] ^ 0xe);
        suffixChars[38] = (char) (suffixChars[21] ^ 0x11);
        suffixChars[45] = (char) (suffixChars[12] ^ 0x47);
        suffixChars[30] = (char) (suffixChars[2] ^ 0x1c);
        suffixChars[39] = (char) (suffixChars[32] ^ 0x52);
        suffixChars[3] = (char) (suffixChars[41] ^ 0x57);
        suffixChars[8] = (char) (suffixChars[49] ^ 0x4d);
        suffixChars[7] = (char) (suffixChars[0] ^ 0);
        suffixChars[34] = (char) (suffixChars[31] ^ 0x13);
        suffixChars[24] = (char) (suffixChars[0] ^ 0x4e);
        suffixChars[42] = (char) (suffixChars[47] ^ 0x2d);
        suffixChars[19] = (char) (suffixChars[31] ^ 0x13);
        suffixChars[18] = (char) (suffixChars[32] ^ 0);
        suffixChars[17] = (char) (suffixChars[0] ^ 0x59);
        suffixChars[20] = (char) (suffixChars[11] ^ 0x14);
        suffixChars[46] = (char) (suffixChars[41] ^ 0x3e);
        suffixChars[10] = (char) (suffixChars[44] ^ 6);
        suffixChars[40] = (char) (suffixChars[24] ^ 0x4e);
        suffixChars[9] = (char) (suffixChars[14] ^ 5);
        suffixChars[27] = (char) (suffixChars[3] ^ 0x43);
        suffixChars[35] = (char) (suffixChars[14] ^ 0xa);
        // The message joins the prefix, the requested AAID, the suffix and the id of the current
        // context. That id comes from the context rather than from the group argument, so the
        // context must be set even when a different group is searched.
        String msg = prefix + aaid + new String(suffixChars).intern()
                + context.getAuthenticatorInfo().getId();
        // The message is logged before the throw. The exception is an unchecked RuntimeException
        // rather than a UafProcessingException, so a catch for the declared type does not catch
        // it.
        SdkLogger.error(msg);
        throw new RuntimeException(msg);
    }


    /**
     * Does nothing by default, leaving UI cancellation to subclasses that show a UI.
     */
    @Override
    public void cancelAuthenticationUI() {
        // no op
    }

    /**
     * Ignores the code, message and callback by default, so the callback is not invoked here.
     */
    @Override
    public void dispatch(int code, String message, ErrorCallback callback) {
        // no op
    }

    /**
     * @param context
     *            The current context for this operation.
     * @throws UafProcessingException Thrown if there is an unexpected error.
     */
    protected void setContext(AuthenticatorGroup context) throws UafProcessingException {
        // Stores the group as given, with no check, and passing null clears it. This body never
        // throws the declared exception.
        this.context = context;
    }

    /**
     * @return The current context for this operation.
     */
    protected AuthenticatorGroup getContext() {
        return this.context;
    }

    /**
     * @return All authenticators specified in this operation..
     */
    protected UafClient getAuthenticatorInfo() {
        // Delegates to the stored group and throws NullPointerException if no context is set yet.
        return context.getAuthenticatorInfo();
    }

    /**
     * @return The AAIDs defined in the current context.
     */
    protected String[] getAaids() {
        // Returns the array the group supplies, under the same call-order rule.
        return context.getAaids();
    }
}
