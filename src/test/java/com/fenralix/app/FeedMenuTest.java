/*
 * Tests the feed menu that a newspaper screen opens from its options item. Each test opens the
 * first newspaper in the list, taps a feed of its strip, clicks R.id.action_settings and builds
 * FeedList from the intent that click started. The menu's rows are then compared with the
 * newspaper's adapter. Tapping a row or pressing back must start FeedsActivity again on the chosen
 * feed or the previous one, and the menu must finish.
 */
package com.fenralix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenralix.app.activity.FeedList;
import com.fenralix.app.activity.FeedsActivity;
import com.fenralix.app.model.Feed;

import org.junit.Test;
import org.robolectric.Robolectric;

public class FeedMenuTest extends ServerTestBase {

    private FeedsActivity newspaper;
    private FeedList menu;
    private ListView feeds;

    /** Opens the first newspaper from the list, taps a feed of its strip, then opens its feed menu. */
    private void openFeedMenu(int feed) {
        newspaper = openNewspaper(0).get();
        tapFeed(newspaper, feed);
        shadowOf(newspaper).clickMenuItem(R.id.action_settings);
        // FeedList is built only from the captured intent, so the extras the newspaper put on it
        // reach the menu the same way they do in the app.
        menu = Robolectric.buildActivity(FeedList.class, nextStartedActivity()).setup().get();
        feeds = (ListView) menu.findViewById(R.id.list_feeds);
    }

    private static String articleTitle(FeedsActivity activity) {
        RecyclerView articles = (RecyclerView) activity.findViewById(R.id.rec_feedsList);
        // Position 1 is the first article, because position 0 holds an ad slot, as NewspaperTest
        // checks.
        return ((TextView) articles.getLayoutManager().findViewByPosition(1).findViewById(R.id.textView)).getText().toString();
    }

    @Test
    public void theMenuListsTheFeedsInTheOrderOfTheStrip() {
        openFeedMenu(0);

        // Opening the menu finishes the newspaper screen, which is why the later tests rebuild
        // FeedsActivity from a new intent.
        assertTrue(newspaper.isFinishing());
        assertEquals("El Correo Imaginario", menu.getSupportActionBar().getTitle());
        assertEquals(2, feeds.getAdapter().getCount());
        for (int i = 0; i < 2; i++) {
            assertEquals(((Feed) newspaper.adapter.getItem(i)).getFeed_name(),
                    ((TextView) feeds.getAdapter().getView(i, null, feeds)).getText().toString());
        }
    }

    @Test
    public void tappingAFeedOpensItsArticles() {
        openFeedMenu(0);

        feeds.getAdapter().getView(1, null, feeds).performClick();

        Intent intent = nextStartedActivity();
        assertEquals(1, intent.getIntExtra("FEED_POSITION", -1));
        FeedsActivity reopened = Robolectric.buildActivity(FeedsActivity.class, intent).setup().get();
        idle();
        assertEquals("El equipo local gana la liga", articleTitle(reopened));
        assertTrue(menu.isFinishing());
    }

    @Test
    public void backReturnsToTheFeedItCameFrom() {
        openFeedMenu(1);

        menu.onBackPressed();

        FeedsActivity reopened = Robolectric.buildActivity(FeedsActivity.class, nextStartedActivity()).setup().get();
        idle();
        assertEquals("El Correo Imaginario", reopened.getSupportActionBar().getTitle());
        assertEquals("El equipo local gana la liga", articleTitle(reopened));
        assertTrue(menu.isFinishing());
    }
}
