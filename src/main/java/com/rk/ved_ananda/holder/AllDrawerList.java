/*
 * Holds the navigation drawer entries in one static Vector shared by the whole process; parsers
 * fill it with setDrawerList and screens read it back by position.
 */
package com.rk.ved_ananda.holder;

import com.rk.ved_ananda.model.NavDrawerItem;

import java.util.Vector;

public class AllDrawerList {
	public static Vector<NavDrawerItem> navDrawerItems = new Vector<NavDrawerItem>();

	public AllDrawerList() {
	}

	public static Vector<NavDrawerItem> getAllDrawerList() {
		return navDrawerItems;
	}

	/**
	 * Swaps the shared reference, so a Vector obtained earlier from getAllDrawerList no longer
	 * reflects later changes.
	 */
	public static void setAllDrawerList(Vector<NavDrawerItem> navDrawerItems) {
		AllDrawerList.navDrawerItems = navDrawerItems;
	}
	
	public static void removeDrawerList() {
		AllDrawerList.navDrawerItems.removeAllElements();
	}

	public static NavDrawerItem getDrawerList(int pos) {
		return AllDrawerList.navDrawerItems.elementAt(pos);
	}

	public static void setDrawerList(NavDrawerItem navDrawerItem) {
		AllDrawerList.navDrawerItems.addElement(navDrawerItem);
	}
}
