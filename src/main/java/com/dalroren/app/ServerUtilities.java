package com.dalroren.app;

import android.content.Context;
import android.util.Log;

/**
 * Server side of GCM registration. The device token reaches the server only with sign-up
 * (SignUpActivity sends it as "deviceToken"); the API has no unregister endpoint, so unregister
 * has nothing to call and only records the event.
 */
public final class ServerUtilities {

    private static final String TAG = "ServerUtilities";

    private ServerUtilities() {
    }

    /**
     * Called when GCM reports the device unregistered.
     */
    static void unregister(final Context context, final String regId) {
        Log.i(TAG, "unregistering device (regId = " + regId + ")");
    }
}
