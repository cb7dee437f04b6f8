/*
 * Covers the secondary screens and the helpers. These are the about screen and its links, and the
 * help, privacy, terms and source web pages with their loading and offline dialogs. They also
 * include the stored settings and their effect on the main screen's colours, and the audio player
 * running on the media player shadow. Last come the version check, email validation, relative
 * time, alert dialogs and the wake-up message. Screens are started with an intent that names the
 * screen itself; connectivity is switched per step, and idle runs queued work before each check.
 */
package com.rk.ved_ananda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.rk.ved_ananda.notification.AlertDialogManager;
import com.rk.ved_ananda.notification.CommonUtilities;
import com.rk.ved_ananda.utils.GetTimeCovertAgo;
import com.rk.ved_ananda.utils.PersistentUser;
import com.rk.ved_ananda.utils.SharedPreferencesHelper;
import com.rk.ved_ananda.utils.ValidateEmail;

import java.io.IOException;
import java.util.Calendar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.InvalidStateBehavior;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.util.DataSource;

/** Jobs 12 to 17: about, the web pages, settings, audio, the update check and the helpers. */
public class ScreensTest extends AppTest {

    /**
     * Base address of the audio files. The media info registered for each file makes the shadow
     * player treat it as a 60000 ms stream with no preparation delay.
     */
    private static final String AUDIO = "http://media.example/dna/application/audio/";

    private <T extends Activity> T open(Class<T> screen) {
        return start(screen, new Intent(app, screen));
    }

