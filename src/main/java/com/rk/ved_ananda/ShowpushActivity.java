/*
 * Shows one pushed news item in a parallax scroll layout and lets the user save it, share it or
 * open its source page. onCreate reads the item id from the intent and, when online, getAllNews
 * fetches and parses the item on a background thread into the shared AllConstant.globalNewsItem.
 * showDataInformtion, FirstFav and the menu handlers then read that shared item. Once the item is
 * shown, saveNews posts a tracking request and reloads the news list; the same method also sends
 * save and unsave requests. Scrolling fades the toolbar in and reveals the menu items, and an
 * offline state ends in a dialog.
 */
package com.rk.ved_ananda;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.util.Log;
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
import com.rk.ved_ananda.parser.DrawerListParser;
import com.rk.ved_ananda.parser.GlobalNewsParser;
import com.rk.ved_ananda.parser.PushNewsParser;
import com.rk.ved_ananda.utils.AllConstant;
import com.rk.ved_ananda.utils.ApiImplementation;
import com.rk.ved_ananda.utils.HTTPHandler;
import com.rk.ved_ananda.utils.HTTPPostHelper;
import com.rk.ved_ananda.utils.NetInfo;
import com.rk.ved_ananda.utils.SharedPreferencesHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import org.json.JSONObject;

public class ShowpushActivity extends AppCompatActivity implements ObservableScrollViewCallbacks {

    /**
     * Item id parsed from the "ID" intent extra; it is used in the detail request and again in the
     * tracking request.
     */
    private int newsIDPosition = 0;
    private String IMEI_Number = "";
    /**
     * Taken from the "option" intent extra and sent unchanged with the tracking request in
     * saveNews.
     */
    private String option = "";
    /**
     * Set in onCreate and returned by getShowpushActivity. It holds the most recently
     * created instance.
     */
    public static ShowpushActivity mShowpushActivity;
    private Context mContext;
    private TextView body_title;
    private TextView body_metadata;
    private TextView body;
    /**
     * These three typefaces are static, so each onCreate replaces them and the text views read
     * them back through the class.
     */
    public static Typeface myTypeface;
    public static Typeface myTypefaceTitle;
    public static Typeface AllmyTypeface;
    private Menu menu;
    private Toolbar mToolbar;
    /**
     * Scroll distance in pixels over which the toolbar goes from transparent to fully opaque; set
     * to 300 in onCreate.
     */
    private int mParallaxImageHeight;

    private View mImageView;
    private ObservableScrollView mScrollView;
    ReadItem readItem;
    private DatabaseHandler databaseHandler;
    AQuery mAQuery;
    private String mURL = "";
    /**
     * Last raw server response, written by both background tasks in turn.
     */
    String respones_results = "";


    public static ShowpushActivity getShowpushActivity() {
        return mShowpushActivity;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contentdetails);
        mShowpushActivity = this;
        mContext = this;
        mToolbar = (Toolbar) findViewById(R.id.toolbar_othermenu4);
        setSupportActionBar(mToolbar);
        final ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("");
        databaseHandler = new DatabaseHandler(mContext);
        final TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // The device id is sent with every detail, tracking and save request made by this screen.
        IMEI_Number = telephonyManager.getDeviceId();
        myTypefaceTitle = Typeface.createFromAsset(getAssets(), "font/robotoslab_bold.ttf");
        AllmyTypeface = Typeface.createFromAsset(getAssets(), "font/source_sans_pro_regular.ttf");
        myTypeface = Typeface.createFromAsset(getAssets(), "font/RobotoCondensed.ttf");
        Toast.makeText(this,"Show POP UP",Toast.LENGTH_SHORT).show();
        mAQuery = new AQuery(mContext);
        mImageView = findViewById(R.id.image);
        mScrollView = (ObservableScrollView) findViewById(R.id.scroll);
        mScrollView.setScrollViewCallbacks(this);
        // Reads back the static set at 88, so it refers to this same instance.
        ShowpushActivity showpushActivity = ShowpushActivity.getShowpushActivity();


        // The toolbar starts fully transparent; onScrollChanged raises its alpha as the content
        // scrolls.
        mToolbar.setBackgroundColor(ScrollUtils.getColorWithAlpha(0, getResources().getColor(R.color.colorPrimary)));
        mParallaxImageHeight = 300;

        // Throws NumberFormatException if the "ID" extra is missing or is not a number.
        newsIDPosition = Integer.parseInt(getIntent().getStringExtra("ID"));
        option = getIntent().getStringExtra("option");

