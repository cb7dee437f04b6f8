/*
 * Turns a JSON news response into GlobalNewsItem objects appended to the shared AllGlobalNewsList,
 * and records the server's total count in AllConstant.totoalNews. The raw string is cached in
 * shared preferences before any parsing, so even malformed text is stored.
 */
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

	public static boolean connect(Context con, String jString)
			throws JSONException, IOException {
		// Empty input returns false with nothing cached or added.
		if (jString.length() < 1) {
			return false;
		}
		SharedPreferencesHelper.setTOPNEWAS(con, jString);
		JSONObject productHeaderObj = new JSONObject(jString);
		int success = productHeaderObj.getInt("success");
		// When success is anything other than 1, nothing is added and the method still returns
		// true.
		if (success == 1) {
			AllConstant.totoalNews = productHeaderObj.getInt("totoalNews");
			JSONArray products = new JSONArray(
					productHeaderObj.getString("results"));
			// Items are appended after whatever the list already holds; the list is not cleared
			// here, so calling twice with the same response doubles the entries.
			for (int i = 0; i < products.length(); i++) {
				JSONObject orderInfo = products.getJSONObject(i);
				GlobalNewsItem globalNewsItem = new GlobalNewsItem();
				globalNewsItem.setNewsID(orderInfo.getString("newsID"));
				globalNewsItem.setCategoryID(orderInfo.getString("categoryID"));
				globalNewsItem.setCategoryName(orderInfo
						.getString("categoryName"));
				globalNewsItem.setNewsName(orderInfo.getString("newsName"));
				globalNewsItem.setNewsLink(orderInfo.getString("newsLink"));
				globalNewsItem
						.setNewsDetails(orderInfo.getString("newsDetails"));
				globalNewsItem.setIsSponsor(orderInfo.getString("isSponsor"));
				globalNewsItem.setSponsorText(orderInfo
						.getString("sponsorText"));
				globalNewsItem.setInsertDate(orderInfo.getString("insertDate"));
				globalNewsItem.setImageThumb(orderInfo.getString("imageThumb"));
				globalNewsItem
						.setImageBanner(orderInfo.getString("imageBanner"));
				globalNewsItem.setIsSaved(orderInfo.getString("isSaved"));
				AllGlobalNewsList.setGlobalNewsList(globalNewsItem);
			}
		}
		return true;
	}

	private void firstItem() {
	}

}
