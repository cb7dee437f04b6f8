/*
 * Wraps one private SharedPreferences file, with a getter and a setter for each of three string
 * keys, all routed through get and set.
 */
package com.rk.ved_ananda.utils;

import android.content.Context;

/**
 * Small values kept across starts; each reads "" when unset.
 */
public class PersistentUser {

	private static final String PREFS_FILE_NAME = "persistentuser";
	private static final String USER_NAME = "username";
	private static final String PASSWORD = "password";
	private static final String ACCESS_TOKEN = "accesstoken";

	/**
	 * Each call opens the file by name; the framework returns the same shared instance, so no
	 * handle is kept here.
	 */
	private static String get(Context context, String key) {
		return context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE).getString(key, "");
	}

	private static void set(Context context, String key, String value) {
		// commit writes synchronously and blocks the caller, so the value has been stored by the
		// time set returns.
		context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}

	public static String getUserName(Context context) {
		return get(context, USER_NAME);
	}

	public static void setUserName(Context context, String userName) {
		set(context, USER_NAME, userName);
	}

	public static String getPassword(Context context) {
		return get(context, PASSWORD);
	}

	public static void setPassword(Context context, String password) {
		set(context, PASSWORD, password);
	}

	public static String getAccessToken(Context context) {
		return get(context, ACCESS_TOKEN);
	}

	public static void setAccessToken(Context context, String accessToken) {
		set(context, ACCESS_TOKEN, accessToken);
	}
}
