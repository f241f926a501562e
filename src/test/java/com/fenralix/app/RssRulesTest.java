package com.fenralix.app;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.fenralix.app.model.Rss;
import com.fenralix.app.task.RSSTask;
import com.google.android.gms.ads.NativeExpressAdView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

/**
 * RSSTask's rules, on feeds read from a file.
 */
public class RssRulesTest extends AppTestBase {

    private RSSTask task;

    private List<Object> load(String items) throws Exception {
        File file = File.createTempFile("feed", ".xml");
        file.deleteOnExit();
        Files.write(file.toPath(), ("<rss><channel><title>Canal</title><link>http://canal/</link>" + items
                + "</channel></rss>").getBytes(StandardCharsets.UTF_8));
        Activity activity = Robolectric.setupActivity(Activity.class);
        task = new RSSTask(new RecyclerView(activity), activity, file.toURI().toString(), "Diario", "http://diario/");
        task.execute();
        idle();
        // Index 0 of this list is an ad slot, so articles start at index 1 in every test.
        return ReflectionHelpers.getField(task, "mRecyclerViewItems");
    }

    private static String item(String title, String date, String description) {
        // The date is inserted as given, so a test can pass a whole pubDate element or an empty
        // string for none. The description is wrapped in CDATA so that img markup reaches the task
        // as text.
        return "<item><title>" + title + "</title><link>http://diario/" + title + "</link>" + date
                + "<description><![CDATA[" + description + "]]></description></item>";
    }

    @Test
    public void parsesItemsWithTheImageAndDateRules() throws Exception {
        List<Object> rows = load(item("Uno", "<pubDate>Tue, 10 Jun 2003 04:00:00 GMT</pubDate>", "sin imagen")
                + item("Dos", "<pubDate>ayer</pubDate>", "<img src=\"http://diario/pixel.gif\" height=\"1\"/>")
                + item("Tres", "<pubDate>10/06/2003 04:00:00 GMT</pubDate>", "<img src=\"http://diario/foto.png\" height=\"60\"/>"));

        assertEquals(4, rows.size());
        // The expected values show the rules by example: the image 1 high gives no logo while the
        // one 60 high does. "Tue, 10 Jun 2003 04:00:00 GMT" becomes "Tue, 10 Jun 2003",
        // "10/06/2003 04:00:00 GMT" becomes "10/06/2003 04:00", and "ayer" stays whole.
        String[][] expected = {{"Uno", "", "Tue, 10 Jun 2003"}, {"Dos", "", "ayer"}, {"Tres", "http://diario/foto.png", "10/06/2003 04:00"}};
        for (int i = 0; i < expected.length; i++) {
            Rss rss = (Rss) rows.get(i + 1);
            assertEquals(expected[i][0], rss.getTitle());
            assertEquals(expected[i][1], rss.getLogo());
            assertEquals(expected[i][2], rss.getDate());
            assertEquals("http://diario/" + expected[i][0], rss.getLink());
            assertEquals("Diario", rss.getNewspaperName());
        }
    }

    @Test
    public void anItemMissingAnElementOrCutShortKeepsTheOthersInStep() throws Exception {
        List<Object> rows = load("<item><title>Sin enlace</title><description>uno</description></item>"
                + "<item><title>Sin texto</title><link>http://diario/Sin texto</link></item>"
                + item("Tres", "", "tres") + "<item><title>Cortada</title>");

        // Four items plus the ad slot at index 0; the last item, which is never closed, still
        // yields a row.
        assertEquals(5, rows.size());
        // Missing elements come back as empty strings, and each item's values stay with that item
        // instead of shifting to the next one.
        String[][] expected = {{"Sin enlace", "", "uno"}, {"Sin texto", "http://diario/Sin texto", ""},
                {"Tres", "http://diario/Tres", "tres"}, {"Cortada", "", ""}};
        for (int i = 0; i < expected.length; i++) {
            Rss rss = (Rss) rows.get(i + 1);
            assertEquals(expected[i][0], rss.getTitle());
            assertEquals(expected[i][1], rss.getLink());
            assertEquals(expected[i][2], rss.getDescription());
        }
    }

    @Test
    public void adSlotsFallOnEverySixthRow() throws Exception {
        StringBuilder items = new StringBuilder();
        for (int i = 0; i < 10; i++) {
            items.append(item("Noticia " + i, "", "texto"));
        }
        List<Object> rows = load(items.toString());

        // Ten articles plus ads at indexes 0, 6 and 12 make 13 rows.
        assertEquals(13, rows.size());
        for (int i = 0; i < rows.size(); i++) {
            boolean ad = i % 6 == 0;
            assertEquals(ad, rows.get(i) instanceof NativeExpressAdView);
            assertEquals(ad ? 1 : 0, task.mAdapter.getItemViewType(i));
        }
    }
}
