/*
 * Collects carrier, IP address and Wi-Fi details into an ExtendedDeviceInfo and returns them as
 * JSON inside a Bundle, but only when a setting read from the ConfigStore parses as true.
 * getExtensionBundle is the entry point. toJson runs buildCarriers, then buildIpAddresses, then
 * buildWifiInfo, and each of these checks its own permissions through hasPermission. Config keys,
 * defaults, permission names, service names and type labels are built at run time from seeded char
 * arrays by XOR chains, so every constant and the order of the assignments must stay as written.
 */
package com.qualevik.fido.client.sdk.attestation;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoWcdma;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import com.qualevik.fido.client.sdk.discovery.OperationRequest;
import com.qualevik.fido.client.sdk.model.Carrier;
import com.qualevik.fido.client.sdk.model.ExtendedDeviceInfo;
import com.qualevik.fido.client.sdk.model.IPAddress;
import com.qualevik.fido.client.sdk.model.WifiInfo;
import com.ixdario.uaf.offlineauth.SdkSession;
import com.google.gson.Gson;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Serves as a BundleProvider. Apart from the store field it holds no state, so each call rebuilds
 * every value from current system data.
 */
public class DeviceInfoCollector implements BundleProvider {

    /**
     * Obtained from ProcessorHub when the instance is created. getExtensionBundle reads its enable
     * flag through this field on every call.
     */
    ConfigStore store = ProcessorHub.getProcessor();

    /**
     * Returns null unless the flag is on, and it does not read the operationRequest argument.
     * Boolean.parseBoolean is true only for a non-null, case-insensitive "true", so a missing or
     * malformed setting leaves b null.
     */
    @Override
    public Bundle getExtensionBundle(OperationRequest operationRequest) {
        Bundle b = null;
        // Additive operators bind tighter than ^, so the seed is (-106 - 862149341) XORed with the
        // hex constant.
        String configKey = new String(configKeyChars(-106 - 862149341 ^ 0xf8ad3a51)).intern();
        // This is the default the store is given for the key. Indices 4, 3, 2 and 1 all derive
        // from index 0, and 2 and 1 read index 3, so index 0 must be set first and index 3 before
        // 2 and 1.
        char[] defaultChars = new char[5];
        defaultChars[0] = (char) (0xffff9758 ^ 0xffff973e);
        defaultChars[4] = (char) (defaultChars[0] ^ 3);
        defaultChars[3] = (char) (defaultChars[0] ^ 0x15);
        defaultChars[2] = (char) (defaultChars[3] ^ 0x1f);
        defaultChars[1] = (char) (defaultChars[3] ^ 0x12);
        if (Boolean.parseBoolean(store.getExtensionValue(configKey, new String(defaultChars).intern()))) {
            b = new Bundle();
            // The parentheses apply the XOR before adding 56, giving 0x2d6fe200 + 56 = 0x2d6fe238
            // as the seed for the bundle key. The whole JSON document is stored under that single
            // key.
            b.putString(new String(bundleKeyChars((0x5ed7594a ^ 0x73b8bb4a) + 56)).intern(), toJson());
        }
        return b;
    }

    /**
     * Gson serializes the filled ExtendedDeviceInfo. With default Gson settings, null fields such
     * as wifiInfo after a failed permission check are left out of the output.
     */
    private String toJson() {
        ExtendedDeviceInfo data = new ExtendedDeviceInfo();
        data.setCarriers(buildCarriers());
        data.setIPAddresses(buildIpAddresses());
        data.setWifiInfo(buildWifiInfo());
        return new Gson().toJson(data);
    }

