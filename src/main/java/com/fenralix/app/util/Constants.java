package com.fenralix.app.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Intent extra keys (also the feed columns), manifest meta-data names and the feed service.
 */
public class Constants {

    public static final String NEWSPAPER_ID = "newspaper_id";
    public static final String NEWSPAPER_NAME = "newspaper_name";
    public static final String NEWSPAPER_WEBSITE = "newspaper_website";
    public static final String FEED_URL = "feed_url";

    /**
     * These are names of manifest meta-data, read through getMetadata.
     */
    public static final String DAYS_BTW_UPDATES = "DAYS_BTW_UPDATES";
    public static final String NEWS_COUNTRY = "NEWS_COUNTRY";

    /**
     * The feed service; callers append "cc=..&lastUpdate=..". It is the stand-in server of stubs/
     * on this machine.
     */
    public static final String SERVICE_URL = "http://localhost:8765/feeds?";

    /**
     * Returns the value of the application's manifest meta-data of that name, or null.
     */
    public static String getMetadata(String name, Context context) {
        try {
            Object value = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData.get(name);
            // A numeric meta-data value, such as 3, comes back as an Integer, so it is turned into
            // text.
            return value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            // The lookup is of the app's own package. On failure, callers get null, the same as
            // for an absent name.
            return null;
        }
    }
}
