package com.rk.ved_ananda.utils;

import com.rk.ved_ananda.model.GlobalNewsItem;

/**
 * Values shared by the screens while the app runs.
 */
public class AllConstant {

	/**
	 * Size of the whole feed that the last page came from, as the server reports it.
	 */
	public static int totoalNews = 0;

	/**
	 * The pushed article that ShowpushActivity shows.
	 */
	public static GlobalNewsItem globalNewsItem;
}
