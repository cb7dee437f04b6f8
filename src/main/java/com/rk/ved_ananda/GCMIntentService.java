/*
 * Handles GCM callbacks for this app. Registration, unregistration, deletion and error events are
 * logged and passed to CommonUtilities.displayMessage, while onMessage turns a push payload into a
 * system notification. onMessage reads JSON from the data extra and builds a notification only
 * when PersistentUser reports an empty user name. The payload's option field decides whether a tap
 * opens ShowpushActivity (option 1) or SplashActivity (any other value). Both builders post under
 * notification id 0, so each new push replaces the previous one.
 */
package com.rk.ved_ananda;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;
import com.rk.ved_ananda.notification.CommonUtilities;
import com.rk.ved_ananda.utils.PersistentUser;

import org.json.JSONObject;

/**
 * IntentService responsible for handling GCM messages.
 */
public class GCMIntentService extends GCMBaseIntentService {

	@SuppressWarnings("hiding")
	private static final String TAG = "GCMIntentService";
	String tophoneno, body, purpose, from, sentfrom, orderid,
			successflag = "", successflagtext = "";

	public GCMIntentService() {
		super(CommonUtilities.SENDER_ID);
	}

	/**
	 * Method called on device registered
	 **/
	@Override
	protected void onRegistered(Context context, String registrationId) {
		Log.i(TAG, "Device registered: regId = " + registrationId);
		CommonUtilities.displayMessage(context, "Your device registred with GCM");

	}

	/**
	 * Method called on device unregistred
	 * */
	@Override
	protected void onUnregistered(Context context, String registrationId) {
		Log.i(TAG, "Device unregistered");
		CommonUtilities.displayMessage(context, getString(R.string.gcm_unregistered));
	}

	/**
	 * Method called on Receiving a new message
	 * */
	@Override
	protected void onMessage(Context context, Intent intent) {
		// getExtras returns null when the intent carries no extras, and that would throw here,
		// outside the try block.
		String arrayData = intent.getExtras().getString("data");
		// When a user name is stored this branch is empty, so no notification is posted and the
		// payload is only logged below.
		if (!PersistentUser.getUserName(context).equalsIgnoreCase("")) {

		}else{
			try {

				// Any failure, such as invalid JSON or a missing option, title, details or newsId
				// key, is caught below and drops the notification without a trace.
				JSONObject mJsonObject = new JSONObject(arrayData);
				int result = mJsonObject.getInt("option");
				if (result == 1) {
					String bodyNotification = mJsonObject.getString("title");
					String newsDescription = mJsonObject.getString("details");
					String newsID = mJsonObject.getString("newsId");

					// The option is passed on as a string; for example, result 1 becomes "1".
					PushMessageNotification(getApplicationContext(),
							bodyNotification, newsDescription, newsID, ""
									+ result);
				} else {
					String bodyNotification = mJsonObject.getString("title");
					String newsDescription = mJsonObject.getString("details");
					String newsID = mJsonObject.getString("newsId");
					generatePushMessageNotification(getApplicationContext(),
							bodyNotification, newsDescription, newsID, ""
									+ result);
				}
			} catch (Exception ex) {
			}
		}
	
		
		Log.w("data", "" + arrayData);

	}

	/**
	 * Builds the notification for option 1; a tap starts ShowpushActivity in a new, cleared task,
	 * with the news id and option as extras.
	 */
	private static void PushMessageNotification(Context context,
			String bodyNotification, String newsDescription, String newsID,
			String option) {
		// Getting Identifier to Set Custom Colour
		int notificationcolour = context.getResources().getColor(R.color.my_notif_color);
		// Building a notification
		NotificationCompat.Builder builder = new NotificationCompat.Builder(
				context)
				.setSmallIcon(R.drawable.ic_group)
				.setContentTitle(bodyNotification)
				.setContentText(newsDescription)
				.setDefaults(Notification.DEFAULT_SOUND
						| Notification.DEFAULT_LIGHTS)
				.setAutoCancel(true)
				.setColor(notificationcolour);

		// For making an intent to pass the message id passed from server
		Intent intent = new Intent(context, ShowpushActivity.class);
		intent.putExtra("ID", newsID);
		intent.putExtra("option", option);
		// NEW_TASK is needed to start an activity from this service's context; CLEAR_TASK removes
		// any existing task for that activity first.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TASK);

		// FLAG_UPDATE_CURRENT keeps an existing PendingIntent and replaces its extras

		PendingIntent pIntent = PendingIntent.getActivity(context, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		builder.setContentIntent(pIntent);
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Id 0 is shared with generatePushMessageNotification, so whichever method posts last
		// replaces the visible notification.
		notificationManager.notify(0, builder.build());

	}

	/**
	 * Create a notification to inform the user that push message has arrived
	 * */
	private static void generatePushMessageNotification(Context context,
			String bodyNotification, String newsDescription, String newsID,
			String option) {
		// Getting Identifier to Set Custom Colour
		int notificationcolour = context.getResources().getColor(R.color.my_notif_color);
		// Building a notification
		NotificationCompat.Builder builder = new NotificationCompat.Builder(
				context)
				.setSmallIcon(R.drawable.ic_group)
				.setContentTitle(bodyNotification)
				.setContentText(newsDescription)
				.setAutoCancel(true)
				.setDefaults(Notification.DEFAULT_SOUND
						| Notification.DEFAULT_LIGHTS)
				.setColor(notificationcolour);

		// For making an intent to pass the message id passed from server
		Intent intent = new Intent(context, SplashActivity.class);
		// Only the target differs from PushMessageNotification: a tap opens SplashActivity with
		// the same ID and option extras.
		intent.putExtra("ID", newsID);
		intent.putExtra("option", option);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TASK);

		// FLAG_UPDATE_CURRENT keeps an existing PendingIntent and replaces its extras

		PendingIntent pIntent = PendingIntent.getActivity(context, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		builder.setContentIntent(pIntent);
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.notify(0, builder.build());

	}

	/**
	 * Method called on receiving a deleted message
	 * */
	@Override
	protected void onDeletedMessages(Context context, int total) {
		Log.i(TAG, "Received deleted messages notification");
		// total is the number of messages reported as deleted, formatted into the gcm_deleted
		// string.
		CommonUtilities.displayMessage(context, getString(R.string.gcm_deleted, total));
	}

	/**
	 * Method called on Error
	 * */
	@Override
	public void onError(Context context, String errorId) {
		Log.i(TAG, "Received error: " + errorId);
		CommonUtilities.displayMessage(context, getString(R.string.gcm_error, errorId));
	}

	@Override
	protected boolean onRecoverableError(Context context, String errorId) {
		// log message
		Log.i(TAG, "Received recoverable error: " + errorId);
		CommonUtilities.displayMessage(context, getString(R.string.gcm_recoverable_error, errorId));
		// Returns the base class's answer to whether GCM should retry.
		return super.onRecoverableError(context, errorId);
	}

}
