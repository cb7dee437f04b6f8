package com.rk.ved_ananda.utils;

import android.content.Context;
import android.os.AsyncTask;

import org.json.JSONObject;

/**
 * Asks the server for the latest version of the app, off the main thread, and tells the listener
 * when it is newer than the installed one.
 */
public class ForceUpdateChecker {

	public interface OnUpdateNeededListener {
		void onUpdateNeeded(String updateUrl);
	}

	private final Context context;
	private OnUpdateNeededListener listener;

	private ForceUpdateChecker(Context context) {
		this.context = context;
	}

	public static ForceUpdateChecker with(Context context) {
		return new ForceUpdateChecker(context);
	}

	public ForceUpdateChecker onUpdateNeeded(OnUpdateNeededListener listener) {
		this.listener = listener;
		return this;
	}

	public void check() {
		new AsyncTask<Object, Object, Boolean>() {
			@Override
			protected Boolean doInBackground(Object... params) {
				try {
					String latest = new JSONObject(HTTPHandler.GetPostDataFromURL(ApiImplementation.getLatestVersion()))
							.getString("version");
					String installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
					return isNewer(latest, installed);
				} catch (Exception e) {
					e.printStackTrace();
					return false;
				}
			}

			@Override
			protected void onPostExecute(Boolean updateNeeded) {
				if (updateNeeded && listener != null) {
					listener.onUpdateNeeded("https://play.google.com/store/apps/details?id=" + context.getPackageName());
				}
			}
		}.execute();
	}

	/**
	 * Compares dotted versions part by part as numbers, so "1.10" is newer than "1.9".
	 */
	static boolean isNewer(String latest, String installed) {
		String[] a = latest.trim().split("\\.");
		String[] b = installed.trim().split("\\.");
		for (int i = 0; i < Math.max(a.length, b.length); i++) {
			int x = i < a.length ? Integer.parseInt(a[i]) : 0;
			int y = i < b.length ? Integer.parseInt(b[i]) : 0;
			if (x != y) {
				return x > y;
			}
		}
		return false;
	}
}
