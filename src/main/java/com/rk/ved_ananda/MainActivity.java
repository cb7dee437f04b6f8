/*
 * Shows a paged list of articles beside a drawer of categories and fixed screens, and sets up push
 * messaging and device registration. onCreate registers for push and reads the device ID sent with
 * every request. It then fills the drawer from AllDrawerList and attaches listeners for scrolling,
 * swipe-to-refresh, drawer rows and the notification switch. Each feed request goes through
 * getAllNews, which fetches on a background thread and parses on the UI thread into the shared
 * AllGlobalNewsList that TopNewsAdapter reads directly. The istopNews mode, newsID and offset
 * decide which request the scroll, swipe and menu paths send, and flag_loading stops the scroll
 * path from starting a second load while one runs.
 */
package com.rk.ved_ananda;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.google.android.gcm.GCMRegistrar;
import com.rk.ved_ananda.database.DatabaseHandler;
import com.rk.ved_ananda.holder.AllDrawerList;
import com.rk.ved_ananda.holder.AllGlobalNewsList;
import com.rk.ved_ananda.model.GlobalNewsItem;
import com.rk.ved_ananda.model.NavDrawerItem;
import com.rk.ved_ananda.notification.CommonUtilities;
import com.rk.ved_ananda.notification.WakeLocker;
import com.rk.ved_ananda.parser.GlobalNewsParser;
import com.rk.ved_ananda.utils.AllConstant;
import com.rk.ved_ananda.utils.ApiImplementation;
import com.rk.ved_ananda.utils.ForceUpdateChecker;
import com.rk.ved_ananda.utils.HTTPHandler;
import com.rk.ved_ananda.utils.HTTPPostHelper;
import com.rk.ved_ananda.utils.NetInfo;
import com.rk.ved_ananda.utils.PersistentUser;
import com.rk.ved_ananda.utils.SharedPreferencesHelper;
import com.rk.ved_ananda.utils.Tools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Implements the update callback so that ForceUpdateChecker, started in onCreate, can call
 * onUpdateNeeded on this activity.
 */
public class MainActivity extends AppCompatActivity implements ForceUpdateChecker.OnUpdateNeededListener {

    private static String TAG = MainActivity.class.getSimpleName();
    private DrawerLayout mDrawerLayout;
    private ListView drawerList;
    private NavigationDrawerAdapter adapter;
    /**
     * Drawer rows copied from AllDrawerList. NavigationDrawerAdapter holds this same list object,
     * so changes made here show on its next redraw.
     */
    public List<NavDrawerItem> data = new ArrayList<NavDrawerItem>();
    private ActionBarDrawerToggle mDrawerToggle;
    /**
     * Size of the article list when the last request started. It is set on the background thread
     * in getAllNews and used afterwards to scroll to the first new row.
     */
    int positionSelected = 0;

    /**
     * Static so both adapters can apply them. They are only loaded in onCreate and stay null until
     * then.
     */
    public static Typeface myTypeface, AllmyTypeface;

    private SwipeRefreshLayout swipe_refresh_layout;
    private ListView recyclerListview;

    private Toolbar mToolbar;
    private ActionBar mActionBar;
    private TopNewsAdapter mTopNewsAdapter;

    /**
     * Reused for every screen launch; each handler builds a fresh Intent before starting it.
     */
    Intent mIntent;

    private Context mContext;
    private SharedPreferencesHelper preferencesHelper = new SharedPreferencesHelper();

    /**
     * UI theme read from SharedPreferencesHelper. A value of 1 selects the teal colours in
     * changeTheme, and other values leave the layout colours.
     */
    private int COLOR_THEME = 0;

    /**
     * Cache flags passed to every AQuery image call: images skip the memory cache and are kept in
     * the file cache.
     */
    boolean memCache = false;
    boolean fileCache = true;

    /**
     * Queried for each article row by TopNewsAdapter through didExist.
     */
    private DatabaseHandler databaseHandler;
    AQuery mAQuery;
    /**
     * GCM registration ID. It is empty until GCM has issued one, and loadLoginData only registers
     * the device with the server when it is non-empty.
     */
    private String pushRegistarId = "";
    /**
     * Device ID from TelephonyManager, sent with every feed and registration request.
     */
    private String IMEI_Number = "", respones_results;
    /**
     * Category ID of the open category feed, reused by later page requests while istopNews is 1.
     */
    private static int newsID;

