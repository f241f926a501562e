package com.fenralix.app.database;

import android.content.Context;

import com.activeandroid.query.Select;
import com.fenralix.app.model.Feed;
import com.fenralix.app.util.Constants;

import java.io.IOException;
import java.io.StringReader;
import java.sql.Date;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Reads and stores the feeds that the feed service sends.
 */
public class DatabaseUtil {

    private static DatabaseUtil instance;

    /**
     * There is one shared instance. It keeps no state of its own, because everything lives in the
     * database.
     */
    public static DatabaseUtil getInstance() {
        if (instance == null) {
            instance = new DatabaseUtil();
        }
        return instance;
    }

    /**
     * Any stored feed, or null when nothing is stored yet.
     */
    public Feed getOneFeed() {
        return new Select().from(Feed.class).executeSingle();
    }

    /**
     * The first stored feed of each newspaper, in the order they were stored: one row per
     * newspaper.
     */
    public List<Feed> getAllFeeds(Context context) {
        // Only the first row seen for each newspaper_id is kept. A null newspaper_id counts as one
        // newspaper, since the map accepts a null key.
        List<Feed> feeds = new Select().from(Feed.class).execute();
        Map<String, Feed> newspapers = new LinkedHashMap<String, Feed>();
        for (Feed feed : feeds) {
            if (!newspapers.containsKey(feed.getNewspaper_id())) {
                newspapers.put(feed.getNewspaper_id(), feed);
            }
        }
        return new ArrayList<Feed>(newspapers.values());
    }

    /**
     * Parses the service's reply, a feeds element holding one feed element per feed whose child
     * elements are named as the feed columns, for example
     * {@code <feeds><feed><newspaper_id>1</newspaper_id>...<update_date>2016-03-05</update_date></feed></feeds>}.
     * A feed already stored for the same newspaper and feed name is updated, any other is added.
     */
    public List<Feed> processFeedsXml(String xml) throws XmlPullParserException, IOException {
        // An empty feeds element returns an empty list and stores nothing.
        List<Feed> feeds = new ArrayList<Feed>();
        XmlPullParser xpp = XmlPullParserFactory.newInstance().newPullParser();
        xpp.setInput(new StringReader(xml));
        Map<String, String> values = new HashMap<String, String>();
        // Depth 1 is feeds, 2 a feed, and 3 its columns. nextText leaves the parser on the
        // column's end tag, and the loop's next() moves past it. A column holding child elements
        // makes nextText throw. A repeated column keeps its last value.
        for (int eventType = xpp.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = xpp.next()) {
            if (eventType == XmlPullParser.START_TAG && xpp.getDepth() == 3) {
                values.put(xpp.getName(), xpp.nextText());
            } else if (eventType == XmlPullParser.END_TAG && xpp.getDepth() == 2) {
                feeds.add(saveFeed(values));
                values.clear();
            }
        }
        return feeds;
    }

    /**
     * The row is looked up by newspaper_id and feed_name, so a feed sent again updates its row
     * instead of adding one. Date.valueOf accepts only yyyy-mm-dd, for example 2016-03-05. A
     * missing or other update_date throws, and feeds saved before it stay saved.
     */
    private Feed saveFeed(Map<String, String> values) {
        Feed feed = new Select().from(Feed.class)
                .where(Constants.NEWSPAPER_ID + "=? and feed_name=?", values.get(Constants.NEWSPAPER_ID), values.get("feed_name"))
                .executeSingle();
        if (feed == null) {
            feed = new Feed();
        }
        feed.setNewspaper_id(values.get(Constants.NEWSPAPER_ID));
        feed.setNewspaper_name(values.get(Constants.NEWSPAPER_NAME));
        feed.setNewspaper_website(values.get(Constants.NEWSPAPER_WEBSITE));
        feed.setFeed_name(values.get("feed_name"));
        feed.setFeed_url(values.get(Constants.FEED_URL));
        feed.setUpdate_date(Date.valueOf(values.get("update_date")));
        feed.save();
        return feed;
    }
}
