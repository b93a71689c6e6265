/*
 * Holds shared constants for a text broadcast; displayMessage wraps a message in an intent under
 * DISPLAY_MESSAGE_ACTION and broadcasts it.
 */
package com.dalroren.app;

import android.content.Context;
import android.content.Intent;

public final class CommonUtilities {

	public static final String SENDER_ID = "YOUR_GCM_SENDER_ID";

	public static final String DISPLAY_MESSAGE_ACTION = "com.dalroren.app.DISPLAY_MESSAGE";

	public static final String TAG = "AndroidHive GCM";
	public static final String EXTRA_MESSAGE = "message";

	/**
	 * A receiver registered for DISPLAY_MESSAGE_ACTION reads the text under EXTRA_MESSAGE.
	 */
	static void displayMessage(Context context, String message) {

		Intent intent = new Intent(DISPLAY_MESSAGE_ACTION);
		intent.putExtra(EXTRA_MESSAGE, message);
		context.sendBroadcast(intent);
	}
}
