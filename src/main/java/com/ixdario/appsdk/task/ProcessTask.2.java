package com.ixdario.appsdk.task;
import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;
import com.ixdario.appsdk.commlib.BaseFidoProcessor;
import com.ixdario.appsdk.commlib.InarpFidoProcessor;
import com.ixdario.appsdk.commlib.LocalFidoProcessor;
import com.ixdario.appsdk.commlib.api.IAppSDK;
import com.ixdario.appsdk.util.DiscoveryUtil;
import com.ixdario.appsdk.util.FingerprintUtil;
import com.ixdario.appsdk.util.Logger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Chooses which FIDO processor handles a request, or returns null when this process should not
 * handle it. The caller must pass at least one client info set, and two when the local or auto
 * path reaches its second set.
 */
public class ProcessTask {

    private IAppSDK chooseClient(Activity activity, String discoveryType, String pluginPackageName,
                                 IAppSDK.ClientLocation location, List<String>... clientInfoSets) {

        // Fixed candidate names, built at run time. Only their overlap with the first client info
        // set matters below.
        List<String> pluginResourceContent = new ArrayList<String>() {
            {
                char[] entryChars1 = new char[9];
                entryChars1[6] = (char) (0xffffd0d1 ^ 0xffffd0e2);
                entryChars1[3] = (char) (entryChars1[6] ^ 0x72);
                entryChars1[5] = (char) (entryChars1[3] ^ 0x72);
                entryChars1[8] = (char) (entryChars1[3] ^ 0x72);
                entryChars1[7] = (char) (entryChars1[6] ^ 0);
                entryChars1[2] = (char) (entryChars1[7] ^ 2);
                entryChars1[1] = (char) (entryChars1[8] ^ 3);
                entryChars1[0] = (char) (entryChars1[5] ^ 3);
                entryChars1[4] = (char) (entryChars1[3] ^ 0x62);
                add(new String(entryChars1).intern());
                char[] entryChars2 = new char[9];
                entryChars2[3] = (char) (0xffff8f71 ^ 0xffff8f30);
                entryChars2[4] = (char) (entryChars2[3] ^ 0x62);
                entryChars2[6] = (char) (entryChars2[3] ^ 0x70);
                entryChars2[5] = (char) (entryChars2[3] ^ 0x71);
                entryChars2[1] = (char) (entryChars2[5] ^ 0);
                entryChars2[7] = (char) (entryChars2[6] ^ 0x70);
                entryChars2[0] = (char) (entryChars2[4] ^ 0x13);
                entryChars2[8] = (char) (entryChars2[4] ^ 0x62);
                entryChars2[2] = (char) (entryChars2[4] ^ 0x17);
                add(new String(entryChars2).intern());
                char[] entryChars3 = new char[9];
                entryChars3[3] = (char) (0xeab ^ 0xeea);
                entryChars3[7] = (char) (entryChars3[3] ^ 0);
                entryChars3[5] = (char) (entryChars3[3] ^ 0x71);
                entryChars3[4] = (char) (entryChars3[7] ^ 0x62);
                entryChars3[1] = (char) (entryChars3[3] ^ 0x71);
                entryChars3[0] = (char) (entryChars3[7] ^ 0x71);
                entryChars3[8] = (char) (entryChars3[7] ^ 5);
                entryChars3[2] = (char) (entryChars3[8] ^ 0x70);
                entryChars3[6] = (char) (entryChars3[8] ^ 0x75);
                add(new String(entryChars3).intern());
                char[] entryChars4 = new char[9];
                entryChars4[4] = (char) (0x1bd7 ^ 0x1bf4);
                entryChars4[6] = (char) (entryChars4[4] ^ 0x12);
                entryChars4[3] = (char) (entryChars4[6] ^ 0x70);
                entryChars4[7] = (char) (entryChars4[6] ^ 0x70);
                entryChars4[2] = (char) (entryChars4[4] ^ 0x17);
                entryChars4[0] = (char) (entryChars4[6] ^ 1);
                entryChars4[5] = (char) (entryChars4[2] ^ 4);
                entryChars4[1] = (char) (entryChars4[3] ^ 0x71);
                entryChars4[8] = (char) (entryChars4[1] ^ 0);
                add(new String(entryChars4).intern());
            }
        };
        boolean pluginTaskResult = false;
        // Keeps only candidates that also appear in clientInfoSets[0]. If no sets are passed,
        // indexing the first one throws.
        pluginResourceContent.retainAll(clientInfoSets[0]);

        char[] fingerprintTypeChars = fingerprintCheckTypeChars((0x54378a57 ^ 0x1f3d04a3) - 28);
        // Returns null when the discovery type matches, FingerprintUtil does not report 1, and at
        // least one candidate survived the overlap above.
        if (discoveryType.equalsIgnoreCase(new String(fingerprintTypeChars).intern())
                && FingerprintUtil.findHasEnrolledFingerprints(activity) != 1
                && pluginResourceContent.size() > 0) {
            // 未录入指纹且存在可用项时返回null
            return null;
        }

        char[] devicePrefixChars = deviceLogPrefixChars(927133155 + 632917558 - 101);
        String devicePrefix = new String(devicePrefixChars).intern();
        String manufacturer = Build.MANUFACTURER;
        char[] deviceSeparatorChars = deviceLogSeparatorChars(-63 - 276060663 ^ 0xfb1e2261);
        String deviceInfo = devicePrefix + manufacturer + new String(deviceSeparatorChars).intern() + Build.MODEL;
        char[] deviceTagChars = deviceLogTagChars((0x15bbd862 ^ 0xb2a90f9) + 43);
        Logger.d(new String(deviceTagChars).intern(), deviceInfo);

        BaseFidoProcessor client;
        selection:
        {
            // An explicit location skips discovery entirely. Only null or AUTO_CLIENT runs the
            // discovery and level matching below.
            if (location != null && location != IAppSDK.ClientLocation.AUTO_CLIENT) {
                if (location == IAppSDK.ClientLocation.LOCAL_CLIENT) {
                    char[] localTypeChars = localCheckTypeChars(426977431 + 820091988 + 123);
                    // Reads clientInfoSets[1], so a local request with a single set throws here.
                    if (discoveryType.equalsIgnoreCase(new String(localTypeChars).intern())
                            && clientInfoSets[1] != null && clientInfoSets[1].size() > 0) {
                        pluginTaskResult = runPluginTask(activity, clientInfoSets[1].get(0));
                    }
                    client = new LocalFidoProcessor();
                } else {
                    client = new InarpFidoProcessor();
                }
            } else {
                TreeMap<String, TreeMap<Integer, String>> discoveredClientsInfo = new TreeMap<>();
                HashMap<String, HashSet<String>> discoveredClients = DiscoveryUtil.clientDiscovery(activity);
                char[] discoveryPrefixChars = discoveryLogPrefixChars(14934803 - -1990532620 - 112);
                String discoveryInfo = new String(discoveryPrefixChars).intern() + discoveredClients.toString();
                char[] discoveryTagChars = discoveryLogTagChars(122 - 1612802097 ^ 0xb78cc871);
                Logger.d(new String(discoveryTagChars).intern(), discoveryInfo);

                List<String> pluginInfo = getPluginInfo(activity, pluginPackageName);
                char[] pluginTypeChars = pluginCheckTypeChars((0x16afd243 ^ 0x220321c6) - 11);
                boolean isNetworkClient;
                // The plugin branch applies only when getPluginInfo returns exactly two entries.
                // Anything else leaves isNetworkClient false.
                if (discoveryType.equalsIgnoreCase(new String(pluginTypeChars).intern())
                        && pluginInfo != null && pluginInfo.size() == 2) {
                    String firstPluginEntry = pluginInfo.get(0);
                    char[] firstEntryChars = pluginFirstEntryChars(1622218124 - 515869148 + 16);
                    isNetworkClient = !firstPluginEntry.equalsIgnoreCase(new String(firstEntryChars).intern());
                } else {
                    isNetworkClient = false;
                }

                // 按client分组，以级别为键保存名称
                for (Map.Entry<String, HashSet<String>> discoveredClientsEntry : discoveredClients.entrySet()) {
                    TreeMap<Integer, String> tempTreeMap = new TreeMap<>();
                    for (String fpLogicClient : discoveredClientsEntry.getValue()) {
                        if (!TextUtils.isEmpty(fpLogicClient)) {
                            if (isNetworkClient) {
                                String clientKey = discoveredClientsEntry.getKey();
                                char[] clientKeyChars = filteredClientKeyChars(120 - 776252465 ^ 0x97023ab2);
                                if (clientKey.equalsIgnoreCase(new String(clientKeyChars).intern())) {
                                    String pluginEntry = pluginInfo.get(0);
                                    char[] pluginEntryChars = filteredPluginEntryChars((0x7f3faa04 ^ 0x6356220c) - 83);
                                    if (pluginEntry.equalsIgnoreCase(new String(pluginEntryChars).intern())) {
                                        char[] splitChars = filterSplitChars(64 - 1945656892 ^ 0xad4cf95f);
                                        // split takes a regular expression. An entry without the
                                        // separator has no index 1 and throws.
                                        String clientLevelText = fpLogicClient.split(new String(splitChars).intern())[1];
                                        char[] levelChars = filteredLevelChars(111 - 1363768015 ^ 0xba6962d7);
                                        if (clientLevelText.equalsIgnoreCase(new String(levelChars).intern())) {
                                            char[] nameChars = filteredNameSplitChars(-31 - 1630213526 ^ 0xbe24d1b8);
                                            // Level 11 marks this special entry. continue skips
                                            // the numeric parse below, which this text would fail.
                                            tempTreeMap.put(11, fpLogicClient.split(new String(nameChars).intern())[0]);
                                            continue;
                                        }
                                    }
                                }
                            }
                            char[] levelSplit = levelSplitChars(546514571 + 757026938 - 118);
                            // A level text that is not an integer throws NumberFormatException.
                            Integer clientLevel = Integer.valueOf(fpLogicClient.split(new String(levelSplit).intern())[1]);
                            char[] nameSplit = nameSplitChars((0x5a65046d ^ 0x3901708c) - 37);
                            // Each client keeps one name per level. When two entries share a
                            // level, the one iterated later in the HashSet wins, and that order is
                            // unspecified.
                            tempTreeMap.put(clientLevel, fpLogicClient.split(new String(nameSplit).intern())[0]);
                        }
                    }
                    // The TreeMap visits clients in key order and levels in ascending order. The
                    // first match found below therefore depends on that ordering.
                    discoveredClientsInfo.put(discoveredClientsEntry.getKey(), tempTreeMap);
                }

                // 从最后一个列表开始匹配：级别1、2用本地client，级别0、11用另一种client
                int clientFoundIndex = clientInfoSets.length - 1;
                LocalFidoProcessor fallbackClient = null;
                // Sets are tried from the last index down, so a later set takes priority over an
                // earlier one.
                for (; clientFoundIndex >= 0; clientFoundIndex--) {
                    if (clientInfoSets[clientFoundIndex] != null && clientInfoSets[clientFoundIndex].size() > 0) {
                        for (String discoveredClient : discoveredClientsInfo.keySet()) {
                            for (Integer clientLevel : discoveredClientsInfo.get(discoveredClient).keySet()) {
                                if (clientInfoSets[clientFoundIndex].contains(discoveredClientsInfo.get(discoveredClient)
                                        .get(clientLevel))) {
                                    int level = clientLevel;
                                    // Level 0 and level 11 choose InarpFidoProcessor. Levels 1 and
                                    // 2 choose LocalFidoProcessor. Any other level is skipped.
                                    if (level != 0) {
                                        if (level == 1 || level == 2) {
                                            // The plugin task runs only when the match comes from
                                            // set index 1 and the discovery type also matches.
                                            if (clientFoundIndex == 1) {
                                                char[] autoTypeChars = autoCheckTypeChars(95 - 2072407752 ^ 0xed763610);
                                                if (discoveryType.equalsIgnoreCase(new String(autoTypeChars).intern())) {
                                                    pluginTaskResult = runPluginTask(activity,
                                                            clientInfoSets[clientFoundIndex].get(0));
                                                }
                                            }
                                            client = new LocalFidoProcessor();
                                            break selection;
                                        }
                                        if (level != 11) {
                                            continue;
                                        }
                                    }
                                    client = new InarpFidoProcessor();
                                    break selection;
                                }
                            }
                        }
                        // A non-empty set with no usable match records a local fallback. The loop
                        // still continues to lower sets, where a real match can override it.
                        fallbackClient = new LocalFidoProcessor();
                    }
                }
                // Reached only when no set produced a match.
                client = fallbackClient;
            }
        }
        char[] clientPrefixChars = clientLogPrefixChars(1492237526 - -79177189 - 84);
        String clientInfo = new String(clientPrefixChars).intern() + client.toString();
        char[] clientTagChars = clientLogTagChars(163421978 - -455622921 - 105);
        Logger.d(new String(clientTagChars).intern(), clientInfo);
        char[] resultTypeChars = resultCheckTypeChars(1004930327 + 187656916 + 119);
        // Returns null when the discovery type matches and the plugin task reported success.
        // Otherwise the chosen processor is returned.
        return discoveryType.equalsIgnoreCase(new String(resultTypeChars).intern()) && pluginTaskResult ? null : client;
    }
}
