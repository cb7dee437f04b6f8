/*
 * Displays one item of the shared global news list in a parallax scroll layout whose toolbar fades
 * in as the page scrolls. newsIDPosition is read from the launching intent and is the index that
 * all item lookups use. scrollNext and scrollPrevious move it and call showDataInformtion, which
 * redraws the page and marks that item read in the local database. The menu field stays null until
 * onCreateOptionsMenu stores it, so onScrollChanged and showDataInformtion check it first. Menu
 * actions toggle the saved flag through a background HTTP request in saveNews, share the title, or
 * open the item's link in SourceWebViewActivity.
 */
package com.rk.ved_ananda;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.util.Log;
import android.util.Patterns;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.nineoldandroids.view.ViewHelper;
import com.rk.scrollviw.parallex.ObservableScrollView;
import com.rk.scrollviw.parallex.ObservableScrollViewCallbacks;
import com.rk.scrollviw.parallex.ScrollState;
import com.rk.scrollviw.parallex.ScrollUtils;
import com.rk.ved_ananda.database.DatabaseHandler;
import com.rk.ved_ananda.database.ReadItem;
import com.rk.ved_ananda.holder.AllGlobalNewsList;
import com.rk.ved_ananda.model.GlobalNewsItem;
import com.rk.ved_ananda.utils.ApiImplementation;
import com.rk.ved_ananda.utils.HTTPHandler;
import com.rk.ved_ananda.utils.HTTPPostHelper;
import com.rk.ved_ananda.utils.NetInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the scroll view's callbacks in onCreate, so scroll position changes arrive
 * in onScrollChanged on this activity.
 */
public class ContentDetailsActivity extends AppCompatActivity implements ObservableScrollViewCallbacks {

	private View mImageView;
	private int mParallaxImageHeight;
	private ObservableScrollView mScrollView;
	private TextView body_title, body_metadata, body;
	/**
	 * Set to the newest instance in onCreate and returned by getContentDetailsActivity; it is also
	 * the context used for the online check and the no-connection alert.
	 */
	public static ContentDetailsActivity mContentDetailsActivity;
	private Context mContext;
	private Toolbar mToolbar;
	/**
	 * An index into AllGlobalNewsList, not a news id; scrollNext and scrollPrevious move it only
	 * between 0 and the list's last index.
	 */
	private int newsIDPosition = 0;
	private String IMEI_Number="";
	AQuery mAQuery;
	public static Typeface myTypeface;
	public static Typeface myTypefaceTitle;
	public static Typeface AllmyTypeface;
	private DatabaseHandler databaseHandler;
	ReadItem readItem;
	private Menu menu;
	/**
	 * Both flags are passed to AQuery for the banner, so the banner is not kept in the memory
	 * cache but is cached on disk.
	 */
	private boolean memCache = false;
	private boolean fileCache = true;
	/**
	 * Written by the background part of saveNews and parsed in onPostExecute. It is emptied before
	 * each request, so a request that throws leaves nothing to parse.
	 */
	String respones_results = "";

	public static ContentDetailsActivity getContentDetailsActivity() {
		return ContentDetailsActivity.mContentDetailsActivity;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contentdetails);
		mContentDetailsActivity = this;
		mContext = this;

		mToolbar = (Toolbar) findViewById(R.id.toolbar_othermenu4);
		setSupportActionBar(mToolbar);
		ActionBar ab = getSupportActionBar();

		// Enabling the Home button and the iconic symbol (it looks like an
		// arrow, cannot
		// think of a better word) on the toolbar to allow for back
		// navigation
		ab.setDisplayHomeAsUpEnabled(true);
		ab.setTitle("");

		databaseHandler = new DatabaseHandler(mContext);
		TelephonyManager tManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		IMEI_Number = tManager.getDeviceId();

		myTypefaceTitle = Typeface.createFromAsset(getAssets(),
				"font/robotoslab_bold.ttf");
		AllmyTypeface = Typeface.createFromAsset(getAssets(),
				"font/source_sans_pro_regular.ttf");
		myTypeface = Typeface.createFromAsset(getAssets(),
				"font/RobotoCondensed.ttf"); 

		mAQuery = new AQuery(mContext);
		mImageView = findViewById(R.id.image);
		mScrollView = (ObservableScrollView) findViewById(R.id.scroll);
		mScrollView.setScrollViewCallbacks(this);
		// The toolbar starts fully transparent (alpha 0) so the banner shows through until
		// onScrollChanged raises the alpha.
		mToolbar.setBackgroundColor(ScrollUtils.getColorWithAlpha(0,
				getResources().getColor(R.color.colorPrimary)));
		// This is the scroll distance at which the toolbar becomes opaque; it is compared directly
		// with scrollY, so it is in pixels, not dp.
		mParallaxImageHeight = 275;

