/*
 * Base for the Robolectric tests. Before each test it replaces the AsyncTask executor with one
 * that runs each task's background work on the calling thread. After a test starts an activity,
 * idling the main looper then delivers the posted results and the screen is ready. It also offers
 * helpers to read started intents, to store Feed rows directly and to collect row titles from a
 * RecyclerView.
 */
package com.fenralix.app;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.fenralix.app.model.Feed;

import java.sql.Date;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Runs the app's background tasks in line, so a test only has to idle the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /**
     * Base URL for the fixture URLs that storeFeed builds, using the same host and port as
     * Constants.SERVICE_URL.
     */
    protected static final String SERVER = "http://localhost:8765";

    @Before
    public void runTasksInLine() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static Intent nextStartedActivity() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    protected static void storeFeed(String id, String name, String feedName, String url, String date) {
        Feed feed = new Feed();
        feed.setNewspaper_id(id);
        feed.setNewspaper_name(name);
        feed.setNewspaper_website(SERVER + "/site" + id + "/");
        feed.setFeed_name(feedName);
        feed.setFeed_url(url);
        feed.setUpdate_date(Date.valueOf(date));
        feed.save();
    }

    /** The text of R.id.textView in each row the list shows. */
    protected static List<String> rowTitles(RecyclerView list) {
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = (TextView) list.getChildAt(i).findViewById(R.id.textView);
            // Rows without an R.id.textView child are skipped instead of adding null.
            if (title != null) titles.add(title.getText().toString());
        }
        return titles;
    }
}
