/*
 * Exercises the main screen's paging, drawer feeds, saved list, drawer routing and offline dialog,
 * and checks most results in the static article list. Refresh is triggered by calling the swipe
 * layout's listener directly. Drawer rows are found by title in main.data and clicked through
 * their adapter views. Each action is followed by idle so that queued responses and callbacks run
 * before the assertions.
 */
package com.rk.ved_ananda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ImageView;
import android.widget.ListView;

import com.rk.ved_ananda.holder.AllGlobalNewsList;
import com.rk.ved_ananda.model.GlobalNewsItem;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Jobs 3, 4 and 5: paging, the drawer and the offline dialog of the main screen. */
public class MainScreenTest extends AppTest {

    private static void pull(MainActivity main) {
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) main.findViewById(R.id.swipe_refresh_layout);
        // The listener is read from the private mListener field by reflection, so onRefresh runs
        // the app's refresh path without simulating a swipe gesture.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
        idle();
    }

    private static int rows() {
        return AllGlobalNewsList.getAllGlobalNewsList().size();
    }

    private static void clickDrawer(MainActivity main, String title) {
        ListView drawer = (ListView) main.findViewById(R.id.drawerList_main);
        // Indexes in main.data match the drawer adapter's positions, so the index found by title
        // is the row to click; a title that is not found fails the test instead of passing
        // silently.
        for (int i = 0; i < main.data.size(); i++) {
            if (main.data.get(i).getTitle().equals(title)) {
                drawer.getAdapter().getView(i, null, drawer).performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no drawer row " + title);
    }

    @Test
    public void eachStartLoadsTheNextPageUntilUpToDate() {
        MainActivity main = launch();
        // The refresh menu item loads the second page, giving 10 rows.
        shadowOf(main).clickMenuItem(R.id.menu_refresh);
        idle();
        assertEquals(10, rows());
        ListView list = (ListView) main.findViewById(R.id.recycler);
        // Selecting the last row, index 9, and letting the shadow populate the items brings the
        // list to its end, which loads the next page: 10 + 2 = 12, the total the server reports.
        list.setSelection(9);
        shadowOf(list).populateItems();
        idle();
        assertEquals(12, rows());
        assertEquals("A real life forever", AllGlobalNewsList.getGlobalNewsList(11).getNewsName());
        // With all 12 held, another pull adds nothing and only shows the up-to-date toast.
        pull(main);
        assertEquals(12, rows());
        assertEquals("Articles upto date!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void drawerLoadsCategoryFeedsWhosePagesKeepTheFilter() {
        MainActivity main = launch();
        // a feed whose request fails leaves an empty list, and the list view is told
        unreachable(() -> clickDrawer(main, "Teachings"));
        assertEquals(0, rows());
        assertEquals(0, ((ListView) main.findViewById(R.id.recycler)).getCount());

        clickDrawer(main, "Teachings");
        assertEquals("Teachings", main.getSupportActionBar().getTitle());
        assertEquals(5, rows());
        // A pull inside a category feed loads its next page with the same filter, 5 + 2 = 7, and
        // every item still carries category 1.
        pull(main);
        assertEquals(7, rows());
        for (GlobalNewsItem item : AllGlobalNewsList.getAllGlobalNewsList()) {
            assertEquals("1", item.getCategoryID());
        }
        // Top Articles brings back the unfiltered feed, whose first article is the same one seen
        // at launch.
        clickDrawer(main, "Top Articles");
        assertEquals("Top Articles", main.getSupportActionBar().getTitle());
        assertEquals("The river of grace", AllGlobalNewsList.getGlobalNewsList(0).getNewsName());
    }

    @Test
    public void savedArticlesListsThisDevicesSavedSetOrSaysNone() throws Exception {
        MainActivity main = launch();
        clickDrawer(main, "Saved Articles");
        assertEquals(0, rows());
        assertEquals("No articles", ShadowToast.getTextOfLatestToast());
        // Two articles are saved on this device; the saved list puts 103 before 110 even though
        // 110 was saved first, and marks each item with isSaved "1".
        save("110");
        save("103");
        clickDrawer(main, "Saved Articles");
        assertEquals("Saved Articles", main.getSupportActionBar().getTitle());
        assertEquals(2, rows());
        assertEquals("103", AllGlobalNewsList.getGlobalNewsList(0).getNewsID());
        assertEquals("1", AllGlobalNewsList.getGlobalNewsList(1).getIsSaved());
    }

    @Test
    public void drawerEntriesOpenTheirScreens() {
        MainActivity main = launch();
        ListView drawer = (ListView) main.findViewById(R.id.drawerList_main);
        ImageView icon = (ImageView) drawer.getAdapter().getView(0, null, drawer).findViewById(R.id.icon_navigation);
        assertEquals(R.drawable.ic_topnews, shadowOf(icon.getDrawable()).getCreatedFromResId());
        // Each pair is a drawer title followed by the activity it must open; the title also serves
        // as the assertion message, so a failing route names itself.
        String[][] routes = {
                {"Listen to Sathguru", AudioPlayerActivity.class.getName()},
                {"Interaction With Sathguru", InterActionWithBabaji.class.getName()},
                {"Sathguru's Answers", InterActionWithBabaji.class.getName()},
                {"Abouts", AboutActivity.class.getName()},
                {"Settings", SettingsActivity.class.getName()}};
        for (String[] route : routes) {
            clickDrawer(main, route[0]);
            assertEquals(route[0], route[1], nextActivity().getComponent().getClassName());
        }
        // Rate opens a VIEW intent for the app's store page rather than one of the app's own
        // activities.
        clickDrawer(main, "Rate this apps");
        Intent rate = nextActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.rk.ved_ananda", rate.getDataString());
        // Row 7 has its notify marker set and row 0 does not.
        assertTrue(main.data.get(7).isShowNotify());
        assertFalse(main.data.get(0).isShowNotify());
    }

    @Test
    public void offlineDialogRetriesFromTheCacheOrClosesTheApp() {
        MainActivity main = launch();
        // Pulling online loads the second page, so the cached response is that page, which starts
        // at article 106, rather than the first page.
        pull(main);
        assertEquals(10, rows());
        offline();
        // Pulling while offline shows the connection dialog instead of fetching.
        pull(main);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("No internet connection. Please connect!", shadowOf(dialog).getMessage());
        // The positive button retries; still offline, it reads the cached second page, so 5 rows
        // replace the 10 held.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // the cache holds the last page that was loaded
        assertEquals(5, rows());
        assertEquals("106", AllGlobalNewsList.getGlobalNewsList(0).getNewsID());
        // a drawer feed picked offline empties the list, and the list view is told
        clickDrawer(main, "Teachings");
        assertEquals(0, ((ListView) main.findViewById(R.id.recycler)).getCount());
        // Refreshing offline shows the dialog again, and its negative button finishes the
        // activity.
        shadowOf(main).clickMenuItem(R.id.menu_refresh);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(main.isFinishing());
    }
}
