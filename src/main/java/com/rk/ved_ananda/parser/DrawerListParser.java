/*
 * Rebuilds the shared drawer list from a JSON categories response, mixing fixed menu entries with
 * one entry per category. It clears AllDrawerList, adds "Top Articles", caches the raw string in
 * shared preferences, then walks the results array and finally appends "Interaction With
 * Sathguru". Because the list is cleared first, the previous drawer is lost even when parsing
 * later throws.
 */
package com.rk.ved_ananda.parser;

import android.content.Context;

import com.rk.ved_ananda.holder.AllDrawerList;
import com.rk.ved_ananda.model.NavDrawerItem;
import com.rk.ved_ananda.utils.SharedPreferencesHelper;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DrawerListParser {

	/**
	 * Returns false for an empty string, leaving only "Top Articles" in the list; malformed JSON
	 * or a missing key throws JSONException after the raw text is already saved. Example: results
	 * [A, B, C] yield Top Articles, A, Listen to Sathguru, B, C, Interaction With Sathguru.
	 */
	public static boolean connect(Context con, String jString)
			throws JSONException, IOException {
		AllDrawerList.removeDrawerList();
		NavDrawerItem navDrawerItem = new NavDrawerItem();
		navDrawerItem.setTitle("Top Articles");
		navDrawerItem.setCategoryID("");
		navDrawerItem.setImage("");
		navDrawerItem.setShowNotify(false);
		AllDrawerList.setDrawerList(navDrawerItem);
		if (jString.length() < 1) {
			return false;
		}
		SharedPreferencesHelper.setCATAGORYDATAT(con, jString);
		JSONObject productHeaderObj = new JSONObject(jString);
		JSONArray products = new JSONArray(
				productHeaderObj.getString("results"));
		for (int i = 0; i < products.length(); i++) {
			// The fixed "Listen to Sathguru" entry goes just before the second category, so it
			// appears only when results has at least two elements.
			if (i == 1) {
				NavDrawerItem navDrawerItem2 = new NavDrawerItem();
				navDrawerItem2.setTitle("Listen to Sathguru");
				navDrawerItem2.setCategoryID("");
				navDrawerItem2.setImage("");
				navDrawerItem2.setShowNotify(false);
				AllDrawerList.setDrawerList(navDrawerItem2);

				JSONObject catagoryInfo = products.getJSONObject(i);
				NavDrawerItem navDrawerItem1 = new NavDrawerItem();
				navDrawerItem1.setCategoryID(catagoryInfo.getString("categoryID"));
				navDrawerItem1.setTitle(catagoryInfo.getString("categoryName"));
				navDrawerItem1.setImage(catagoryInfo.getString("image"));
				navDrawerItem1.setShowNotify(false);
				AllDrawerList.setDrawerList(navDrawerItem1);
			} else {
				JSONObject catagoryInfo = products.getJSONObject(i);
				NavDrawerItem navDrawerItem1 = new NavDrawerItem();
				navDrawerItem1.setCategoryID(catagoryInfo.getString("categoryID"));
				navDrawerItem1.setTitle(catagoryInfo.getString("categoryName"));
				navDrawerItem1.setImage(catagoryInfo.getString("image"));
				navDrawerItem1.setShowNotify(false);
				AllDrawerList.setDrawerList(navDrawerItem1);
			}
		}
		
		NavDrawerItem navDrawerItem3 = new NavDrawerItem();
		navDrawerItem3.setTitle("Ask Your Question Here");
		navDrawerItem3.setCategoryID("");
		navDrawerItem3.setImage("");
		navDrawerItem3.setShowNotify(false);
		
		NavDrawerItem navDrawerItem4 = new NavDrawerItem();
		navDrawerItem4.setTitle("Interaction With Sathguru");
		navDrawerItem4.setCategoryID("");
		navDrawerItem4.setImage("");
		navDrawerItem4.setShowNotify(false);
		AllDrawerList.setDrawerList(navDrawerItem4);
		return true;
	}
	private void firstItem() {
	}

}
