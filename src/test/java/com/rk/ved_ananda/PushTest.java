/*
 * Covers push notifications end to end. The switch turns them off only after a confirmation.
 * Registration produces an id that a later start sends once. An incoming message becomes a
 * notification whose tap opens the pushed article or the splash screen. The pushed-article screen
 * fetches, tracks and saves the article, handles its menu actions and shows a failure dialog.
 * server.calls returns the forms posted to a page, and calls keeps only those whose imei matches
 * this device, so the counts cover this device's requests alone. The push service is built
 * directly, and onMessage is called on it synchronously.
 */
package com.rk.ved_ananda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.PowerManager;
import android.support.v7.widget.SwitchCompat;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.google.android.gcm.GCMRegistrar;
import com.rk.ved_ananda.database.DatabaseHandler;
import com.rk.ved_ananda.holder.AllDrawerList;
import com.rk.ved_ananda.holder.AllGlobalNewsList;
import com.rk.ved_ananda.model.GlobalNewsItem;
import com.rk.ved_ananda.utils.AllConstant;
import com.rk.ved_ananda.utils.PersistentUser;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.util.ReflectionHelpers;

/** Jobs 6 to 9: the notification switch, registration, push messages and the pushed article. */
public class PushTest extends AppTest {

    /**
     * The cache key under which the pushed article's banner is expected; the test polls the image
     * cache for it.
     */
    private static final String BANNER = "http://news-host.example/dna/uploads/banner/105.png";

    /**
     * Builds a push intent whose data extra is JSON for article 105; option 1 leads to the article
     * and option 2 to the splash screen.
     */
    private static Intent message(int option) {
        return new Intent().putExtra("data", "{\"option\":" + option
                + ",\"title\":\"New article\",\"details\":\"Read it now\",\"newsId\":\"105\"}");
    }

    private NotificationManager notifications() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private List<Map<String, String>> calls(String page) {
        return server.calls(page).stream().filter(form -> device.equals(form.get("imei"))).collect(Collectors.toList());
    }

