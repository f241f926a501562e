package com.fenralix.app.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Remembers which articles were opened, keyed by title, so the list can show them in gray.
 */
public class SharedPref {

    private SharedPreferences preferences;

    private SharedPref(Context context) {
        preferences = context.getSharedPreferences("read_articles", Context.MODE_PRIVATE);
    }

    /**
     * Each call makes a new wrapper over the same preferences file, so all of them see the same
     * marks.
     */
    public static SharedPref getInstance(Context context) {
        return new SharedPref(context);
    }

    /**
     * Two articles with the same title share one mark. apply writes in the background.
     */
    public void addReadArticle(String title) {
        preferences.edit().putBoolean(title, true).apply();
    }

    public boolean isArticleRead(String title) {
        return preferences.getBoolean(title, false);
    }
}
