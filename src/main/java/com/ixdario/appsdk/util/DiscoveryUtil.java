package com.ixdario.appsdk.util;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * Discovers the installed FIDO UAF clients. Each client package maps to the entries it declares
 * in its meta-data "fido.clients" ("name:level" separated by commas); a client without that
 * meta-data is listed as "packageName:1".
 */
public class DiscoveryUtil {

    public static final String META_CLIENTS = "fido.clients";

    public static HashMap<String, HashSet<String>> clientDiscovery(Context context) {
        HashMap<String, HashSet<String>> clients = new HashMap<>();
        PackageManager pm = context.getPackageManager();
        android.content.Intent probe = new android.content.Intent(CapableComponentUtil.ACTION_FIDO_OPERATION);
        probe.setType(CapableComponentUtil.TYPE_UAF_CLIENT);
        List<ResolveInfo> found = pm.queryIntentActivities(probe, PackageManager.GET_META_DATA);
        if (found == null) {
            return clients;
        }
        for (ResolveInfo info : found) {
            ActivityInfo activity = info.activityInfo;
            if (activity == null) {
                continue;
            }
            HashSet<String> entries = clients.get(activity.packageName);
            if (entries == null) {
                entries = new HashSet<>();
                clients.put(activity.packageName, entries);
            }
            Bundle meta = activity.metaData;
            String declared = meta == null ? null : meta.getString(META_CLIENTS);
            if (declared == null) {
                entries.add(activity.packageName + ":1");
            } else {
                for (String entry : declared.split(",")) {
                    entries.add(entry.trim());
                }
            }
        }
        return clients;
    }
}
