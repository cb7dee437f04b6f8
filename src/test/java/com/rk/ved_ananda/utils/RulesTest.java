/*
 * Feeds hand-built JSON to the app's parsers and checks what connect returns and what it leaves in
 * the shared static holders, then checks ForceUpdateChecker.isNewer. Each test reads state written
 * by its own earlier connect calls, so the order of calls within a test matters.
 */
package com.rk.ved_ananda.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.rk.ved_ananda.AppTest;
import com.rk.ved_ananda.holder.AllDrawerList;
import com.rk.ved_ananda.holder.AllGlobalNewsList;
import com.rk.ved_ananda.parser.DrawerListParser;
import com.rk.ved_ananda.parser.GlobalNewsParser;
import com.rk.ved_ananda.parser.PushNewsParser;

import org.junit.Test;

/** The rules the jobs rest on: the parsers and the version comparison. */
public class RulesTest extends AppTest {

    /**
     * One feed item, where %1$s reuses the first argument, so id "3" gives newsID "3" and newsName
     * "n3".
     */
    private static final String ITEM = "{\"newsID\":\"%s\",\"categoryID\":\"1\",\"categoryName\":\"Teachings\","
            + "\"newsName\":\"n%1$s\",\"newsLink\":\"\",\"newsDetails\":\"\",\"isSponsor\":\"0\",\"sponsorText\":\"\","
            + "\"insertDate\":\"\",\"imageThumb\":\"\",\"imageBanner\":\"\",\"isSaved\":\"0\"}";

    /**
     * page(1, 4, "1", "2") gives {"success":1,"totoalNews":4,"results":[item 1,item 2]}, with the
     * key spelled as StubServer's feeds spell it.
     */
    private static String page(int success, int total, String... ids) {
        StringBuilder results = new StringBuilder();
        for (String id : ids) {
            results.append(results.length() > 0 ? "," : "").append(String.format(ITEM, id));
        }
        return "{\"success\":" + success + ",\"totoalNews\":" + total + ",\"results\":[" + results + "]}";
    }

    /**
     * Each title is followed by '|', so the drawer's order and count show in one string.
     */
    private static String titles() {
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < AllDrawerList.getAllDrawerList().size(); i++) {
            titles.append(AllDrawerList.getDrawerList(i).getTitle()).append('|');
        }
        return titles.toString();
    }

    @Test
    public void drawerAddsItsFixedEntriesAroundTheCategories() throws Exception {
        // Empty input makes connect return false, yet the drawer still holds its first fixed
        // entry.
        assertFalse(DrawerListParser.connect(app, ""));
        assertEquals("Top Articles|", titles());
        DrawerListParser.connect(app, "{\"results\":[{\"categoryID\":\"1\",\"categoryName\":\"A\",\"image\":\"\"}]}");
        assertEquals("Top Articles|A|Interaction With Sathguru|", titles());
        DrawerListParser.connect(app, "{\"results\":[{\"categoryID\":\"1\",\"categoryName\":\"A\",\"image\":\"\"},"
                + "{\"categoryID\":\"2\",\"categoryName\":\"B\",\"image\":\"\"}]}");
        // With two categories, "Listen to Sathguru" follows the first one and "Interaction With
        // Sathguru" stays last.
        assertEquals("Top Articles|A|Listen to Sathguru|B|Interaction With Sathguru|", titles());
    }

    @Test
    public void newsPagesAppendAndAFailedPageKeepsTheTotal() throws Exception {
        assertTrue(GlobalNewsParser.connect(app, page(1, 4, "1", "2")));
        assertTrue(GlobalNewsParser.connect(app, page(1, 4, "3")));
        assertEquals(3, AllGlobalNewsList.getAllGlobalNewsList().size());
        // A page with success 0 still returns true, but it leaves the total at 4 and keeps the
        // three items from the earlier pages.
        assertTrue(GlobalNewsParser.connect(app, page(0, 9)));
        assertEquals(4, AllConstant.totoalNews);
        assertEquals(3, AllGlobalNewsList.getAllGlobalNewsList().size());
        assertFalse(GlobalNewsParser.connect(app, ""));
    }

    @Test
    public void pushParserClearsTheListAndKeepsTheLastItem() throws Exception {
        GlobalNewsParser.connect(app, page(1, 2, "1", "2"));
        // After two feed items, the push parse empties the shared list and keeps the last of its
        // own items, "8", as globalNewsItem.
        assertTrue(PushNewsParser.connect(app, page(1, 2, "7", "8")));
        assertEquals("8", AllConstant.globalNewsItem.getNewsID());
        assertEquals(0, AllGlobalNewsList.getAllGlobalNewsList().size());
    }

    @Test
    public void versionsCompareAsNumbers() {
        // Parts compare as numbers, not as text, so 10 beats 9, and the extra part makes 1.0.1
        // newer than 1.0, yet 1.0 is not newer than 1.
        assertTrue(ForceUpdateChecker.isNewer("1.10", "1.9"));
        assertTrue(ForceUpdateChecker.isNewer("1.0.1", "1.0"));
        assertFalse(ForceUpdateChecker.isNewer("1.0", "1"));
        assertFalse(ForceUpdateChecker.isNewer("0.9", "1.0"));
    }
}
