/*
 * Checks what a launch leaves in the static holders AllDrawerList and AllGlobalNewsList: the
 * drawer entries, the first article page and the article total. It then shows that a first offline
 * start gives an empty list, while a later offline start refills both holders from responses
 * cached during an online run. The last test covers how rows render titles, categories, sponsors,
 * read state, banners and taps.
 */
package com.rk.ved_ananda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.rk.ved_ananda.database.DatabaseHandler;
import com.rk.ved_ananda.database.ReadItem;
import com.rk.ved_ananda.holder.AllDrawerList;
import com.rk.ved_ananda.holder.AllGlobalNewsList;
import com.rk.ved_ananda.utils.AllConstant;

import org.junit.Test;

/** Jobs 1 and 2: the launch and the article list. */
public class LaunchTest extends AppTest {

    @Test
    public void launchLoadsDrawerAndFirstPageThenOpensMain() {
        MainActivity main = launch();
        assertEquals(10, AllDrawerList.getAllDrawerList().size());
        assertEquals("Listen to Sathguru", AllDrawerList.getDrawerList(2).getTitle());
        // The first page holds 5 articles while totoalNews reports 12, so later pages remain to
        // load.
        assertEquals(5, AllGlobalNewsList.getAllGlobalNewsList().size());
        assertEquals(12, AllConstant.totoalNews);
        assertEquals("Top Articles", main.data.get(0).getTitle());
    }

    @Test
    public void launchOfflineUsesTheCachedResponses() {
        // the first start offline has nothing cached: an empty list
        offline();
        ListView empty = (ListView) launch().findViewById(R.id.recycler);
        assertEquals(0, empty.getCount());
        online();
        launch();
        // Clearing both holders after going offline means the next launch can only refill them
        // from the cache, not from what the online launch left behind.
        offline();
        AllGlobalNewsList.getAllGlobalNewsList().clear();
        AllDrawerList.getAllDrawerList().clear();
        launch();
        assertEquals(10, AllDrawerList.getAllDrawerList().size());
        assertEquals("The river of grace", AllGlobalNewsList.getGlobalNewsList(0).getNewsName());
    }

    @Test
    public void rowsShowTitleCategoryOrSponsorAndGreyOnceRead() throws Exception {
        ReadItem read = new ReadItem();
        // Marking article 102 as read before launch makes the second row render in darker_gray
        // while the first keeps its normal colour.
        read.setNewsID("102");
        new DatabaseHandler(app).addNotifyNumber(read);
        MainActivity main = launch();
        ListView list = (ListView) main.findViewById(R.id.recycler);
        TextView first = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.textView_title_contect);
        TextView second = (TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.textView_title_contect);
        // Row 3 shows sponsor text in the date field, where other rows show a bullet and the
        // category.
        TextView sponsored = (TextView) list.getAdapter().getView(3, null, list).findViewById(R.id.textView_title_contect_date);
        assertEquals("The river of grace", first.getText().toString());
        assertEquals("• Teachings", ((TextView) list.getAdapter().getView(0, null, list)
                .findViewById(R.id.textView_title_contect_date)).getText().toString());
        assertEquals("Sponsored by the Ashram bookshop", sponsored.getText().toString());
        assertFalse(first.getCurrentTextColor() == app.getResources().getColor(android.R.color.darker_gray));
        assertEquals(app.getResources().getColor(android.R.color.darker_gray), second.getCurrentTextColor());

        ImageView banner = (ImageView) list.getChildAt(0).findViewById(R.id.context_imageview);
        // Banners load asynchronously, so this polls up to 100 times at 50 ms, about five seconds,
        // idling the looper each round.
        for (int i = 0; i < 100 && banner.getDrawable() == null; i++) {
            Thread.sleep(50);
            idle();
        }
        assertNotNull(banner.getDrawable());

        // Clicking the row at position 1 opens the details screen with "1" as its ID extra.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent details = nextActivity();
        assertEquals(ContentDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("1", details.getStringExtra("ID"));
    }
}
