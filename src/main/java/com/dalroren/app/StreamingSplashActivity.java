package com.dalroren.app;

import android.os.Bundle;
import android.widget.ProgressBar;

import com.dalroren.app.streaming.constant.AsyncMothodsClass;
import com.google.android.gcm.GCMRegistrar;

/**
 * Launcher: registers the device for push messages, loads the TV channels, then opens
 * HomeActivity. A push message that finds the app in the background opens this screen with what
 * to play (TV, Radio or Movie), which is handed on to HomeActivity.
 */
public class StreamingSplashActivity extends BaseActivity {
    /** The device's push registration id, sent along when a user signs up. */
    public static String regId = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressBar);

        GCMRegistrar.checkDevice(this);
        GCMRegistrar.checkManifest(this);
        regId = GCMRegistrar.getRegistrationId(this);
        if (regId.equals("")) {
            GCMRegistrar.register(this, CommonUtilities.SENDER_ID);
            regId = GCMRegistrar.getRegistrationId(this);
        }

        Bundle extras = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        new AsyncMothodsClass(this, "GETCHANNELS", progressBar, extras.getString("eventID"),
                extras.getString("ChannelID"), extras.getString("Type"), extras.getString("RADIOURL"),
                extras.getString("XEMPHIMURL"), extras.getString("client_id"), extras.getString("secretkey"),
                extras.getString("account_id"), extras.getString("name"), null, null, null,
                GCMIntentService.videocalli_token, GCMIntentService.seesion_id, null,
                GCMIntentService.apiKey).execute();
    }
}
