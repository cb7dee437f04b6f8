package com.rk.ved_ananda.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class Tools {

	/**
	 * Rewrites a date from one pattern to another, for example "2018-08-17 12:27:07" from
	 * "yyyy-MM-dd HH:mm:ss" to "MMMM dd, yyyy" gives "August 17, 2018".
	 */
	public static String DateFormator(String date, String fromPattern, String toPattern) throws ParseException {
		return new SimpleDateFormat(toPattern, Locale.ENGLISH)
				.format(new SimpleDateFormat(fromPattern, Locale.ENGLISH).parse(date));
	}
}
