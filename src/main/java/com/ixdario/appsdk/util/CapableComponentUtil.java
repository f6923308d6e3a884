package com.ixdario.appsdk.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.List;

/**
 * Finds the installed FIDO UAF components: the client activity, the ASM activity and the client
 * service, as the FIDO UAF Android binding declares them (FIDO_OPERATION action with the client
 * or ASM MIME type).
 */
public class CapableComponentUtil {

    public static final String ACTION_FIDO_OPERATION = "org.fidoalliance.intent.FIDO_OPERATION";
    public static final String TYPE_UAF_CLIENT = "application/fido.uaf_client+json";
    public static final String TYPE_UAF_ASM = "application/fido.uaf_asm+json";

    private final Context context;

    private CapableComponentUtil(Context context) {
        this.context = context;
    }

    public static CapableComponentUtil getInstance(Context context) {
        return new CapableComponentUtil(context);
    }

    public ResolveInfo queryCapableActivity() {
        return first(context.getPackageManager().queryIntentActivities(intent(TYPE_UAF_CLIENT), PackageManager.GET_RESOLVED_FILTER));
    }

    public ResolveInfo queryCapableASMActivity() {
        return first(context.getPackageManager().queryIntentActivities(intent(TYPE_UAF_ASM), PackageManager.GET_RESOLVED_FILTER));
    }

    public ResolveInfo queryCapableService() {
        return first(context.getPackageManager().queryIntentServices(intent(TYPE_UAF_CLIENT), PackageManager.GET_RESOLVED_FILTER));
    }

    private static Intent intent(String type) {
        Intent intent = new Intent(ACTION_FIDO_OPERATION);
        intent.setType(type);
        return intent;
    }

    private static ResolveInfo first(List<ResolveInfo> list) {
        return list == null || list.isEmpty() ? null : list.get(0);
    }
}