    @Test
    public void switchAsksBeforeTurningOffAndNotificationsStopWhileOff() {
        MainActivity main = launch();
        SwitchCompat toggle = (SwitchCompat) main.findViewById(R.id.push_notification_togooal);
        assertTrue(toggle.isChecked());
        // Clicking only asks for confirmation: the switch stays on until the positive button
        // confirms.
        toggle.performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Turn off notifications?", shadowOf(ask).getMessage());
        assertTrue(toggle.isChecked());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(toggle.isChecked());
        // Turning off stores a non-empty user name in PersistentUser, and switching back on
        // empties it again.
        assertFalse(PersistentUser.getUserName(main).isEmpty());

        // While notifications are off, a message posts nothing.
        Robolectric.buildService(GCMIntentService.class).create().get().onMessage(app, message(1));
        assertEquals(0, shadowOf(notifications()).size());

        toggle.performClick();
        assertTrue(toggle.isChecked());
        assertEquals("", PersistentUser.getUserName(main));
        // Turning notifications on shows no new dialog, so the latest dialog is still the earlier
        // confirmation.
        assertEquals(ask, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void firstStartRegistersAndTheNextStartSendsTheIdOnce() {
        launch();
        // The first launch starts the registration service; that intent is captured and replayed
        // into a service built by hand.
        Intent registration = shadowOf(app).getNextStartedService();
        String id = GCMRegistrar.getRegistrationId(app);
        assertFalse(id.isEmpty());
        GCMIntentService service = Robolectric.buildService(GCMIntentService.class, registration).create().startCommand(0, 1).get();
        // The service handles intents on its own looper, read by reflection from mServiceLooper
        // and idled so the work completes; the main looper is then idled for anything posted back.
        shadowOf(ReflectionHelpers.<Looper>getField(service, "mServiceLooper")).idle();
        idle();
        PowerManager.WakeLock wakeLock = ShadowPowerManager.getLatestWakeLock();
        assertNotNull(wakeLock);
        // The wake lock taken for the work has been released by the time it finishes.
        assertFalse(wakeLock.isHeld());
        // Registration alone posts nothing to register_device.php; the id is sent on a later
        // start.
        assertTrue(calls("register_device.php").isEmpty());

        // Two more launches post the id exactly once, with the value obtained at registration; the
        // second launch does not repeat it.
        launch();
        launch();
        List<Map<String, String>> sent = calls("register_device.php");
        assertEquals(1, sent.size());
        assertEquals(id, sent.get(0).get("regId"));
    }

    @Test
    public void messagesNotifyAndOpenThePushedArticleOrTheApp() {
        GCMIntentService service = Robolectric.buildService(GCMIntentService.class).create().get();
        service.onMessage(app, message(1));
        Notification notification = shadowOf(notifications()).getNotification(0);
        assertEquals("New article", shadowOf(notification).getContentTitle());
        // The saved intent of the pending intent shows what a tap opens: ShowpushActivity, with
        // the article id and the option passed as strings.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(ShowpushActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("105", open.getStringExtra("ID"));
        assertEquals("1", open.getStringExtra("option"));

        // With option 2 a tap opens SplashActivity, which still receives the option.
        service.onMessage(app, message(2));
        open = shadowOf(shadowOf(notifications()).getNotification(0).contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("2", open.getStringExtra("option"));
    }

    @Test
    public void pushedArticleIsFetchedShownTrackedAndSaved() throws Exception {
        ShowpushActivity push = start(ShowpushActivity.class,
                new Intent(app, ShowpushActivity.class).putExtra("ID", "105").putExtra("option", "1"));
        assertEquals("The breath as a teacher", ((TextView) push.findViewById(R.id.body_title)).getText().toString());
        AQuery images = new AQuery(app);
        // AQuery loads images asynchronously, so this polls its file cache up to 100 times at 50
        // ms.
        for (int i = 0; i < 100 && images.getCachedFile(BANNER) == null; i++) {
            Thread.sleep(50);
            idle();
        }
        assertNotNull(images.getCachedFile(BANNER));
        // The fetched article becomes AllConstant.globalNewsItem and is recorded in the database,
        // and the drawer (10 items) and the first page (5 items) are loaded as well.
        assertEquals("105", AllConstant.globalNewsItem.getNewsID());
        assertTrue(new DatabaseHandler(app).didExist("105"));
        assertEquals(10, AllDrawerList.getAllDrawerList().size());
        assertEquals(5, AllGlobalNewsList.getAllGlobalNewsList().size());
        // Opening the pushed article posts a tracking form carrying its id and option.
        Map<String, String> track = calls("notification_track.php").get(0);
        assertEquals("105", track.get("newsID"));
        assertEquals("1", track.get("option"));

        // menu_fav toggles isSaved from "1" back to "0", and only the removal posts to
        // remove_saved_news.php, once.
        shadowOf(push).clickMenuItem(R.id.menu_fav);
        idle();
        assertEquals("1", AllConstant.globalNewsItem.getIsSaved());
        shadowOf(push).clickMenuItem(R.id.menu_fav);
        idle();
        assertEquals("0", AllConstant.globalNewsItem.getIsSaved());
        assertEquals(1, calls("remove_saved_news.php").size());

        // menu_next opens a chooser whose wrapped intent sends the title followed by a blank line
        // and then the text.
        shadowOf(push).clickMenuItem(R.id.menu_next);
        Intent send = nextActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("The breath as a teacher\n\n"));
        // menu_share opens a screen that receives the article's source address as webURL.
        shadowOf(push).clickMenuItem(R.id.menu_share);
        assertEquals("http://source.example/articles/105", nextActivity().getStringExtra("webURL"));
        // Home opens MainActivity and finishes this screen.
        shadowOf(push).clickMenuItem(android.R.id.home);
        assertEquals(MainActivity.class.getName(), nextActivity().getComponent().getClassName());
        assertTrue(push.isFinishing());
    }

    @Test
    public void pushedArticleUnknownOrOfflineOffersToClose() {
        // an article the server no longer has shows the dialog, not an earlier article
        GlobalNewsItem earlier = new GlobalNewsItem();
        earlier.setNewsName("An earlier article");
        // An earlier article is planted in the shared slot; when id 999 fails, the title stays
        // empty, so the screen does not fall back to it.
        AllConstant.globalNewsItem = earlier;
        ShowpushActivity unknown = start(ShowpushActivity.class,
                new Intent(app, ShowpushActivity.class).putExtra("ID", "999").putExtra("option", "1"));
        assertEquals("", ((TextView) unknown.findViewById(R.id.body_title)).getText().toString());
        assertEquals("Unable to connect. Please check internet connection",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

        // After an online launch, the holders are emptied and the app goes offline; opening the
        // pushed article refills the drawer and page from the cache but cannot fetch the article
        // itself, so the dialog appears.
        launch();
        AllDrawerList.removeDrawerList();
        AllGlobalNewsList.removeGlobalNewsList();
        offline();
        ShowpushActivity push = start(ShowpushActivity.class,
                new Intent(app, ShowpushActivity.class).putExtra("ID", "105").putExtra("option", "1"));
        assertEquals(10, AllDrawerList.getAllDrawerList().size());
        assertEquals(5, AllGlobalNewsList.getAllGlobalNewsList().size());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Unable to connect. Please check internet connection", shadowOf(dialog).getMessage());
        // The negative button closes the screen.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(push.isFinishing());
    }
}
