/*
 * Receives GCM push events and turns each message into navigation inside the app. onMessage copies
 * the message's extras into public static fields, and generateNotification reads them back: when
 * this app is in front they go out as a local broadcast, otherwise an activity is started for TV,
 * Radio, Movie or Play Store messages. Registration stores the id in the static registrationId and
 * sends a broadcast with a fixed action, while unregistration, deleted-message and error callbacks
 * log and show a message through CommonUtilities. The static fields keep the last message's values
 * until the next message overwrites them, and any code in the process can read them.
 */
package com.dalroren.app;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;

import java.util.List;

public class GCMIntentService extends GCMBaseIntentService {

    @SuppressWarnings("hiding")
    private static final String TAG = "GCMIntentService";
    /**
     * Written by onMessage and read by generateNotification; they are static, so other classes can
     * read the last message through them.
     */
    public static String url;
    public static String client_id;
    public static String account_id;
    public static String secretkey;
    public static String alert;
    public static String event_id;
    public static String id;
    public static String type;
    public static String name;
    public static String seesion_id;
    public static String videocalli_token;
    public static String apiKey;
    public static String link;
    public static String deviceType;
    public static String user_id;
    public static boolean flag = false;
    /**
     * Empty until onRegistered stores the id issued by GCM.
     */
    public static String registrationId = "";

    public GCMIntentService() {
        super("YOUR_GCM_SENDER_ID");
    }

    @Override
    protected void onRegistered(Context context, String registrationId) {
        Log.e(TAG, "Device registered: regId = " + registrationId);
        GCMIntentService.registrationId = registrationId;
        Intent intent = new Intent();
        // Sent as a normal system broadcast with a fixed action and no extras; receivers read the
        // id from the static field set just above.
        intent.setAction("com.vetinhtv.app");
        context.sendBroadcast(intent);
        CommonUtilities.displayMessage(context, "Your device registred with GCM");
    }

    @Override
    protected void onUnregistered(Context context, String registrationId) {
        Log.i(TAG, "Device unregistered");
        CommonUtilities.displayMessage(context, getString(R.string.gcm_unregistered));
        // The server side is told to forget this id after the user is shown a message.
        ServerUtilities.unregister(context, registrationId);
    }

    @Override
    protected void onMessage(Context context, Intent intent) {
        Log.d(TAG, "MESSAGE RECEIVED : " + intent.getExtras().toString());
        // Bundle.getString returns null for a missing key, so a field absent from this message is
        // cleared rather than kept from the previous one.
        alert = intent.getExtras().getString("message");
        url = intent.getExtras().getString("url");
        client_id = intent.getExtras().getString("client_id");
        account_id = intent.getExtras().getString("account_id");
        secretkey = intent.getExtras().getString("secret");
        event_id = intent.getExtras().getString("event_id");
        name = intent.getExtras().getString("name");
        type = intent.getExtras().getString("type");
        id = intent.getExtras().getString("id");
        link = intent.getExtras().getString("link");
        videocalli_token = intent.getExtras().getString("token");
        seesion_id = intent.getExtras().getString("sessionId");
        apiKey = intent.getExtras().getString("apiKey");
        deviceType = intent.getExtras().getString("deviceType");
        user_id = intent.getExtras().getString("user_id");

        CommonUtilities.displayMessage(context, alert);
        // Runs after every extra has been copied, because generateNotification reads the static
        // fields rather than the intent.
        generateNotification(context, alert);
    }

    @Override
    protected void onDeletedMessages(Context context, int total) {
        Log.i(TAG, "Received deleted messages notification");
        // total is the count of messages GCM dropped, passed into the formatted string.
        CommonUtilities.displayMessage(context, getString(R.string.gcm_deleted, total));
    }

    @Override
    public void onError(Context context, String errorId) {
        Log.i(TAG, "Received error: " + errorId);
        CommonUtilities.displayMessage(context, getString(R.string.gcm_error, errorId));
    }

    @Override
    protected boolean onRecoverableError(Context context, String errorId) {
        Log.i(TAG, "Received recoverable error: " + errorId);
        CommonUtilities.displayMessage(context, getString(R.string.gcm_recoverable_error, errorId));
        // The decision whether to retry is left to the base class.
        return super.onRecoverableError(context, errorId);
    }

