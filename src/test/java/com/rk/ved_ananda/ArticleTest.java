/*
 * Drives the article details screen through its intents, touches and menu items against the server
 * that AppTest starts, and checks what it shows and stores. Each test first launches the app so
 * that the shared article list holds the first page. A list position goes to
 * ContentDetailsActivity as a string ID extra, and the assertions show that positions 1 and 3
 * carry news IDs 102 and 104.
 */
package com.rk.ved_ananda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.rk.scrollviw.parallex.ObservableScrollView;
import com.rk.ved_ananda.database.DatabaseHandler;
import com.rk.ved_ananda.holder.AllGlobalNewsList;
import com.rk.ved_ananda.model.GlobalNewsItem;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Jobs 10 and 11: the article details screen and the source page. */
public class ArticleTest extends AppTest {

    /**
     * The position goes as text, so details(1) sends "1".
     */
    private ContentDetailsActivity details(int position) {
        return start(ContentDetailsActivity.class, new Intent(app, ContentDetailsActivity.class).putExtra("ID", "" + position));
    }

    private static String text(ContentDetailsActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Sends a down and, 100 ms later, an up, at y 200 and then 210. With dx of ±280 and dy of 10
     * the move is sideways enough, and it counts as a swipe while the view is at most 1400 px wide
     * (280 × 5).
     */
    private static void swipe(ObservableScrollView view, float fromX, float toX) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, 200, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, toX, 210, 0));
    }

    @Test
    public void showsTheArticleRecordsItReadAndSwipesBetweenArticles() {
        MainActivity main = launch();
        ContentDetailsActivity activity = details(1);
        assertEquals("Listening within", text(activity, R.id.body_title));
        assertEquals("• Teachings", text(activity, R.id.body_metadata));
        assertTrue(text(activity, R.id.body).startsWith("Listening within. Sathguru speaks"));
        // Opening the article records news ID 102 as read, and row 1 of the main list then turns
        // grey.
        assertTrue(new DatabaseHandler(app).didExist("102"));
        ListView list = (ListView) main.findViewById(R.id.recycler);
        TextView row = (TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.textView_title_contect);
        assertEquals(app.getResources().getColor(android.R.color.darker_gray), row.getCurrentTextColor());

        ObservableScrollView scroll = (ObservableScrollView) activity.findViewById(R.id.scroll);
        // Right to left calls scrollNext, which the assertion shows moves to position 0.
        swipe(scroll, 300, 20);
        assertEquals("The river of grace", text(activity, R.id.body_title));
        // Each left-to-right swipe calls scrollPrevious, stepping from position 0 to 3. Position
        // 3's metadata is the sponsor line, and its ID 104 is recorded as read.
        swipe(scroll, 20, 300);
        swipe(scroll, 20, 300);
        swipe(scroll, 20, 300);
        assertEquals("Sponsored by the Ashram bookshop", text(activity, R.id.body_metadata));
        assertTrue(new DatabaseHandler(app).didExist("104"));
    }

    @Test
    public void toolbarFadesInAndTheMenuShowsAtFullOpacity() {
        launch();
        // restored state arrives before the menu exists
        Robolectric.buildActivity(ContentDetailsActivity.class, new Intent(app, ContentDetailsActivity.class)
                .putExtra("ID", "0")).setup(new Bundle());
        ContentDetailsActivity activity = details(0);
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar_othermenu4);
        Menu menu = shadowOf(activity).getOptionsMenu();
        ObservableScrollView scroll = (ObservableScrollView) activity.findViewById(R.id.scroll);
        // The toolbar starts fully clear. At scroll 137 its alpha is 127 of 255, about half, and
        // at 400 it is opaque.
        assertEquals(0, Color.alpha(((ColorDrawable) toolbar.getBackground()).getColor()));
        scroll.scrollTo(0, 137);
        assertEquals(127, Color.alpha(((ColorDrawable) toolbar.getBackground()).getColor()));
        // The menu items stay hidden while the toolbar is partly clear and appear once it is
        // opaque.
        assertFalse(menu.findItem(R.id.menu_fav).isVisible());
        scroll.scrollTo(0, 400);
        assertEquals(255, Color.alpha(((ColorDrawable) toolbar.getBackground()).getColor()));
        assertTrue(menu.findItem(R.id.menu_fav).isVisible());
        assertTrue(menu.findItem(R.id.menu_share).isVisible());
    }

    @Test
    public void saveAndRemoveFlipIsSavedOnlyOnTheServersSuccess() {
        launch();
        ContentDetailsActivity activity = details(0);
        GlobalNewsItem item = AllGlobalNewsList.getGlobalNewsList(0);
        shadowOf(activity).clickMenuItem(R.id.menu_fav);
        idle();
        assertEquals("1", item.getIsSaved());
        // Counting only this test's device ID keeps out saves from other tests; a count of one
        // means the save went out once.
        assertEquals(1, server.calls("save_news.php").stream().filter(f -> f.get("imei").equals(device)).count());
        // a remove that can't reach the server changes nothing
        unreachable(() -> shadowOf(activity).clickMenuItem(R.id.menu_fav));
        idle();
        assertEquals("1", item.getIsSaved());
        // Once the server can be reached again, the same click removes the save.
        shadowOf(activity).clickMenuItem(R.id.menu_fav);
        idle();
        assertEquals("0", item.getIsSaved());

        GlobalNewsItem unknown = new GlobalNewsItem();
        unknown.setNewsID("999");
        unknown.setIsSaved("0");
        // An article with news ID 999 takes position 0, and the test expects its flag to stay 0
        // after the click.
        AllGlobalNewsList.getAllGlobalNewsList().set(0, unknown);
        shadowOf(activity).clickMenuItem(R.id.menu_fav);
        idle();
        assertEquals("0", unknown.getIsSaved());

        // the reply marks the article shown when saving, even after a swipe to another
        ObservableScrollView scroll = (ObservableScrollView) activity.findViewById(R.id.scroll);
        // The swipe moves to position 1 and the save goes out for it. A second swipe, to position
        // 2, happens before idle delivers the reply.
        swipe(scroll, 20, 300);
        shadowOf(activity).clickMenuItem(R.id.menu_fav);
        swipe(scroll, 20, 300);
        idle();
        assertEquals("1", AllGlobalNewsList.getGlobalNewsList(1).getIsSaved());
        assertEquals("0", AllGlobalNewsList.getGlobalNewsList(2).getIsSaved());
    }

    @Test
    public void shareSendsTitleAndStoreLinkAndSourceOpensTheLink() {
        launch();
        ContentDetailsActivity activity = details(0);
        // menu_next is the share item here: it starts a chooser wrapping an ACTION_SEND with the
        // title at position 0 and the store link.
        shadowOf(activity).clickMenuItem(R.id.menu_next);
        Intent chooser = nextActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("The river of grace\n\nTo read more articles download: "
                + "https://play.google.com/store/apps/details?id=com.rk.ved_ananda", send.getStringExtra(Intent.EXTRA_TEXT));

        // menu_share opens SourceWebViewActivity with the article's link in the webURL extra, and
        // its WebView then loads that link.
        shadowOf(activity).clickMenuItem(R.id.menu_share);
        Intent source = nextActivity();
        assertEquals("http://source.example/articles/101", source.getStringExtra("webURL"));
        SourceWebViewActivity page = start(SourceWebViewActivity.class, source);
        assertEquals("http://source.example/articles/101", shadowOf((WebView) page.findViewById(R.id.webView1)).getLastLoadedUrl());
    }

    @Test
    public void aBodyThatIsALinkOpensIt() {
        launch();
        ContentDetailsActivity activity = details(1);
        ObservableScrollView scroll = (ObservableScrollView) activity.findViewById(R.id.scroll);
        // Position 2's body is a link, and a click opens it with ACTION_VIEW. After a swipe to
        // position 3, whose body isn't a link, a click starts nothing.
        swipe(scroll, 20, 300);
        activity.findViewById(R.id.body).performClick();
        Intent view = nextActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://source.example/videos/sitting-in-silence", view.getDataString());
        swipe(scroll, 20, 300);
        activity.findViewById(R.id.body).performClick();
        assertNull(nextActivity());
    }
}
