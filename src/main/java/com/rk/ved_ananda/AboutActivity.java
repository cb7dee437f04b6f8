/*
 * Shows an About screen: onCreate loads a font asset, titles the toolbar with it and calls initUi,
 * which binds the views, fills a fixed HTML help block and shows the installed version name. One
 * shared click listener opens the privacy, help or terms screens, or the rating dialog from
 * AppRater, depending on the tapped row. Leaving through the toolbar's up arrow or the back key
 * writes the shown version text through PersistentUser.setAccessToken and finishes. The next
 * onCreate reads that value back in initUi before the version name replaces it.
 */
package com.rk.ved_ananda;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rk.ved_ananda.utils.AppRater;
import com.rk.ved_ananda.utils.PersistentUser;
import com.rk.ved_ananda.utils.SharedPreferencesHelper;
import com.rk.ved_ananda.utils.TypefaceSpan;

public class AboutActivity extends AppCompatActivity {

    /**
     * Static and reassigned on every onCreate; initUi applies it to the text views, so it must be
     * loaded before initUi runs.
     */
    public static Typeface AllmyTypeface;
    private Context mContext;
    private TextView  app_version;
    private TextView  txt_privacy;
    private TextView txt_terms;
    private TextView txt_help;
    private TextView txt_appversion;
    private TextView tvHelp;
    private RelativeLayout apphelp_rl, rating_rl, termscondition_rl, app_privacy_rl;
    private TextView app_name_text, appname_details;
    private Intent intent;
    private Toolbar mToolbar;

    SharedPreferencesHelper preferencesHelper = new SharedPreferencesHelper();
    /**
     * Shown when the package lookup in initUi fails; otherwise replaced by the manifest version
     * name.
     */
    private String version = "1.0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        mContext = this;
        AllmyTypeface = Typeface.createFromAsset(getAssets(), "font/source_sans_pro_regular.ttf");
        mToolbar = (Toolbar)findViewById(R.id.toolbar_othermenu3);
        setSupportActionBar(mToolbar);
        SpannableString s = new SpannableString("About");
        // The span runs from 0 to the title length, 0 to 5 for "About", so the whole title uses
        // the custom font.
        s.setSpan(new TypefaceSpan(this, "source_sans_pro_regular.ttf"), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Non-null only because the toolbar was installed as the action bar just above; this call
        // depends on that order.
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(s);
        initUi();
    }


    private void initUi() {
        app_version = (TextView) findViewById(R.id.app_version);
        txt_help      =(TextView )findViewById(R.id.txt_help);
        txt_terms     =(TextView )findViewById(R.id.txt_terms);
        txt_privacy   =(TextView )findViewById(R.id.txt_privacy);
        txt_appversion=(TextView )findViewById(R.id.txt_appversion);
        app_name_text =(TextView )findViewById(R.id.app_name_text);
        appname_details=(TextView )findViewById(R.id.appname_details);
        app_version.setTypeface(AllmyTypeface);
        txt_terms .setTypeface(AllmyTypeface);
        txt_privacy .setTypeface(AllmyTypeface);
        txt_appversion .setTypeface(AllmyTypeface);
        appname_details .setTypeface(AllmyTypeface);
        // Html.fromHtml turns the fixed markup into styled text; unlike the other labels, this
        // view gets no custom typeface.
        txt_help.setText(Html.fromHtml(
                        "<h3 style='font-family:cursive;'>He is... Sathguru, Himalaya Yogi, Premavatar...!</h3>" +
                        "<ul>\n" +
                        "  <li>\t  Sathguru is awakening you!</li>\n" +
                        "  <li> \t Listen to HIM!</li>\n" +
                        "  <li> \t Surrender to HIM!</li>\n" +
                        "  <li> \t You can have a real life forever!!!</li>\n" +
                        "</ul>" +
                        "<h6>This is the divine nectar from the Lotus Feet of Paramahansa Avatar Swami Harimohan Tirtha.</h6>"
        ));
        // Shows the value saved on the last exit, but the setText after the package lookup
        // overwrites it, so once initUi returns only the version name is visible.
        app_version.setText(PersistentUser.getAccessToken(mContext));
        apphelp_rl=(RelativeLayout)findViewById(R.id.apphelp_rl);
        rating_rl=(RelativeLayout) findViewById(R.id.rating_rl);
        termscondition_rl=(RelativeLayout) findViewById(R.id.termscondition_rl);
        app_privacy_rl=(RelativeLayout) findViewById(R.id.app_privacy_rl);

        // All four rows share one listener that dispatches on the tapped view's id.
        apphelp_rl.setOnClickListener(listener);
        rating_rl.setOnClickListener(listener);
        termscondition_rl.setOnClickListener(listener);
        app_privacy_rl.setOnClickListener(listener);


        try {
            // Flags 0 asks for basic package info only, and versionName comes from the app's own
            // manifest. On NameNotFoundException the trace is printed and "1.0" stays.
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            version = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        app_version.setText(version);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }



    /**
     * A view whose id matches no case does nothing. Each launch reuses the intent field, and the
     * rating row creates a new AppRater on every tap.
     */
    public View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {


               case R.id.app_privacy_rl:
                   intent=new Intent(mContext, PrivacyPolicyActivty.class);
                   startActivity(intent);
                   break;
                case R.id.apphelp_rl:
                    intent=new Intent(mContext, HelpActivity.class);
                        startActivity(intent);
                    break;
                case R.id.rating_rl:
                    AppRater rater = new AppRater();
                    rater.callRateDialog(mContext);
                    break;
                case R.id.termscondition_rl:
                    intent=new Intent(mContext, TermsofServiceActivity.class);
                    startActivity(intent);
                    break;
            }

        }
    };

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                // Saves the trimmed version text before finishing, so a later onCreate shows it
                // briefly before the version lookup replaces it.
                PersistentUser.setAccessToken(mContext,app_version.getText().toString().trim());
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handles back like the up arrow and returns true so the default back handling does not
        // also run; other keys go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            PersistentUser.setAccessToken(mContext,app_version.getText().toString().trim());
            finish();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }



}
