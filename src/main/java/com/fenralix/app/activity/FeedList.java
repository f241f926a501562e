/*
 * Lists the feeds of one newspaper by name so the user can pick which one FeedsActivity should
 * show. The newspaper id and current feed index arrive as extras from FeedsActivity; the id
 * selects the Feed rows from the database, and the first row supplies the title. Leaving by Back
 * or by tapping a row always starts a fresh FeedsActivity and finishes this one, because
 * FeedsActivity finished itself before opening this screen.
 */
package com.fenralix.app.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;

import com.activeandroid.query.Select;
import com.fenralix.app.R;
import com.fenralix.app.adapter.FeedMenuListAdapter;
import com.fenralix.app.model.Feed;
import com.fenralix.app.util.Constants;

import java.util.List;

public class FeedList extends AppCompatActivity {

    /**
     * Index of the feed that was selected in FeedsActivity, kept only to hand back on Back; getInt
     * yields 0 when the extra is absent.
     */
    private int position;
    String news_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_feed_list);
        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            // String.valueOf accepts whatever type the extra was stored as; a missing extra
            // becomes the text "null", which then matches no rows.
            news_id = String.valueOf(extras.get(Constants.NEWSPAPER_ID));

            position = extras.getInt("FEED_POSITION");
            // At least one Feed row must exist for this id, since the first row supplies the
            // newspaper name shown in the bar.
            List<Feed> feeds = new Select().from(Feed.class).where(Constants.NEWSPAPER_ID + "=?", news_id).execute();
            String newsPaperName = feeds.get(0).getNewspaper_name();
            ActionBar bar = getSupportActionBar();
            bar.setTitle(newsPaperName);
            bar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#2196F3")));
            ListView feedsView = (ListView) findViewById(R.id.list_feeds);
            feedsView.setFocusable(true);
            feedsView.setFocusableInTouchMode(true);
            FeedMenuListAdapter adapter = new FeedMenuListAdapter(this, feeds);


            feedsView.setAdapter(adapter);
        }

    }


    @Override
    public void onBackPressed() {
        // Recreates FeedsActivity with the same id and index instead of returning to it, since it
        // is no longer on the back stack.
        Intent intent = new Intent(FeedList.this, FeedsActivity.class);
        intent.putExtra(Constants.NEWSPAPER_ID, news_id);
        intent.putExtra("FEED_POSITION", position);
        startActivity(intent);
        finish();
    }

}