		// The ID extra is a list index sent as a string; a missing or non-numeric value makes
		// parseInt throw NumberFormatException, and onCreate fails.
		newsIDPosition = Integer.parseInt(getIntent().getStringExtra("ID"));
		body_title = (TextView) findViewById(R.id.body_title);
		body_metadata = (TextView) findViewById(R.id.body_metadata);
		body = (TextView) findViewById(R.id.body);
		body_title.setTypeface(myTypefaceTitle);
		body_metadata.setTypeface(AllmyTypeface);
		body.setTypeface(myTypeface);
		showDataInformtion();
	
		// Set once for every item shown here, including those reached by scrollNext or
		// scrollPrevious; the body text is tested at click time, so only a link opens.
			body.setOnClickListener(new View.OnClickListener() {
	              @Override
	              public void onClick(View v) {
	            	  if (Patterns.WEB_URL.matcher(body.getText().toString().trim()).matches()) {
	            		  startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(body.getText().toString().trim())));
	            	  }
	              }
	          });
	}

	public void showDataInformtion() {

		// The scroll is posted to the view's queue, so the jump back to the top runs after this
		// method has filled in the new item; this also resets the position when scrollNext or
		// scrollPrevious swaps items.
		mScrollView.post(new Runnable() {
			public void run() {
				
					mScrollView.scrollTo(0, mScrollView.getTop());
				
			}
		});

		// elementAt throws ArrayIndexOutOfBoundsException if newsIDPosition lies outside the list.
		GlobalNewsItem mGlobalNewsItem = AllGlobalNewsList
				.getAllGlobalNewsList().elementAt(newsIDPosition);
		
			// Only "0" counts as not sponsored; any other value shows the sponsor text. An insert
			// date not in yyyy-MM-dd HH:mm:ss form throws ParseException and empties body_metadata.
			if (mGlobalNewsItem.getIsSponsor().equalsIgnoreCase("0")) {
				SimpleDateFormat formatter = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
				try {
					// The parsed date is discarded; the parse only decides whether the bullet and
					// category line is shown.
					formatter.parse(mGlobalNewsItem.getInsertDate());
					body_metadata.setText(getResources().getString(
							R.string.bullet)
							+ " " + mGlobalNewsItem.getCategoryName());

				} catch (ParseException e) {
					body_metadata.setText("");
					e.printStackTrace();
				}
			} else {
				body_metadata.setText(mGlobalNewsItem.getSponsorText());
			}
			body_title.setText(mGlobalNewsItem.getNewsName());
			body.setText(Html.fromHtml(mGlobalNewsItem.getNewsDetails()
					.toString().trim()));
		
		// Banner image path is taken from the 21st character onwards
		String imagePath=mGlobalNewsItem.getImageBanner().substring(20,mGlobalNewsItem.getImageBanner().length());
		// The path cut above throws StringIndexOutOfBoundsException if the banner value has fewer
		// than 20 characters.
		mAQuery.id(mImageView).image(
				"http://content.example/dna/"+imagePath,
				memCache, fileCache);
		Log.d(MainActivity.class.getSimpleName(),
				"Banner URL :" +"http://content.example/dna/"+imagePath);

		// Set Notification News to read
		readItem = new ReadItem();
		readItem.setNewsID(mGlobalNewsItem.getNewsID());
		readItem.setCategory_id(mGlobalNewsItem.getCategoryID());
		// This runs on every display, including repeat visits to the same item, so addNotifyNumber
		// gets the same news id each time.
		databaseHandler.addNotifyNumber(readItem);
		
		// During the first call from onCreate the menu is usually still null, and FirstFav
		// dereferences it; onCreateOptionsMenu calls FirstFav itself once the menu exists.
		if (menu != null) {
			FirstFav();
		}

	}

	@Override
	public void onScrollChanged(int scrollY, boolean firstScroll,
			boolean dragging) {
		int baseColor = getResources().getColor(R.color.colorPrimary);
		// Example: scrollY 137 gives 137/275 ≈ 0.498, a half-transparent toolbar; any scrollY of
		// 275 or more clamps to 1.
		float alpha = Math.min(1, (float) scrollY / mParallaxImageHeight);
		mToolbar.setBackgroundColor(ScrollUtils.getColorWithAlpha(alpha,
				baseColor));
		// Integer division moves the banner one pixel for every three scrolled, so the banner lags
		// behind the content; for example, scrollY 100 gives 33.
		ViewHelper.setTranslationY(mImageView, scrollY / 3);
		// The options menu may not have been created yet.
		if (menu == null) {
			return;
		}
		MenuItem nextitem = menu.findItem(R.id.menu_next);
		MenuItem favitem = menu.findItem(R.id.menu_fav);
		MenuItem shareitem = menu.findItem(R.id.menu_share);
		// The exact comparison holds because Math.min returns exactly 1 once scrollY reaches
		// mParallaxImageHeight, so the three actions appear only while the toolbar is opaque.
		if (alpha == 1.0) {
			nextitem.setVisible(true);
			favitem.setVisible(true);
			shareitem.setVisible(true);
		} else {
			nextitem.setVisible(false);
			favitem.setVisible(false);
			shareitem.setVisible(false);
		}
	}

	@Override
	public void scrollNext() {
	// Moves to the item at the next lower index and stops at 0; at 0 nothing is redrawn.
	if (newsIDPosition > 0) {
		newsIDPosition--;
		showDataInformtion();
	}
		
	}

	@Override
	public void scrollPrevious() {
		// This is the last valid index; for example, a list of 5 gives 4, so the index can climb
		// at most to 4.
		int	listCount = AllGlobalNewsList.getAllGlobalNewsList().size() - 1;
		if (newsIDPosition < listCount) {
			newsIDPosition++;
			showDataInformtion();
		}
	}

	@Override
	public void onDownMotionEvent() {
	}

	@Override
	public void onUpOrCancelMotionEvent(ScrollState scrollState) {
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.news_menu, menu);
		// Stored so that onScrollChanged, showDataInformtion and the favourite handler can reach
		// the items later.
		this.menu = menu;
		MenuItem nextitem = menu.findItem(R.id.menu_next);
		MenuItem favitem = menu.findItem(R.id.menu_fav);
		MenuItem shareitem = menu.findItem(R.id.menu_share);
		// All three start hidden and appear only when onScrollChanged reaches full alpha, so they
		// stay hidden until the next scroll event.
		nextitem.setVisible(false);
		favitem.setVisible(false);
		shareitem.setVisible(false);
		FirstFav();
		return super.onCreateOptionsMenu(menu);
	}

	private void FirstFav() {

		GlobalNewsItem mGlobalNewsItem = AllGlobalNewsList
				.getAllGlobalNewsList().elementAt(newsIDPosition);
		// Any number other than 0 counts as saved; a non-numeric IsSaved makes parseInt throw.
		int IsSaved = Integer.parseInt(mGlobalNewsItem.getIsSaved().toString()
				.trim());
		if (IsSaved == 0) {
			menu.findItem(R.id.menu_fav).setIcon(
					getResources().getDrawable(R.drawable.ic_save));
		} else {
			menu.findItem(R.id.menu_fav).setIcon(
					getResources().getDrawable(R.drawable.ic_saved));
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {

		case android.R.id.home:
			onBackPressed();
			break;

		case R.id.menu_fav:
			// When offline, nothing is sent and the icon stays; the alert's TRY AGAIN only closes
			// the dialog, so the user has to tap the item again.
			if (!NetInfo.isOnline(mContentDetailsActivity)) {
				showAlertForInternet();
			} else {
				GlobalNewsItem mGlobalNewsItem = AllGlobalNewsList
						.getAllGlobalNewsList().elementAt(newsIDPosition);
				int IsSaved = Integer.parseInt(mGlobalNewsItem.getIsSaved()
						.toString().trim());
				// The icon and toast change at once, before any reply. IsSaved changes only in
				// saveNews on success, and FirstFav redraws from that stored value the next time
				// the item is shown.
				if (IsSaved == 0) {
					// The item is picked by position 1 in the inflated menu, not by id, so the
					// order in news_menu decides which icon changes.
					menu.getItem(1).setIcon(
							getResources().getDrawable(R.drawable.ic_saved));
					String newId = mGlobalNewsItem.getNewsID().toString()
							.trim();
					HTTPPostHelper mHTTPPostHelper = ApiImplementation
							.getSavenewsURL(IMEI_Number, newId);
					// The second argument is the IsSaved value to store if the server reports
					// success.
					saveNews(mHTTPPostHelper, 1);
					Toast.makeText(mContext, "Added to Saved Articles",
							Toast.LENGTH_LONG).show();
				} else {
					menu.getItem(1).setIcon(
							getResources().getDrawable(R.drawable.ic_save));
					String newId = mGlobalNewsItem.getNewsID().toString()
							.trim();
					HTTPPostHelper mHTTPPostHelper = ApiImplementation
							.getRemovesavednewsURL(IMEI_Number, newId);
					saveNews(mHTTPPostHelper, 0);
					Toast.makeText(mContext, "Removed from Saved Articles",
							Toast.LENGTH_LONG).show();
				}
			}
			break;

		// Shares the current title, a blank line and a store link built from this app's package
		// name through the system chooser.
		case R.id.menu_next:
			GlobalNewsItem sharedNewsItem = AllGlobalNewsList
					.getAllGlobalNewsList().elementAt(newsIDPosition);
			String titleofPost = sharedNewsItem.getNewsName().toString()
					.trim();
			String sharedBody = "To read more articles download: https://play.google.com/store/apps/details?id="
					+ getApplicationContext().getPackageName();
			String sharedBodyFuture = titleofPost + "\n\n" + sharedBody;
			Intent sendIntent = new Intent(Intent.ACTION_SEND);
			sendIntent.setType("text/plain");
			// If the task is later reset from the launcher, the activity that received the share
			// is cleared from this task.
			sendIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
			sendIntent.putExtra(Intent.EXTRA_SUBJECT, "");
			sendIntent.putExtra(Intent.EXTRA_TEXT, sharedBodyFuture);
			startActivity(Intent.createChooser(sendIntent, "Share PostMaster"));

			break;
		// Opens the item's link inside the app's SourceWebViewActivity, passed as the webURL
		// extra.
		case R.id.menu_share:
			GlobalNewsItem sourceNewsItem = AllGlobalNewsList
					.getAllGlobalNewsList().elementAt(newsIDPosition);
			String weburl = sourceNewsItem.getNewsLink().toString()
					.trim();
			Intent sourceintent = new Intent(this, SourceWebViewActivity.class);
			sourceintent.putExtra("webURL", weburl);
			startActivity(sourceintent);

			break;

		default:
			return super.onOptionsItemSelected(item);
		}

		return true;
	}

	// ////// Alert Here ///////////////////////////////
	private void showAlertForInternet() {

		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// TRY AGAIN only dismisses the dialog and CLOSE View finishes the activity; no
				// neutral button is set, so that case never fires.
				switch (which) {
				case DialogInterface.BUTTON_POSITIVE:
					break;
				case DialogInterface.BUTTON_NEUTRAL:
					break;
				case DialogInterface.BUTTON_NEGATIVE:
					ContentDetailsActivity.this.finish();

				}
			}
		};
		new AlertDialog.Builder(mContentDetailsActivity)
				.setMessage(
						"Unable to connect. Please check internet connection")

				.setPositiveButton("TRY AGAIN", listener)

				.setNegativeButton("CLOSE View", listener).show();

	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Reapplies the toolbar alpha and banner offset for the restored scroll position.
		onScrollChanged(mScrollView.getCurrentScrollY(), false, false);
	}

	/**
	 * Sends the request off the main thread and, on success 1, sets the item's IsSaved to the
	 * given value. The item is the one shown when the request is sent, even if another is shown
	 * when the reply arrives.
	 */
	private void saveNews(final HTTPPostHelper mHTTPPostHelper,
			final int IsSaved) {
		final GlobalNewsItem mGlobalNewsItem = AllGlobalNewsList
				.getAllGlobalNewsList().elementAt(newsIDPosition);
		new AsyncTask() {

			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected void onPostExecute(Object result) {

				super.onPostExecute(result);

				try {
					int success;
					// An empty or non-JSON reply, or one without success, throws JSONException; it
					// is caught here, so the item keeps its old value.
					JSONObject productOBJ = new JSONObject(respones_results);
					success = productOBJ.getInt("success");
					if (success == 1) {
						// The flag is stored as the string "1" or "0", the form that FirstFav
						// parses.
						if (IsSaved == 1) {
							mGlobalNewsItem.setIsSaved(String.valueOf(1));
						} else {
							mGlobalNewsItem.setIsSaved(String.valueOf(0));
						}

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			protected Object doInBackground(Object... params) {
				respones_results = "";
				try {

					respones_results = HTTPHandler
							.GetPostDataFromURL(mHTTPPostHelper);

				} catch (Exception e) {
					e.printStackTrace();
				}
				return null;
			}
		}.execute();
	}

	@Override
	protected void onDestroy() {
		// The static reference is cleared only while it still points here, so destroying an older
		// instance does not clear a newer one that has replaced it.
		if (mContentDetailsActivity == this) {
			mContentDetailsActivity = null;
		}
		super.onDestroy();
	}

}