    /**
     * Static, so it keeps the last intent started from the background branch.
     */
    private static Intent notificationIntent;

    /**
     * Forwards the pushed message to the running app as a broadcast, or opens the
     * matching screen when the app is not in the foreground.
     */
    private void generateNotification(Context context, String message) {
        //Get Running Activity
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        // The first in the list of RunningTasks is the foreground task. Since Android 5 the list
        // holds only this app's own tasks, so its process must have foreground importance too.
        List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(1);
        // The app counts as in front only when both its package owns the top task and a process
        // named after the package has foreground importance.
        boolean isForeground = false;
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        if (!tasks.isEmpty() && tasks.get(0).topActivity.getPackageName().equalsIgnoreCase("com.dalroren.app")
                && processes != null) {
            // Any matching process sets the flag; later entries never clear it.
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                        && "com.dalroren.app".equalsIgnoreCase(process.processName)) {
                    isForeground = true;
                }
            }
        }

        //If This application activity is in foreground
        if (isForeground){
            //Get Broadcast Intent for notification
            Intent resultIntent = new Intent("schedule");
            // Restricting the intent to this package keeps it inside the app, and
            // LocalBroadcastManager only reaches receivers registered through it in this process.
            resultIntent.setPackage(context.getPackageName());
            // Types are compared case-sensitively; a type outside these four is still broadcast,
            // with no extras at all.
            if(type!=null) {
                if (type.equals("TV")) {
                    resultIntent.putExtra("eventID", event_id);
                    resultIntent.putExtra("ChannelID", id);
                    resultIntent.putExtra("account_id", account_id);
                    resultIntent.putExtra("secretkey", secretkey);
                    resultIntent.putExtra("client_id", client_id);
                    resultIntent.putExtra("Type", type);
                } else if (type.equals("Radio")) {
                    resultIntent.putExtra("RADIOURL", url);
                    resultIntent.putExtra("Type", type);
                    resultIntent.putExtra("name", name);
                } else if (type.equals("Movie")) {
                    resultIntent.putExtra("XEMPHIMURL", url);
                    resultIntent.putExtra("Type", type);

                } else if (type.equals("Play Store")) {
                    resultIntent.putExtra("Type", type);
                    resultIntent.putExtra("link", link);

                }
                // No broadcast is sent when the message carried no type.
                LocalBroadcastManager.getInstance(context).sendBroadcast(resultIntent);
            }
        } else {
            // background code
            if (type != null) {

                // TV, Radio and Movie all open StreamingSplashActivity and differ only in the
                // extras they carry, with Type telling that activity which set to read.
                if (type.equals("TV")) {
                    notificationIntent = new Intent(context, StreamingSplashActivity.class);
                    notificationIntent.putExtra("eventID", event_id);
                    notificationIntent.putExtra("ChannelID", id);
                    notificationIntent.putExtra("account_id", account_id);
                    notificationIntent.putExtra("secretkey", secretkey);
                    notificationIntent.putExtra("client_id", client_id);
                    notificationIntent.putExtra("Type", type);
                } else if (type.equals("Radio")) {
                    notificationIntent = new Intent(context, StreamingSplashActivity.class);
                    notificationIntent.putExtra("RADIOURL", url);
                    notificationIntent.putExtra("Type", type);
                    notificationIntent.putExtra("name", name);
                } else if (type.equals("Movie")) {
                    notificationIntent = new Intent(context, StreamingSplashActivity.class);
                    notificationIntent.putExtra("XEMPHIMURL", url);
                    notificationIntent.putExtra("Type", type);
                } else if (type.equals("Play Store")) {
                    // Play Store opens the link with whichever app handles ACTION_VIEW for it, and
                    // carries no Type extra.
                    notificationIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                } else {
                    // An unknown type starts nothing.
                    return;
                }
                // NEW_TASK is required when a service starts an activity; CLEAR_TOP with
                // SINGLE_TOP reuses a running instance of that activity instead of stacking a new
                // one.
                notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                context.startActivity(notificationIntent);


            }

        }



    }
}
