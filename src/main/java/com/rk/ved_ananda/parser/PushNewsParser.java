/*
 * Parses a pushed news JSON payload into a single GlobalNewsItem held in
 * AllConstant.globalNewsItem, after emptying the shared AllGlobalNewsList. Unlike GlobalNewsParser
 * it does not cache the string or check a success flag.
 */
package com.rk.ved_ananda.parser;

import android.content.Context;

import com.rk.ved_ananda.holder.AllGlobalNewsList;
import com.rk.ved_ananda.model.GlobalNewsItem;
import com.rk.ved_ananda.utils.AllConstant;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PushNewsParser {

	public static boolean connect(Context con, String jString)
			throws JSONException, IOException {
		// The list is cleared before the empty check, so even an empty payload that returns false
		// leaves it empty.
		AllGlobalNewsList.removeGlobalNewsList();
		if (jString.length() < 1) {
			return false;
		}
		JSONObject productHeaderObj = new JSONObject(jString);
		JSONArray products = new JSONArray(productHeaderObj.getString("results"));
		for (int i = 0; i < products.length(); i++) {
			JSONObject orderInfo = products.getJSONObject(i);
			
			GlobalNewsItem globalNewsItem = new GlobalNewsItem();
			globalNewsItem.setNewsID(orderInfo.getString("newsID"));
			globalNewsItem.setCategoryID(orderInfo.getString("categoryID"));
			globalNewsItem.setCategoryName(orderInfo.getString("categoryName"));
			globalNewsItem.setNewsName(orderInfo.getString("newsName"));
			globalNewsItem.setNewsLink(orderInfo.getString("newsLink"));
			globalNewsItem.setNewsDetails(orderInfo.getString("newsDetails"));
			globalNewsItem.setIsSponsor(orderInfo.getString("isSponsor"));
			globalNewsItem.setSponsorText(orderInfo.getString("sponsorText"));
			globalNewsItem.setInsertDate(orderInfo.getString("insertDate"));
			globalNewsItem.setImageThumb(orderInfo.getString("imageThumb"));
			globalNewsItem.setImageBanner(orderInfo.getString("imageBanner"));
			globalNewsItem.setIsSaved(orderInfo.getString("isSaved"));
			// Each pass overwrites the same field, so with results [X, Y] only Y remains; an empty
			// results array leaves the previous value in place and still returns true.
			AllConstant.globalNewsItem = globalNewsItem;
		}

		return true;
	}

	private void firstItem() {
	}

}
