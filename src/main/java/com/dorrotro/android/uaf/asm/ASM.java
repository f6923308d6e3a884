/*
 * Dispatches JSON ASM requests to the AuthenticatorCore instances added so far and serialises the
 * reply. process parses the request with Gson, requires a requestType and, for every type but
 * GetInfo, asmVersion 1.0, then routes Register, Authenticate and Deregister to the core chosen by
 * authenticatorIndex, with args parsed into the matching input type. Cores are indexed in the
 * order of addAuthenticator calls. AsmException and RuntimeException failures become a statusCode
 * in the returned JSON instead of escaping.
 */
package com.dorrotro.android.uaf.asm;

import android.app.Activity;
import android.content.Context;

import com.dorrotro.android.client.asm.api.AsmError;
import com.dorrotro.android.client.asm.api.AsmException;
import com.dorrotro.android.client.asm.api.uaf.json.ASMRequest;
import com.dorrotro.android.client.asm.api.uaf.json.ASMResponse;
import com.dorrotro.android.client.asm.api.uaf.json.AuthenticateIn;
import com.dorrotro.android.client.asm.api.uaf.json.AuthenticatorInfo;
import com.dorrotro.android.client.asm.api.uaf.json.DeregisterIn;
import com.dorrotro.android.client.asm.api.uaf.json.GetInfoOut;
import com.dorrotro.android.client.asm.api.uaf.json.RegisterIn;
import com.dorrotro.android.client.asm.api.uaf.json.Version;
import com.dorrotro.android.client.asm.core.uaf.AuthenticatorCore;
import com.dorrotro.android.client.utils.Logger;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The ASM: takes a JSON ASMRequest (GetInfo, Register, Authenticate, Deregister), runs it on the
 * authenticator named by authenticatorIndex and answers with a JSON ASMResponse whose statusCode
 * is one of {@link AsmError}'s codes.
 */
public class ASM {

    private static final String TAG = "ASM";
    private static final Version ASM_VERSION = new Version(1, 0);

    private final Context context;
    /**
     * List position is the authenticatorIndex: GetInfo reports it through getInfo(i) and core()
     * uses it to pick the target.
     */
    private final List<AuthenticatorCore> authenticators = new ArrayList<>();
    private final Gson gson = new Gson();

    public ASM(Context context) {
        this.context = context;
    }

    public void addAuthenticator(AuthenticatorCore core) {
        authenticators.add(core);
    }

    public String process(String request, Activity callingActivity) {
        ASMResponse response = new ASMResponse();
        try {
            ASMRequest asmRequest = gson.fromJson(request, ASMRequest.class);
            // Gson returns null for a null or empty input string, so this check also covers an
            // empty request.
            if (asmRequest == null || asmRequest.requestType == null) {
                throw new AsmException(AsmError.ERROR, "no requestType");
            }
            if (!"GetInfo".equals(asmRequest.requestType) && !ASM_VERSION.equals(asmRequest.asmVersion)) {
                throw new AsmException(AsmError.ERROR, "unsupported asmVersion");
            }
            switch (asmRequest.requestType) {
                case "GetInfo":
                    GetInfoOut info = new GetInfoOut();
                    info.Authenticators = new ArrayList<AuthenticatorInfo>();
                    // The second authenticator added is reported as index 1, and a later request
                    // with authenticatorIndex 1 reaches that same core.
                    for (int i = 0; i < authenticators.size(); i++) {
                        info.Authenticators.add(authenticators.get(i).getInfo(i));
                    }
                    response.responseData = info;
                    break;
                case "Register":
                    response.responseData = core(asmRequest).register(args(asmRequest, RegisterIn.class), callingActivity);
                    break;
                case "Authenticate":
                    response.responseData = core(asmRequest).authenticate(args(asmRequest, AuthenticateIn.class), callingActivity);
                    break;
                case "Deregister":
                    // Deregister leaves responseData unset; the reply carries only the status
                    // code.
                    core(asmRequest).deregister(args(asmRequest, DeregisterIn.class));
                    break;
                default:
                    throw new AsmException(AsmError.ERROR, "unknown requestType " + asmRequest.requestType);
            }
            // Reached only when no exception was thrown, so a failed request never gets OK.
            response.statusCode = AsmError.OK.getStatusCode();
        } catch (AsmException e) {
            Logger.e(TAG, e.getMessage());
            response.statusCode = e.error().getStatusCode();
        } catch (RuntimeException e) {
            Logger.e(TAG, "bad request", e);
            response.statusCode = AsmError.ERROR.getStatusCode();
        }
        return gson.toJson(response);
    }

    private AuthenticatorCore core(ASMRequest request) throws AsmException {
        // Rejects an index absent from the JSON (null) as well as out-of-range values; with two
        // authenticators only 0 and 1 pass.
        if (request.authenticatorIndex == null || request.authenticatorIndex < 0
                || request.authenticatorIndex >= authenticators.size()) {
            throw new AsmException(AsmError.ERROR, "bad authenticatorIndex");
        }
        return authenticators.get(request.authenticatorIndex);
    }

    private <T> T args(ASMRequest request, Class<T> type) throws AsmException {
        JsonObject args = request.args;
        // Register, Authenticate and Deregister all need args; GetInfo never calls this method.
        if (args == null) {
            throw new AsmException(AsmError.ERROR, "no args");
        }
        // Converts the JsonObject tree straight into the target type without a second pass through
        // a string.
        return gson.fromJson(args, type);
    }
}
