package com.rk.ved_ananda.notification;

import android.content.Context;
import android.content.Intent;

public final class CommonUtilities {

	// Google project id
	public static final String SENDER_ID = "YOUR_GCM_SENDER_ID";

	/**
	 * Tag used on log messages.
	 */
	public static final String TAG = "Invitation GCM";

	/**
	 * Intent action that receivers must register for to get displayMessage broadcasts.
	 */
	public static final String DISPLAY_MESSAGE_ACTION = "DISPLAY_MESSAGE";

	/**
	 * Extra key that holds the message text in that broadcast.
	 */
	public static final String EXTRA_MESSAGE = "message";

	/**
	 * Notifies UI to display a message.
	 * 
	 * @param context
	 *            application's context.
	 * @param message
	 *            message to be displayed.
	 */
	public static void displayMessage(Context context, String message) {
		// Receivers read the text back with getStringExtra(EXTRA_MESSAGE).
		Intent intent = new Intent(DISPLAY_MESSAGE_ACTION);
		intent.putExtra(EXTRA_MESSAGE, message);
		context.sendBroadcast(intent);
	}

}
