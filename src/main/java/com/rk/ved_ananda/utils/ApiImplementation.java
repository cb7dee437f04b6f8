/*
 * Each public method maps one server action to a page under BASE_URL and its form fields, and
 * returns them as an HTTPPostHelper for HTTPHandler to post. Numbers such as offsets and IDs are
 * sent as decimal text, and the imei field carries the device ID.
 */
package com.rk.ved_ananda.utils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Builds one request to the app's server for each call, all on one base URL.
 */
public class ApiImplementation {

	public static final String BASE_URL = "http://media.example/dna/application/";

	/**
	 * Takes names and values in turn, so post("a.php", "imei", id, "offset", "0") gives two pairs.
	 * An odd count throws ArrayIndexOutOfBoundsException when the last name has no value.
	 */
	private static HTTPPostHelper post(String page, String... namesAndValues) {
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		for (int i = 0; i < namesAndValues.length; i += 2) {
			nvps.add(new BasicNameValuePair(namesAndValues[i], namesAndValues[i + 1]));
		}
		return new HTTPPostHelper(BASE_URL + page, nvps);
	}

	/** The drawer categories. */
	public static HTTPPostHelper getLogin() {
		// Sends no form fields.
		return post("categories.php");
	}

	public static HTTPPostHelper getAllNews(String imei, int offset) {
		// Offset 0 asks for the first page, as SplashActivity does.
		return post("top_news.php", "imei", imei, "offset", "" + offset);
	}

	public static HTTPPostHelper getAllNewsCategory(int categoryID, String imei, int offset) {
		return post("category_news.php", "categoryID", "" + categoryID, "imei", imei, "offset", "" + offset);
	}

	public static HTTPPostHelper getShowsavednewsURL(String imei, int offset) {
		return post("saved_news.php", "imei", imei, "offset", "" + offset);
	}

	public static HTTPPostHelper getSavenewsURL(String imei, String newsID) {
		return post("save_news.php", "imei", imei, "newsID", newsID);
	}

	public static HTTPPostHelper getRemovesavednewsURL(String imei, String newsID) {
		return post("remove_saved_news.php", "imei", imei, "newsID", newsID);
	}

	public static HTTPPostHelper getAllNewsDetail(int newsID, String imei) {
		return post("news_detail.php", "newsID", "" + newsID, "imei", imei);
	}

	public static HTTPPostHelper getRegistration(String imei, String registrationId) {
		return post("register_device.php", "imei", imei, "regId", registrationId);
	}

	public static HTTPPostHelper getNotificationtrack(String imei, String newsID, String option) {
		return post("notification_track.php", "imei", imei, "newsID", newsID, "option", option);
	}

	/** The latest published version of the app. */
	public static HTTPPostHelper getLatestVersion() {
		// ForceUpdateChecker reads the version field from this reply.
		return post("latest_version.php");
	}
}