        body_title = (TextView) findViewById(R.id.body_title);
        body_metadata = (TextView) findViewById(R.id.body_metadata);
        body = (TextView) findViewById(R.id.body);


        body_title.setTypeface(ShowpushActivity.myTypefaceTitle);
        body_metadata.setTypeface(ShowpushActivity.AllmyTypeface);
        body.setTypeface(ShowpushActivity.myTypeface);

        // When offline, cached category and top-news JSON from shared preferences is parsed
        // instead, parse errors are ignored, and the dialog is shown; nothing is fetched.
        if (!NetInfo.isOnline(showpushActivity)) {

            try {
                DrawerListParser.connect(mContext, SharedPreferencesHelper.getCATAGORYDATAT(mContext));
                GlobalNewsParser.connect(mContext, SharedPreferencesHelper.getTOPNEWAS(mContext));


            } catch (Exception e) {
            }
            showAlertForInternet();
        } else {
            final HTTPPostHelper url = ApiImplementation.getAllNewsDetail(newsIDPosition, IMEI_Number);
            // Runs on a background thread; the item is displayed later from onPostExecute.
            getAllNews(url);

        }


    }

    /**
     * Fills the views from AllConstant.globalNewsItem, records the item in the local database and
     * refreshes the save icon if the menu already exists. It is only called after getAllNews has
     * confirmed that the shared item is not null.
     */
    public void showDataInformtion() {
        // The scroll is posted so that it runs after the new content has been laid out.
        mScrollView.post(new Runnable() {
            @Override
            public void run() {
                mScrollView.scrollTo(0, mScrollView.getTop());
            }
        });


        GlobalNewsItem globalNewsItem = AllConstant.globalNewsItem;


        String bannerPath = globalNewsItem
                .getImageBanner().toString().trim();

        // Drops the first 20 characters of the banner path and appends the rest to a fixed host; a
        // 25-character path keeps only its last 5 characters. Paths shorter than 20 characters
        // throw StringIndexOutOfBoundsException.
        String replaced = bannerPath.substring(20, bannerPath.length());

        final String imageBanner = "http://news-host.example/dna/" + replaced;



        Log.d(ShowpushActivity.class.getSimpleName(), "POP Image Url " + imageBanner);


        // A non-sponsored item ("0") shows its insert date, reformatted as the full month name and
        // a two-digit day, then a bullet and the category name. Sponsored items show the sponsor
        // text instead.
        if (globalNewsItem.getIsSponsor().equalsIgnoreCase("0")) {

            SimpleDateFormat inputDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            try {
                Toast.makeText(this,"In show POP Activity",Toast.LENGTH_SHORT).show();
                long timeInMilli = inputDateFormat.parse(globalNewsItem.getInsertDate()).getTime();
                SimpleDateFormat dateFormat = new SimpleDateFormat("MMMM dd");
                String dateStr = dateFormat.format(timeInMilli);
                body_metadata.setText(dateStr + " " + getResources().getString(R.string.bullet) + " " + globalNewsItem.getCategoryName());

            } catch (ParseException e) {
                e.printStackTrace();
            }

        } else {
            body_metadata.setText(globalNewsItem.getSponsorText());
        }
        body_title.setText(globalNewsItem.getNewsName());
        body.setText(Html.fromHtml(globalNewsItem.getNewsDetails().toString().trim()));

        int heigth = 275;

        int width = 360;


        // AQuery loads the banner at 360 by 275, with memory and file caching both switched on.
        mAQuery.id(mImageView).image(imageBanner, true, true, width, heigth);
        Log.d(MainActivity.class.getSimpleName(), "POP Up URL :" + imageBanner);
        readItem = new ReadItem();
        readItem.setNewsID(globalNewsItem.getNewsID());
        readItem.setCategory_id(globalNewsItem.getCategoryID());
        // Stores the item's news id and category id through the database handler.
        databaseHandler.addNotifyNumber(readItem);
        // The menu may not be created yet; if so, onCreateOptionsMenu calls FirstFav itself.
        if (menu != null) {
            FirstFav();
        }


    }

    /**
     * Sets the save icon from the item's saved flag: "0" gives ic_save and any other integer gives
     * ic_saved. It returns early while no item is loaded, for example right after getAllNews has
     * cleared the shared item.
     */
    private void FirstFav() {
        GlobalNewsItem globalNewsItem = AllConstant.globalNewsItem;
        if (globalNewsItem == null) {
            return;
        }

        if (Integer.parseInt(globalNewsItem.getIsSaved().toString().trim()) == 0) {
            menu.findItem(R.id.menu_fav).setIcon(getResources().getDrawable(R.drawable.ic_save));

        } else {
            menu.findItem(R.id.menu_fav).setIcon(getResources().getDrawable(R.drawable.ic_saved));

        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up opens MainActivity explicitly and finishes this screen, instead of returning
                // to the previous one.
                startActivity(new Intent(this, MainActivity.class));
                finish();
                return true;
            case R.id.menu_fav:
                if (!NetInfo.isOnline(mShowpushActivity)) {

                    showAlertForInternet();
                } else {

                    GlobalNewsItem globalNewsItem = AllConstant.globalNewsItem;
                    // The icon and toast change right away; the saved flag itself only changes
                    // when the server answers success = 1 inside saveNews.
                    if (Integer.parseInt(globalNewsItem.getIsSaved().toString().trim()) == 0) {


                        menu.getItem(1).setIcon(getResources().getDrawable(R.drawable.ic_saved));
                        String newsID = globalNewsItem.getNewsID().toString().trim();
                        // An action of 0 posts the given URL; a savedValue of 1 marks the item
                        // saved on success.
                        saveNews(ApiImplementation.getSavenewsURL(IMEI_Number, newsID), 0, 1);

                        Toast.makeText(mContext, "Added to Saved Articles", Toast.LENGTH_LONG).show();

                    } else {
                        menu.getItem(1).setIcon(getResources().getDrawable(R.drawable.ic_save));
                        String newsID = globalNewsItem.getNewsID().toString().trim();
                        saveNews(ApiImplementation.getRemovesavednewsURL(IMEI_Number, newsID), 0, 0);
                        Toast.makeText(mContext, "Removed from Saved Articles", Toast.LENGTH_LONG).show();
                    }
                }

                return true;

            case R.id.menu_next:


                // This item builds share text from the news title and the app's Play Store link,
                // then offers it through the system chooser.
                String title = AllConstant.globalNewsItem
                        .getNewsName()
                        .toString().trim();

                String AppLink = "Read Bhagavad Gita Summary: " + "https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName();
                String summary = title + "\n\n" + AppLink;


                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                share.putExtra(Intent.EXTRA_SUBJECT, "");
                share.putExtra(Intent.EXTRA_TEXT, summary);
                startActivity(Intent.createChooser(share, "Share Bhagavad Gita"));

                return true;
            case R.id.menu_share:
                // This item opens the item's news link inside SourceWebViewActivity.
                String url = AllConstant.globalNewsItem.getNewsLink().toString().trim();
                Intent i = new Intent(ShowpushActivity.this, SourceWebViewActivity.class);
                i.putExtra("webURL", url);
                startActivity(i);

                return true;
        }

        return super.onOptionsItemSelected(item);

    }

    @Override
    public void scrollPrevious() {

    }


    @Override
    public void scrollNext() {
    }


    /**
     * Shows the no-connection dialog. CLOSE View finishes the activity; TRY AGAIN only dismisses
     * the dialog, and nothing is retried here.
     */
    private void showAlertForInternet() {
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:

                        break;

                    case DialogInterface.BUTTON_NEGATIVE:
                        finish();
                        break;
                }
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(mShowpushActivity);
        builder.setMessage("Unable to connect. Please check internet connection").setPositiveButton("TRY AGAIN",
                dialogClickListener).setNegativeButton("CLOSE View", dialogClickListener).show();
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
    public boolean onCreateOptionsMenu(final Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.news_menu, menu);
        // Kept so that showDataInformtion, FirstFav and onScrollChanged can reach the items later.
        this.menu = menu;
        final MenuItem nextItem = menu.findItem(R.id.menu_next);
        final MenuItem favItem = menu.findItem(R.id.menu_fav);
        final MenuItem shareItem = menu.findItem(R.id.menu_share);
        // All three items start hidden and appear only once the toolbar is fully opaque.
        nextItem.setVisible(false);
        favItem.setVisible(false);
        shareItem.setVisible(false);

        // Check if the global news is Saved / Unsaved


        FirstFav();
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restore Toolbar transparency according to the restored scrollY
        onScrollChanged(mScrollView.getCurrentScrollY(), false, false);
    }

    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
        final int toolbarColor = getResources().getColor(R.color.colorPrimary);


        // For example, scrollY 150 gives ratio 0.5, a half-opaque toolbar and an image shifted by
        // 75 px. Any scrollY of 300 or more clamps the ratio to 1.
        float ratio = Math.min(1.0f, (float) scrollY / mParallaxImageHeight);

        mToolbar.setBackgroundColor(ScrollUtils.getColorWithAlpha(ratio, toolbarColor));
        // Translate overlay and image
        ViewHelper.setTranslationY(mImageView, scrollY / 2);

        // The options menu may not have been created yet
        if (menu == null) {
            return;
        }

        final MenuItem nextItem = menu.findItem(R.id.menu_next);
        final MenuItem favItem = menu.findItem(R.id.menu_fav);
        final MenuItem shareItem = menu.findItem(R.id.menu_share);


        // The items show only at full opacity, that is when scrollY is at least 300.
        if (ratio == 1.0) {
            nextItem.setVisible(true);
            favItem.setVisible(true);
            shareItem.setVisible(true);

        } else {
            nextItem.setVisible(false);
            favItem.setVisible(false);
            shareItem.setVisible(false);
        }
    }

    @Override
    public void onDownMotionEvent() {

    }

    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {

    }


    /**
     * Runs one network call off the main thread. With action 1 it ignores url, posts the
     * notification-tracking request, then clears the global list and refetches all news into
     * GlobalNewsParser. With any other action it posts url and, if the JSON field "success" is 1,
     * sets the item's saved flag from savedValue. All errors are only printed.
     */
    private void saveNews(final HTTPPostHelper url, final int action, final int savedValue) {
        new AsyncTask() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Object doInBackground(Object... params) {
                try {
                    if (action == 1) {

                        // notificationtrack
                        HTTPPostHelper url = ApiImplementation.getNotificationtrack(IMEI_Number, "" + newsIDPosition, option);
                        respones_results = HTTPHandler.GetPostDataFromURL(url);


                        AllGlobalNewsList.removeGlobalNewsList();
                        // The offset passed is the list size read right after
                        // removeGlobalNewsList.
                        url = ApiImplementation.getAllNews(IMEI_Number, AllGlobalNewsList.getAllGlobalNewsList().size());
                        respones_results = HTTPHandler.GetPostDataFromURL(url);
                        GlobalNewsParser.connect(mContext, respones_results);


                    } else {

                        respones_results = HTTPHandler.GetPostDataFromURL(url);
                        JSONObject jobject = new JSONObject(respones_results);
                        int status = jobject.getInt("success");
                        if (status == 1) {

                            if (savedValue == 1) {
                                AllConstant.globalNewsItem.setIsSaved("1");
                            } else {
                                AllConstant.globalNewsItem.setIsSaved("0");
                            }

                        }


                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Object result) {
                super.onPostExecute(result);


            }
        }.execute();

    }


    /**
     * Fetches the item's detail and parses it with PushNewsParser, then fetches the login data for
     * the drawer. Failures are printed, and an item that could not be fetched gives the dialog.
     */
    private void getAllNews(final HTTPPostHelper url) {
        // Cleared first so that onPostExecute can tell whether PushNewsParser produced an item.
        AllConstant.globalNewsItem = null;
        new AsyncTask() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Object doInBackground(Object... params) {
                try {
                    respones_results = HTTPHandler.GetPostDataFromURL(url);
                    PushNewsParser.connect(mContext, respones_results);

                    final HTTPPostHelper url = ApiImplementation.getLogin();
                    respones_results = HTTPHandler.GetPostDataFromURL(url);
                    // The login response fills the drawer categories; an exception in the detail
                    // step skips this step too.
                    DrawerListParser.connect(mContext, respones_results);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Object result) {
                super.onPostExecute(result);
                // If no item was parsed, because of a network error, a parse error or an empty
                // response, only the dialog is shown.
                if (AllConstant.globalNewsItem == null) {
                    showAlertForInternet();
                    return;
                }

                showDataInformtion();
                // Tracking call: action 1 makes saveNews ignore the null URL and the savedValue.
                saveNews(null, 1, 0);

            }
        }.execute();

    }

    @Override
    protected void onDestroy() {
        // The static is cleared only if it still points here, so a newer instance's reference
        // survives.
        if (mShowpushActivity == this) {
            mShowpushActivity = null;
        }
        super.onDestroy();
    }
}
