/*
 * Maps one row of the Feeds table through ActiveAndroid. Each column name is either a Constants
 * key or a literal, so the same names serve as intent extras and as the child element names of the
 * service's XML. Instances start empty, are filled through the setters and are written with
 * save(). Getters and setters only copy the field, without any checks.
 */
package com.fenralix.app.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.fenralix.app.util.Constants;

import java.sql.Date;

/**
 * One feed of a newspaper, as the feed service sends it; several rows share a newspaper.
 */
@Table(name = "Feeds")
public class Feed extends Model {

    /**
     * Not unique: several rows can share one newspaper_id, and newspaper_id together with
     * feed_name selects a single feed.
     */
    @Column(name = Constants.NEWSPAPER_ID)
    private String newspaper_id;

    @Column(name = Constants.NEWSPAPER_NAME)
    private String newspaper_name;

    @Column(name = Constants.NEWSPAPER_WEBSITE)
    private String newspaper_website;

    @Column(name = "feed_name")
    private String feed_name;

    @Column(name = Constants.FEED_URL)
    private String feed_url;

    @Column(name = "update_date")
    private Date update_date;

    public String getNewspaper_id() {
        return newspaper_id;
    }

    public void setNewspaper_id(String newspaper_id) {
        this.newspaper_id = newspaper_id;
    }

    public String getNewspaper_name() {
        return newspaper_name;
    }

    public void setNewspaper_name(String newspaper_name) {
        this.newspaper_name = newspaper_name;
    }

    public String getNewspaper_website() {
        return newspaper_website;
    }

    public void setNewspaper_website(String newspaper_website) {
        this.newspaper_website = newspaper_website;
    }

    public String getFeed_name() {
        return feed_name;
    }

    public void setFeed_name(String feed_name) {
        this.feed_name = feed_name;
    }

    public String getFeed_url() {
        return feed_url;
    }

    public void setFeed_url(String feed_url) {
        this.feed_url = feed_url;
    }

    public Date getUpdate_date() {
        return update_date;
    }

    public void setUpdate_date(Date update_date) {
        this.update_date = update_date;
    }
}
