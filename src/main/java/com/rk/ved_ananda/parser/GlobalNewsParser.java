package com.rk.ved_ananda.parser;

import android.content.Context;

import com.rk.ved_ananda.holder.AllGlobalNewsList;
import com.rk.ved_ananda.model.GlobalNewsItem;
import com.rk.ved_ananda.utils.AllConstant;
import com.rk.ved_ananda.utils.SharedPreferencesHelper;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GlobalNewsParser {

	/**
	 * Appends a page of news to the shared list without clearing it first, so repeated calls
	 * accumulate items.
	 */
	public static boolean connect(Context con, String jString)
			throws JSONException, IOException {
		if (jString.length() < 1) {
			return false;
		}
		// Cached before parsing, so unparseable input is still stored.
		SharedPreferencesHelper.setTOPNEWAS(con, jString);
		JSONObject productHeaderObj = new JSONObject(jString);
		// Any success value other than 1 skips parsing but still returns true. Only an empty
		// string returns false.
		int success = productHeaderObj.getInt("success");
		if (success == 1) {
			// The key must match the feed's spelling exactly, or getInt throws JSONException.
			AllConstant.totoalNews = productHeaderObj.getInt("totoalNews");
			JSONArray products = new JSONArray(
					productHeaderObj.getString("results"));
			// Every listed key must be present in each item. A missing one throws after earlier
			// items were already appended.
			for (int i = 0; i < products.length(); i++) {
				JSONObject orderInfo = products.getJSONObject(i);
				GlobalNewsItem navDrawerItem1 = new GlobalNewsItem();
				navDrawerItem1.setNewsID(orderInfo.getString("newsID"));
				navDrawerItem1.setCategoryID(orderInfo.getString("categoryID"));
				navDrawerItem1.setCategoryName(orderInfo
						.getString("categoryName"));
				navDrawerItem1.setNewsName(orderInfo.getString("newsName"));
				navDrawerItem1.setNewsLink(orderInfo.getString("newsLink"));
				navDrawerItem1
						.setNewsDetails(orderInfo.getString("newsDetails"));
				navDrawerItem1.setIsSponsor(orderInfo.getString("isSponsor"));
				navDrawerItem1.setSponsorText(orderInfo
						.getString("sponsorText"));
				navDrawerItem1.setInsertDate(orderInfo.getString("insertDate"));
				navDrawerItem1.setImageThumb(orderInfo.getString("imageThumb"));
				navDrawerItem1
						.setImageBanner(orderInfo.getString("imageBanner"));
				navDrawerItem1.setIsSaved(orderInfo.getString("isSaved"));
				AllGlobalNewsList.setGlobalNewsList(navDrawerItem1);
			}
		}
		return true;
	}

	private void firstItem() {
	}

}
