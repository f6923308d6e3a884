/*
 * Builds ASM request objects for the GetInfo, Register, Authenticate and Deregister operations and
 * wraps each one in an AsmRequestIntent. Each operation-specific builder creates the matching
 * request subtype, sets its type string and hands it to populateRequest, which fills in the
 * version, authenticator index, arguments and extensions. Each three-argument overload delegates
 * to its four-argument form with null extensions, so both paths produce the same request apart
 * from exts. GetInfo requests carry no index or arguments and only set the version when one is
 * given.
 */
package com.ixdario.uaf.offlineauth;

import com.qualevik.fido.client.sdk.model.AsmRequest;
import com.qualevik.fido.client.sdk.model.AuthenticateAsmRequest;
import com.qualevik.fido.client.sdk.model.AuthenticateIn;
import com.qualevik.fido.client.sdk.model.DeregisterAsmRequest;
import com.qualevik.fido.client.sdk.model.DeregisterIn;
import com.qualevik.fido.client.sdk.model.Extension;
import com.qualevik.fido.client.sdk.model.IAsmRequestArgs;
import com.qualevik.fido.client.sdk.model.RegisterAsmRequest;
import com.qualevik.fido.client.sdk.model.RegisterIn;
import com.qualevik.fido.client.sdk.model.Version;

/**
 * Generates AsmRequest objects
 */
public class AsmRequestFactory {

    public static AsmRequestIntent createGetInfoRequest(Version version) {
        AsmRequest request = new AsmRequest();
        request.requestType = AsmRequest.Type.GetInfo.toString();
        // A null version leaves asmVersion at whatever AsmRequest initializes it to, rather than
        // overwriting it with null as populateRequest does.
        if (version != null) {
            request.asmVersion = version;
        }
        return new AsmRequestIntent(request);
    }

    public static AsmRequestIntent createRegisterRequest(int authenticatorIndex,
                                                         Version version,
                                                         RegisterIn args) {

        return createRegisterRequest(authenticatorIndex, version, args, null);
    }

    public static AsmRequestIntent createRegisterRequest(int authenticatorIndex,
                                                         Version version,
                                                         RegisterIn args,
                                                         Extension[] exts) {

        // The subtype is created here so that the argument object passed on to setArgs is held by
        // a request of the matching kind.
        RegisterAsmRequest request = new RegisterAsmRequest();
        request.requestType = AsmRequest.Type.Register.toString();
        return populateRequest(request, authenticatorIndex, version, args, exts);
    }

    public static AsmRequestIntent createAuthenticateRequest(int authenticatorIndex,
                                                             Version version,
                                                             AuthenticateIn args) {

        return createAuthenticateRequest(authenticatorIndex, version, args, null);
    }

    public static AsmRequestIntent createAuthenticateRequest(int authenticatorIndex,
                                                             Version version,
                                                             AuthenticateIn args,
                                                             Extension[] exts) {

        AuthenticateAsmRequest request = new AuthenticateAsmRequest();
        request.requestType = AsmRequest.Type.Authenticate.toString();
        return populateRequest(request, authenticatorIndex, version, args, exts);
    }

    public static AsmRequestIntent createDeregisterRequest(int authenticatorIndex,
                                                           Version version,
                                                           DeregisterIn args) {

        return createDeregisterRequest(authenticatorIndex, version, args, null);
    }

    public static AsmRequestIntent createDeregisterRequest(int authenticatorIndex,
                                                           Version version,
                                                           DeregisterIn args,
                                                           Extension[] exts) {

        DeregisterAsmRequest request = new DeregisterAsmRequest();
        request.requestType = AsmRequest.Type.Deregister.toString();
        return populateRequest(request, authenticatorIndex, version, args, exts);
    }

    /**
     * The int index is boxed to Integer on the call. Unlike createGetInfoRequest, the version is
     * assigned even when it is null, and exts stays null for the three-argument overloads.
     */
    private static AsmRequestIntent populateRequest(AsmRequest request, Integer authenticatorIndex, Version version, IAsmRequestArgs args, Extension[] exts) {
        request.asmVersion = version;
        request.authenticatorIndex = authenticatorIndex;
        request.setArgs(args);
        request.exts = exts;
        return new AsmRequestIntent(request);
    }

}
