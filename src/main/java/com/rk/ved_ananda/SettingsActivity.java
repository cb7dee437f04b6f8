/*
 * Lets the user pick a UI theme, hero image quality and content text size from three radio groups,
 * and stores them through SharedPreferencesHelper. initUi restores the checked buttons from the
 * stored preferences and copies the stored values into three int fields. It then attaches
 * listeners that update those fields as selections change. Nothing is written until Save is
 * pressed; Save stores all three values, sets RESULT_OK with the extra "result" set to 1000, and
 * finishes. The up arrow finishes without saving or setting a result.
 */
package com.rk.ved_ananda;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.rk.ved_ananda.utils.SharedPreferencesHelper;
import com.rk.ved_ananda.utils.TypefaceSpan;

public class SettingsActivity extends AppCompatActivity {

    private Context mContext;
    private Toolbar mToolbar;
    private SharedPreferencesHelper preferencesHelper = new SharedPreferencesHelper();
    /**
     * Public and static, and reassigned on every onCreate, so any reader sees the typeface loaded
     * by the most recent SettingsActivity.
     */
    public static Typeface AllmyTypeface;
    private TextView txt_pushnotification, txt_uitheme_title, txt_hero_title, txt_content_title;
    private RadioButton ui_light, ui_dark, hi_original, hi_compress, hi_noimage, ct_small, ct_medium, ct_large;
    private RadioGroup radio_uitheme, radio_heroimage, radio_content_txt;
    private Button btn_save;

    // Theme: 0 = light, 1 = dark; image: 0 = original, 1 = compressed, 2 = none; text: 0 = small, 1 = medium, 2 = large
    private int UI_THEME = 0;
    private int IMAGE_SIZE = 0;
    private int TEXT_SIZE = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        mContext = this;
        AllmyTypeface = Typeface.createFromAsset(mContext.getAssets(), "font/source_sans_pro_regular.ttf");

        mToolbar = (Toolbar) findViewById(R.id.toolbar_othermenu2);
        setSupportActionBar(mToolbar);
        SpannableString s = new SpannableString("Settings");
        // The span runs from 0 to the string length, so the whole "Settings" title is drawn in the
        // custom font.
        s.setSpan(new TypefaceSpan(this, "source_sans_pro_regular.ttf"), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setTitle(s);
        initUi();
    }

    /**
     * Only a stored value of 1 recolors the toolbar and the Save button; with 0 or any other
     * value, the layout's own colors stay.
     */
    private void changeTheme() {
        if (preferencesHelper.getUiTheme(mContext) == 1) {
            mToolbar.setBackgroundColor(getResources().getColor(R.color.material_deep_teal_500));
            btn_save.setBackgroundColor(getResources().getColor(R.color.material_deep_teal_500));
        }
    }

