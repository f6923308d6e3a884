/*
 * Describes one authenticator through read-only accessors: its AAIDs keyed by label, text and icon
 * values as ints, the matcher and kernel as Class objects, and nested OSTP and UAF descriptor
 * blocks.
 */
package com.dorrotro.android.client.asm.sdk;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Describes one authenticator to the ASM: its AAIDs, texts, matcher and kernel.
 */
public interface IAuthenticatorDescriptor {

    /**
     * One AAID the authenticator serves, keyed by label in getAAIDInfo().
     */
    class AAIDInfo {
        public String aaid;
        public String label;
        public List<String> certificateChain;
        public boolean autoConfigure;
    }

    interface IOSTPDescriptor {
        ArrayList<String> getAuthSchemes();

        ArrayList<String> getAuthSuites();

        String getAuthDBOldFileName();

        String getAuthFactor();

        String getAuthInstallMethod();

        String getAuthSecType();

        ArrayList<String> getRegModes();

        ArrayList<String> getRegSchemes();

        /**
         * Boxed Boolean, so null is a possible answer besides true and false.
         */
        Boolean isSecureDisplaySupported();

        String getVersion();
    }

    interface IUAFDescriptor {
        long getAttachmentHint();

        String getTcDisplayContentType();

        short getTcDisplay();

        long getUserVerification();

        boolean isRoamingAuthenticator();

        boolean isSecondFactorOnly();
    }

    Map<String, AAIDInfo> getAAIDInfo();

    /**
     * A Class rather than an instance; IAKSelector implementations have a public Context
     * constructor, so a caller can create one from it.
     */
    Class<? extends IAKSelector> getAuthenticatorSelectorClass();

    int getDescription();

    int getIcon();

    /**
     * Returned as a Class for the same reason as the kernel; IMatcher implementations also take a
     * Context.
     */
    Class<? extends IMatcher> getMatcherClass();

    byte getMatcherVersion();

    int getTitle();

    IOSTPDescriptor getOSTPDescriptor();

    IUAFDescriptor getUAFDescriptor();

    boolean hasSettings();

    boolean isAKManagedMatcher();

    boolean isTransactionShownByAuthUI();
}