    /**
     * Returns null when the permission check fails or getSystemService returns null. Otherwise it
     * copies MAC address, RSSI and SSID from the current connection info into the model object.
     */
    private WifiInfo buildWifiInfo() {
        WifiInfo wifiInfo = null;
        if (hasPermission(new String(wifiPermissionChars(-73 - 1710182063 ^ 0xb8e57b91)).intern())) {
            Context context = SdkSession.getInstance().getAppContext().getApplicationContext();
            // Builds the service name passed to getSystemService. Indices 1, 2 and 3 are each
            // derived from index 0. Indices 1 and 3 use the same XOR value, so they hold the same
            // character.
            char[] serviceChars = new char[4];
            serviceChars[0] = (char) (0xffff9714 ^ 0xffff9763);
            serviceChars[1] = (char) (serviceChars[0] ^ 0x1e);
            serviceChars[3] = (char) (serviceChars[0] ^ 0x1e);
            serviceChars[2] = (char) (serviceChars[0] ^ 0x11);
            // The lookup result is cast to WifiManager. When it is null, the block below is
            // skipped and the method returns null.
            WifiManager wifiManager = (WifiManager) context.getSystemService(new String(serviceChars).intern());
            if (wifiManager != null) {
                wifiInfo = new WifiInfo();
                android.net.wifi.WifiInfo info = wifiManager.getConnectionInfo();
                wifiInfo.setMacAddress(info.getMacAddress());
                wifiInfo.setRSSI(info.getRssi());
                wifiInfo.setSSID(info.getSSID());
            }
        }
        return wifiInfo;
    }

