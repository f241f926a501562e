/*
 * Backs the horizontal tab strip in FeedsActivity, one tab per feed of a newspaper. Releasing a
 * touch on a tab starts an RSSTask that loads that feed into the activity's rec_feedsList, stores
 * the tab index in pos and focuses the tab; the focus listener then shows only that tab's bottom
 * indicator. The tab at feed_position receives one synthetic touch the first time it is drawn, so
 * the starting feed loads without user input. FeedsActivity reads pos through getPos for refresh
 * and its menu, and reads rssTask in onResume.
 */
package com.fenralix.app.adapter;

import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.fenralix.app.R;
import com.fenralix.app.model.Feed;
import com.fenralix.app.task.RSSTask;

import java.util.List;

public class FeedsHListAdapter extends ArrayAdapter<Feed> {
    AppCompatActivity context;
    public RSSTask rssTask;
    /**
     * Index of the last tab touched, 0 until then; the synthetic touch sets it to feed_position.
     */
    int pos;
    int feed_position;
    /**
     * Guards the synthetic touch, since getView runs again for the same position on relayout or
     * scrolling and would otherwise reload the feed.
     */
    boolean wasExecuted;
    public FeedsHListAdapter(AppCompatActivity context, List<Feed> feedList, int feed_position){
        super(context, R.layout.news_list_item, feedList);
        this.context = context;
        this.feed_position=feed_position;
        pos=0;
        this.wasExecuted=false;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Inflate the layout items
        LayoutInflater inflater = context.getLayoutInflater();
        // Get the feed by position from the list
        final Feed feed = getItem(position);
        View item = inflater.inflate(R.layout.feeds_hlist_item, null);

        item.setFocusable(true);
        item.setFocusableInTouchMode(true);

        // Populate the TextView with the Feed name
        TextView feedName = (TextView) item.findViewById(R.id.textView);
        feedName.setText(feed.getFeed_name());
        item.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the release loads a feed; returning true consumes every event, so down and
                // move events do nothing else.
                if(event.getAction()==MotionEvent.ACTION_UP) {
                    loadRSS(feed);
                    pos=position;
                    // Gaining focus shows this tab's indicator, and the previously focused tab
                    // hides its own through the same listener.
                    v.requestFocus();
                }
                return true;
            }
        });
        final View bottomIndicator = item.findViewById(R.id.bottomIndicator);
        item.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
               if(hasFocus)
               {
                   bottomIndicator.setVisibility(View.VISIBLE);
               }
               else {
                   bottomIndicator.setVisibility(View.INVISIBLE);
               }
            }
        });
        // Simulate a tap on the initially selected feed once, so its RSS gets loaded
        if(position==feed_position && !wasExecuted) {
            wasExecuted=true;
            // Only the ACTION_UP type matters to the touch listener, so the times and zero
            // coordinates are arbitrary.
            long downTime = SystemClock.uptimeMillis() + 100;
            long eventTime = SystemClock.uptimeMillis() + 100;
            float x = 0;
            float y = 0;
            int metaState = 0;

            MotionEvent motionEvent = MotionEvent.obtain(
                    downTime,
                    eventTime,
                    MotionEvent.ACTION_UP,
                    x,
                    y,
                    metaState
            );

            // Dispatching runs the touch listener synchronously, so the first feed starts loading
            // during this getView call.
            item.dispatchTouchEvent(motionEvent);
        }

        return item;
    }
private void loadRSS(Feed feed)
{

    RecyclerView feeds = (RecyclerView)context.findViewById(R.id.rec_feedsList);
    // The field always refers to the most recent task, which FeedsActivity.onResume uses to
    // refresh the article rows.
    rssTask = new RSSTask(feeds, context, feed.getFeed_url(),feed.getNewspaper_name(),feed.getNewspaper_website());
    rssTask.execute();

}
    public int getPos()
    {
        return pos;
    }
}
