package com.rk.ved_ananda.parser;

import android.content.Context;

import com.rk.ved_ananda.holder.AllGlobalNewsList;
import com.rk.ved_ananda.model.GlobalNewsItem;
import com.rk.ved_ananda.utils.AllConstant;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads a push payload and keeps only one item, in AllConstant.globalNewsItem.
 */
public class PushNewsParser {

	public static boolean connect(Context con, String jString)
			throws JSONException, IOException {
		// The shared news list is cleared before the empty check, so even an empty string empties
		// it.
		AllGlobalNewsList.removeGlobalNewsList();
		if (jString.length() < 1) {
			return false;
		}
		// Unlike GlobalNewsParser, nothing is cached here and "success" is not checked.
		JSONObject productHeaderObj = new JSONObject(jString);
		JSONArray products = new JSONArray(productHeaderObj.getString("results"));
		for (int i = 0; i < products.length(); i++) {
			JSONObject orderInfo = products.getJSONObject(i);
			
			GlobalNewsItem navDrawerItem1 = new GlobalNewsItem();
			navDrawerItem1.setNewsID(orderInfo.getString("newsID"));
			navDrawerItem1.setCategoryID(orderInfo.getString("categoryID"));
			navDrawerItem1.setCategoryName(orderInfo.getString("categoryName"));
			navDrawerItem1.setNewsName(orderInfo.getString("newsName"));
			navDrawerItem1.setNewsLink(orderInfo.getString("newsLink"));
			navDrawerItem1.setNewsDetails(orderInfo.getString("newsDetails"));
			navDrawerItem1.setIsSponsor(orderInfo.getString("isSponsor"));
			navDrawerItem1.setSponsorText(orderInfo.getString("sponsorText"));
			navDrawerItem1.setInsertDate(orderInfo.getString("insertDate"));
			navDrawerItem1.setImageThumb(orderInfo.getString("imageThumb"));
			navDrawerItem1.setImageBanner(orderInfo.getString("imageBanner"));
			navDrawerItem1.setIsSaved(orderInfo.getString("isSaved"));
			// Each pass overwrites the previous item, so with items A, B, C only C remains. An
			// empty array leaves the earlier value as it was.
			AllConstant.globalNewsItem = navDrawerItem1;
		}

		return true;
	}

	private void firstItem() {
	}

}
