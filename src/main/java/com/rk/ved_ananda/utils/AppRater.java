/*
 * Shows a two-button dialog. Rate now opens the store listing for this app's own package name,
 * built at click time, and Later just closes the dialog. The context must be one that can show
 * dialogs and start activities.
 */
package com.rk.ved_ananda.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Asks the user to rate the app and opens its store page when they agree.
 */
public class AppRater {

	public void callRateDialog(final Context context) {
		new AlertDialog.Builder(context)
				.setTitle("Rate this app")
				.setMessage("If you enjoy this app, please take a moment to rate it.")
				.setPositiveButton("Rate now", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
								"https://play.google.com/store/apps/details?id=" + context.getPackageName())));
					}
				})
				.setNegativeButton("Later", null)
				.show();
	}
}
