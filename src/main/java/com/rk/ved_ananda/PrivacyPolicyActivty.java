/*
 * Shows a privacy policy page in a WebView under a toolbar whose up arrow closes the screen.
 * onCreate sets up the toolbar and calls initUi, which checks connectivity through NetInfo. When
 * offline, it hides the WebView and shows a retry dialog; when online, it shows a "Loading..."
 * progress dialog and starts the page load. The nested WebViewClient keeps link taps inside the
 * same WebView and dismisses the progress dialog when a page finishes. TRY AGAIN runs initUi
 * again, so the check repeats until the device is online or the user closes the screen.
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

public class PrivacyPolicyActivty extends AppCompatActivity {

	private WebView webView;

	/**
	 * Stays null until the online branch of initUi creates it, which is why onPageFinished checks
	 * for null before dismissing.
	 */
	ProgressDialog ringProgressDialog;
	private Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.ringProgressDialog = null;
		setContentView(R.layout.activity_privacypolicy);


		mContext = this;
		// setSupportActionBar must run before getSupportActionBar, so that the returned ActionBar
		// is backed by this toolbar.
		mToolbar = (Toolbar) findViewById(R.id.toolbar_privacypolicy);
		setSupportActionBar(mToolbar);
		ActionBar ab = getSupportActionBar();
		ab.setDisplayHomeAsUpEnabled(true);
		ab.setTitle("Privacy Policy");
		initUi();

	}

	// ********************** Initialise View **********************

	private void initUi() {
		webView = (WebView)findViewById(R.id.webview_privacy);

		// When offline, nothing is loaded and the WebView stays hidden until TRY AGAIN runs this
		// method again.
		if (!NetInfo.isOnline(mContext)) {
			showAlertForInternet();
			webView.setVisibility(View.INVISIBLE);
		} else {

			// A new dialog is created on each online pass through initUi, and the field keeps only
			// the latest one.
			ringProgressDialog = new ProgressDialog(this);
			ringProgressDialog.setMessage("Loading...");
			ringProgressDialog.show();
			webView.setBackgroundColor(Color.TRANSPARENT);
			webView.getSettings().setJavaScriptEnabled(true);
			webView.setVerticalScrollBarEnabled(false);

			// The client is installed before loadUrl so that the first page's onPageFinished
			// reaches myWebClient2 and closes the progress dialog.
			webView.setWebViewClient(new myWebClient2());
			webView.loadUrl(""+"#");


			webView.clearCache(true);
			webView.clearHistory();
			webView.getSettings().setJavaScriptEnabled(true);
			webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);


		}

	}

	// ********************** Handle No Internet if there is no Internet Connection **********************

	private void showAlertForInternet() {

		// One listener shared by both dialog buttons
		DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				// which holds the button constant; only the two buttons set below are handled, and
				// any other value does nothing.
				switch (which){
					case DialogInterface.BUTTON_POSITIVE:
						// The WebView is made visible before the retry; if the device is still
						// offline, initUi hides it again and shows a fresh alert.
						webView.setVisibility(View.VISIBLE);
						initUi();
						break;

					case DialogInterface.BUTTON_NEGATIVE:
						// We dont need anything, just exit the activity
						finish();
						break;
				}
			}
		};

		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setMessage("Unable to connect. Please check internet connection").setPositiveButton("TRY AGAIN", dialogClickListener)
				.setNegativeButton("CLOSE View", dialogClickListener).show();
	}
	// ********************** Keeps navigation inside the WebView and hides the loading dialog when done **********************

	public class myWebClient2 extends WebViewClient
	{
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		// Load every link in this same WebView.
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			view.loadUrl(url);
			// Returning true tells the WebView the host handled the URL, and the view.loadUrl
			// above performs the load in this same view.
			return true;
		}
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);

			// Guards the offline path, where onPageFinished can run without a dialog ever having
			// been created.
			if(ringProgressDialog!=null){
				ringProgressDialog.dismiss();
			}
		}
	}

	// ********************** Just all overriding methods and code for displaying toolbar **********************

	private Toolbar mToolbar;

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
		int id = item.getItemId();
		// android.R.id.home is the up arrow enabled in onCreate, and finishing returns to the
		// previous screen.
		if (id == android.R.id.home) {
			this.finish();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}
}
