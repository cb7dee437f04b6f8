package com.rk.ved_ananda;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.rk.ved_ananda.holder.AllDrawerList;
import com.rk.ved_ananda.holder.AllGlobalNewsList;
import com.rk.ved_ananda.utils.AllConstant;
import com.rk.ved_ananda.utils.ApiImplementation;
import com.rk.ved_ananda.utils.HTTPHandler;

import java.util.UUID;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import stubserver.StubServer;

/**
 * Runs the app against the server stand-in: background work of AsyncTask runs at once, and its
 * result reaches the screen when the main looper idles.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected StubServer server;
    protected Application app;
    /** A device id of this test's own, so saved articles and registrations don't mix. */
    protected final String device = UUID.randomUUID().toString();
    private NetworkInfo network;

    @Before
    public void startApp() throws Exception {
        server = StubServer.start();
        app = RuntimeEnvironment.getApplication();
        AllGlobalNewsList.removeGlobalNewsList();
        AllDrawerList.removeDrawerList();
        AllConstant.totoalNews = 0;
        AllConstant.globalNewsItem = null;
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(device);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected void offline() {
        network = connectivity().getActiveNetworkInfo();
        shadowOf(connectivity()).setActiveNetworkInfo(null);
    }

    protected void online() {
        shadowOf(connectivity()).setActiveNetworkInfo(network);
    }

    private ConnectivityManager connectivity() {
        return (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /** Runs the action while the server stand-in can't be reached, as when a request fails. */
    protected static void unreachable(Runnable action) {
        String port = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyPort", "1");
        try {
            action.run();
        } finally {
            System.setProperty("http.proxyPort", port);
        }
    }

    /** Starts the app from its launcher screen and returns the main screen it opens. */
    protected MainActivity launch() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        idle();
        Intent main = shadowOf(app).getNextStartedActivity();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        idle();
        return activity;
    }

    protected Intent nextActivity() {
        return shadowOf(app).getNextStartedActivity();
    }

    protected static <T extends Activity> T start(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    protected void save(String newsID) throws Exception {
        HTTPHandler.GetPostDataFromURL(ApiImplementation.getSavenewsURL(device, newsID));
    }
}
