/*
 * Fills the shared drawer and article lists, then opens MainActivity and finishes. Offline, it
 * parses the cached copies at once. Online, a background task fetches the categories and the first
 * page of top articles (offset 0) for this device and parses them. If either step throws, it falls
 * back to the cache, and openMain then runs on the main thread.
 */
package com.rk.ved_ananda;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;

import com.rk.ved_ananda.holder.AllGlobalNewsList;
import com.rk.ved_ananda.parser.DrawerListParser;
import com.rk.ved_ananda.parser.GlobalNewsParser;
import com.rk.ved_ananda.utils.ApiImplementation;
import com.rk.ved_ananda.utils.HTTPHandler;
import com.rk.ved_ananda.utils.NetInfo;
import com.rk.ved_ananda.utils.SharedPreferencesHelper;

/**
 * Launcher screen: loads the drawer categories and the first page of top articles, then opens
 * MainActivity. Without a connection it uses the responses cached by the parsers.
 */
public class SplashActivity extends AppCompatActivity {

    private Context mContext;
    private String IMEI_Number = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        // Sent as the imei field with each article request.
        IMEI_Number = telephonyManager.getDeviceId();
        if (!NetInfo.isOnline(mContext)) {
            loadCachedData();
            openMain();
            return;
        }
        new AsyncTask<Object, Object, Object>() {
            @Override
            protected Object doInBackground(Object... params) {
                try {
                    DrawerListParser.connect(mContext, HTTPHandler.GetPostDataFromURL(ApiImplementation.getLogin()));
                    String topNews = HTTPHandler.GetPostDataFromURL(ApiImplementation.getAllNews(IMEI_Number, 0));
                    // Reached only after the top-news request returns, so a failed request throws
                    // first and the catch takes over.
                    AllGlobalNewsList.removeGlobalNewsList();
                    GlobalNewsParser.connect(mContext, topNews);
                } catch (Exception e) {
                    e.printStackTrace();
                    // If the categories parsed but the top news failed, both are parsed again from
                    // the cache.
                    loadCachedData();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Object result) {
                openMain();
            }
        }.execute();
    }

    private void loadCachedData() {
        try {
            DrawerListParser.connect(mContext, SharedPreferencesHelper.getCATAGORYDATAT(mContext));
            AllGlobalNewsList.removeGlobalNewsList();
            GlobalNewsParser.connect(mContext, SharedPreferencesHelper.getTOPNEWAS(mContext));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openMain() {
        startActivity(new Intent(mContext, MainActivity.class));
        // finish drops the splash from the back stack, so Back from MainActivity doesn't return
        // here.
        finish();
    }
}
