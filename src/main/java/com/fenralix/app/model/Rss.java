/*
 * Holds one parsed article as six strings that the constructor sets once and the getters read
 * back. Nothing here parses, checks or stores them.
 */
package com.fenralix.app.model;

/**
 * One article of a feed, as parsed from its RSS; not stored.
 */
public class Rss {
    private String newspaperName;
    private String title;
    /**
     * An image URL taken from the article, or an empty string when the parser kept none, as
     * RssRulesTest expects.
     */
    private String logo;
    private String link;
    private String date;
    private String description;

    public Rss(String newspaperName, String title, String logo, String link, String date, String description) {
        this.newspaperName = newspaperName;
        this.title = title;
        this.logo = logo;
        this.link = link;
        this.date = date;
        this.description = description;
    }

    public String getNewspaperName() {
        return newspaperName;
    }

    public String getTitle() {
        return title;
    }

    public String getLogo() {
        return logo;
    }

    public String getLink() {
        return link;
    }

    public String getDate() {
        return date;
    }

    public String getDescription() {
        return description;
    }
}
