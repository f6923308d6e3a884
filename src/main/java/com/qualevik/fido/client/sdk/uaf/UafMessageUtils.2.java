package com.qualevik.fido.client.sdk.uaf;

import static com.qualevik.fido.client.sdk.core.Error.PROTOCOL_ERROR;
import static com.qualevik.fido.client.sdk.core.Error.UNSUPPORTED_VERSION;

import com.qualevik.fido.client.sdk.exception.UafProcessingException;
import com.qualevik.fido.client.sdk.model.Operation;
import com.qualevik.fido.client.sdk.model.UafProtocolMessageBase;
import com.qualevik.fido.client.sdk.model.Version;
import com.ixdario.uaf.offlineauth.SdkLogger;
import com.ixdario.uaf.offlineauth.SdkSession;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class UafMessageUtils {

    public enum OpDirection{
        Request,
        Response
    }

    public static UafProtocolMessageBase[] validateUafMessage(String inMessage,
                                                              OpDirection opDirection,
                                                              Operation opType,
                                                              boolean shouldProgressQuery) throws UafProcessingException {
        SdkLogger.debug(new String(messageLogPrefixChars(451423222 - 162498544 + 104)).intern() + inMessage);

        UafProtocolMessageBase[] uafProtocolMessages = null;

        Gson gson = new Gson();

        if (inMessage != null && inMessage.length() != 0) {
            try {
                try {
                    uafProtocolMessages = gson.fromJson(inMessage, UafProtocolMessageBase[].class);
                } catch (Exception parseEx) {
                    SdkLogger.error(new String(parseErrorChars(766158399 + 1222862339 - 46)).intern());
                    SdkLogger.error(SdkLogger.getStackTrace(parseEx));
                    throw new UafProcessingException(PROTOCOL_ERROR);
                }

                boolean atLeastOneMatch = false;
                for (int msgIndex = 0; msgIndex < uafProtocolMessages.length; msgIndex++) {

                    if (uafProtocolMessages[msgIndex].header != null){
                        if (uafProtocolMessages[msgIndex].header.upv != null) {

                            //Check the app id
                            String appId = uafProtocolMessages[msgIndex].header.appID;
                            validateAppId(appId);

                            //Check the server data length
                            if (uafProtocolMessages[msgIndex].header.serverData != null){
                                if (uafProtocolMessages[msgIndex].header.serverData.length() > 1536){
                                    SdkLogger.error(new String(serverDataLengthErrorChars(-50 - 1164768414 ^ 0x8c6b535c)).intern() + uafProtocolMessages[msgIndex].header.serverData.length());
                                    throw new UafProcessingException(PROTOCOL_ERROR);
                                }
                            }

                            //Check the structure of the message at this index
                            validateMessageAt(inMessage, msgIndex);

                            //Check the version in the list
                            if (atLeastOneMatch == false) {
                                for (Version v : SdkSession.getInstance().getSupportedVersions()) {
                                    if (uafProtocolMessages[msgIndex].header.upv.major == v.major
                                            && uafProtocolMessages[msgIndex].header.upv.minor == v.minor) {
                                        atLeastOneMatch = true;
                                        break;
                                    }
                                }
                            }

                            //Check the operation
                            if (uafProtocolMessages[msgIndex].header.op != null) {
                                if (opType == null){
                                    opType = uafProtocolMessages[msgIndex].header.op;
                                }
                                if (uafProtocolMessages[msgIndex].header.op != opType) {
                                    SdkLogger.error(new String(opMismatchPrefixChars((0xc662d50 ^ 0x71860efa) - 7)).intern() + msgIndex + new String(opMismatchInfixChars(1252960652 - 293146906 - 117)).intern() + uafProtocolMessages[msgIndex].header.op + new String(opMismatchSuffixChars(990538520 - 523555024 - 100)).intern() + opType);
                                    throw new UafProcessingException(PROTOCOL_ERROR);
                                }
                            }
                            else{
                                SdkLogger.error(new String(missingOpPrefixChars((0x4aa9ef3b ^ 0x3c0cee25) - 14)).intern() + msgIndex + new String(missingOpSuffixChars(189210207 + 473855189 - 125)).intern());
                                throw new UafProcessingException(PROTOCOL_ERROR);
                            }
                        }
                        else{
                            SdkLogger.error(new String(missingVersionPrefixChars(1955864113 - 422625354 - 46)).intern() + msgIndex + new String(missingVersionSuffixChars(-124 - 2114596215 ^ 0x91d4ddb6)).intern());
                            throw new UafProcessingException(PROTOCOL_ERROR);
                        }
                    }
                    else{
                        SdkLogger.error(new String(missingHeaderPrefixChars(275491701 - -1863371662 + 25)).intern() + msgIndex + new String(missingHeaderSuffixChars(-3 - 1523490837 ^ 0xf7e85bce)).intern());
                        throw new UafProcessingException(PROTOCOL_ERROR);
                    }
                }

                if (!atLeastOneMatch){
                    SdkLogger.error(new String(unsupportedVersionChars((0x6064ecb4 ^ 0x3c6067c5) + 71)).intern());
                    throw new UafProcessingException(UNSUPPORTED_VERSION);
                }

            } catch (final Exception ex) {
                SdkLogger.error(new String(validationErrorChars(978412008 - -844312948 + 99)).intern() + ex.getMessage());
                throw new UafProcessingException(PROTOCOL_ERROR);
            }

        } else {
            SdkLogger.error(new String(emptyMessageErrorChars(36 - 1891634602 ^ 0xd45835f9)).intern());
            throw new UafProcessingException(PROTOCOL_ERROR);
        }

        return parseByOperation(gson, opDirection, opType, inMessage, shouldProgressQuery);
    }

    private static void validateAppId(String appId){

        if (appId != null && !appId.equals("")) {
            if (appId.length() > 512){
                char[] errorChars = new char[22];
                errorChars[17] = (char) (0xffff90fd ^ 0xffff909a);
                errorChars[6] = (char) (errorChars[17] ^ 3);
                errorChars[21] = (char) (errorChars[6] ^ 0x44);
                errorChars[11] = (char) (errorChars[17] ^ 0x2e);
                errorChars[10] = (char) (errorChars[6] ^ 0x14);
                errorChars[5] = (char) (errorChars[10] ^ 0x19);
                errorChars[15] = (char) (errorChars[17] ^ 2);
                errorChars[9] = (char) (errorChars[5] ^ 0x19);
                errorChars[16] = (char) (errorChars[10] ^ 0x1e);
                errorChars[2] = (char) (errorChars[9] ^ 6);
                errorChars[20] = (char) (errorChars[16] ^ 0x54);
                errorChars[0] = (char) (errorChars[9] ^ 0x39);
                errorChars[14] = (char) (errorChars[20] ^ 0x56);
                errorChars[3] = (char) (errorChars[16] ^ 0xf);
                errorChars[1] = (char) (errorChars[21] ^ 0x4e);
                errorChars[18] = (char) (errorChars[0] ^ 0x3d);
                errorChars[19] = (char) (errorChars[5] ^ 1);
                errorChars[4] = (char) (errorChars[17] ^ 0xb);
                errorChars[7] = (char) (errorChars[6] ^ 0x44);
                errorChars[13] = (char) (errorChars[3] ^ 0x41);
                errorChars[8] = (char) (errorChars[2] ^ 0x17);
                errorChars[12] = (char) (errorChars[2] ^ 0x32);
                SdkLogger.error(new String(errorChars).intern() + appId.length());
                throw new UafProcessingException(PROTOCOL_ERROR);
            }
            if (!appId.equals(getFacetId(SdkSession.getInstance().getAppContext()))) {
                //Allow app IDs that start with the accepted prefix
                char[] prefixChars = new char[6];
                prefixChars[2] = (char) (0x56aa ^ 0x56de);
                prefixChars[4] = (char) (prefixChars[2] ^ 7);
                prefixChars[1] = (char) (prefixChars[4] ^ 7);
                prefixChars[0] = (char) (prefixChars[2] ^ 0x1c);
                prefixChars[5] = (char) (prefixChars[2] ^ 0x4e);
                prefixChars[3] = (char) (prefixChars[4] ^ 3);
                if (!appId.startsWith(new String(prefixChars).intern())) {
                    char[] errorChars = new char[13];
                    errorChars[1] = (char) (0xffff885c ^ 0xffff8832);
                    errorChars[4] = (char) (errorChars[1] ^ 2);
                    errorChars[11] = (char) (errorChars[1] ^ 0x27);
                    errorChars[8] = (char) (errorChars[4] ^ 0xd);
                    errorChars[10] = (char) (errorChars[4] ^ 0x1c);
                    errorChars[12] = (char) (errorChars[1] ^ 0x2a);
                    errorChars[9] = (char) (errorChars[8] ^ 0x11);
                    errorChars[2] = (char) (errorChars[11] ^ 0x3f);
                    errorChars[0] = (char) (errorChars[1] ^ 0x27);
                    errorChars[5] = (char) (errorChars[12] ^ 0x2d);
                    errorChars[6] = (char) (errorChars[0] ^ 0x2d);
                    errorChars[7] = (char) (errorChars[10] ^ 0x50);
                    errorChars[3] = (char) (errorChars[5] ^ 8);
                    SdkLogger.error(new String(errorChars).intern());
                    throw new UafProcessingException(PROTOCOL_ERROR);
                }
            }
        }
    }


    private static void validateMessageAt(String message, int index){

        try{
            JsonObject jsonMessage = new JsonParser().parse(message).m().a(index).l();
            char[] sectionKeyChars = new char[6];
            sectionKeyChars[4] = (char) (0x4014 ^ 0x4071);
            sectionKeyChars[3] = (char) (sectionKeyChars[4] ^ 1);
            sectionKeyChars[2] = (char) (sectionKeyChars[4] ^ 4);
            sectionKeyChars[1] = (char) (sectionKeyChars[3] ^ 1);
            sectionKeyChars[0] = (char) (sectionKeyChars[4] ^ 0xd);
            sectionKeyChars[5] = (char) (sectionKeyChars[1] ^ 0x17);
            JsonObject jsonSection = jsonMessage.b(new String(sectionKeyChars).intern()).l();
            char[] elementKeyChars = new char[5];
            elementKeyChars[2] = (char) (0xffff8407 ^ 0xffff8477);
            elementKeyChars[0] = (char) (elementKeyChars[2] ^ 0x11);
            elementKeyChars[3] = (char) (elementKeyChars[0] ^ 0x28);
            elementKeyChars[1] = (char) (elementKeyChars[0] ^ 0x11);
            elementKeyChars[4] = (char) (elementKeyChars[2] ^ 0x34);
            JsonElement element = jsonSection.b(new String(elementKeyChars).intern());
            if (element != null && element.k()) {
                char[] errorChars = new char[14];
                errorChars[1] = (char) (0xffffaa30 ^ 0xffffaa40);
                errorChars[2] = (char) (errorChars[1] ^ 0);
                errorChars[0] = (char) (errorChars[2] ^ 0x11);
                errorChars[8] = (char) (errorChars[0] ^ 0x41);
                errorChars[13] = (char) (errorChars[0] ^ 0x4f);
                errorChars[3] = (char) (errorChars[13] ^ 0x67);
                errorChars[7] = (char) (errorChars[13] ^ 0x5d);
                errorChars[5] = (char) (errorChars[2] ^ 0x50);
                errorChars[6] = (char) (errorChars[7] ^ 0x1a);
                errorChars[10] = (char) (errorChars[6] ^ 0x1c);
                errorChars[12] = (char) (errorChars[8] ^ 0x4c);
                errorChars[11] = (char) (errorChars[0] ^ 0xd);
                errorChars[9] = (char) (errorChars[0] ^ 0xf);
                errorChars[4] = (char) (errorChars[3] ^ 0xd);
                SdkLogger.error(new String(errorChars).intern());
                throw new UafProcessingException(PROTOCOL_ERROR);
            }
            char[] nestedKeyChars = new char[3];
            nestedKeyChars[0] = (char) (0xffffad0a ^ 0xffffad7f);
            nestedKeyChars[1] = (char) (nestedKeyChars[0] ^ 5);
            nestedKeyChars[2] = (char) (nestedKeyChars[0] ^ 3);
            JsonObject nestedSection = jsonSection.b(new String(nestedKeyChars).intern()).l();
            char[] firstKeyChars = new char[5];
            firstKeyChars[3] = (char) (0x685c ^ 0x6833);
            firstKeyChars[4] = (char) (firstKeyChars[3] ^ 0x1d);
            firstKeyChars[1] = (char) (firstKeyChars[3] ^ 0xe);
            firstKeyChars[0] = (char) (firstKeyChars[3] ^ 2);
            firstKeyChars[2] = (char) (firstKeyChars[3] ^ 5);
            element = nestedSection.b(new String(firstKeyChars).intern());
            char[] firstNameChars = new char[5];
            firstNameChars[4] = (char) (0x85 ^ 0xf7);
            firstNameChars[1] = (char) (firstNameChars[4] ^ 0x13);
            firstNameChars[2] = (char) (firstNameChars[1] ^ 0xb);
            firstNameChars[3] = (char) (firstNameChars[2] ^ 5);
            firstNameChars[0] = (char) (firstNameChars[2] ^ 7);
            checkJsonElement(element, new String(firstNameChars).intern());
            char[] secondKeyChars = new char[5];
            secondKeyChars[3] = (char) (0xffffa770 ^ 0xffffa71f);
            secondKeyChars[1] = (char) (secondKeyChars[3] ^ 6);
            secondKeyChars[4] = (char) (secondKeyChars[1] ^ 0x1b);
            secondKeyChars[0] = (char) (secondKeyChars[4] ^ 0x1f);
            secondKeyChars[2] = (char) (secondKeyChars[1] ^ 7);
            element = nestedSection.b(new String(secondKeyChars).intern());
            char[] secondNameChars = new char[5];
            secondNameChars[4] = (char) (0xfffffa1f ^ 0xfffffa6d);
            secondNameChars[0] = (char) (secondNameChars[4] ^ 0x1f);
            secondNameChars[1] = (char) (secondNameChars[0] ^ 4);
            secondNameChars[3] = (char) (secondNameChars[1] ^ 6);
            secondNameChars[2] = (char) (secondNameChars[3] ^ 1);
            checkJsonElement(element, new String(secondNameChars).intern());
        }
        catch (Exception ex){
            char[] errorChars = new char[44];
            errorChars[12] = (char) (0x1e20 ^ 0x1e52);
            errorChars[39] = (char) (errorChars[12] ^ 1);
            errorChars[16] = (char) (errorChars[12] ^ 0x20);
            errorChars[17] = (char) (errorChars[12] ^ 0x17);
            errorChars[22] = (char) (errorChars[16] ^ 0x20);
            errorChars[25] = (char) (errorChars[16] ^ 0x3b);
            errorChars[34] = (char) (errorChars[25] ^ 0x1a);
            errorChars[6] = (char) (errorChars[16] ^ 0x72);
            errorChars[38] = (char) (errorChars[17] ^ 0);
            errorChars[21] = (char) (errorChars[34] ^ 7);
            errorChars[3] = (char) (errorChars[38] ^ 9);
            errorChars[2] = (char) (errorChars[39] ^ 0x1a);
            errorChars[7] = (char) (errorChars[39] ^ 7);
            errorChars[29] = (char) (errorChars[21] ^ 0x26);
            errorChars[0] = (char) (errorChars[17] ^ 0x23);
            errorChars[10] = (char) (errorChars[12] ^ 2);
            errorChars[13] = (char) (errorChars[39] ^ 0);
            errorChars[24] = (char) (errorChars[22] ^ 6);
            errorChars[14] = (char) (errorChars[22] ^ 0x17);
            errorChars[11] = (char) (errorChars[29] ^ 0x33);
            errorChars[32] = (char) (errorChars[2] ^ 0x1c);
            errorChars[4] = (char) (errorChars[32] ^ 0x10);
            errorChars[30] = (char) (errorChars[13] ^ 0x16);
            errorChars[20] = (char) (errorChars[11] ^ 0x12);
            errorChars[1] = (char) (errorChars[24] ^ 0x15);
            errorChars[41] = (char) (errorChars[20] ^ 0x12);
            errorChars[18] = (char) (errorChars[30] ^ 2);
            errorChars[36] = (char) (errorChars[1] ^ 0x41);
            errorChars[15] = (char) (errorChars[1] ^ 0x41);
            errorChars[23] = (char) (errorChars[16] ^ 0x33);
            errorChars[40] = (char) (errorChars[38] ^ 0x16);
            errorChars[5] = (char) (errorChars[39] ^ 0x17);
            errorChars[35] = (char) (errorChars[17] ^ 0x11);
            errorChars[33] = (char) (errorChars[10] ^ 0x15);
            errorChars[26] = (char) (errorChars[33] ^ 0xa);
            errorChars[42] = (char) (errorChars[14] ^ 2);
            errorChars[28] = (char) (errorChars[22] ^ 0x52);
            errorChars[43] = (char) (errorChars[29] ^ 0x37);
            errorChars[19] = (char) (errorChars[28] ^ 0x49);
            errorChars[31] = (char) (errorChars[29] ^ 0x23);
            errorChars[8] = (char) (errorChars[23] ^ 0xe);
            errorChars[27] = (char) (errorChars[8] ^ 1);
            errorChars[37] = (char) (errorChars[2] ^ 0x24);
            errorChars[9] = (char) (errorChars[23] ^ 0x41);
            SdkLogger.error(new String(errorChars).intern());
            SdkLogger.error(SdkLogger.getStackTrace(ex));
            throw new UafProcessingException(PROTOCOL_ERROR);
        }
    }

    private static void checkJsonElement(JsonElement element, String message){
        // check for errors
        if (element == null) {
            char[] errorChars = new char[9];
            errorChars[2] = (char) (0x44eb ^ 0x4498);
            errorChars[7] = (char) (errorChars[2] ^ 0x1f);
            errorChars[8] = (char) (errorChars[2] ^ 0x5d);
            errorChars[5] = (char) (errorChars[8] ^ 0x5b);
            errorChars[3] = (char) (errorChars[8] ^ 0xe);
            errorChars[0] = (char) (errorChars[5] ^ 0x55);
            errorChars[6] = (char) (errorChars[3] ^ 0x4c);
            errorChars[1] = (char) (errorChars[3] ^ 0x49);
            errorChars[4] = (char) (errorChars[1] ^ 7);
            SdkLogger.error(message + new String(errorChars).intern());
            throw new UafProcessingException(PROTOCOL_ERROR);
        } else if (!element.j()) {
            char[] errorChars = new char[25];
            errorChars[8] = (char) (0xffffe191 ^ 0xffffe1f0);
            errorChars[11] = (char) (errorChars[8] ^ 0x32);
            errorChars[17] = (char) (errorChars[8] ^ 8);
            errorChars[20] = (char) (errorChars[17] ^ 0x1d);
            errorChars[22] = (char) (errorChars[20] ^ 2);
            errorChars[13] = (char) (errorChars[20] ^ 0x3a);
            errorChars[6] = (char) (errorChars[13] ^ 0x3a);
            errorChars[16] = (char) (errorChars[22] ^ 4);
            errorChars[18] = (char) (errorChars[8] ^ 0xc);
            errorChars[0] = (char) (errorChars[18] ^ 0x4d);
            errorChars[3] = (char) (errorChars[18] ^ 0x4d);
            errorChars[2] = (char) (errorChars[0] ^ 0x53);
            errorChars[15] = (char) (errorChars[6] ^ 4);
            errorChars[21] = (char) (errorChars[6] ^ 0x1d);
            errorChars[1] = (char) (errorChars[13] ^ 0x27);
            errorChars[14] = (char) (errorChars[2] ^ 0x53);
            errorChars[23] = (char) (errorChars[20] ^ 0x11);
            errorChars[7] = (char) (errorChars[17] ^ 0x49);
            errorChars[9] = (char) (errorChars[23] ^ 0x45);
            errorChars[12] = (char) (errorChars[21] ^ 0x26);
            errorChars[4] = (char) (errorChars[21] ^ 7);
            errorChars[10] = (char) (errorChars[9] ^ 0x6a);
            errorChars[5] = (char) (errorChars[9] ^ 0x4f);
            errorChars[24] = (char) (errorChars[15] ^ 0x5e);
            errorChars[19] = (char) (errorChars[14] ^ 0x49);
            SdkLogger.error(message + new String(errorChars).intern());
            throw new UafProcessingException(PROTOCOL_ERROR);
        } else {
            if (!element.n().p()){
                char[] errorChars = new char[17];
                errorChars[12] = (char) (0x1afa ^ 0x1a97);
                errorChars[11] = (char) (errorChars[12] ^ 0x18);
                errorChars[1] = (char) (errorChars[11] ^ 0x1c);
                errorChars[2] = (char) (errorChars[11] ^ 6);
                errorChars[5] = (char) (errorChars[1] ^ 6);
                errorChars[13] = (char) (errorChars[5] ^ 0xd);
                errorChars[14] = (char) (errorChars[12] ^ 8);
                errorChars[0] = (char) (errorChars[14] ^ 0x45);
                errorChars[16] = (char) (errorChars[2] ^ 0x5d);
                errorChars[15] = (char) (errorChars[14] ^ 0x17);
                errorChars[7] = (char) (errorChars[12] ^ 0x4d);
                errorChars[8] = (char) (errorChars[14] ^ 4);
                errorChars[4] = (char) (errorChars[8] ^ 0xf);
                errorChars[6] = (char) (errorChars[0] ^ 0x54);
                errorChars[9] = (char) (errorChars[5] ^ 0x4f);
                errorChars[3] = (char) (errorChars[6] ^ 0x54);
                errorChars[10] = (char) (errorChars[11] ^ 0x1b);
                SdkLogger.error(message + new String(errorChars).intern());
                throw new UafProcessingException(PROTOCOL_ERROR);
            }
        }
    }

    public static int getMostPreferredMessageIndex(UafProtocolMessageBase[] uafProtocolMessages){

        int mostPreferredIndex = -1;

        //Return the index of the first message matching the most preferred supported version.
        for (Version platformVersion : SdkSession.getInstance().getSupportedVersions()) {
            for (int msgIndex = 0; msgIndex < uafProtocolMessages.length; msgIndex++) {
                if (uafProtocolMessages[msgIndex].header.upv.major == platformVersion.major
                        && uafProtocolMessages[msgIndex].header.upv.minor == platformVersion.minor) {
                    mostPreferredIndex = msgIndex;
                    break;
                }
            }
            if (mostPreferredIndex != -1) {
                break;
            }
        }


        return mostPreferredIndex;
    }

    private static UafProtocolMessageBase[] parseByOperation(Gson gson, OpDirection opDirection, Operation opType, String inMessage, boolean shouldProgressQuery)
            throws UafProcessingException {

        UafProtocolMessageBase[] uafProtocolMessages = null;

        switch (opType) {
            case Reg:
                uafProtocolMessages = parseRegistrationMessages(gson, opDirection, inMessage, shouldProgressQuery);
                break;
            case Auth:
                uafProtocolMessages = parseAuthenticationMessages(gson, opDirection, inMessage, shouldProgressQuery);
                break;
            case Dereg:

                uafProtocolMessages = parseDeregistrationRequests(gson, opDirection, inMessage);
                break;
        }

        return uafProtocolMessages;
    }

}
