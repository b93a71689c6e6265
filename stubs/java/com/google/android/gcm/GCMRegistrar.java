// Stand-in for the GCM client's GCMRegistrar. There is no push server: register() makes a registration id
// locally ("stub-" + UUID, kept in the app's SharedPreferences) and delivers it, as on a device, by
// starting the app's <package>.GCMIntentService with the REGISTRATION action.
package com.google.android.gcm;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import java.util.UUID;

public final class GCMRegistrar {

    private static final String PREFERENCES = "gcm_stub";
    private static final String PROPERTY_REG_ID = "regId";

    private GCMRegistrar() {
    }

    /** Every device is supported here. */
    public static void checkDevice(Context context) {
    }

    /** Throws IllegalStateException when the manifest does not declare the app's GCMIntentService. */
    public static void checkManifest(Context context) {
        String className = getIntentServiceClassName(context);
        try {
            context.getPackageManager().getServiceInfo(new ComponentName(context.getPackageName(), className), 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException("Service " + className + " is not declared in the manifest");
        }
    }

    public static void register(Context context, String... senderIds) {
        String regId = getRegistrationId(context);
        if (regId.length() == 0) {
            regId = "stub-" + UUID.randomUUID();
            setRegistrationId(context, regId);
        }
        Intent intent = newServiceIntent(context);
        intent.putExtra(GCMBaseIntentService.EXTRA_REGISTRATION_ID, regId);
        context.startService(intent);
    }

    /** The registration id, or "" when the app is not registered. */
    public static String getRegistrationId(Context context) {
        return getPreferences(context).getString(PROPERTY_REG_ID, "");
    }

    static void setRegistrationId(Context context, String regId) {
        getPreferences(context).edit().putString(PROPERTY_REG_ID, regId).apply();
    }

    private static Intent newServiceIntent(Context context) {
        Intent intent = new Intent(GCMBaseIntentService.ACTION_REGISTRATION);
        intent.setClassName(context.getPackageName(), getIntentServiceClassName(context));
        return intent;
    }

    private static String getIntentServiceClassName(Context context) {
        return context.getPackageName() + ".GCMIntentService";
    }

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }
}
