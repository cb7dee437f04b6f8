/*
 * Displays the page named by the "webURL" intent extra in a WebView, with a progress dialog that
 * stays until a page finishes loading. When offline it hides the WebView and shows a retry dialog,
 * and retrying runs initUI again. Links are loaded inside the same WebView.
 */
package com.rk.ved_ananda;

import android.app.AlertDialog;
import android.app.ProgressDialog;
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

public class SourceWebViewActivity extends AppCompatActivity {
    private WebView webView;
    private String weburl = "";
    ProgressDialog ringProgressDialog = null;
    public static SourceWebViewActivity mSourceWebViewActivity;
    private Toolbar mToolbar;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_source_web_view);
        mSourceWebViewActivity = this;
        mToolbar = (Toolbar) findViewById(R.id.toolbar_webview);
        setSupportActionBar(mToolbar);
        // getToolbar returns this same field through the static set at 543, so the value does not
        // change.
        mToolbar = SourceWebViewActivity.mSourceWebViewActivity.getToolbar();

        final ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("DNA");

        weburl = getIntent().getStringExtra("webURL");
        initUI();

    }

    private void initUI() {
        webView = (WebView) findViewById(R.id.webView1);


        // When offline, only the alert is shown, the WebView is hidden, and nothing is loaded. The
        // progress dialog stays null in that case, and TRY AGAIN runs this method again.
        if (!NetInfo.isOnline(mSourceWebViewActivity)) {
            this.showAlertForInternet();
            webView.setVisibility(View.INVISIBLE);
            return;
        }



        ringProgressDialog = new ProgressDialog(this);
        ringProgressDialog.setMessage("Loading Source Article...");
        ringProgressDialog.show();

        webView.setBackgroundColor(Color.TRANSPARENT);
        // JavaScript is enabled before loading, and windows opened by scripts are allowed after
        // the load starts.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setVerticalScrollBarEnabled(false);

        webView.setWebViewClient(new myWebClient2());
        webView.loadUrl(""+weburl);
        // Clearing the cache and history right after loadUrl means Back cannot return to earlier
        // pages in this view.
        webView.clearCache(true);
        webView.clearHistory();
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

    }

    public class myWebClient2 extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        // Override page so it's load on my view only
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true after loading the URL here keeps every followed link in this WebView,
            // not in an external browser.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The dismiss runs on every finished page, including pages reached through the link
            // handling above.
            if (ringProgressDialog != null) {
                ringProgressDialog.dismiss();
            }
        }

    }

    /**
     * TRY AGAIN shows the WebView and loads the page again. CLOSE View finishes the activity.
     */
    private void showAlertForInternet() {

        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        // The view is made visible again because the offline branch hid it before
                        // returning.
                        webView.setVisibility(View.VISIBLE);
                        initUI();
                        break;

                    case DialogInterface.BUTTON_NEGATIVE:
                        finish();
                        break;
                }
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(mSourceWebViewActivity);
        builder.setMessage("Unable to connect. Please check internet connection").setPositiveButton("TRY AGAIN",
                dialogClickListener).setNegativeButton("CLOSE View", dialogClickListener).show();
    }

    /**
     * Returns the toolbar set in onCreate; it is null until setContentView and findViewById have
     * run.
     */
    public Toolbar getToolbar() {
        return mToolbar;
    }


    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Up simply finishes, returning to whichever screen opened this one.
            case android.R.id.home:
                finish();
                return true;

        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {


        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onDestroy() {
        // Clears the static only if no newer instance has replaced it.
        if (mSourceWebViewActivity == this) {
            mSourceWebViewActivity = null;
        }
        super.onDestroy();
    }
}
