/*
 * Shows a help page in a WebView under a toolbar whose up button closes the screen. initUi checks
 * connectivity first. When online, it shows a Loading... dialog and starts the page load, and
 * myWebClient2 dismisses the dialog when a page finishes. When offline, it hides the WebView and
 * shows an alert whose TRY AGAIN button makes the WebView visible and repeats the check.
 */
package com.rk.ved_ananda;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.rk.ved_ananda.utils.NetInfo;

public class HelpActivity extends AppCompatActivity{

	private Context mContext;
	private Toolbar mToolbar;
	private WebView webView;
	/**
	 * Created only on the online path, so it stays null if the screen opens offline;
	 * onPageFinished checks for that.
	 */
	ProgressDialog ringProgressDialog = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help);
		mContext = this;

		mToolbar = (Toolbar) findViewById(R.id.toolbar_othermenuhelp);
		setSupportActionBar(mToolbar);
		ActionBar ab = getSupportActionBar();
		ab.setDisplayHomeAsUpEnabled(true);
		ab.setTitle("Help");
		initUi();
	}

	private void initUi() {
		webView = (WebView) findViewById(R.id.webview_help);
		// Offline: the WebView is hidden and no page loads, so no progress dialog is created. TRY
		// AGAIN runs this method again.
		if(!NetInfo.isOnline(mContext)){
		showAlertForInternet();
		webView.setVisibility(View.INVISIBLE);
		}else{
			ringProgressDialog = new ProgressDialog(this);
			ringProgressDialog.setMessage("Loading...");
			ringProgressDialog.show();
			String url ="";
			String mypath = "#";
			webView.setBackgroundColor(Color.TRANSPARENT);
			webView.getSettings().setJavaScriptEnabled(true);
			webView.setVerticalScrollBarEnabled(false);
			webView.setWebViewClient(new myWebClient2());
			// clearCache(true) drops both memory and disk cache entries, and clearHistory empties
			// the back list.
			webView.loadUrl(url + mypath);
			webView.clearCache(true);
			webView.clearHistory();
			webView.getSettings().setJavaScriptEnabled(true);
			webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		}
	}

	// ////// Alert Here ///////////////////////////////
	private void showAlertForInternet() {
		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case DialogInterface.BUTTON_POSITIVE:
					// The WebView is made visible first; if the device is still offline, initUi
					// hides it again and shows a new alert.
					webView.setVisibility(View.VISIBLE);
					initUi();
					break;
				case DialogInterface.BUTTON_NEUTRAL:
					break;
				case DialogInterface.BUTTON_NEGATIVE:
					// Close here
					HelpActivity.this
					.finish();
					break;
				}
			}
		};
		new AlertDialog.Builder(
				mContext)
		.setMessage(
				"Unable to connect. Please check internet connection")
				.setPositiveButton("TRY AGAIN", listener)
				.setNegativeButton("CLOSE View", listener).show();
	}


	//webviewClient with progressbar
	public class myWebClient2 extends WebViewClient {
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);

		}


		/**
		 * Every link loads inside this WebView, and returning true means no other app is asked to
		 * handle it.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			if (ringProgressDialog!=null) {
				ringProgressDialog.dismiss();	
			}


		}
	}


	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			// Up finishes the activity directly instead of going through back navigation.
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