    private void initUi() {
        txt_pushnotification = (TextView) findViewById(R.id.txt_pushnotification);
        txt_uitheme_title = (TextView) findViewById(R.id.txt_uitheme_title);
        txt_hero_title = (TextView) findViewById(R.id.txt_hero_title);
        txt_content_title = (TextView) findViewById(R.id.txt_content_title);
        ui_light = (RadioButton) findViewById(R.id.ui_light);
        ui_dark = (RadioButton) findViewById(R.id.ui_dark);
        hi_original = (RadioButton) findViewById(R.id.hi_original);
        hi_compress = (RadioButton) findViewById(R.id.hi_compress);
        hi_noimage = (RadioButton) findViewById(R.id.hi_noimage);
        ct_small = (RadioButton) findViewById(R.id.ct_small);
        ct_medium = (RadioButton) findViewById(R.id.ct_medium);
        ct_large = (RadioButton) findViewById(R.id.ct_large);

        radio_uitheme = (RadioGroup) findViewById(R.id.radio_uitheme);
        radio_heroimage = (RadioGroup) findViewById(R.id.radio_heroimage);
        radio_content_txt = (RadioGroup) findViewById(R.id.radio_content_txt);

        btn_save = (Button) findViewById(R.id.btn_save);

        // Checked states are restored before setData attaches the listeners, so UI_THEME,
        // IMAGE_SIZE and TEXT_SIZE start from the stored values and then change only when the user
        // picks an option.
        changeTheme();
        // The listeners are not attached yet, so these setChecked calls change no fields, and the
        // fields are loaded directly below. For example, a stored text size of 2 checks ct_large,
        // and TEXT_SIZE then reads 2.
        setRadioValue();
        // A stored value outside the handled range, such as 5, leaves every button in that group
        // unchecked. The field still holds 5, so Save writes 5 back unless the user picks an
        // option.
        UI_THEME = preferencesHelper.getUiTheme(mContext);
        IMAGE_SIZE = preferencesHelper.getImageQuality(mContext);
        TEXT_SIZE = preferencesHelper.getTextSize(mContext);
        setData();
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // All three preferences are written on every save, including ones the user did not
                // change.
                preferencesHelper.setUiTheme(mContext, UI_THEME);
                preferencesHelper.setImageQuality(mContext, IMAGE_SIZE);
                preferencesHelper.setTextSize(mContext, TEXT_SIZE);
                Intent returnIntent = new Intent();
                // The activity that started this screen receives RESULT_OK with "result" set to
                // 1000; leaving by the up arrow gives it neither.
                returnIntent.putExtra("result", 1000);
                setResult(Activity.RESULT_OK, returnIntent);
                finish();
            }
        });

        setCustomFont();
    }

    private void setCustomFont() {
        txt_pushnotification.setTypeface(AllmyTypeface);
        txt_uitheme_title.setTypeface(AllmyTypeface);
        txt_hero_title.setTypeface(AllmyTypeface);
        txt_content_title.setTypeface(AllmyTypeface);

    }

    private void setData() {

        radio_uitheme.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // i is the id of the newly checked button; an id that matches no branch (for
                // example -1 when the selection is cleared) leaves UI_THEME unchanged.
                if (i == R.id.ui_light) {
                    UI_THEME = 0;
                } else if (i == R.id.ui_dark) {
                    UI_THEME = 1;
                }
            }
        });

        radio_heroimage.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // The ids map to 0 for original, 1 for compressed and 2 for no image, the same
                // values that setRadioValue reads back.
                if (i == R.id.hi_original) {
                    IMAGE_SIZE = 0;
                } else if (i == R.id.hi_compress) {
                    IMAGE_SIZE = 1;
                } else if (i == R.id.hi_noimage) {
                    IMAGE_SIZE = 2;
                }
            }
        });

        radio_content_txt.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // The ids map to 0 for small, 1 for medium and 2 for large, matching the checks in
                // setRadioValue.
                if (i == R.id.ct_small) {
                    TEXT_SIZE = 0;
                } else if (i == R.id.ct_medium) {
                    TEXT_SIZE = 1;
                } else if (i == R.id.ct_large) {
                    TEXT_SIZE = 2;
                }
            }

        });

    }

    private void setRadioValue() {
        // Each branch reads the stored value again and compares it; a value outside 0 to 2 checks
        // none of the three buttons.
        if (preferencesHelper.getTextSize(mContext) == 0) {
            ct_small.setChecked(true);
        } else if (preferencesHelper.getTextSize(mContext) == 1) {
            ct_medium.setChecked(true);
        } else if (preferencesHelper.getTextSize(mContext) == 2) {
            ct_large.setChecked(true);
        }

        if (preferencesHelper.getImageQuality(mContext) == 0) {
            hi_original.setChecked(true);
        } else if (preferencesHelper.getImageQuality(mContext) == 1) {
            hi_compress.setChecked(true);
        } else if (preferencesHelper.getImageQuality(mContext) == 2) {
            hi_noimage.setChecked(true);
        }

        // Only 0 and 1 are handled for the theme, so any other stored value leaves both theme
        // buttons unchecked.
        if (preferencesHelper.getUiTheme(mContext) == 0) {
            ui_light.setChecked(true);
        } else if (preferencesHelper.getUiTheme(mContext) == 1) {
            ui_dark.setChecked(true);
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
        int id = item.getItemId();
        // Finishing here skips the Save handler, so no preference is written and no RESULT_OK is
        // set.
        if (id == android.R.id.home) {
            this.finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
