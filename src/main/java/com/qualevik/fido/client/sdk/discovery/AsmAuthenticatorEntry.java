/*
 * Represents one ASM that was found through an Android intent. It holds the authenticator
 * descriptions that ASM reported and the ResolveInfo that located it. Its id joins the resolving
 * activity's package name and class name. The three factory overrides give the base session
 * manager a new registration, authentication or deregistration operation on each call.
 */
package com.qualevik.fido.client.sdk.discovery;

import android.content.pm.ResolveInfo;

import com.qualevik.fido.client.sdk.auth.UafAuthenticator;
import com.qualevik.fido.client.sdk.dereg.DeregisterAuthenticatorsTask;
import com.qualevik.fido.client.sdk.model.AsmAuthenticatorInfo;
import com.qualevik.fido.client.sdk.reg.RegistrationFlow;

public class AsmAuthenticatorEntry extends AuthSessionManager {

    private AsmAuthenticatorInfo[] authenticatorInfos;
    private ResolveInfo resolveInfo;
    private String key;

    /**
     * The one-character separator is computed at runtime and interned before the id is joined. A
     * null resolveInfo, or one without activityInfo, throws here once both fields are already
     * assigned.
     */
    AsmAuthenticatorEntry(AsmAuthenticatorInfo[] infos, ResolveInfo resolveInfo) {
        this.authenticatorInfos = infos;
        this.resolveInfo = resolveInfo;
        char[] joinChars = {(char) (0xffffe7ec ^ 0xffffe7c0)};
        this.key = resolveInfo.activityInfo.packageName + new String(joinChars).intern() + resolveInfo.activityInfo.name;
    }

    public ResolveInfo getResolveInfo() {
        return resolveInfo;
    }

    /**
     * Scans in array order and returns the first entry whose aaid equals the argument. It returns
     * null when nothing matches, so a null argument also yields null.
     */
    public AsmAuthenticatorInfo findAuthenticator(String aaid) {
        for (AsmAuthenticatorInfo info : authenticatorInfos) {
            if (info.aaid.equals(aaid)) {
                return info;
            }
        }
        return null;
    }

    @Override
    public UafClient.ClientType getType() {
        return UafClient.ClientType.AsmWithIntentInterface;
    }

    @Override
    public String getId() {
        return key;
    }

    @Override
    protected RegistrationOperation createRegistrationOperation() {
        return new RegistrationFlow();
    }

    @Override
    protected AuthenticationOperation createAuthenticationOperation() {
        return new UafAuthenticator();
    }

    @Override
    protected DeregistrationOperation createDeregistrationOperation() {
        return new DeregisterAuthenticatorsTask();
    }
}