    @Test
    public void aboutShowsVersionAndHelpOpensItsRowsAndStoresTheVersion() {
        AboutActivity about = open(AboutActivity.class);
        assertEquals("1.0", ((TextView) about.findViewById(R.id.app_version)).getText().toString());
        assertTrue(((TextView) about.findViewById(R.id.txt_help)).getText().toString().contains("Sathguru is awakening you!"));
        // rows and screens are parallel arrays: clicking a row must open the screen at the same
        // index.
        int[] rows = {R.id.apphelp_rl, R.id.app_privacy_rl, R.id.termscondition_rl};
        Class<?>[] screens = {HelpActivity.class, PrivacyPolicyActivty.class, TermsofServiceActivity.class};
        for (int i = 0; i < rows.length; i++) {
            about.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), nextActivity().getComponent().getClassName());
        }
        // Rating asks first, and only the positive button opens the store page.
        about.findViewById(R.id.rating_rl).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("https://play.google.com/store/apps/details?id=com.rk.ved_ananda", nextActivity().getDataString());

        // Leaving by home stores the shown version, "1.0", under the access-token key and
        // finishes. The token is then cleared so the back-key path can be shown to store it as
        // well.
        shadowOf(about).clickMenuItem(android.R.id.home);
        assertEquals("1.0", PersistentUser.getAccessToken(about));
        assertTrue(about.isFinishing());
        PersistentUser.setAccessToken(app, "");
        AboutActivity back = open(AboutActivity.class);
        back.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("1.0", PersistentUser.getAccessToken(back));
        assertTrue(back.isFinishing());
    }

    @Test
    public void webPagesLoadBehindTheLoadingDialog() {
        Class<?>[] screens = {HelpActivity.class, PrivacyPolicyActivty.class, TermsofServiceActivity.class};
        // The privacy and terms pages share the webview_privacy id, so that id appears twice.
        int[] webViews = {R.id.webview_help, R.id.webview_privacy, R.id.webview_privacy};
        for (int i = 0; i < screens.length; i++) {
            AppCompatActivity page = (AppCompatActivity) open(screens[i].asSubclass(Activity.class));
            // Each page loads "#" while a progress dialog is showing.
            assertEquals("#", shadowOf((WebView) page.findViewById(webViews[i])).getLastLoadedUrl());
            Dialog loading = ShadowDialog.getLatestDialog();
            assertTrue(loading instanceof ProgressDialog && loading.isShowing());
        }
        assertEquals("Terms of Service", open(TermsofServiceActivity.class).getSupportActionBar().getTitle());
        // InterActionWithBabaji only has to start without throwing.
        open(InterActionWithBabaji.class);
    }

    @Test
    public void webPagesOfflineShowTheDialogThenRetryOrCloseView() {
        Class<?>[] screens = {HelpActivity.class, PrivacyPolicyActivty.class, TermsofServiceActivity.class,
                SourceWebViewActivity.class};
        int[] webViews = {R.id.webview_help, R.id.webview_privacy, R.id.webview_privacy, R.id.webView1};
        // Each screen is checked twice. Opened offline, the negative button must finish it. Opened
        // offline again with connectivity restored before the positive button, the retry must show
        // the web view and load a URL.
        for (int i = 0; i < screens.length; i++) {
            offline();
            Activity page = open(screens[i].asSubclass(Activity.class));
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("Unable to connect. Please check internet connection", shadowOf(dialog).getMessage());
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            idle();
            // The screen's class name is the assertion message, so a failing page is identified.
            assertTrue(screens[i].getName(), page.isFinishing());

            page = open(screens[i].asSubclass(Activity.class));
            online();
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
            WebView web = (WebView) page.findViewById(webViews[i]);
            assertEquals(screens[i].getName(), View.VISIBLE, web.getVisibility());
            assertNotNull(shadowOf(web).getLastLoadedUrl());
        }
    }

    @Test
    public void settingsRestoreAndSaveThePicks() {
        // The stored values 1, 2 and 1 must restore the dark theme, no images and medium text
        // radio buttons.
        SharedPreferencesHelper.setUiTheme(app, 1);
        SharedPreferencesHelper.setImageQuality(app, 2);
        SharedPreferencesHelper.setTextSize(app, 1);
        SettingsActivity settings = open(SettingsActivity.class);
        assertTrue(((RadioButton) settings.findViewById(R.id.ui_dark)).isChecked());
        assertTrue(((RadioButton) settings.findViewById(R.id.hi_noimage)).isChecked());
        assertTrue(((RadioButton) settings.findViewById(R.id.ct_medium)).isChecked());
        // Picking large text stores 2, and picking the light theme stores 0.
        settings.findViewById(R.id.ct_large).performClick();
        settings.findViewById(R.id.ui_light).performClick();
        settings.findViewById(R.id.btn_save).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
        // Save returns RESULT_OK with result 1000 to the caller.
        assertEquals(1000, shadowOf(settings).getResultIntent().getIntExtra("result", 0));
        assertEquals(2, SharedPreferencesHelper.getTextSize(app));
        assertEquals(0, SharedPreferencesHelper.getUiTheme(app));
        // a group the user left untouched keeps its stored choice
        assertEquals(2, SharedPreferencesHelper.getImageQuality(app));

        // With the dark theme stored again, the main screen paints both the toolbar and the drawer
        // header teal.
        SharedPreferencesHelper.setUiTheme(app, 1);
        MainActivity main = launch();
        int teal = Color.parseColor("#ff009688");
        assertEquals(teal, ((ColorDrawable) main.findViewById(R.id.toolbar).getBackground()).getColor());
        assertEquals(teal, ((ColorDrawable) main.findViewById(R.id.nav_header_container).getBackground()).getColor());
    }

    @Test
    public void audioListPlaysTheTappedRowAndTheButtonsToggle() {
        for (String file : new String[] {"morning_satsang.mp3", "gurus_call.mp3", "evening_chant.mp3"}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(AUDIO + file)),
                    new ShadowMediaPlayer.MediaInfo(60000, 0));
        }
        // players fail on calls in the wrong state, as on a device
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(InvalidStateBehavior.EMULATE));
        // setup runs create, start and resume, after which three rows are listed and a player is
        // already playing.
        ActivityController<AudioPlayerActivity> screen = Robolectric.buildActivity(AudioPlayerActivity.class).setup();
        idle();
        AudioPlayerActivity audio = screen.get();
        RecyclerView list = (RecyclerView) audio.findViewById(R.id.recycler_view_audioPlayer);
        View play = audio.findViewById(R.id.btnPlay);
        assertEquals(3, list.getAdapter().getItemCount());
        assertTrue(audio.mediaPlayer.isPlaying());
        MediaPlayer first = audio.mediaPlayer;
        // Rebinding the rows must keep the same player rather than create a new one.
        list.getAdapter().notifyDataSetChanged();
        idle();
        assertSame(first, audio.mediaPlayer);

        // Each row has a stop button, which hides itself once playback stops.
        View stop = list.getChildAt(0).findViewById(R.id.btnStop);
        stop.performClick();
        assertFalse(audio.mediaPlayer.isPlaying());
        assertEquals(View.GONE, stop.getVisibility());

        // Tapping another row releases the old player (END state), highlights that row in #ffccbc,
        // and plays its file in a new player.
        list.getChildAt(1).performClick();
        idle();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        assertEquals(Color.parseColor("#ffccbc"), ((ColorDrawable) list.getChildAt(1).getBackground()).getColor());
        assertEquals(DataSource.toDataSource(app, Uri.parse(AUDIO + "gurus_call.mp3")),
                shadowOf(audio.mediaPlayer).getDataSource());
        assertTrue(audio.mediaPlayer.isPlaying());

        // The play button toggles: one click releases the current player, and the next starts
        // playback again.
        play.performClick();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(audio.mediaPlayer).getState());
        play.performClick();
        assertTrue(audio.mediaPlayer.isPlaying());
        // btnPrev turns playback off and back on in the same way.
        audio.findViewById(R.id.btnPrev).performClick();
        assertFalse(audio.mediaPlayer.isPlaying());
        audio.findViewById(R.id.btnPrev).performClick();
        assertTrue(audio.mediaPlayer.isPlaying());

        list.getChildAt(2).performClick();
        idle();
        assertTrue(audio.mediaPlayer.isPlaying());

        // leaving the screen stops playback, and play starts it again on return
        screen.pause().resume();
        // After pause and resume, play starts playback again.
        play.performClick();
        assertTrue(audio.mediaPlayer.isPlaying());
        play.performClick();
        screen.pause();

        // a stream that can't be opened plays nothing and closes the loading dialog
        ShadowMediaPlayer.addException(DataSource.toDataSource(app, Uri.parse(AUDIO + "morning_satsang.mp3")),
                new IOException("unreachable"));
        // The second screen's first track is set to throw on open, so pressing play reaches the
        // failure path.
        AudioPlayerActivity failed = open(AudioPlayerActivity.class);
        failed.findViewById(R.id.btnPlay).performClick();
        assertNull(failed.mediaPlayer);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aNewerVersionOffersTheStoreAndTheSameVersionDoesNot() {
        launch();
        // At the installed version, no dialog appears.
        assertNull(ShadowDialog.getLatestDialog());

        // Lowering the installed versionName to 0.9 makes the next launch offer an update.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "0.9";
        launch();
        android.support.v7.app.AlertDialog update = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button dismisses the offer; the next launch asks again, and its positive
        // button opens the store page in a new task.
        update.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(update.isShowing());
        launch();
        update = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent store = nextActivity();
        assertEquals("https://play.google.com/store/apps/details?id=com.rk.ved_ananda", store.getDataString());
        assertTrue((store.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void helpersValidateTellTimeShowAlertsAndWakeTheMainScreen() {
        assertTrue(ValidateEmail.validateEmail("seeker@ashram.example"));
        assertFalse(ValidateEmail.validateEmail("seeker@"));
        assertFalse(ValidateEmail.validateEmail(null));

        long now = Calendar.getInstance().getTimeInMillis();
        // Five minutes and half a second ago reads "5 minute ago", two days and a second ago reads
        // "2 day ago", and a time a minute in the future gives the fallback text.
        assertEquals("5 minute ago", GetTimeCovertAgo.getTime("" + (now - 5 * 60000 - 500)));
        assertEquals("2 day ago", GetTimeCovertAgo.getTime("" + (now - 2 * 86400000L - 1000)));
        assertEquals("no time converiton", GetTimeCovertAgo.getTime("" + (now + 60000)));

        MainActivity main = launch();
        // The last argument picks the icon: true shows success and false shows fail.
        new AlertDialogManager().showAlertDialog(main, "Saved", "Article saved", true);
        assertEquals("Saved", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        assertEquals(R.drawable.success, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getIconId());
        new AlertDialogManager().showAlertDialog(main, "Not saved", "Try again", false);
        assertEquals(R.drawable.fail, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getIconId());

        // No wake lock exists before displayMessage; afterwards one exists and is no longer held.
        assertNull(ShadowPowerManager.getLatestWakeLock());
        CommonUtilities.displayMessage(main, "Hello");
        idle();
        assertNotNull(ShadowPowerManager.getLatestWakeLock());
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }
}
