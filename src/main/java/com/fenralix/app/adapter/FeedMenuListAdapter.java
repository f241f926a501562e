/*
 * Fills FeedList with one row per feed of a newspaper, each showing the feed's name. Tapping a row
 * starts FeedsActivity with the feed's newspaper id and the row's index as FEED_POSITION, then
 * finishes the hosting activity, so FeedsActivity opens on that feed. Every getView call inflates
 * a fresh row and ignores convertView.
 */
package com.fenralix.app.adapter;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.fenralix.app.R;
import com.fenralix.app.activity.FeedsActivity;
import com.fenralix.app.model.Feed;
import com.fenralix.app.util.Constants;

import java.util.List;

public class FeedMenuListAdapter extends ArrayAdapter<Feed> {
    AppCompatActivity context;

    public FeedMenuListAdapter(AppCompatActivity context, List<Feed> feedList){
        super(context, R.layout.feed_menu_item, feedList);
        this.context = context;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Inflate the layout items
        LayoutInflater inflater = context.getLayoutInflater();
        // Get the feed by position from the list
        final Feed feed = getItem(position);
        // Inflated without a parent, so the layout's root parameters come from the ListView rather
        // than from the layout file.
        View item = inflater.inflate(R.layout.feed_menu_item, null);
        // Populate the TextView with the Feed name
        TextView feedName = (TextView) item.findViewById(R.id.textView);
        feedName.setText(feed.getFeed_name());

        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, FeedsActivity.class);
                intent.putExtra(Constants.NEWSPAPER_ID, feed.getNewspaper_id());
                // The row index is what FeedsActivity uses as the starting tab in its own list of
                // that newspaper's feeds.
                intent.putExtra("FEED_POSITION", position);
                context.startActivity(intent);
                context.finish();
            }
        });

        return item;
    }
}