    /**
     * Walks every network interface and each of its addresses, skipping loopback addresses. For
     * each remaining address it records the interface name plus a family suffix, and the textual
     * address. Any exception is caught and ignored, so the array holds whatever was added before
     * the failure, possibly nothing.
     */
    private IPAddress[] buildIpAddresses() {
        List<IPAddress> ipAddresses = new ArrayList<>();
        try {
            for (NetworkInterface i : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress inetAddress : Collections.list(i.getInetAddresses())) {
                    if (!inetAddress.isLoopbackAddress()) {
                        boolean isIPv4;
                        String sAddr = inetAddress.getHostAddress();
                        isIPv4 = sAddr.indexOf(':') < 0;
                        if (!isIPv4) {
                            // Strip the IPv6 zone index
                            int delim = sAddr.indexOf('%');
                            // Upper-cases whatever remains after the zone is cut. "fe80::1%wlan0"
                            // becomes "FE80::1", and an address without '%' is only upper-cased.
                            sAddr = delim < 0 ? sAddr.toUpperCase() : sAddr.substring(0, delim).toUpperCase();
                        }
                        IPAddress ipAddress = new IPAddress();
                        // The suffix is appended to the interface name to form the id. Two
                        // addresses of the same family on one interface therefore get the same id.
                        String suffix;
                        if (isIPv4) {
                            // Four chars, each one XORed from cs[0].
                            char[] cs = new char[4];
                            cs[0] = (char) (0x565 ^ 0x53a);
                            cs[2] = (char) (cs[0] ^ 0x2f);
                            cs[1] = (char) (cs[0] ^ 0x36);
                            cs[3] = (char) (cs[0] ^ 0x6b);
                            suffix = new String(cs).intern();
                        } else {
                            // Five chars in a chain that starts at cs[2] and continues through 3,
                            // 1, 4 and 0. Each index is set only after the index it reads.
                            char[] cs = new char[5];
                            cs[2] = (char) (0xffffd8c6 ^ 0xffffd8b6);
                            cs[3] = (char) (cs[2] ^ 6);
                            cs[1] = (char) (cs[3] ^ 0x1f);
                            cs[4] = (char) (cs[1] ^ 0x5f);
                            cs[0] = (char) (cs[4] ^ 0x69);
                            suffix = new String(cs).intern();
                        }
                        ipAddress.setId(i.getName() + suffix);
                        ipAddress.setAddress(sAddr);
                        ipAddresses.add(ipAddress);
                    }
                }
            }
        } catch (Exception ignored) {
        }
        // Passing a presized array means an empty list becomes an empty array, never null.
        return ipAddresses.toArray(new IPAddress[ipAddresses.size()]);
    }

    /**
     * The list gets entries only when the telephony service exists, the subscriber permission is
     * granted and getSubscriberId is non-empty; otherwise the returned array is empty. From API N
     * each active subscription yields one Carrier through a TelephonyManager scoped to that
     * subscription id. Below N the default manager yields a single Carrier.
     */
    private Carrier[] buildCarriers() {
        List<Carrier> carriers = new ArrayList<>();
        // The service name chain starts at index 4. Indices 1 and 0 derive from index 4, and
        // indices 2 and 3 derive from index 1.
        char[] serviceChars = new char[5];
        serviceChars[4] = (char) (0xffffa2cb ^ 0xffffa2ae);
        serviceChars[1] = (char) (serviceChars[4] ^ 0xd);
        serviceChars[2] = (char) (serviceChars[1] ^ 7);
        serviceChars[0] = (char) (serviceChars[4] ^ 0x15);
        serviceChars[3] = (char) (serviceChars[1] ^ 6);
        TelephonyManager tm = (TelephonyManager) SdkSession.getInstance().getAppContext().getSystemService(new String(serviceChars).intern());
        if (tm != null) {
            // The seed is 1048762580 + 238799672 + 39 = 1287562291, which still fits in a positive
            // int.
            if (hasPermission(new String(subscriberPermissionChars(1048762580 - -238799672 + 39)).intern())) {
                String subscriberId = tm.getSubscriberId();
                if (!(subscriberId == null || subscriberId.isEmpty())) {
                    // The parentheses force the XOR first, giving 0x3973b261 + 77 = 0x3973b2ae.
                    // This permission answer is computed once and passed to every buildCarrier
                    // call, so all carriers from one call share it.
                    boolean cellInfoAllowed = hasPermission(new String(cellInfoPermissionChars((0x353b00c7 ^ 0xc48b2a6) + 77)).intern());
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        // createForSubscriptionId needs API N, which is why the per-subscription
                        // path is gated on that level.
                        SubscriptionManager subscriptionManager = SubscriptionManager.from(SdkSession.getInstance().getAppContext());
                        if (subscriptionManager != null) {
                            // If this list is null, carriers stays empty even though a subscriber
                            // id was found.
                            List<SubscriptionInfo> subscriptionInfos = subscriptionManager.getActiveSubscriptionInfoList();
                            if (subscriptionInfos != null) {
                                for (SubscriptionInfo si : subscriptionInfos) {
                                    carriers.add(buildCarrier(tm.createForSubscriptionId(si.getSubscriptionId()), cellInfoAllowed));
                                }
                            }
                        }
                    } else {
                        carriers.add(buildCarrier(tm, cellInfoAllowed));
                    }
                }
            }
        }
        return carriers.toArray(new Carrier[carriers.size()]);

    }

    /**
     * Fills a new Carrier with the operator name, a device identifier, the phone number, the
     * country ISO, MCC/MNC and, when allowed, cell details. SuppressLint only silences the lint
     * check. The permission is tested earlier, in buildCarriers.
     */
    @SuppressLint("MissingPermission")
    private Carrier buildCarrier(TelephonyManager telephonyManager, boolean cellInfoAllowed) {
        Carrier carrier = new Carrier();
        carrier.setName(telephonyManager.getNetworkOperatorName());
        // From API O the IMEI is preferred, and the MEID is used when the IMEI is null or empty.
        // If both are empty, the device id stays unset. Below O, the getDeviceId value is stored
        // as returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String imei = telephonyManager.getImei();
            String meid = telephonyManager.getMeid();
            if (imei != null && !imei.isEmpty()) {
                carrier.setDeviceId(imei);
            } else if (meid != null && !meid.isEmpty()) {
                carrier.setDeviceId(meid);
            }
        } else {
            carrier.setDeviceId(telephonyManager.getDeviceId());
        }
        String phoneNumber = telephonyManager.getLine1Number();
        if (phoneNumber != null && !phoneNumber.isEmpty()) {
            carrier.setPhoneNumber(telephonyManager.getLine1Number());
        }
        carrier.setCC(telephonyManager.getNetworkCountryIso());
        // The operator string is MCC followed by MNC, so the first three characters form the MCC
        // and the rest the MNC. For example, "310260" gives MCC "310" and MNC "260", and "23415"
        // gives "234" and "15".
        String mccMnc = telephonyManager.getNetworkOperator();
        if (mccMnc != null && !mccMnc.isEmpty()) {
            carrier.setMCC(mccMnc.substring(0, 3));
            carrier.setMNC(mccMnc.substring(3));
        }

        // getAllCellInfo is called only when the permission checked in buildCarriers was granted.
        if (cellInfoAllowed) {
            List<CellInfo> list = telephonyManager.getAllCellInfo();
            // Stays null when the platform list is null or empty. setCellInfos is then never called,
            // so no empty array is stored.
            ArrayList<com.qualevik.fido.client.sdk.model.CellInfo> cellInfoList = null;
            com.qualevik.fido.client.sdk.model.CellInfo cellInfo;
            for (CellInfo info : list != null ? list : Collections.<CellInfo>emptyList()) {
                // The list is created on the first element of any type, so a non-empty platform
                // list yields an array even when none of its entries match the four handled types.
                if (cellInfoList == null) {
                    cellInfoList = new ArrayList<>();
                }
                // Reset on every pass, so an entry whose subtype is not tested below stays null
                // and is skipped.
                cellInfo = null;
                // These are separate ifs rather than else-ifs. The four platform classes are
                // siblings, so at most one branch matches an entry. Each branch creates the
                // matching model subclass, sets a type label built in place, and copies the signal
                // dBm and identity fields.
                if (info instanceof CellInfoGsm) {
                    cellInfo = new com.qualevik.fido.client.sdk.model.CellInfoGsm();
                    char[] typeChars = new char[3];
                    typeChars[0] = (char) (0xffff9a16 ^ 0xffff9a51);
                    typeChars[1] = (char) (typeChars[0] ^ 0x14);
                    typeChars[2] = (char) (typeChars[1] ^ 0x1e);
                    cellInfo.setType(new String(typeChars).intern());
                    ((com.qualevik.fido.client.sdk.model.CellInfoGsm) cellInfo).setdBm(((CellInfoGsm) info).getCellSignalStrength().getDbm());
                    // The ARFCN and BSIC getters exist from API N, so these fields are left unset
                    // on older devices.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        ((com.qualevik.fido.client.sdk.model.CellInfoGsm) cellInfo).setARFCN(((CellInfoGsm) info).getCellIdentity().getArfcn());
                        ((com.qualevik.fido.client.sdk.model.CellInfoGsm) cellInfo).setBSIC(((CellInfoGsm) info).getCellIdentity().getBsic());
                    }
                    ((com.qualevik.fido.client.sdk.model.CellInfoGsm) cellInfo).setCID(((CellInfoGsm) info).getCellIdentity().getCid());
                    ((com.qualevik.fido.client.sdk.model.CellInfoGsm) cellInfo).setLAC(((CellInfoGsm) info).getCellIdentity().getLac());
                }
                if (info instanceof CellInfoLte) {
                    cellInfo = new com.qualevik.fido.client.sdk.model.CellInfoLte();
                    char[] typeChars = new char[3];
                    // The label chain runs from index 2 to index 0, then to index 1.
                    typeChars[2] = (char) (0x7338 ^ 0x737d);
                    typeChars[0] = (char) (typeChars[2] ^ 9);
                    typeChars[1] = (char) (typeChars[0] ^ 0x18);
                    cellInfo.setType(new String(typeChars).intern());
                    ((com.qualevik.fido.client.sdk.model.CellInfoLte) cellInfo).setdBm(((CellInfoLte) info).getCellSignalStrength().getDbm());
                    // The EARFCN getter needs API N. Below that level, only dBm, CI, PCI and TAC
                    // are copied.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        ((com.qualevik.fido.client.sdk.model.CellInfoLte) cellInfo).setEARFCN(((CellInfoLte) info).getCellIdentity().getEarfcn());
                    }
                    ((com.qualevik.fido.client.sdk.model.CellInfoLte) cellInfo).setCI(((CellInfoLte) info).getCellIdentity().getCi());
                    ((com.qualevik.fido.client.sdk.model.CellInfoLte) cellInfo).setPCI(((CellInfoLte) info).getCellIdentity().getPci());
                    ((com.qualevik.fido.client.sdk.model.CellInfoLte) cellInfo).setTAC(((CellInfoLte) info).getCellIdentity().getTac());
                }
                if (info instanceof CellInfoWcdma) {
                    cellInfo = new com.qualevik.fido.client.sdk.model.CellInfoWcdma();
                    // Indices 3, 2 and 1 derive from index 0, and index 4 derives from index 1.
                    char[] typeChars = new char[5];
                    typeChars[0] = (char) (0x2bdc ^ 0x2b8b);
                    typeChars[3] = (char) (typeChars[0] ^ 0x1a);
                    typeChars[2] = (char) (typeChars[0] ^ 0x13);
                    typeChars[1] = (char) (typeChars[0] ^ 0x14);
                    typeChars[4] = (char) (typeChars[1] ^ 2);
                    cellInfo.setType(new String(typeChars).intern());
                    ((com.qualevik.fido.client.sdk.model.CellInfoWcdma) cellInfo).setdBm(((CellInfoWcdma) info).getCellSignalStrength().getDbm());
                    ((com.qualevik.fido.client.sdk.model.CellInfoWcdma) cellInfo).setCID(((CellInfoWcdma) info).getCellIdentity().getCid());
                    ((com.qualevik.fido.client.sdk.model.CellInfoWcdma) cellInfo).setLAC(((CellInfoWcdma) info).getCellIdentity().getLac());
                    ((com.qualevik.fido.client.sdk.model.CellInfoWcdma) cellInfo).setPSC(((CellInfoWcdma) info).getCellIdentity().getPsc());
                    // UARFCN is written only from API N, after the other WCDMA fields.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        ((com.qualevik.fido.client.sdk.model.CellInfoWcdma) cellInfo).setUARFCN(((CellInfoWcdma) info).getCellIdentity().getUarfcn());
                    }
                }
                if (info instanceof CellInfoCdma) {
                    cellInfo = new com.qualevik.fido.client.sdk.model.CellInfoCdma();
                    // The chain starts at index 1. Indices 2 and 3 derive from 1, and index 0
                    // derives from 2.
                    char[] typeChars = new char[4];
                    typeChars[1] = (char) (0x492e ^ 0x496a);
                    typeChars[2] = (char) (typeChars[1] ^ 9);
                    typeChars[0] = (char) (typeChars[2] ^ 0xe);
                    typeChars[3] = (char) (typeChars[1] ^ 5);
                    cellInfo.setType(new String(typeChars).intern());
                    ((com.qualevik.fido.client.sdk.model.CellInfoCdma) cellInfo).setdBm(((CellInfoCdma) info).getCellSignalStrength().getDbm());
                    ((com.qualevik.fido.client.sdk.model.CellInfoCdma) cellInfo).setBasestationId(((CellInfoCdma) info).getCellIdentity().getBasestationId());
                    ((com.qualevik.fido.client.sdk.model.CellInfoCdma) cellInfo).setLatitude(((CellInfoCdma) info).getCellIdentity().getLatitude());
                    ((com.qualevik.fido.client.sdk.model.CellInfoCdma) cellInfo).setLongitude(((CellInfoCdma) info).getCellIdentity().getLongitude());
                    ((com.qualevik.fido.client.sdk.model.CellInfoCdma) cellInfo).setNetworkId(((CellInfoCdma) info).getCellIdentity().getNetworkId());
                    ((com.qualevik.fido.client.sdk.model.CellInfoCdma) cellInfo).setSystemId(((CellInfoCdma) info).getCellIdentity().getSystemId());
                }
                // Only matched entries get the registered flag and enter the list. The list keeps
                // platform order, with unmatched entries dropped.
                if (cellInfo != null) {
                    cellInfo.setRegistered(info.isRegistered());
                    cellInfoList.add(cellInfo);
                }
            }
            if (cellInfoList != null) {
                carrier.setCellInfos(cellInfoList.toArray(new com.qualevik.fido.client.sdk.model.CellInfo[cellInfoList.size()]));
            }
        }
        return carrier;
    }

    /**
     * Below API M this returns true without asking, since runtime permission checks start at that
     * level. From M it asks the session's app context whether the permission is granted.
     */
    private boolean hasPermission(String permission) {
        boolean result = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Context context = SdkSession.getInstance().getAppContext();
            result = context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
        }
        return result;
    }

    // The builders below reassemble encoded strings from a seed value.

    private char[] cellInfoPermissionChars(int key) {
        // Fills a 41-char array. The seed sets index 19, and each later statement XORs an index
        // already set above it, so reordering the statements changes the output. The char cast
        // keeps only the low 16 bits, so the upper ffff of the constant never reaches the result.
        char[] charArr = new char[41];
        charArr[19] = (char) (0xffffb2ef ^ key);
        charArr[3] = (char) (charArr[19] ^ 0x33);
        charArr[23] = (char) (charArr[19] ^ 0x12);
        // XOR with 0x00 copies index 3 into index 10 unchanged.
        charArr[10] = (char) (charArr[3] ^ 0x00);
        charArr[39] = (char) (charArr[3] ^ 0x3d);
        charArr[12] = (char) (charArr[39] ^ 0x26);
        charArr[13] = (char) (charArr[39] ^ 0x3c);
        charArr[32] = (char) (charArr[10] ^ 0x2d);
        charArr[9] = (char) (charArr[23] ^ 0x36);
        charArr[18] = (char) (charArr[3] ^ 0x5c);
        charArr[0] = (char) (charArr[23] ^ 0x32);
        charArr[35] = (char) (charArr[18] ^ 0x6d);
        charArr[11] = (char) (charArr[10] ^ 0x1f);
        charArr[1] = (char) (charArr[9] ^ 0x0b);
        charArr[14] = (char) (charArr[9] ^ 0x16);
        charArr[22] = (char) (charArr[1] ^ 0x2b);
        charArr[20] = (char) (charArr[13] ^ 0x30);
        charArr[33] = (char) (charArr[35] ^ 0x0f);
        charArr[17] = (char) (charArr[35] ^ 0x2d);
        charArr[16] = (char) (charArr[17] ^ 0x01);
        charArr[24] = (char) (charArr[1] ^ 0x3d);
        charArr[28] = (char) (charArr[18] ^ 0x6f);
        charArr[30] = (char) (charArr[22] ^ 0x16);
        charArr[29] = (char) (charArr[35] ^ 0x11);
        charArr[40] = (char) (charArr[23] ^ 0x1d);
        charArr[37] = (char) (charArr[9] ^ 0x31);
        charArr[36] = (char) (charArr[16] ^ 0x2e);
        // Indices 15 and 5 use the same source and the same XOR value, so they are equal.
        charArr[15] = (char) (charArr[24] ^ 0x3a);
        charArr[5] = (char) (charArr[24] ^ 0x3a);
        charArr[8] = (char) (charArr[5] ^ 0x19);
        charArr[38] = (char) (charArr[37] ^ 0x1d);
        charArr[31] = (char) (charArr[8] ^ 0x35);
        charArr[34] = (char) (charArr[0] ^ 0x2e);
        charArr[6] = (char) (charArr[20] ^ 0x27);
        charArr[25] = (char) (charArr[31] ^ 0x1a);
        charArr[27] = (char) (charArr[15] ^ 0x26);
        charArr[4] = (char) (charArr[39] ^ 0x20);
        charArr[2] = (char) (charArr[23] ^ 0x37);
        charArr[21] = (char) (charArr[32] ^ 0x1c);
        charArr[7] = (char) (charArr[32] ^ 0x71);
        charArr[26] = (char) (charArr[25] ^ 0x1c);
        return charArr;
    }

    private char[] bundleKeyChars(int key) {
        // Fills a 36-char array whose chain starts at index 13. Indices 8, 3 and 21 are each index
        // 13 XOR 0x5c, so all three are equal.
        char[] charArr = new char[36];
        charArr[13] = (char) (0xffffe24a ^ key);
        charArr[8] = (char) (charArr[13] ^ 0x5c);
        charArr[10] = (char) (charArr[13] ^ 0x16);
        charArr[11] = (char) (charArr[10] ^ 0x0f);
        charArr[3] = (char) (charArr[13] ^ 0x5c);
        charArr[14] = (char) (charArr[13] ^ 0x17);
        charArr[15] = (char) (charArr[10] ^ 0x17);
        charArr[0] = (char) (charArr[8] ^ 0x4d);
        charArr[7] = (char) (charArr[10] ^ 0x0a);
        // XOR with 0x00 makes index 9 a copy of index 15.
        charArr[9] = (char) (charArr[15] ^ 0x00);
        charArr[21] = (char) (charArr[13] ^ 0x5c);
        charArr[22] = (char) (charArr[15] ^ 0x17);
        charArr[2] = (char) (charArr[15] ^ 0x1e);
        charArr[5] = (char) (charArr[7] ^ 0x0f);
        charArr[23] = (char) (charArr[21] ^ 0x4b);
        charArr[29] = (char) (charArr[21] ^ 0x40);
        charArr[26] = (char) (charArr[22] ^ 0x07);
        charArr[1] = (char) (charArr[26] ^ 0x0c);
        charArr[30] = (char) (charArr[1] ^ 0x09);
        charArr[35] = (char) (charArr[21] ^ 0x5a);
        charArr[34] = (char) (charArr[22] ^ 0x1c);
        charArr[12] = (char) (charArr[2] ^ 0x43);
        charArr[24] = (char) (charArr[0] ^ 0x15);
        charArr[27] = (char) (charArr[34] ^ 0x1d);
        charArr[19] = (char) (charArr[34] ^ 0x0b);
        charArr[4] = (char) (charArr[15] ^ 0x17);
        charArr[28] = (char) (charArr[2] ^ 0x24);
        charArr[20] = (char) (charArr[11] ^ 0x0e);
        charArr[6] = (char) (charArr[15] ^ 0x1c);
        charArr[33] = (char) (charArr[0] ^ 0x06);
        charArr[17] = (char) (charArr[9] ^ 0x1c);
        charArr[25] = (char) (charArr[22] ^ 0x0d);
        charArr[18] = (char) (charArr[34] ^ 0x16);
        charArr[16] = (char) (charArr[0] ^ 0x13);
        charArr[32] = (char) (charArr[7] ^ 0x40);
        charArr[31] = (char) (charArr[18] ^ 0x01);
        return charArr;
    }

    private char[] subscriberPermissionChars(int key) {
        // Fills a 35-char array starting from index 21. Each statement reads only indices assigned
        // above it.
        char[] charArr = new char[35];
        charArr[21] = (char) (0xffffa472 ^ key);
        charArr[33] = (char) (charArr[21] ^ 0x15);
        charArr[13] = (char) (charArr[33] ^ 0x27);
        charArr[30] = (char) (charArr[33] ^ 0x07);
        charArr[19] = (char) (charArr[30] ^ 0x01);
        charArr[32] = (char) (charArr[30] ^ 0x12);
        charArr[26] = (char) (charArr[33] ^ 0x1b);
        charArr[0] = (char) (charArr[26] ^ 0x2e);
        charArr[3] = (char) (charArr[19] ^ 0x20);
        charArr[28] = (char) (charArr[26] ^ 0x0a);
        charArr[6] = (char) (charArr[13] ^ 0x17);
        charArr[29] = (char) (charArr[6] ^ 0x3b);
        charArr[7] = (char) (charArr[13] ^ 0x5d);
        charArr[12] = (char) (charArr[13] ^ 0x1a);
        charArr[20] = (char) (charArr[19] ^ 0x17);
        charArr[5] = (char) (charArr[6] ^ 0x0d);
        charArr[17] = (char) (charArr[6] ^ 0x0a);
        charArr[25] = (char) (charArr[28] ^ 0x0d);
        charArr[34] = (char) (charArr[26] ^ 0x0a);
        charArr[14] = (char) (charArr[29] ^ 0x2c);
        // XOR with 0x00 copies index 12 into index 15.
        charArr[15] = (char) (charArr[12] ^ 0x00);
        charArr[2] = (char) (charArr[7] ^ 0x4a);
        charArr[1] = (char) (charArr[21] ^ 0x2f);
        charArr[4] = (char) (charArr[13] ^ 0x1c);
        charArr[16] = (char) (charArr[34] ^ 0x2a);
        charArr[8] = (char) (charArr[25] ^ 0x38);
        // Uses the same XOR value as the assignment to index 33, so indices 31 and 33 hold the
        // same character.
        charArr[31] = (char) (charArr[21] ^ 0x15);
        charArr[11] = (char) (charArr[20] ^ 0x28);
        charArr[18] = (char) (charArr[33] ^ 0x7a);
        charArr[23] = (char) (charArr[19] ^ 0x0d);
        charArr[10] = (char) (charArr[12] ^ 0x1b);
        charArr[22] = (char) (charArr[5] ^ 0x2d);
        charArr[27] = (char) (charArr[28] ^ 0x0b);
        charArr[24] = (char) (charArr[23] ^ 0x0f);
        charArr[9] = (char) (charArr[2] ^ 0x01);
        return charArr;
    }

    private char[] configKeyChars(int key) {
        // Fills the 27-char config key starting from index 11. The char cast drops the upper 16
        // bits of the int XOR with the seed.
        char[] charArr = new char[27];
        charArr[11] = (char) (0xffff9e83 ^ key);
        charArr[10] = (char) (charArr[11] ^ 0x0f);
        charArr[7] = (char) (charArr[11] ^ 0x05);
        charArr[12] = (char) (charArr[10] ^ 0x4a);
        charArr[20] = (char) (charArr[12] ^ 0x40);
        charArr[0] = (char) (charArr[10] ^ 0x07);
        charArr[1] = (char) (charArr[0] ^ 0x0c);
        charArr[14] = (char) (charArr[10] ^ 0x01);
        charArr[3] = (char) (charArr[11] ^ 0x45);
        charArr[2] = (char) (charArr[10] ^ 0x09);
        charArr[19] = (char) (charArr[2] ^ 0x24);
        charArr[5] = (char) (charArr[14] ^ 0x04);
        charArr[9] = (char) (charArr[1] ^ 0x1c);
        charArr[18] = (char) (charArr[1] ^ 0x0a);
        charArr[23] = (char) (charArr[18] ^ 0x4b);
        charArr[22] = (char) (charArr[14] ^ 0x0a);
        charArr[4] = (char) (charArr[3] ^ 0x4a);
        charArr[13] = (char) (charArr[14] ^ 0x01);
        charArr[21] = (char) (charArr[14] ^ 0x03);
        // Uses the same source and XOR value as index 18, so indices 24 and 18 are equal.
        charArr[24] = (char) (charArr[1] ^ 0x0a);
        charArr[17] = (char) (charArr[1] ^ 0x0c);
        charArr[26] = (char) (charArr[20] ^ 0x1a);
        charArr[25] = (char) (charArr[5] ^ 0x19);
        charArr[16] = (char) (charArr[23] ^ 0x47);
        charArr[15] = (char) (charArr[18] ^ 0x13);
        charArr[6] = (char) (charArr[0] ^ 0x0c);
        charArr[8] = (char) (charArr[6] ^ 0x41);
        return charArr;
    }

    private char[] wifiPermissionChars(int key) {
        // Fills a 36-char array starting from index 9. Index 14 and index 3 derive directly from
        // index 9, and the rest branch out from those; nothing reads an index before it is set.
        char[] charArr = new char[36];
        charArr[9] = (char) (0xffffcafc ^ key);
        charArr[14] = (char) (charArr[9] ^ 0x16);
        charArr[3] = (char) (charArr[9] ^ 0x17);
        charArr[8] = (char) (charArr[14] ^ 0x03);
        charArr[21] = (char) (charArr[14] ^ 0x30);
        charArr[20] = (char) (charArr[8] ^ 0x33);
        charArr[25] = (char) (charArr[14] ^ 0x2c);
        charArr[27] = (char) (charArr[25] ^ 0x16);
        charArr[17] = (char) (charArr[20] ^ 0x2d);
        charArr[0] = (char) (charArr[21] ^ 0x22);
        charArr[2] = (char) (charArr[27] ^ 0x2d);
        charArr[7] = (char) (charArr[21] ^ 0x6d);
        charArr[32] = (char) (charArr[7] ^ 0x7a);
        charArr[31] = (char) (charArr[0] ^ 0x32);
        charArr[18] = (char) (charArr[8] ^ 0x5e);
        charArr[11] = (char) (charArr[3] ^ 0x1f);
        charArr[6] = (char) (charArr[25] ^ 0x3b);
        charArr[16] = (char) (charArr[2] ^ 0x0b);
        charArr[4] = (char) (charArr[6] ^ 0x0b);
        charArr[34] = (char) (charArr[3] ^ 0x26);
        charArr[10] = (char) (charArr[18] ^ 0x5c);
        charArr[5] = (char) (charArr[25] ^ 0x36);
        charArr[22] = (char) (charArr[14] ^ 0x36);
        charArr[33] = (char) (charArr[7] ^ 0x6f);
        charArr[28] = (char) (charArr[4] ^ 0x29);
        charArr[15] = (char) (charArr[22] ^ 0x2c);
        charArr[26] = (char) (charArr[6] ^ 0x33);
        charArr[12] = (char) (charArr[6] ^ 0x0d);
        charArr[29] = (char) (charArr[17] ^ 0x27);
        charArr[35] = (char) (charArr[20] ^ 0x06);
        charArr[1] = (char) (charArr[4] ^ 0x01);
        charArr[30] = (char) (charArr[26] ^ 0x08);
        // Index 19 is derived straight from the seeded index 9 rather than from a later link in
        // the chain.
        charArr[19] = (char) (charArr[9] ^ 0x24);
        charArr[13] = (char) (charArr[6] ^ 0x17);
        charArr[24] = (char) (charArr[2] ^ 0x37);
        charArr[23] = (char) (charArr[1] ^ 0x3d);
        return charArr;
    }
}