    TextView text_about, text_push,text_rate;
    private RelativeLayout nav_header_container;
    /**
     * istopNews picks the feed: 0 for top articles, 1 for the category in newsID, 2 for saved
     * articles. offset is the number of articles already loaded and is sent as the paging start.
     */
    private int istopNews = 0, offset = 0;
    /**
     * flag_loading is true while a getAllNews request runs, and also once every article has been
     * loaded, which stops the scroll listener from requesting more.
     */
    boolean flag_loading = false, flag = true;
    LinearLayout about_app,rate_this_app;
    SwitchCompat notification_togooal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Runs the update check first; when an update is needed it calls back onUpdateNeeded on
        // this activity.
        ForceUpdateChecker.with(this).onUpdateNeeded(this).check();
        mContext = this;
        databaseHandler = new DatabaseHandler(mContext);
        mAQuery = new AQuery(mContext);
        // make sure you device is compatible
        GCMRegistrar.checkDevice(this);

        // make sure you manifest was properly set
        GCMRegistrar.checkManifest(this);

        // Registered here and unregistered in onDestroy; it receives the push display broadcasts.
        registerReceiver(mHandleMessageReceiver, new IntentFilter(CommonUtilities.DISPLAY_MESSAGE_ACTION));

        // get the device gcm registration id
        pushRegistarId = GCMRegistrar.getRegistrationId(this);
        // An empty ID means the device has no GCM registration yet. register asks for one with the
        // sender ID, and the ID arrives later, so pushRegistarId stays empty for the rest of this
        // run.
        if (pushRegistarId.equals("")) {
            GCMRegistrar.register(this, CommonUtilities.SENDER_ID);
        } else {
            GCMRegistrar.isRegisteredOnServer(this);
        }
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        IMEI_Number = telephonyManager.getDeviceId();
        COLOR_THEME = preferencesHelper.getUiTheme(mContext);
        // Both fonts are loaded from assets into the static fields that the two adapters apply to
        // their rows.
        myTypeface = Typeface.createFromAsset(getAssets(), "font/robotoslab_regular.ttf");
        AllmyTypeface = Typeface.createFromAsset(getAssets(), "font/source_sans_pro_regular.ttf");
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        nav_header_container = (RelativeLayout) findViewById(R.id.nav_header_container);
        // setSupportActionBar must come before getSupportActionBar so that the returned bar is
        // backed by this toolbar.
        setSupportActionBar(mToolbar);
        mActionBar = getSupportActionBar();
        mActionBar.setHomeAsUpIndicator(R.drawable.ic_menu);
        mActionBar.setDisplayHomeAsUpEnabled(true);
        mActionBar.setTitle("VED-ANANDA");
        // getData only appends, so the list is cleared first to build it fresh.
        data.clear();
        getData();
        // Highlights the first drawer row as the current one. AllDrawerList must hold at least one
        // item, or get(0) throws.
        data.get(0).setShowNotify(true);
        drawerList = (ListView) findViewById(R.id.drawerList_main);
        adapter = new NavigationDrawerAdapter(mContext);
        drawerList.setAdapter(adapter); // Setting theADapter to ListView
        adapter.notifyDataSetChanged(); // notify adapter that data is changed

