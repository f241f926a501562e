/*
 * Shows one newspaper's feeds as a horizontal tab strip above a RecyclerView of articles that an
 * RSSTask fills. The newspaper id and optional starting feed index come from the launching intent;
 * the matching Feed rows feed FeedsHListAdapter, which loads the starting feed on its own through
 * a synthetic tap. Pull-to-refresh and the menu both read the adapter's current tab via getPos, so
 * they act on the last tapped feed. The menu opens FeedList and finishes this activity, and
 * FeedList later starts a new instance with the chosen index.
 */
package com.fenralix.app.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import butterknife.ButterKnife;

import com.activeandroid.query.Select;
import com.fenralix.app.R;
import com.fenralix.app.adapter.FeedsHListAdapter;
import com.fenralix.app.model.Feed;
import com.fenralix.app.task.RSSTask;
import com.fenralix.app.util.Constants;

import it.sephiroth.android.library.widget.HListView;

import java.util.List;

public class FeedsActivity extends AppCompatActivity {

    private HListView feedsView;
    private RSSTask rssTask;
    private String newsPaperName;
    private String newsPaperSite;
    public FeedsHListAdapter adapter;
    private String news_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_feeds);
        ButterKnife.bind(this);

        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            news_id = String.valueOf(extras.get(Constants.NEWSPAPER_ID));
            // Defaults to the first feed when no index was passed; FeedsHListAdapter loads this
            // feed once when its tab is first drawn.
            int feed_position = extras.getInt("FEED_POSITION", 0);
            List<Feed> feeds = new Select().from(Feed.class).where(Constants.NEWSPAPER_ID + "=?", news_id).execute();
            // Assumes the query returned at least one row; name and website travel into each
            // RSSTask built below.
            newsPaperName = feeds.get(0).getNewspaper_name();
            newsPaperSite=feeds.get(0).getNewspaper_website();

            ActionBar bar = getSupportActionBar();

            bar.setTitle(newsPaperName);
            bar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#2196F3")));
            bar.setElevation(0);

            bar.setDisplayHomeAsUpEnabled(true);
             feedsView = (HListView) findViewById(R.id.hListView1);

            feedsView.setFocusable(true);
            feedsView.setFocusableInTouchMode(true);

             adapter = new FeedsHListAdapter(this, feeds,feed_position);
            feedsView.setAdapter(adapter);
            feedsView.setSelection(feed_position);
            feedsView.requestFocus();
            // With a single feed the tab strip has nothing to choose, so it is hidden and shrunk
            // to 10 pixels instead of removed, keeping the layout's references to it.
            if(feeds.size()==1) {
                feedsView.setVisibility(View.INVISIBLE);
                feedsView.getLayoutParams().height = 10;
            }

            final SwipeRefreshLayout mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.feedsListRefresh);
            mSwipeRefreshLayout.setOnRefreshListener(
                    new SwipeRefreshLayout.OnRefreshListener() {
                        @Override
                        public void onRefresh() {
                            RecyclerView feeds = (RecyclerView) findViewById(R.id.rec_feedsList);
                            // Reloads the feed of the last tapped tab: getPos gives its index,
                            // which getItem turns into that Feed's URL.
                            rssTask = new RSSTask(feeds, FeedsActivity.this, ((Feed) feedsView.getAdapter().getItem(((FeedsHListAdapter) feedsView.getAdapter()).getPos())).getFeed_url(), newsPaperName, newsPaperSite);
                            // The spinner is dismissed before the task starts, so it never waits
                            // for the download to finish.
                            mSwipeRefreshLayout.setRefreshing(false);
                            rssTask.execute();
                        }
                    }
            );

        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        Log.d("", "onResume: ");

        // Each null check covers a state where no tab has loaded yet or the task has no adapter;
        // otherwise the article rows are bound again so they reflect current data, such as
        // articles read while away.
        if(adapter!=null&&adapter.rssTask!=null&&adapter.rssTask.mAdapter!=null)
        {
            adapter.rssTask.mAdapter.notifyDataSetChanged();
        }


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_feed_list, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case R.id.action_settings:
                Intent intent = new Intent(FeedsActivity.this, FeedList.class);
                // Passes the current tab so FeedList can send it back on return, keeping the same
                // feed selected.
                intent.putExtra("FEED_POSITION", ((FeedsHListAdapter) feedsView.getAdapter()).getPos());
                intent.putExtra(Constants.NEWSPAPER_ID, news_id);
                startActivity(intent);
                finish();
                return true;
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
