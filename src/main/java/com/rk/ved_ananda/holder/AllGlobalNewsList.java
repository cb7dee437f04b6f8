/*
 * Keeps the loaded news items in one static Vector shared across the process; GlobalNewsParser
 * appends to it and PushNewsParser empties it first.
 */
package com.rk.ved_ananda.holder;

import com.rk.ved_ananda.model.GlobalNewsItem;

import java.util.Vector;

public class AllGlobalNewsList {
	public static Vector<GlobalNewsItem> globalNewsItems = new Vector<GlobalNewsItem>();

	public AllGlobalNewsList() {
	}

	public static Vector<GlobalNewsItem> getAllGlobalNewsList() {
		return globalNewsItems;
	}

	public static void setAllGlobalNewsList(Vector<GlobalNewsItem> globalNewsItems) {
		AllGlobalNewsList.globalNewsItems = globalNewsItems;
	}
	
	public static void removeGlobalNewsList() {
		AllGlobalNewsList.globalNewsItems.removeAllElements();
	}

	/**
	 * Throws ArrayIndexOutOfBoundsException when pos is negative or not below the current size.
	 */
	public static GlobalNewsItem getGlobalNewsList(int pos) {
		return AllGlobalNewsList.globalNewsItems.elementAt(pos);
	}

	public static void setGlobalNewsList(GlobalNewsItem globalNewsItem) {
		AllGlobalNewsList.globalNewsItems.addElement(globalNewsItem);
	}
}