        // The adapter must be set before this call, because it measures every row the adapter
        // returns.
        setListViewHeightBasedOnChildren(drawerList);

        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle keeps the toolbar's menu icon in step with the drawer; the two overrides only
        // call through to it.
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, mToolbar, R.string.drawer_open, R.string.drawer_close) {

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);

            }
        };
        drawerList.setBackgroundColor(Color.BLUE);
        mDrawerLayout.setDrawerListener(mDrawerToggle); // Drawer Listener set to the Drawer toggle
        recyclerListview = (ListView) findViewById(R.id.recycler);
        recyclerListview.setHorizontalScrollBarEnabled(false);
        recyclerListview.setVerticalScrollBarEnabled(false);

        // Opens the detail screen with the tapped row's position as a string under "ID". For
        // example, the third row sends "2". It is a list index, not an article ID.
        recyclerListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                mIntent = new Intent(mContext, ContentDetailsActivity.class);
                mIntent.putExtra("ID", "" + i);
                startActivity(mIntent);
            }
        });


        swipe_refresh_layout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        swipe_refresh_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A swipe loads the next page rather than reloading. offset is the current list
                // size, so with 20 of 35 articles loaded the request starts at 20.
                offset = AllGlobalNewsList.getAllGlobalNewsList().size();
                if (AllConstant.totoalNews > offset) {
                    if (istopNews == 0) {
                        HTTPPostHelper topNewsURL = ApiImplementation.getAllNews(IMEI_Number, offset);
                        getAllNews(topNewsURL);
                    } else if (istopNews == 1) {
                        HTTPPostHelper categoryNewsURL = ApiImplementation.getAllNewsCategory(newsID, IMEI_Number, offset);
                        getAllNews(categoryNewsURL);
                    } else if (istopNews == 2) {
                        HTTPPostHelper savedNewsURL = ApiImplementation.getShowsavednewsURL(IMEI_Number, offset);
                        getAllNews(savedNewsURL);
                    }
                } else {
                    // When everything is loaded no request runs, so the spinner has to be stopped
                    // here.
                    if (swipe_refresh_layout.isRefreshing()) {
                        swipe_refresh_layout.setRefreshing(false);
                    }
                    Toast.makeText(mContext, "Articles upto date!", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Created before the scroll and refresh listeners can run, since getAllNews notifies this
        // adapter.
        mTopNewsAdapter = new TopNewsAdapter(mContext);
        recyclerListview.setAdapter(mTopNewsAdapter); // NEW TOP NEWS ADAPTER
        mTopNewsAdapter.notifyDataSetChanged();

        text_push = (TextView) findViewById(R.id.text_push);
        text_about = (TextView) findViewById(R.id.text_about);
        text_rate = (TextView) findViewById(R.id.text_rate);
        text_push.setTypeface(AllmyTypeface);
        text_about.setTypeface(AllmyTypeface);
        text_rate.setTypeface(AllmyTypeface);
        about_app = (LinearLayout) findViewById(R.id.about_app);
        rate_this_app = (LinearLayout) findViewById(R.id.rate_this_app);
        about_app.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIntent = new Intent(mContext, AboutActivity.class);
                startActivity(mIntent);
            }
        });
        rate_this_app.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the store page for this package with ACTION_VIEW.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));

            }
        });

        notification_togooal = (SwitchCompat)findViewById(R.id.push_notification_togooal);
        notification_togooal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty PersistentUser user name means notifications are on. A click then asks
                // before turning them off, while a click with a stored name clears it and turns
                // them back on.
                if (PersistentUser.getUserName(mContext).equalsIgnoreCase("")) {
                    showAlert();
                } else {
                    PersistentUser.setUserName(mContext,"");
                    updateNotificationSwitch();
                }
            }
        });



        recyclerListview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Fires when the last row is visible: for example, first item 15 plus 5 visible
                // equals 20 total. The zero check skips an empty list.
                if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount != 0) {
                    // Scrolling while offline does nothing, so the offline dialog comes only from
                    // the swipe, menu and drawer paths.
                    if (!NetInfo.isOnline(mContext)) {
                        return;
                    } else {
                        // Skipped while a request runs, so continued scrolling sends one request
                        // per page.
                        if (flag_loading == false) {
                            offset = AllGlobalNewsList.getAllGlobalNewsList().size();
                            if (AllConstant.totoalNews > offset) {
                                if (istopNews == 0) {
                                    HTTPPostHelper topNewsURL = ApiImplementation.getAllNews(IMEI_Number, offset);
                                    getAllNews(topNewsURL);
                                } else if (istopNews == 1) {
                                    HTTPPostHelper categoryNewsURL = ApiImplementation.getAllNewsCategory(newsID, IMEI_Number, offset);
                                    getAllNews(categoryNewsURL);
                                } else if (istopNews == 2) {
                                    HTTPPostHelper savedNewsURL = ApiImplementation.getShowsavednewsURL(IMEI_Number, offset);
                                    getAllNews(savedNewsURL);
                                }
                            } else {
                                // All articles are loaded. The flag stays set, so scrolling sends
                                // nothing more until the next getAllNews finishes and clears it.
                                flag_loading = true;
                            }
                        }
                    }
                }
            }
        });
        // Sets the switch from the stored name before any click.
        updateNotificationSwitch();
        changeTheme();
        // loadLoginData runs only while no registration marker is stored as the password.
        if (PersistentUser.getPassword(mContext).equalsIgnoreCase(""))
            loadLoginData();
    }

    /**
     * Checked means notifications are on, which is the state shown when no user name is stored.
     */
    public void updateNotificationSwitch() {
        if (PersistentUser.getUserName(mContext).equalsIgnoreCase("")) {
            notification_togooal.setChecked(true);
        } else {
            notification_togooal.setChecked(false);
        }
    }

    /**
     * The click has already flipped the switch off, so it is set back on until the user confirms.
     * Yes stores a non-empty name and unchecks the switch through updateNotificationSwitch; No
     * leaves it checked.
     */
    private void showAlert() {
        notification_togooal.setChecked(true);
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        PersistentUser.setUserName(mContext, "hello");
                        updateNotificationSwitch();
                        //Yes button clicked
                        break;

                    case DialogInterface.BUTTON_NEGATIVE:
                        //No button clicked
                        break;
                }
            }
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage("Turn off notifications?").setPositiveButton("Yes", dialogClickListener)
                .setNegativeButton("No", dialogClickListener).show();
    }

    /**
     * Only theme 1 changes colours; the toolbar and the drawer header get the same teal.
     */
    private void changeTheme() {
        if (COLOR_THEME == 1) {
                mToolbar.setBackgroundColor(getResources().getColor(R.color.material_deep_teal_500));
                nav_header_container.setBackgroundColor(getResources().getColor(R.color.material_deep_teal_500));
        }
    }

    /**
     * Requests the next page for the current feed, the same as a swipe, and does nothing when all
     * articles are loaded. The spinner is stopped right after the request starts, and getAllNews
     * stops it again when the reply arrives.
     */
    public void refreshContent() {
        offset = AllGlobalNewsList.getAllGlobalNewsList().size();
        if (AllConstant.totoalNews > offset) {
            if (istopNews == 0) {
                HTTPPostHelper topNewsURL = ApiImplementation.getAllNews(IMEI_Number, offset);
                getAllNews(topNewsURL);
            } else if (istopNews == 1) {
                HTTPPostHelper categoryNewsURL = ApiImplementation.getAllNewsCategory(newsID, IMEI_Number, offset);
                getAllNews(categoryNewsURL);
            } else if (istopNews == 2) {
                HTTPPostHelper savedNewsURL = ApiImplementation.getShowsavednewsURL(IMEI_Number, offset);
                getAllNews(savedNewsURL);
            }
            if (swipe_refresh_layout.isRefreshing()) {
                swipe_refresh_layout.setRefreshing(false);
            }
        }
    }

    /**
     * Routes a drawer tap by its title text, compared ignoring case. Fixed titles open screens or
     * the store page. Top articles, saved articles and any other title clear the shared list and
     * load the first page of that feed.
     */
    public void selectedDrawItem(int position) {
        mDrawerLayout.closeDrawers();// CLOSE THE DRAWER & SELECT THE LISTVIEW THEN LOAD NEW CATEGORY
        drawerList.setSelection(position);
        String drawerTitle = data.get(position).getTitle();
        String drawerCategoryID = data.get(position).getCategoryID();
        // Opened with request code 1000, the same code the Settings branch uses.
        if (drawerTitle.equalsIgnoreCase("Sathguru's Answers")) {

            mIntent = new Intent(mContext, InterActionWithBabaji.class);

            startActivityForResult(mIntent,1000);

        }
        else if (drawerTitle.equalsIgnoreCase("Abouts")) {

            mIntent = new Intent(mContext, AboutActivity.class);
            startActivity(mIntent);

        }
        else if (drawerTitle.equalsIgnoreCase("Listen to Sathguru")) {

            mIntent = new Intent(mContext, AudioPlayerActivity.class);

            startActivity(mIntent);
        }
        else if (drawerTitle.equalsIgnoreCase("Saved Articles")) {

            // Clearing the list first makes offset 0, so the saved feed starts from its first
            // page.
            istopNews = 2;
            AllGlobalNewsList.removeGlobalNewsList();
            mActionBar.setTitle("Top Articles");// UPDATE THE TITLE
            offset = AllGlobalNewsList.getAllGlobalNewsList().size();

            mActionBar.setTitle("Saved Articles");// UPDATE THE TITLE
            HTTPPostHelper savedNewsURL = ApiImplementation.getShowsavednewsURL(IMEI_Number, offset);
            getAllNews(savedNewsURL);
        }  else if (drawerTitle.equalsIgnoreCase("Rate this apps")) {

            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));
            Log.d(MainActivity.class.getSimpleName(), "https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName());
        }  else if (drawerTitle.equalsIgnoreCase("Top Articles")) {

            // Switches to the top feed; offset becomes 0 after the clear.
            istopNews = 0;
            AllGlobalNewsList.removeGlobalNewsList();
            mActionBar.setTitle("Top Articles");// UPDATE THE TITLE
            offset = AllGlobalNewsList.getAllGlobalNewsList().size();
            HTTPPostHelper topNewsURL = ApiImplementation.getAllNews(IMEI_Number, offset);
            getAllNews(topNewsURL);
        } else if (drawerTitle.equalsIgnoreCase("Interaction With Sathguru")) {

            mIntent = new Intent(mContext, InterActionWithBabaji.class);

            startActivity(mIntent);

        } else if (drawerTitle.equalsIgnoreCase("Settings")) {

            mIntent = new Intent(mContext, SettingsActivity.class);

            startActivityForResult(mIntent, 1000);

        } else {// OTHER CATEGORY
            // Any other title is treated as a category. Its category ID must parse as an int, or
            // parseInt throws NumberFormatException. The ID is kept in newsID so later pages
            // request the same category.
            AllGlobalNewsList.removeGlobalNewsList();
            offset = AllGlobalNewsList.getAllGlobalNewsList().size();
            istopNews = 1;
            newsID = Integer.parseInt(drawerCategoryID);// PASS CATEGORY ID FOR ITEM

            mActionBar.setTitle(drawerTitle);// UPDATE THE TITLE

            HTTPPostHelper categoryNewsURL = ApiImplementation.getAllNewsCategory(Integer.parseInt(drawerCategoryID), IMEI_Number, offset);
            getAllNews(categoryNewsURL);
        }
    }


    // LOAD DYNAMIC FROM CATEGORY LIST
    public void getData() {
        // Copies each AllDrawerList entry into a new NavDrawerItem with showNotify off, so
        // highlighting drawer rows never changes the source items. It appends to data, so callers
        // clear the list first.
        for(int i=0;i<AllDrawerList.getAllDrawerList().size();i++){
            NavDrawerItem navItem = new NavDrawerItem();
            NavDrawerItem navItemConstant = AllDrawerList.getAllDrawerList().elementAt(i);
            navItem.setTitle(navItemConstant.getTitle());
            navItem.setImage(navItemConstant.getImage());
            Log.d(MainActivity.class.getSimpleName(),"Image Of Navigation Drawer :"+navItemConstant.getImage());
            navItem.setCategoryID(navItemConstant.getCategoryID());
            navItem.setShowNotify(false);
            data.add(navItem);
        }
    }

    @Override
    public void onUpdateNeeded(final String updateUrl) {
        android.support.v7.app.AlertDialog dialog = new android.support.v7.app.AlertDialog.Builder(this)
                .setTitle(Html.fromHtml("<font color='#00675b' >Please update the app</font>"))
                .setMessage(Html.fromHtml("<font color='#000'>A new version of this app is available , Please update it.</font>"))
                .setPositiveButton("Update",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                redirectStore(updateUrl);
                            }
                        }).setNegativeButton("Later",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        }).create();
        dialog.show();
    }

    private void redirectStore(String updateUrl) {
        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(updateUrl));
        // FLAG_ACTIVITY_NEW_TASK opens the target in its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Passes the change on so the toggle's icon matches the new configuration.
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // HANDLE ACTION BAR MENU ITEM
        switch (item.getItemId()) {
            case R.id.menu_refresh:
                // Refresh from the menu goes through refreshContent, which loads the next page,
                // not a full reload.
                Toast.makeText(mContext, "Refreshing articles...", Toast.LENGTH_LONG).show();
                refreshContent();// REFRESH CONTENT - FORCE RELOAD
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Clears every row's highlight; the drawer click then turns one row's highlight back on.
     */
    public void flagAllFalse() {
        for (int j = 0; j < data.size(); j++) {
            data.get(j).setShowNotify(false);
        }
    }

    /**
     * Gives the list a fixed height equal to all its rows plus the dividers between them, so it
     * shows every row without scrolling. Each row is measured unconstrained. For example, three
     * rows of 48 px with a 2 px divider give 144 + 2 × 2 = 148 px.
     */
    public static void setListViewHeightBasedOnChildren(ListView mListView) {
        ListAdapter mListAdapter = mListView.getAdapter();
        if (mListAdapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0; i < mListAdapter.getCount(); i++) {
            View listItem = mListAdapter.getView(i, null, mListView);
            if (listItem != null) {
                // Rows get wrap-content parameters before being measured; rows returned as null
                // add no height.
                listItem.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
                listItem.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                totalHeight += listItem.getMeasuredHeight();
            }
        }
        ViewGroup.LayoutParams mLayoutParams = mListView.getLayoutParams();
        mLayoutParams.height = totalHeight + (mListView.getDividerHeight() * (mListAdapter.getCount() - 1));
        mListView.setLayoutParams(mLayoutParams);
    }


    public class NavigationDrawerAdapter extends BaseAdapter {

        public List<NavDrawerItem> allCategories = new ArrayList<NavDrawerItem>();
        private LayoutInflater inflater;
        private Context context;

        public NavigationDrawerAdapter(Context context) {
            this.context = context;
            // allCategories is the activity's data list itself, so changes from getData and
            // flagAllFalse reach the drawer after notifyDataSetChanged.
            allCategories = data;
        }

        @Override
        public int getCount() {
            return allCategories.size();
        }

        @Override
        public Object getItem(int position) {
            return allCategories.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            MyViewHolder holder;

            // The holder's views are looked up again on every call, including reused rows, so the
            // tag only saves creating a new holder.
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            if (convertView == null) {
                convertView = inflater.inflate(R.layout.nav_drawer_row, null);

                holder = new MyViewHolder();
                convertView.setTag(holder);

            } else
                holder = (MyViewHolder) convertView.getTag();
            holder.category_name = (TextView) convertView.findViewById(R.id.title_list);
            holder.icon_navigation = (ImageView) convertView.findViewById(R.id.icon_navigation);

            holder.category_name.setTypeface(AllmyTypeface);
            holder.category_name.setText(allCategories.get(position).getTitle());

            String drawerTitlePosition = allCategories.get(position).getTitle();
            // The highlighted row gets red text on the drawer-back colour; other rows get black
            // text on the primary colour. Both branches set both colours, so a reused row never
            // keeps an old highlight.
            if (allCategories.get(position).isShowNotify()) {
                holder.category_name.setTextColor(Color.parseColor("#C0392B"));
                convertView.setBackgroundColor(getResources().getColor(R.color.drawerlist_back));
            } else {
                holder.category_name.setTextColor(Color.parseColor("#000000"));
                convertView.setBackgroundColor(getResources().getColor(R.color.textColorPrimary));
            }
            // Known titles use bundled icons; any other title loads its icon from the remote image
            // path.
            if (drawerTitlePosition.equalsIgnoreCase("Top Articles")) {
                holder.icon_navigation.setImageResource(R.drawable.ic_topnews);
            } else if (drawerTitlePosition.equalsIgnoreCase("Listen to Sathguru")) {
                holder.icon_navigation.setImageResource(R.drawable.music_icon);
            }
            else if (drawerTitlePosition.equalsIgnoreCase("Settings")) {
                holder.icon_navigation.setImageResource(R.drawable.ic_settings);
            } else if (drawerTitlePosition.equalsIgnoreCase("Abouts")) {
                holder.icon_navigation.setImageResource(R.drawable.ic_info);
            } else if (drawerTitlePosition.equalsIgnoreCase("Rate this apps")) {
                holder.icon_navigation.setImageResource(R.drawable.ic_rateus);
            }else if (drawerTitlePosition.equalsIgnoreCase("Upcoming Events")) {
                holder.icon_navigation.setImageResource(R.drawable.ic_action_event);
            }
            else if (drawerTitlePosition.equalsIgnoreCase("Experience")) {
                holder.icon_navigation.setImageResource(R.drawable.expirence);
            } else if (drawerTitlePosition.equalsIgnoreCase("Ask Your Question Here")) {
                holder.icon_navigation.setImageResource(R.drawable.question);
            }
            else if (drawerTitlePosition.equalsIgnoreCase("Interaction With Sathguru")) {
                holder.icon_navigation.setImageResource(R.drawable.interaction);
            }else {
                Log.d(MainActivity.class.getSimpleName(),"Image Of Navigation Drawer :"+allCategories.get(position).getImage());
                // The stored image path loses its first 20 characters, and the rest is appended to
                // the fixed image host. The path must be at least 20 characters long, or substring
                // throws.
                String imageURL = allCategories.get(position).getImage().substring(20,allCategories.get(position).getImage().length());
                mAQuery.id(holder.icon_navigation).image("http://images.example/dna/" + imageURL, memCache, fileCache);
                Log.d(MainActivity.class.getSimpleName(),"Image URL :"+"http://images.example/dna/" + imageURL);
            }
            // The click is handled on the row view rather than through the ListView. The highlight
            // moves to this row and is redrawn before selectedDrawItem switches the feed.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    flagAllFalse();
                    allCategories.get(position).setShowNotify(true);
                    adapter.notifyDataSetChanged();
                    selectedDrawItem(position);
                }
            });

            return convertView;
        }

        private class MyViewHolder {
            TextView category_name;
            ImageView icon_navigation;
        }


    }


    @Override
    protected void onResume() {
        // Re-reads the theme so a change made while away applies, and redraws the rows so each one
        // checks didExist again.
        COLOR_THEME = preferencesHelper.getUiTheme(mContext);
        changeTheme();
        if (mTopNewsAdapter != null) {
            mTopNewsAdapter.notifyDataSetChanged();
        }
        super.onResume();
    }


    private final BroadcastReceiver mHandleMessageReceiver =
            new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // getExtras returns null when the broadcast carries no extras, which would
                    // make this line throw.
                    intent.getExtras().getString(CommonUtilities.EXTRA_MESSAGE);
                    // WAKE DEVICE
                    WakeLocker.acquire(getApplicationContext());
                    // RELEASE WAKE
                    WakeLocker.release();

                }
            };

    @Override
    protected void onDestroy() {
        // Any exception from unregistering or from GCM cleanup is ignored, so super.onDestroy
        // always runs.
        try {
            // KILL SERVICES
            unregisterReceiver(mHandleMessageReceiver);
            GCMRegistrar.onDestroy(this);
        } catch (Exception e) {
        }
        super.onDestroy();
    }


    /**
     * Sends one feed request built by ApiImplementation and adds its parsed page to
     * AllGlobalNewsList. flag_loading is set before the task starts and cleared at the end of
     * onPostExecute, whatever the outcome.
     */
    private void getAllNews(final HTTPPostHelper mAHTTPPostHelper) {
        if (!NetInfo.isOnline(mContext)) {
            // A drawer feed may have cleared the list before this call.
            mTopNewsAdapter.notifyDataSetChanged();
            showAlertForInternet();
        } else {
            flag_loading = true;
            AsyncTask<Object, Object, Object> task = new AsyncTask<Object, Object, Object>() {

                @Override
                protected void onPreExecute() {

                    super.onPreExecute();
                }

                @Override
                protected Object doInBackground(Object... arg0) {

                    try {
                        // Recorded before the fetch, so it is the index where the new page will
                        // begin: 20 when 20 rows are already loaded.
                        positionSelected = AllGlobalNewsList.getAllGlobalNewsList().size();
                        respones_results = HTTPHandler.GetPostDataFromURL(mAHTTPPostHelper);
                        return respones_results;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Null tells onPostExecute that the request failed.
                    return null;
                }

                @Override
                protected void onPostExecute(Object result) {
                    super.onPostExecute(result);
                    try {
                        // Parsed here on the UI thread, so the list behind the adapter changes only
                        // where ListView reads it. A failed request gives a null result, which
                        // throws like a reply that is not JSON.
                        GlobalNewsParser.connect(mContext, (String) result);
                        JSONObject jsonObject = new JSONObject((String) result);
                        String isLatestAvailable = jsonObject.getString("success");
                        // The reply's success field must be the string "1"; any other value keeps
                        // the current rows and shows a toast.
                        if (isLatestAvailable.equalsIgnoreCase("1")) {
                            // A new adapter is built for the new page. Setting an adapter scrolls
                            // the list back to the top, which the setSelection call below undoes.
                            mTopNewsAdapter = new TopNewsAdapter(mContext);
                            recyclerListview.setAdapter(mTopNewsAdapter); // NEW TOP NEWS ADAPTER
                            mTopNewsAdapter.notifyDataSetChanged();
                        } else {
                            mTopNewsAdapter.notifyDataSetChanged();
                            Toast.makeText(mContext, "No articles", Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        // The list may have been cleared or partly filled.
                        mTopNewsAdapter.notifyDataSetChanged();
                        e.printStackTrace();
                    }

                    // Reached even after an exception, so the spinner always stops.
                    if (swipe_refresh_layout.isRefreshing()) {
                        swipe_refresh_layout.setRefreshing(false);
                    }
                    // Moves to the first new row: with 20 rows before a page of 10, the selection
                    // becomes 20. A first page, with positionSelected 0, fails the second test and
                    // stays at the top.
                    if (AllGlobalNewsList.getAllGlobalNewsList().size() > (positionSelected - 1) && (positionSelected - 1) >= 0) {
                        recyclerListview.setSelection(positionSelected);
                    }
                    flag_loading = false;
                }
            };
            task.execute();
        }
    }

    /**
     * Refills the list from the top-articles JSON kept by SharedPreferencesHelper; in other feeds
     * it changes nothing. A parse failure redraws whatever rows are left and shows a toast.
     */
    public void loadShareData(){
        try {
            if (istopNews == 0) {
                AllGlobalNewsList.removeGlobalNewsList();
                GlobalNewsParser.connect(mContext, SharedPreferencesHelper.getTOPNEWAS(mContext));
                mTopNewsAdapter.notifyDataSetChanged();
            }
        }catch (Exception e){
            mTopNewsAdapter.notifyDataSetChanged();
            Toast.makeText(mContext, "No articles", Toast.LENGTH_LONG).show();
        }
    }

    private void showAlertForInternet(){

        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which){
                    case DialogInterface.BUTTON_POSITIVE:
                        if (swipe_refresh_layout.isRefreshing()) {
                            swipe_refresh_layout.setRefreshing(false);
                        }
                        // TRY AGAIN shows the stored top articles instead of retrying the network
                        // request.
                        loadShareData();
                        //Yes button clicked
                        break;

                    case DialogInterface.BUTTON_NEGATIVE:
                        if (swipe_refresh_layout.isRefreshing()) {
                            swipe_refresh_layout.setRefreshing(false);
                        }
                        // CLOSE APP finishes this activity.
                        finish();
                        //No button clicked
                        break;
                }
            }
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage("No internet connection. Please connect!").setPositiveButton("TRY AGAIN", dialogClickListener)
                .setNegativeButton("CLOSE APP", dialogClickListener).show();
    }

    /**
     * Registers the device ID and push ID with the server in the background, then stores a
     * non-empty password marker so onCreate skips this while the marker stays set. With no push ID
     * yet, nothing is sent and no marker is stored, so a later launch tries again. A request that
     * throws also leaves the marker unset.
     */
    private void loadLoginData() {
        AsyncTask<Object, Object, Object> task = new AsyncTask<Object, Object, Object>() {

            @Override
            protected void onPreExecute() {

                super.onPreExecute();
            }

            @Override
            protected Object doInBackground(Object... arg0) {

                try {
                    // Checked again inside the task, using the values held at the time it runs.
                    if (PersistentUser.getPassword(mContext).equalsIgnoreCase("") && !pushRegistarId.equalsIgnoreCase("")) {
                        HTTPPostHelper loginURL = ApiImplementation.getRegistration(IMEI_Number, pushRegistarId);
                        respones_results = HTTPHandler.GetPostDataFromURL(loginURL);
                        PersistentUser.setPassword(mContext, "psuhmessage");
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
        };
        task.execute();
    }

    public class TopNewsAdapter extends ArrayAdapter<GlobalNewsItem> {

        private LayoutInflater inflater;
        private Context context;

        public TopNewsAdapter(Context context) {
            // The ArrayAdapter is built over the shared AllGlobalNewsList, and getCount reads its
            // size each time, so the rows follow whatever the parser adds or clears.
            super(context, R.layout.row_recyclerview, AllGlobalNewsList.getAllGlobalNewsList());
            this.context = context;
        }

        @Override
        public int getCount() {
            return AllGlobalNewsList.getAllGlobalNewsList().size();
        }

        @Override
        public int getViewTypeCount() {

            // One type, which getItemViewType ignores, so ListView never hands a row's view to
            // another row. ListView reads the type count when the adapter is set, so it must not
            // follow the list's size.
            return 1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            final MyViewHolder holder;

            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            if (convertView == null) {
                convertView = inflater.inflate(R.layout.row_recyclerview, null);

                holder = new MyViewHolder();

                holder.textView_title_contect = (TextView) convertView.findViewById(R.id.textView_title_contect);
                holder.textView_title_contect_date = (TextView) convertView.findViewById(R.id.textView_title_contect_date);
                holder.context_imageview = (ImageView) convertView.findViewById(R.id.context_imageview);
                holder.textView_title_contect.setTypeface(myTypeface);
                holder.textView_title_contect_date.setTypeface(AllmyTypeface);
                convertView.setTag(holder);

            } else
                holder = (MyViewHolder) convertView.getTag();
            // Guards against a position past the end of the list, which shrinks when a drawer feed
            // clears it; such a row is returned without content.
            if (position < AllGlobalNewsList.getAllGlobalNewsList().size()) {
                GlobalNewsItem mGlobalNewsItem = AllGlobalNewsList.getAllGlobalNewsList().elementAt(position);

                holder.textView_title_contect.setText(mGlobalNewsItem.getNewsName());
                // Titles whose ID didExist reports are drawn grey. Other rows keep whatever
                // colour the recycled view had.
                if (databaseHandler.didExist(mGlobalNewsItem.getNewsID())) {
                    holder.textView_title_contect.setTextColor(getResources().getColor(android.R.color.darker_gray));
                }
                // A sponsor flag of "0" marks a normal article: its row shows a bullet with the
                // category name and loads the banner. Any other value shows the sponsor text and
                // no banner.
                if (mGlobalNewsItem.getIsSponsor().equalsIgnoreCase("0")) {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
                    try {
                        // A date not in yyyy-MM-dd HH:mm:ss throws ParseException, which skips the
                        // category line and the banner for that row.
                        sdf.parse(mGlobalNewsItem.getInsertDate()).getTime();
                        Tools.DateFormator(mGlobalNewsItem.getInsertDate(), "yyyy-MM-dd HH:mm:ss", "MMMM dd, yyyy");
                        holder.textView_title_contect_date.setText(getResources().getString(R.string.bullet) + " " + mGlobalNewsItem.getCategoryName());
                        // As with the drawer icons, the banner path loses its first 20 characters
                        // before being appended to the image host.
                        String bannerImageURL = mGlobalNewsItem.getImageBanner().substring(20,mGlobalNewsItem.getImageBanner().length());
                        mAQuery.id(holder.context_imageview).image("http://images.example/dna/" + bannerImageURL, memCache, fileCache);
                        Log.d(MainActivity.class.getSimpleName(),"Banner URL :"+"http://images.example/dna/" + bannerImageURL);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                } else {

                    holder.textView_title_contect_date.setText(mGlobalNewsItem.getSponsorText());
                }

                holder.context_imageview = (ImageView) convertView.findViewById(R.id.context_imageview);
            }
            return convertView;
        }

        @Override
        public long getItemId(int position) {
            return position;

        }

        @Override
        public int getItemViewType(int position) {

            // Rows are never recycled.
            return IGNORE_ITEM_VIEW_TYPE;
        }

        private class MyViewHolder {
            TextView textView_title_contect, textView_title_contect_date;
            ImageView context_imageview;
        }


    }




}
