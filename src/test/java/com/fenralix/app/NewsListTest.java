/*
 * Tests MainActivity's newspaper list against the running feed service. start() launches the
 * activity and idles the main looper so that the feed task's result reaches the list. Some tests
 * seed the database with storeFeed first, to cover a stale update and an empty reply alongside a
 * first start and a tap.
 */
package com.fenralix.app;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.activeandroid.query.Select;
import com.fenralix.app.activity.FeedsActivity;
import com.fenralix.app.activity.MainActivity;
import com.fenralix.app.model.Feed;
import com.fenralix.app.util.Constants;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class NewsListTest extends ServerTestBase {

    private RecyclerView start() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        idle();
        return (RecyclerView) activity.findViewById(R.id.recycler_view);
    }

    @Test
    public void firstStartListsTheNewspapersOfSpain() {
        RecyclerView list = start();

        assertEquals(Arrays.asList("El Correo Imaginario", "Diario del Valle", "La Gaceta de Ninguna Parte"), rowTitles(list));
        // Five feed rows make three list rows, because the list shows only the first stored feed
        // of each newspaper.
        assertEquals(5, new Select().from(Feed.class).execute().size());
    }

    @Test
    public void staleFeedsAskForTheChangesSinceTheStoredDate() {
        storeFeed("1", "El Correo Imaginario", "Portada", SERVER + "/rss/old.xml", "2026-02-01");
        storeFeed("2", "Diario del Valle", "Portada", SERVER + "/rss/old.xml", "2026-02-01");

        RecyclerView list = start();

        assertEquals(Arrays.asList("El Correo Imaginario", "Diario del Valle", "La Gaceta de Ninguna Parte"), rowTitles(list));
        // Only feeds changed after 2026-02-01 came back: the first newspaper's stays as stored.
        List<Feed> first = new Select().from(Feed.class).where(Constants.NEWSPAPER_ID + "=?", "1").execute();
        assertEquals(1, first.size());
        assertEquals(SERVER + "/rss/old.xml", first.get(0).getFeed_url());
        List<Feed> valle = new Select().from(Feed.class).where(Constants.NEWSPAPER_ID + "=? and feed_name=?", "2", "Portada").execute();
        assertEquals(1, valle.size());
        // The stored row for newspaper 2 and Portada was updated in place rather than duplicated,
        // through the lookup on newspaper_id and feed_name.
        assertEquals(SERVER + "/rss/valle-portada.xml", valle.get(0).getFeed_url());
        assertEquals(4, new Select().from(Feed.class).execute().size());
    }

    @Test
    public void anEmptyReplyShowsTheStoredList() {
        storeFeed("9", "Diario Guardado", "Portada", SERVER + "/rss/old.xml", "2026-07-01");

        // With nothing new in the reply, the only row comes from what storeFeed put in the
        // database.
        assertEquals(Arrays.asList("Diario Guardado"), rowTitles(start()));
    }

    @Test
    public void tappingANewspaperOpensItsScreen() {
        RecyclerView list = start();

        // Row 1 is the second newspaper, and the intent started by the tap must carry its id, 2.
        list.getChildAt(1).performClick();

        Intent next = nextStartedActivity();
        assertEquals(FeedsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra(Constants.NEWSPAPER_ID));
    }
}
