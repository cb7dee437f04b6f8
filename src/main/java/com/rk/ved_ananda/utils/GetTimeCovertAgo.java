/*
 * Turns an epoch-millisecond string into a coarse "N unit ago" label measured against the current
 * clock.
 */
package com.rk.ved_ananda.utils;

import java.util.Calendar;

public class GetTimeCovertAgo {
	public static String getTime(String timeString) {
		String stringTime = "";
		// Non-numeric input makes parseLong throw NumberFormatException.
		long timeInMillis = Long.parseLong(timeString);
		long currentTime = Calendar.getInstance().getTime().getTime();
		long elapsed = currentTime - timeInMillis; // elapsed time in milliseconds
		// An elapsed time of one second or less, including a future timestamp with negative
		// elapsed time, falls through to the fallback text.
		if (elapsed > 1000) {
			int ago = (int) (elapsed / 1000); // elapsed time in seconds
			if (ago < 60) {
				stringTime = Integer.toString(ago) + " Secound ago";
			} else if (ago >= 60 && ago < 3600) {
				stringTime = Integer.toString(ago / 60) + " minute ago";
			} else if (ago >= 3600 && ago < 86400) {
				stringTime = Integer.toString(ago / 3600) + " hour ago";
			} else if (ago >= 86400 && ago < 604800) {
				// Integer division truncates, so 90000 seconds gives "1 day ago".
				stringTime = Integer.toString(ago / 86400) + " day ago";
			} else if (ago >= 604800 && ago < 2592000) {
				stringTime = Integer.toString(ago / 604800) + " Week ago";
			} else if (ago >= 2592000 && ago < 31104000) {
				// Months count as fixed 30-day spans and years as 360 days.
				stringTime = Integer.toString(ago / 2592000) + " month ago";
			} else if (ago >= 31104000) {
				int year = ago / 31104000;
				stringTime = Integer.toString(year) + " year ago";
			}
		} else {
			stringTime = "no time converiton";
		}
		return stringTime;
	}
}
