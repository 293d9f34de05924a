/*
 * Stands in for the GCM client library's GCMRegistrar, which no package registry serves, and
 * for the push service behind it, which cannot be reached here: register() makes the
 * registration id itself and hands it to the app's GCMIntentService as the service would.
 */
package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public final class GCMRegistrar {

    private static final String PREFS = "gcm";
    private static final String REG_ID = "regId";
    private static final String ON_SERVER = "onServer";
    private static final String REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";

    private GCMRegistrar() {
    }

    /** Every device the app runs on here can receive the pushes; nothing to check. */
    public static void checkDevice(Context context) {
    }

    /** There is no library-side manifest entry to check here. */
    public static void checkManifest(Context context) {
    }

    /** The kept registration id, or "" when there is none. */
    public static String getRegistrationId(Context context) {
        // Returns the kept id as it is. The real GCMRegistrar gives "" once the app's version code
        // differs from the one the id was kept with.
        return prefs(context).getString(REG_ID, "");
    }

    /** Makes a registration id, keeps it and delivers it to the app's GCMIntentService. */
    public static void register(Context context, String... senderIds) {
        String regId = "stub-" + UUID.randomUUID();
        prefs(context).edit().putString(REG_ID, regId).apply();
        context.startService(serviceIntent(context).putExtra("registration_id", regId));
    }

    /** Forgets the registration id and tells the app's GCMIntentService which one it was. */
    public static void unregister(Context context) {
        String regId = getRegistrationId(context);
        prefs(context).edit().remove(REG_ID).apply();
        context.startService(serviceIntent(context).putExtra("unregistered", regId));
    }

    public static void setRegisteredOnServer(Context context, boolean flag) {
        prefs(context).edit().putBoolean(ON_SERVER, flag).apply();
    }

    /** The library drops its retry receiver here; this stand-in keeps none. */
    public static void onDestroy(Context context) {
    }

    private static Intent serviceIntent(Context context) {
        return new Intent(REGISTRATION)
                .setClassName(context, context.getPackageName() + ".GCMIntentService");
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
