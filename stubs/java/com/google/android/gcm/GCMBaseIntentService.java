// Stand-in for the GCM client's GCMBaseIntentService: an IntentService that turns the intents delivered
// to it into callbacks. RECEIVE -> onMessage (or onDeletedMessages); REGISTRATION -> onRegistered,
// onUnregistered, onRecoverableError or onError.
package com.google.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public abstract class GCMBaseIntentService extends IntentService {

    static final String ACTION_REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
    static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
    static final String EXTRA_REGISTRATION_ID = "registration_id";
    static final String EXTRA_UNREGISTERED = "unregistered";
    static final String EXTRA_ERROR = "error";
    static final String EXTRA_MESSAGE_TYPE = "message_type";
    static final String EXTRA_TOTAL_DELETED = "total_deleted";
    static final String VALUE_DELETED_MESSAGES = "deleted_messages";
    static final String ERROR_SERVICE_NOT_AVAILABLE = "SERVICE_NOT_AVAILABLE";

    /** The sender ids are not used: there is no push server to register with. */
    protected GCMBaseIntentService(String... senderIds) {
        super("GCMIntentService");
    }

    protected abstract void onMessage(Context context, Intent intent);

    protected abstract void onError(Context context, String errorId);

    protected abstract void onRegistered(Context context, String registrationId);

    protected abstract void onUnregistered(Context context, String registrationId);

    protected void onDeletedMessages(Context context, int total) {
    }

    /** Returns true to ask for a retry; there is nothing to retry against here, so it is not acted on. */
    protected boolean onRecoverableError(Context context, String errorId) {
        return true;
    }

    /** Public so that a run can deliver an intent directly, without the service's worker thread. */
    @Override
    public final void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        Context context = getApplicationContext();
        String action = intent.getAction();
        if (ACTION_RECEIVE.equals(action)) {
            if (VALUE_DELETED_MESSAGES.equals(intent.getStringExtra(EXTRA_MESSAGE_TYPE))) {
                int total = 0;
                String sTotal = intent.getStringExtra(EXTRA_TOTAL_DELETED);
                if (sTotal != null) {
                    try {
                        total = Integer.parseInt(sTotal);
                    } catch (NumberFormatException e) {
                        total = 0;
                    }
                }
                onDeletedMessages(context, total);
            } else {
                onMessage(context, intent);
            }
        } else if (ACTION_REGISTRATION.equals(action)) {
            String registrationId = intent.getStringExtra(EXTRA_REGISTRATION_ID);
            String error = intent.getStringExtra(EXTRA_ERROR);
            String unregistered = intent.getStringExtra(EXTRA_UNREGISTERED);
            if (registrationId != null) {
                GCMRegistrar.setRegistrationId(context, registrationId);
                onRegistered(context, registrationId);
            } else if (unregistered != null) {
                String oldId = GCMRegistrar.getRegistrationId(context);
                GCMRegistrar.setRegistrationId(context, "");
                onUnregistered(context, oldId);
            } else if (ERROR_SERVICE_NOT_AVAILABLE.equals(error)) {
                onRecoverableError(context, error);
            } else if (error != null) {
                onError(context, error);
            }
        }
    }
}
