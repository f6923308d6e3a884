package com.ixdario.appsdk.task;

import android.app.Activity;
import android.content.Context;

import com.ixdario.appsdk.FidoIn;
import com.ixdario.appsdk.FidoOut;
import com.ixdario.appsdk.commlib.api.FidoStatus;
import com.ixdario.appsdk.commlib.LocalFidoProcessor;
import com.ixdario.appsdk.support.AppSdkClient;
import com.ixdario.appsdk.database.storage.UniqueId;
import com.ixdario.appsdk.recorder.api.Record;
import com.ixdario.appsdk.util.Logger;
import java.lang.reflect.Method;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProcessTask {

    /**
     * Returns true only when one entry from the host's reply is processed by the local FIDO
     * processor with SUCCESS. Every other path returns false unless the fallback recording below
     * throws.
     */
    private boolean runPluginTask(Activity activity, String pluginName) {
        try {
            // Map the plugin type to the operation code passed to the plugin
            int typeIndex = -1;
            // The hash only picks a branch. The equals check confirms the match, so another name
            // with the same hash is not mistaken for a known type.
            int hashCode = pluginName.hashCode();
            if (hashCode == -670122701) {
                if (pluginName.equals(new String(firstPluginTypeChars(-105 - 1857508246 ^ 0xa5058faa)).intern())) {
                    typeIndex = 0;
                }
            } else if (hashCode == 1992297478) {
                if (pluginName.equals(new String(fourthPluginTypeChars(1137262205 - 836051163 - 6)).intern())) {
                    typeIndex = 3;
                }
            } else if (hashCode == 1992297495) {
                if (pluginName.equals(new String(secondPluginTypeChars(2 - 1648033775 ^ 0xeafc68d3)).intern())) {
                    typeIndex = 1;
                }
            } else if (hashCode == 1992297498) {
                if (pluginName.equals(new String(thirdPluginTypeChars(2073364690 - 274638214 - 13)).intern())) {
                    typeIndex = 2;
                }
            }
            // Names that match nothing keep typeIndex -1 and get operation 4. So does typeIndex 2,
            // which has no case of its own. The mapping is 0→0, 1→1, 3→7, everything else→4.
            int operation = 4;
            switch (typeIndex) {
                case 0:
                    operation = 0;
                    break;
                case 1:
                    operation = 1;
                    break;
                case 3:
                    operation = 7;
                    break;
                default:
                    break;
            }

            Class<?> enPluginHostClazz = Class.forName(new String(hostClassNameChars(496119158 - 50677776 + 42)).intern());
            // The host class must have a public constructor taking a Context, or this throws and
            // the method returns false.
            Object inplugin = enPluginHostClazz.getConstructor(Context.class).newInstance(activity.getApplicationContext());
            String methodName = new String(hostLookupMethodChars(986422802 - 351640503 + 58)).intern();
            Method getJsonData = enPluginHostClazz.getMethod(methodName, String.class);
            Object pluginScema = getJsonData.invoke(inplugin, activity.getPackageName());

            // The request method is looked up on the object returned by the host
            Class<?> enPluginSchemaClazz = pluginScema.getClass();
            Method funCall = enPluginSchemaClazz.getMethod(new String(requestMethodChars(-51 - 1245674351 ^ 0xe4c914ad)).intern(), String.class, Activity.class);
            String requestFormat = new String(requestFormatChars(324910340 + 1289788562 - 57)).intern();
            String authRet = (String) funCall.invoke(pluginScema, String.format(requestFormat, Integer.valueOf(operation)), activity);

            String authTag = new String(authLogTagChars((0x263c12ff ^ 0xdf66085) - 125)).intern();
            Logger.i(authTag, new String(authResultLogPrefixChars(938959550 + 745566563 - 58)).intern() + authRet);
            JSONObject authRetJSON = new JSONObject(authRet);
            // A non-zero status stops here, before the data object is read.
            if (authRetJSON.getInt(new String(statusKeyChars((0x498211ed ^ 0x2ea7a346) - 59)).intern()) != 0) {
                return false;
            }
            JSONObject dataJSON = new JSONObject(authRet).getJSONObject(new String(dataKeyChars((0x4c6f0110 ^ 0x57b941c7) + 98)).intern());
            JSONArray jsonArray = dataJSON.getJSONArray(new String(entryListKeyChars((0x799d49e3 ^ 0x570ad480) + 32)).intern());
            // Entries are tried in order, and the first SUCCESS wins. An empty list returns false.
            for (int idx = 0; idx < jsonArray.length(); idx++) {
                String uafMsg = jsonArray.getJSONObject(idx).getString(new String(entryMessageKeyChars(-105 - 518414928 ^ 0xa7513488)).intern());
                // Only the first policy of each entry is used. An empty policy array throws.
                String policy = jsonArray.getJSONObject(idx).getJSONArray(new String(entryPolicyListKeyChars((0x5120b137 ^ 0x3c0942d3) + 16)).intern()).getString(0);

                LocalFidoProcessor processor = new LocalFidoProcessor();
                FidoIn fidoIn = new FidoIn();
                String fidoInFormat = new String(fidoInFormatChars(499527597 - -56355331 - 115)).intern();
                FidoOut fidoOut = processor.process(activity, createIntent(fidoIn.setFidoIn(String.format(fidoInFormat, uafMsg, pluginName, policy)).setCheckpolicy(true)));
                String fidoTag = new String(fidoLogTagChars((0x23f637f8 ^ 0x7870b59) + 36)).intern();
                Logger.i(fidoTag, new String(fidoOutLogPrefixChars((0x3d24e326 ^ 0x3b3cbbc9) - 96)).intern() + fidoOut);
                if (fidoOut.fidoStatus == FidoStatus.SUCCESS) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            try {
                String message = new String(recordMessageChars(445087831 + 383585463 - 125)).intern();
                AppSdkClient.recordException(activity, Record.OPERATION.Reg, Record.ExcType.UNKNOWN, message, null, UniqueId.getId());
                String errorTag = new String(errorLogTagChars(1036912346 + 955643361 - 60)).intern();
                Logger.e(errorTag, new String(errorLogPrefixChars(2018791510 + 60045870 + 15)).intern() + e);
                return false;
            } catch (Exception e1) {
                String id = UniqueId.getId();
                AppSdkClient.recordException(activity, Record.OPERATION.Reg, Record.ExcType.UNKNOWN,
                        new String(fallbackRecordMessageChars((0x286c70a0 ^ 0x286aea90) + 84)).intern(), null, id);
                String errorMessage = new String(fallbackErrorLogPrefixChars(1739243213 - 1628610859 + 83)).intern() + e1;
                Logger.e(new String(fallbackErrorLogTagChars((0x5a03bf ^ 0x45f661df) - 113)).intern(), errorMessage);
                return false;
            }
        }
    }

}
