/*
 * Tests FeedsActivity, the screen of one newspaper, opened with that newspaper's position in the
 * list. Its articles sit in R.id.rec_feedsList, whose adapter mixes ad slots of view type 1 with
 * article rows of view type 0. row() reads through the layout manager, so it finds only rows that
 * are laid out. The tests cover the title, switching feeds and refreshing, the feed strip, opening
 * and marking articles, storing images, falling back to the newspaper's site, and the up button.
 */
package com.fenralix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.activeandroid.query.Select;
import com.fenralix.app.activity.FeedsActivity;
import com.fenralix.app.activity.WebViewActivity;
import com.fenralix.app.adapter.FeedListAdapter;
import com.fenralix.app.model.Image;
import com.fenralix.app.util.Constants;

import java.sql.Date;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

public class NewspaperTest extends ServerTestBase {

    private static RecyclerView articles(FeedsActivity activity) {
        return (RecyclerView) activity.findViewById(R.id.rec_feedsList);
    }

    private static View row(FeedsActivity activity, int position) {
        return articles(activity).getLayoutManager().findViewByPosition(position);
    }

    private static String title(View row) {
        return ((TextView) row.findViewById(R.id.textView)).getText().toString();
    }

    @Test
    public void openingANewspaperLoadsItsFirstFeedWithAdSlots() {
        FeedsActivity activity = openNewspaper(0).get();

        assertEquals("El Correo Imaginario", activity.getSupportActionBar().getTitle());
        View first = row(activity, 1);
        assertEquals("Abre el nuevo mercado del barrio", title(first));
        assertEquals("Mon, 07 Dec 2026", ((TextView) first.findViewById(R.id.textViewDate)).getText().toString());
        assertEquals("Los vecinos estrenan puestos de fruta y pescado.", ((TextView) first.findViewById(R.id.textViewContent)).getText().toString());
        RecyclerView.Adapter adapter = articles(activity).getAdapter();
        // Nine items are seven articles plus ad slots at positions 0 and 6, so position 7 is an
        // article again.
        assertEquals(9, adapter.getItemCount());
        assertEquals(1, adapter.getItemViewType(0));
        assertEquals(1, adapter.getItemViewType(6));
        assertEquals(0, adapter.getItemViewType(7));
    }

    @Test
    public void tappingAnotherFeedLoadsItAndRefreshReloadsIt() {
        FeedsActivity activity = openNewspaper(0).get();

        tapFeed(activity, 1);
        assertEquals("El equipo local gana la liga", title(row(activity, 1)));

        RecyclerView.Adapter before = articles(activity).getAdapter();
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) activity.findViewById(R.id.feedsListRefresh);
        // The refresh listener is read from SwipeRefreshLayout's private field and called
        // directly, standing in for the swipe gesture.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(refresh, "mListener").onRefresh();
        idle();
        // A refresh builds a new adapter rather than reusing the old one, and it stays on the feed
        // that was tapped.
        assertNotSame(before, articles(activity).getAdapter());
        assertEquals("El equipo local gana la liga", title(row(activity, 1)));
    }

    @Test
    public void aNewspaperWithASingleFeedHidesTheStrip() {
        FeedsActivity activity = openNewspaper(2).get();

        // INVISIBLE rather than GONE, so the strip keeps its space in the layout.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.hListView1).getVisibility());
        assertEquals("Se inaugura la plaza mayor", title(row(activity, 1)));
    }

    @Test
    public void tappingAnArticleOpensItAndMarksItRead() {
        ActivityController<FeedsActivity> controller = openNewspaper(0);
        FeedsActivity activity = controller.get();

        row(activity, 1).performClick();
        Intent page = nextStartedActivity();
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, page).setup().get();
        assertEquals("El Correo Imaginario", web.getTitle());
        assertEquals(SERVER + "/articulos/abre-el-nuevo-mercado-del-barrio",
                shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());

        // After the pause and resume, the row of the opened article must show gray and the next
        // row black.
        controller.pause().resume();
        idle();
        assertEquals(Color.GRAY, ((TextView) row(activity, 1).findViewById(R.id.textView)).getCurrentTextColor());
        assertEquals(Color.BLACK, ((TextView) row(activity, 2).findViewById(R.id.textView)).getCurrentTextColor());
    }

    @Test
    public void anArticleImageShowsOnItsOwnRowAndIsStoredOnce() throws Exception {
        FeedsActivity activity = openNewspaper(0).get();
        // Polls up to 100 times at 50 ms, about five seconds in all, idling the main looper each
        // time, until an Image row is stored.
        for (int i = 0; i < 100 && new Select().from(Image.class).execute().isEmpty(); i++) {
            Thread.sleep(50);
            idle();
        }

        assertEquals(View.GONE, row(activity, 1).findViewById(R.id.imageView).getVisibility());
        assertTrue(((android.widget.ImageView) row(activity, 2).findViewById(R.id.imageView)).getDrawable() instanceof BitmapDrawable);
        assertEquals(View.GONE, row(activity, 3).findViewById(R.id.imageView).getVisibility());

        // A row hidden for an article without image shows the stored image when reused.
        FeedListAdapter adapter = (FeedListAdapter) articles(activity).getAdapter();
        // A view-type-0 holder is first bound to article 1, which has no image and hides the view,
        // then to article 2; the second bind must make the view visible again and fill it.
        FeedListAdapter.ViewHolder holder = adapter.createViewHolder(articles(activity), 0);
        adapter.bindViewHolder(holder, 1);
        adapter.bindViewHolder(holder, 2);
        assertEquals(View.VISIBLE, holder.feedImage.getVisibility());
        assertTrue(holder.feedImage.getDrawable() instanceof BitmapDrawable);
        // Only one stored Image after article 2 was bound twice, so that image is kept once by its
        // URL.
        assertEquals(1, new Select().from(Image.class).execute().size());
    }

    @Test
    public void aFeedWithoutArticlesOpensTheNewspaperSite() {
        // Dated today, so, as in OfflineTest, the list comes from the database, and this newspaper
        // ends up at position 0, as the asserted site9 URL shows.
        storeFeed("9", "Diario Vacio", "Portada", SERVER + "/rss/none.xml", new Date(System.currentTimeMillis()).toString());
        FeedsActivity activity = openNewspaper(0).get();

        Intent site = nextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), site.getComponent().getClassName());
        // The fallback opens the newspaper_website value, which is passed under the FEED_URL key
        // that WebViewActivity loads.
        assertEquals(SERVER + "/site9/", site.getStringExtra(Constants.FEED_URL));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theUpButtonGoesBack() {
        FeedsActivity activity = openNewspaper(0).get();

        shadowOf(activity).clickMenuItem(android.R.id.home);

        assertTrue(activity.isFinishing());
    }
}
